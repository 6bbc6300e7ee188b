/*
 * Robolectric tests of the home screen against the local test server. One test signs in, stores
 * and uploads three friends, then opens a quiz; the other points the graph at an unreachable port
 * and expects the login error.
 */
package com.syreno.facebooktopfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.embarcadero.javaandroid.TJSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void signsInSavesAndUploadsTheFriendsThenOpensAQuiz() throws Exception {
		TestServer.start(TestServer.account(3));
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Sign-in and upload run off the main thread, so the test polls until the flag is set and
		// all three friends are stored.
		TestServer.waitFor(() -> FBPreferences.isDataSent(ctx) && FBPreferences.getFriends(ctx).length() == 3);
		assertEquals("1000", FBPreferences.getUserID(ctx));
		assertEquals("Ana", FBPreferences.getUserName(ctx));
		assertEquals("Friend 2", Model.getNameByID(ctx, "2"));
		// Four entries: the three friends plus the player.
		TestServer.waitFor(() -> FBPreferences.getProxy().rankingfriends("1", "1000", 0, 10).size() == 4);

		home.findViewById(R.id.home_btn_best).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(RankingTab.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("id_match", 0));
	}

	@Test
	public void signInFailsWhenTheGraphCannotBeReached() throws Exception {
		System.setProperty("graph.url", "http://localhost:1/graph/");
		Robolectric.buildActivity(HomeActivity.class).setup();
		TestServer.waitFor(() -> ctx.getString(R.string.login_error).equals(ShadowToast.getTextOfLatestToast()));
		// A failed sign-in stores no user id.
		assertNull(FBPreferences.getUserID(ctx));
	}
}
