/*
 * Static helpers over the private "Configuration" preferences and the external picture folder; the
 * ranking flag is keyed per quiz id, so each quiz unlocks on its own.
 */
package com.syreno.facebooktopfriends;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

/**
 * Per-quiz ranking access and the match count, kept in SharedPreferences, and the pictures'
 * folder.
 */
public class Configuration {

	private static SharedPreferences getPrefs(Context ctx) {
		return ctx.getSharedPreferences("Configuration", Context.MODE_PRIVATE);
	}

	/**
	 * True once a match of this quiz has stored its time.
	 */
	public static boolean canViewRanking(Context ctx, int id_match) {
		// Only the key's presence counts, so any stored time, even 0, unlocks the quiz; quiz 2
		// reads the key ranking_2.
		return getPrefs(ctx).contains("ranking_" + id_match);
	}

	public static void setCanViewRanking(Context ctx, int id_match, long time) {
		getPrefs(ctx).edit().putLong("ranking_" + id_match, time).commit();
	}

	public static void incrementMatch(Context ctx) {
		SharedPreferences prefs = getPrefs(ctx);
		// A missing count reads as 0, so the first call stores 1.
		prefs.edit().putInt("matches", prefs.getInt("matches", 0) + 1).commit();
	}

	/**
	 * The folder on external storage, made if missing, ending in a separator.
	 */
	public static String getFacebookTopFriendsFolder() {
		File folder = new File(Environment.getExternalStorageDirectory(), "facebooktopfriends");
		folder.mkdirs();
		// Callers append a file name straight on, so friend 7's picture is this path followed by
		// 7.png.
		return folder.getPath() + File.separator;
	}
}
