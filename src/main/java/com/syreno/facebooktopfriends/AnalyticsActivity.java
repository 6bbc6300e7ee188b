/*
 * Subclasses get analytics on every visit: each resume opens a tracker session and records a page
 * view named after the runtime class, and the matching pause closes that session.
 */
package com.syreno.facebooktopfriends;

import android.app.Activity;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * An Activity that tracks its page views, the way MatchGame does.
 */
public class AnalyticsActivity extends Activity {
	private GoogleAnalyticsTracker tracker;

	protected void onResume() {
		super.onResume();
		// The session opened here is closed in onPause.
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-0000000-0", 5, this);
		tracker.trackPageView("/" + getClass().getName());
	}

	protected void onPause() {
		super.onPause();
		tracker.stopSession();
	}
}
