// Stand-in for the Facebook SDK's Session: sign-in is not rebuilt, the one session is always open.
package com.facebook;

public class Session {
	private static final Session ACTIVE = new Session();

	/**
	 * The SDK returns null when no session is active; this never does.
	 */
	public static Session getActiveSession() {
		return ACTIVE;
	}
}
