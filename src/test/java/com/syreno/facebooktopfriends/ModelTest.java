/*
 * Robolectric tests of Model: the friend store, the queue of votes to send, and the picture lookup
 * with its placeholder.
 */
package com.syreno.facebooktopfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.syreno.facebooktopfriends.model.FriendModel;
import com.syreno.facebooktopfriends.model.MatchModel;

import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void keepsFriendsAndVotes() throws Exception {
		Model.saveFriends((JSONArray) TestServer.account(40).get("friends"), ctx);
		// Forty friends are stored and thirty asked for; all thirty ids are distinct.
		List<FriendModel> friends = Model.getFriends(30, ctx);
		Set<Long> ids = new HashSet<Long>();
		for (FriendModel f : friends) ids.add(f.fb_id);
		assertEquals(30, ids.size());
		assertEquals("Friend 7", Model.getNameByID(ctx, "7"));

		Model.addMatch(ctx, "100", "7", "8", 2, "8");
		Model.addMatch(ctx, "100", "9", "10", 2, "9");
		// Only the two votes just added are listed as to send.
		assertEquals(2, Model.getAllMatchesToSendToJSONArray(ctx).size());
		// A match saved with sent set to 1 does not join the list to send.
		MatchModel sent = new MatchModel();
		sent.sent = 1;
		sent.save();
		assertEquals("8", Model.getAllMatchesToSendToJSONArray(ctx).getJSONObject(0).getString("fb_winner_id"));
		// The save time is written as year-month-day hours:minutes:seconds.
		assertTrue(Model.getAllMatchesToSendToJSONArray(ctx).getJSONObject(1).getString("save_datetime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// Returns 2 here and leaves nothing to send.
		assertEquals(2, Model.CleanSentMatch(ctx));
		assertEquals(0, Model.getAllMatchesToSend(ctx).size());

		Model.deleteTables(ctx);
		assertEquals(0, Model.getFriends(30, ctx).size());
		// After deleteTables the match table is empty too, so delete removes 0 rows.
		assertEquals(0, MatchModel.delete(MatchModel.class));
	}

	@Test
	public void imageIsTheCachedPictureOrThePlaceholder() throws Exception {
		// The expected side is 60 dip converted to pixels for the test device.
		int size = (int) Tools.convertDipToPixel(ctx, 60);
		BitmapDrawable placeholder = Model.getImageFromID(ctx, "5");
		assertEquals(size, placeholder.getBitmap().getWidth());
		assertEquals(size, placeholder.getBitmap().getHeight());

		try (FileOutputStream out = new FileOutputStream(Configuration.getFacebookTopFriendsFolder() + "5.png")) {
			Bitmap.createBitmap(256, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		BitmapDrawable cached = Model.getImageFromID(ctx, "5");
		assertEquals(size, cached.getBitmap().getWidth());
		// A 256 by 128 picture is scaled to that width with its 2:1 ratio kept, so at 60 pixels it
		// becomes 60 by 30.
		assertEquals(size / 2, cached.getBitmap().getHeight());
	}
}
