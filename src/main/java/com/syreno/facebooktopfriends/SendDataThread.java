/*
 * Uploads the user's friends list to the server proxy on a background thread and records the
 * outcome in preferences.
 */
package com.syreno.facebooktopfriends;

import android.content.Context;
import android.util.Log;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.TJSONArray;

import org.json.JSONArray;

public class SendDataThread extends Thread {
	private String fb_id;
	private JSONArray arr;
	private Context ctx;

	public SendDataThread(JSONArray arr, Context ctx) {
		fb_id = FBPreferences.getUserID(ctx);
		this.arr = arr;
		this.ctx = ctx;
	}

	@Override
	public void run() {
		super.run();

		try {
			Log.i("JSON", "start");

			
			// Because the flag is set before the network call, RankingTab's isDataSent check
			// already sees true while the upload runs. The flag is then overwritten with the real
			// result, or cleared on DBXException.
			FBPreferences.setDataSent(ctx, true);
			FBPreferences.setFriends(ctx, arr.toString());
			boolean result = !FBPreferences.getProxy().updatemyfriends(fb_id,
					TJSONArray.Parse(arr.toString())).has("error");
			FBPreferences.setDataSent(ctx, result);

			// Recorded whether or not the response reported an error.
			FBPreferences.setUpdateTime(ctx, System.currentTimeMillis());

			Log.i("JSON", "result -> " + result);
		} catch (DBXException e) {
			e.printStackTrace();
			Log.i("JSON", "exception send");
			FBPreferences.setDataSent(ctx, false);
		}
	}
}
