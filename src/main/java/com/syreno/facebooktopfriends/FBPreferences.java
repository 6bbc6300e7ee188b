/*
 * Static accessors over the private "FBPreferences" store, which holds the signed-in user, the
 * friends list as JSON text, an upload flag and an update time, plus a factory for the server
 * proxy. Each setter commits synchronously, so the next read on any screen sees the value.
 */
package com.syreno.facebooktopfriends;

import android.content.Context;
import android.content.SharedPreferences;

import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The signed-in user and the friends list, kept in SharedPreferences, and the server proxy.
 */
public class FBPreferences {

	private static SharedPreferences getPrefs(Context ctx) {
		return ctx.getSharedPreferences("FBPreferences", Context.MODE_PRIVATE);
	}

	public static String getUserID(Context ctx) {
		// Null means no one has signed in; HomeActivity starts the sign-in on exactly that.
		return getPrefs(ctx).getString("user_id", null);
	}

	public static String getUserName(Context ctx) {
		return getPrefs(ctx).getString("user_name", null);
	}

	public static void setUser(Context ctx, String id, String name) {
		// Both values go in one commit, so a reader never sees an id without its name.
		getPrefs(ctx).edit().putString("user_id", id).putString("user_name", name).commit();
	}

	public static boolean isDataSent(Context ctx) {
		return getPrefs(ctx).getBoolean("data_sent", false);
	}

	public static void setDataSent(Context ctx, boolean sent) {
		getPrefs(ctx).edit().putBoolean("data_sent", sent).commit();
	}

	/**
	 * An unreadable or missing list gives an empty array.
	 */
	public static JSONArray getFriends(Context ctx) {
		try {
			return new JSONArray(getPrefs(ctx).getString("friends", "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	public static void setFriends(Context ctx, String friends) {
		// The text is stored unchecked; if it is not a JSON array, getFriends later returns an
		// empty array.
		getPrefs(ctx).edit().putString("friends", friends).commit();
	}

	public static void setUpdateTime(Context ctx, long time) {
		getPrefs(ctx).edit().putLong("update_time", time).commit();
	}

	/**
	 * The server's host and port come from the system properties server.host and server.port.
	 */
	public static DSProxy.TServerMethods1 getProxy() {
		DSRESTConnection connection = new DSRESTConnection();
		connection.setHost(System.getProperty("server.host", "localhost"));
		// Each call builds a fresh connection; a missing or non-numeric port falls back to 8080,
		// and the tests set port 1 to make the server unreachable.
		connection.setPort(Integer.getInteger("server.port", 8080));
		return new DSProxy.TServerMethods1(connection);
	}
}
