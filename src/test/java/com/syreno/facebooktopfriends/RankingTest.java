/*
 * Robolectric tests of the ranking screens against the local test server: the info screen for an
 * unplayed quiz, the two tabs for a played one, the paged cards, the one-time post after a match
 * and the server error. Custom shadows restore the real TabHost code so the tabs can be inspected,
 * and Robolectric builds the tab activities.
 */
package com.syreno.facebooktopfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Window;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.embarcadero.javaandroid.TJSONArray;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Player 1000 with friends 1..count, known here and on the server; in quiz 2 the player chose
	 * friend 1 over friend 2, and player 200 chose player 1000 over friend 3.
	 */
	private void friendsAndOneVote(int count) throws Exception {
		JSONArray friends = (JSONArray) TestServer.account(count).get("friends");
		TestServer.start(TestServer.account(count));
		FBPreferences.setUser(ctx, "1000", "Ana");
		Model.saveFriends(friends, ctx);
		// The friends are registered on the server for player 1000, then both votes are saved
		// there directly.
		FBPreferences.getProxy().updatemyfriends("1000", TJSONArray.Parse(friends.toString()));
		JSONObject vote = new JSONObject().put("id_match_type", 2).put("fb_id", "1000").put("fb_friend1_id", "1")
				.put("fb_friend2_id", "2").put("fb_winner_id", "1").put("save_datetime", "2026-12-15 10:00:00");
		// A copy of the first vote with the player, friends and winner changed, so it keeps the
		// same quiz id and time.
		JSONObject other = new JSONObject(vote.toString()).put("fb_id", "200").put("fb_friend1_id", "1000")
				.put("fb_friend2_id", "3").put("fb_winner_id", "1000");
		FBPreferences.getProxy().updatesavematches(TJSONArray.Parse("[" + vote + "," + other + "]"));
	}

	private RankingScroll scroll(boolean myrank, boolean fromMatch) throws Exception {
		Intent intent = new Intent(ctx, RankingScroll.class).putExtra("id_match", 2).putExtra("myrank", myrank).putExtra("from_match", fromMatch);
		final RankingScroll scroll = Robolectric.buildActivity(RankingScroll.class, intent).setup().get();
		// Cards load in the background, so the helper waits until one is shown or the screen has
		// finished, as on a server error.
		TestServer.waitFor(() -> cards(scroll).getChildCount() > 0 || scroll.isFinishing());
		return scroll;
	}

	private static LinearLayout cards(Activity scroll) {
		return (LinearLayout) scroll.findViewById(R.id.horScrollLinear);
	}

	/** A card's position, name and percent. */
	private static String card(Activity scroll, int index) {
		// Child 0 is the position, child 2 the name and child 3 the percent; child 1 is skipped.
		LinearLayout card = (LinearLayout) cards(scroll).getChildAt(index);
		return ((TextView) card.getChildAt(0)).getText() + " " + ((TextView) card.getChildAt(2)).getText() + " "
				+ ((TextView) card.getChildAt(3)).getText();
	}

	@Test
	public void aQuizNeverPlayedOpensTheInfoScreen() throws Exception {
		// Quiz 1 has no stored ranking time, so the tab opens the info screen at once.
		RankingTab tab = Robolectric.buildActivity(RankingTab.class, new Intent(ctx, RankingTab.class).putExtra("id_match", 1)).setup().get();
		Intent info = shadowOf(tab).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());

		InfoActivity screen = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
		assertEquals(ctx.getString(R.string.info_rank), ((TextView) screen.findViewById(R.id.infoTextView)).getText().toString());
		screen.findViewById(R.id.button1).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());

		// OK starts the game for the same quiz and closes the tab.
		shadowOf(tab).receiveResult(info, Activity.RESULT_OK, null);
		Intent game = shadowOf(tab).getNextStartedActivity();
		assertEquals(MatchGame.class.getName(), game.getComponent().getClassName());
		assertEquals(1, game.getIntExtra("id_match", 0));
		assertTrue(tab.isFinishing());

		tab = Robolectric.buildActivity(RankingTab.class, new Intent(ctx, RankingTab.class).putExtra("id_match", 1)).setup().get();
		// Cancel starts nothing but still closes the tab.
		shadowOf(tab).receiveResult(shadowOf(tab).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(tab).getNextStartedActivity());
		assertTrue(tab.isFinishing());
	}

	/** The real TabHost and TabSpec in place of Robolectric's, so that the tab widget holds the tabs. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
		@RealObject
		private TabHost real;

		/**
		 * Calls TabHost's real constructor in place of the shadow's, so the widget's own setup
		 * runs.
		 */
		@Implementation
		protected void __constructor__(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
			Shadow.invokeConstructor(TabHost.class, real, ClassParameter.from(Context.class, context),
					ClassParameter.from(AttributeSet.class, attrs), ClassParameter.from(int.class, defStyleAttr),
					ClassParameter.from(int.class, defStyleRes));
		}
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	/** Starts a tab's activity through Robolectric, which has no ActivityThread to embed it. */
	@Implements(LocalActivityManager.class)
	public static class TabContent {
		/**
		 * Builds and resumes the tab's activity with Robolectric and returns its window as the tab
		 * content.
		 */
		@Implementation
		protected Window startActivity(String id, Intent intent) throws Exception {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).create().start().resume().get().getWindow();
		}
	}

	@Test
	@Config(shadows = { RealTabHost.class, RealTabSpec.class, RealTabActivity.class, TabContent.class })
	public void aPlayedQuizShowsBothTabsAndUploadsTheFriends() throws Exception {
		friendsAndOneVote(3);
		// Four friends are stored locally while the server knows three; the ranking later reaching
		// five entries shows that the tab uploaded the local list.
		FBPreferences.setFriends(ctx, TestServer.account(4).get("friends").toString());
		Configuration.setCanViewRanking(ctx, 2, System.currentTimeMillis());
		RankingTab tab = Robolectric.buildActivity(RankingTab.class, new Intent(ctx, RankingTab.class).putExtra("id_match", 2)).setup().get();
		TabHost host = tab.getTabHost();
		assertEquals(2, host.getTabWidget().getChildCount());
		// Tab 1 opens selected with a white background; the unselected tab and the selected title
		// use foreground1.
		assertEquals(1, host.getCurrentTab());
		assertEquals(Color.WHITE, ((ColorDrawable) host.getTabWidget().getChildAt(1).getBackground()).getColor());
		assertEquals(ctx.getResources().getColor(R.color.foreground1), ((ColorDrawable) host.getTabWidget().getChildAt(0).getBackground()).getColor());
		assertEquals(ctx.getResources().getColor(R.color.foreground1), ((TextView) host.getTabWidget().getChildAt(1).findViewById(android.R.id.title)).getCurrentTextColor());
		host.setCurrentTab(0);
		assertEquals(Color.WHITE, ((ColorDrawable) host.getTabWidget().getChildAt(0).getBackground()).getColor());
		// Five entries: the four friends plus the player.
		TestServer.waitFor(() -> FBPreferences.getProxy().rankingfriends("2", "1000", 0, 10).size() == 5);
		assertTrue(FBPreferences.isDataSent(ctx));
	}

	@Test
	public void cardsShowTheRankingPageByPage() throws Exception {
		// 26 entries, one short page: "more" shows ten cards a click, then the last six, and hides.
		friendsAndOneVote(25);
		RankingScroll small = scroll(false, false);
		// Index 10 is the row holding the more button, after the first ten cards.
		TextView more = (TextView) ((LinearLayout) cards(small).getChildAt(10)).getChildAt(0);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		assertEquals("20 Friend 19 " + ctx.getString(R.string.not_matches), card(small, 19));
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// Twenty-six cards plus the more row make 27 children.
		TestServer.waitFor(() -> cards(small).getChildCount() == 27);
		assertEquals("26 Friend 25 " + ctx.getString(R.string.not_matches), card(small, 25));
		assertEquals(View.GONE, more.getVisibility());

		friendsAndOneVote(150);
		final RankingScroll scroll = scroll(false, false);
		// Friend 1 and the player won their one pair, friends 2 and 3 lost theirs, the rest were never shown.
		assertEquals("1 Friend 1 100%", card(scroll, 0));
		assertEquals("2 Ana 100%", card(scroll, 1));
		assertEquals("4 Friend 3 0%", card(scroll, 3));
		assertEquals("5 Friend 4 " + ctx.getString(R.string.not_matches), card(scroll, 4));
		// Ten cards plus the more row.
		assertEquals(11, cards(scroll).getChildCount());

		// Ten cards a click; the eleventh click loads the second and last page of the server.
		more = (TextView) ((LinearLayout) cards(scroll).getChildAt(10)).getChildAt(0);
		for (int i = 0; i < 9; i++) more.performClick();
		assertEquals("100 Friend 99 " + ctx.getString(R.string.not_matches), card(scroll, 99));
		// Runs pending main-thread work before the click that loads the next page.
		shadowOf(Looper.getMainLooper()).idle();
		more.performClick();
		TestServer.waitFor(() -> cards(scroll).getChildCount() == 12);
		// The second page's first card sits at index 1 and is ranked 101.
		assertEquals("101 Friend 100 " + ctx.getString(R.string.not_matches), card(scroll, 1));
		for (int i = 0; i < 4; i++) more.performClick();
		// Four clicks add forty cards, reaching entry 150 at index 50; more stays visible because
		// entry 151 remains.
		assertEquals("150 Friend 149 " + ctx.getString(R.string.not_matches), card(scroll, 50));
		assertEquals(View.VISIBLE, more.getVisibility());

		cards(scroll).getChildAt(0).performClick();
		// Clicking the first child puts entry 51 at index 1.
		assertEquals("51 Friend 50 " + ctx.getString(R.string.not_matches), card(scroll, 1));

		scroll.findViewById(R.id.button_new_match).performClick();
		// The new-match button starts the game and closes the list.
		assertEquals(MatchGame.class.getName(), shadowOf(scroll).getNextStartedActivity().getComponent().getClassName());
		assertTrue(scroll.isFinishing());
	}

	@Test
	public void afterAMatchTheOwnRankingPostsTheTopFriendOnce() throws Exception {
		friendsAndOneVote(3);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is captured because the post shows up there as a line starting with POST; it
		// is restored in finally.
		System.setOut(new PrintStream(printed, true));
		try {
			scroll(true, true);
			TestServer.waitFor(() -> printed.toString().contains("POST "));
			// Neither the own ranking opened without from_match nor the friends' ranking opened
			// with it makes a post.
			scroll(true, false);
			scroll(false, true);
			// A player with no ranking yet has no top friend to post.
			FBPreferences.setUser(ctx, "2000", "Bo");
			// Player 2000 has no ranking, so the list holds one child and nothing is posted.
			assertEquals(1, cards(scroll(true, true)).getChildCount());
		} finally {
			System.setOut(out);
		}
		String post = printed.toString().trim();
		assertTrue(post.startsWith("POST me/facebooktopfriends:vote "));
		// Quiz 2 posts the intelligent title, with friend 1, the top friend, as the profile.
		assertTrue(post.contains(" quiz=" + ctx.getString(R.string.intelligent)));
		assertTrue(post.contains(" profile=https://www.facebook.com/1"));
		// Exactly one post across the four screens.
		assertEquals(1, post.split("\n").length);
	}

	@Test
	public void anUnreachableServerShowsServerError() throws Exception {
		// Port 1 makes every proxy call fail, so the list finishes with the server error toast.
		System.setProperty("server.port", "1");
		RankingScroll scroll = scroll(false, false);
		assertTrue(scroll.isFinishing());
		assertEquals(ctx.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
	}
}
