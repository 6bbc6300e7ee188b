/*
 * Robolectric tests of the match game, the picture task and the sounds. The game tests drive the
 * main looper by hand with run and send taps in camera coordinates, while TestServer answers the
 * proxy calls and savePicture writes every picture ahead of time.
 */
package com.syreno.facebooktopfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.embarcadero.javaandroid.TJSONArray;
import com.syreno.facebooktopfriends.model.FriendModel;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MatchGameTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Advances the main looper in 20 ms steps and sleeps 2 ms of real time per step so background
	 * threads can progress; run(500) makes 25 steps, and anything under 20 makes none.
	 */
	private static void run(int millis) throws Exception {
		for (int i = 0; i < millis / 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(2);
		}
	}

	/** A tap at the camera's (x, 240), in the render view's pixels. */
	private static void tap(View view, float x) {
		// The camera is 800 by 480, so on a 1600-wide view x=200 becomes 400. A view not yet laid
		// out has width 0 and gets the camera value unchanged.
		float px = view.getWidth() > 0 ? x * view.getWidth() / 800 : x;
		float py = view.getHeight() > 0 ? 240f * view.getHeight() / 480 : 240;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, px, py, 0));
	}

	private static void savePicture(String id, int width, int height) throws Exception {
		try (FileOutputStream out = new FileOutputStream(Configuration.getFacebookTopFriendsFolder() + id + ".png")) {
			// A blank bitmap of the given size is saved as PNG under the friend's id, so the game
			// finds a cached picture.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void playsFifteenPairsAndSendsTheVotes() throws Exception {
		// The server starts with no friends; the thirty friends are then stored locally and sent
		// to the server for player 1000.
		TestServer.start(TestServer.account(0));
		JSONArray friends = (JSONArray) TestServer.account(30).get("friends");
		FBPreferences.setUser(ctx, "1000", "Ana");
		Model.saveFriends(friends, ctx);
		FBPreferences.getProxy().updatemyfriends("1000", TJSONArray.Parse(friends.toString()));
		for (int i = 1; i <= 30; i++) savePicture(String.valueOf(i), 100, 100);

		// A tap while the friends are still loading is no vote.
		CountDownLatch loading = new CountDownLatch(1);
		// This task holds AsyncTask's serial executor until the latch opens, so anything the game
		// queues there waits, which keeps the game loading during the first tap.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { loading.await(); } catch (InterruptedException e) {} });
		MatchGame game = Robolectric.buildActivity(MatchGame.class, new Intent(ctx, MatchGame.class).putExtra("id_match", 2)).setup().get();
		View view = game.findViewById(R.id.xmllayoutexample_rendersurfaceview);
		tap(view, 200);
		run(100);
		loading.countDown();
		// pair_count is private, so it is read by reflection; the loop waits up to 100 short runs
		// for it to reach 2 before the first vote.
		Field pairCount = MatchGame.class.getDeclaredField("pair_count");
		pairCount.setAccessible(true);
		for (int i = 0; i < 100 && pairCount.getInt(game) < 2; i++) run(20);
		for (int pair = 1; pair <= 15; pair++) {
			// The left picture wins the odd pairs, the right one the even pairs.
			tap(view, pair % 2 == 1 ? 200 : 600);
			run(500);
			// Each vote adds one unsent match, so after pair n there are n to send.
			if (pair < 15) assertEquals(pair, Model.getAllMatchesToSend(ctx).size());
		}
		// Nor is a tap on the last winner while the ranking is about to open.
		tap(view, 400);
		Intent next = null;
		// Polls up to 100 times, with 100 ms of looper time each, for the started activity.
		for (int i = 0; i < 100 && next == null; i++) {
			run(100);
			next = shadowOf(game).getNextStartedActivity();
		}
		assertEquals(RankingTab.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("id_match", 0));
		assertTrue(next.getBooleanExtra("from_match", false));
		assertTrue(game.isFinishing());
		run(1000);
		// A further second of looper time starts nothing more, so the late tap opened no second
		// ranking.
		assertNull(shadowOf(game).getNextStartedActivity());
		assertTrue(Configuration.canViewRanking(ctx, 2));
		TestServer.waitFor(() -> Model.getAllMatchesToSend(ctx).isEmpty());

		// Thirty friends in fifteen pairs means each friend is shown once, so every winner ends at
		// 100 and every loser at 0.
		TJSONArray ranking = FBPreferences.getProxy().myrankingfriends("2", "1000", 0, 30);
		int won = 0, lost = 0;
		for (int i = 0; i < 30; i++) {
			String percent = ranking.getJSONObject(i).getString("percent");
			if (percent.equals("100")) won++;
			if (percent.equals("0")) lost++;
		}
		assertEquals(15, won);
		assertEquals(15, lost);
	}

	@Test
	public void fewerThanThirtyFriendsEndsTheGame() throws Exception {
		Model.saveFriends((JSONArray) TestServer.account(29).get("friends"), ctx);
		// No server is started; twenty-nine friends is one short of the thirty the game needs, so
		// it finishes with the loading error toast.
		MatchGame game = Robolectric.buildActivity(MatchGame.class).setup().get();
		for (int i = 0; i < 100 && !game.isFinishing(); i++) run(20);
		assertTrue(game.isFinishing());
		assertEquals(ctx.getString(R.string.loading_error), ShadowToast.getTextOfLatestToast());
	}

	private static Friend friend(long id) {
		FriendModel model = new FriendModel();
		model.fb_id = id;
		return new Friend(model);
	}

	@Test
	public void aFriendsPictureIsFetchedCachedAndReachesTheListener() throws Exception {
		File picture = File.createTempFile("picture", ".png");
		ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", picture);
		JSONObject account = TestServer.account(8);
		// Index 6 is friend 7, whose entry on the server now names the picture file.
		account.getJSONArray("friends").getJSONObject(6).put("picture", picture.getName());
		TestServer.start(account);
		File cached = new File(Configuration.getFacebookTopFriendsFolder() + "7.png");
		assertFalse(cached.exists());
		final FileBitmapTextureAtlasSource[] got = new FileBitmapTextureAtlasSource[1];
		final float[] posX = new float[1];
		Friend friend = friend(7);
		friend.startImageTask((source, x) -> { got[0] = source; posX[0] = x; }, 125f);
		TestServer.waitFor(() -> got[0] != null);
		// A 120 by 80 picture comes back 256 wide, and the listener gets the X that was passed in.
		assertEquals(256, got[0].getWidth());
		assertEquals(125f, posX[0], 0);
		assertTrue(cached.exists());

		// A friend with no picture never reaches the listener; a cached picture is used again.
		got[0] = null;
		friend(8).startImageTask((source, x) -> got[0] = source, 525f);
		run(500);
		assertNull(got[0]);
		// With the served file deleted, the next fetch for friend 7 can only succeed from the
		// cached 7.png.
		picture.delete();
		friend.startImageTask((source, x) -> got[0] = source, 525f);
		TestServer.waitFor(() -> got[0] != null);

		got[0] = null;
		friend.startImageTask((source, x) -> got[0] = source, 525f);
		// Cancelling right after the start keeps the result from the listener.
		friend.stopImageTask();
		run(200);
		assertNull(got[0]);
	}

	@Test
	public void loadsAndPlaysTheSounds() throws Exception {
		SoundManager manager = new SoundManager();
		SoundsManager.GetSounds(manager, ctx);
		SoundsManager.Punch(ctx);
		SoundsManager.Final(ctx);
		// mSoundPool is private to SoundManager, so reflection reaches the pool whose played paths
		// the shadow records.
		Field pool = SoundManager.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		String cache = ctx.getCacheDir().getPath() + File.separator;
		// The sounds play from copies in the cache directory; punch and final were played, bell
		// was not.
		assertTrue(shadowOf((SoundPool) pool.get(manager)).wasPathPlayed(cache + "sound_sounds_punch.ogg"));
		assertTrue(shadowOf((SoundPool) pool.get(manager)).wasPathPlayed(cache + "sound_sounds_final.ogg"));
		assertFalse(shadowOf((SoundPool) pool.get(manager)).wasPathPlayed(cache + "sound_sounds_bell.ogg"));
	}
}
