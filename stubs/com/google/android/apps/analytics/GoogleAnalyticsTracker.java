// Stand-in for the analytics SDK's tracker: nothing is sent; page views are only logged.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * Does nothing here; the SDK starts a tracking session for the account.
	 */
	public void startNewSession(String accountId, int dispatchPeriod, Context context) {
	}

	public void trackPageView(String page) {
		Log.i("Analytics", "page view " + page);
	}

	public void stopSession() {
	}
}
