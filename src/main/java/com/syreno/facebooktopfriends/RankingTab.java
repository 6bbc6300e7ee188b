/*
 * Hosts the two ranking tabs for a match, each a RankingScroll started with a different myrank
 * extra, while a dim wake lock keeps the screen on. If the ranking for the match may not be viewed
 * yet, it shows an info screen instead. When that screen returns OK, it starts the match game, and
 * in either case it then closes. On the tabbed path, it also starts a background upload of the
 * friends list when preferences say it has not been sent.
 */
package com.syreno.facebooktopfriends;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

public class RankingTab extends TabActivity {
	private static final int RANK_INFO_SUBACTIVITY = 2;
	private int id_match;
	/**
	 * Not reference counted, so the second acquire in onResume after onCreate still needs only the
	 * single release in onPause.
	 */
	private PowerManager.WakeLock mWakeLock;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PowerManager pM = (PowerManager) getSystemService(Context.POWER_SERVICE);

		mWakeLock = pM
				.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "FB");
		mWakeLock.setReferenceCounted(false);
		mWakeLock.acquire();

		id_match = getIntent().getIntExtra("id_match", 0);

		// On this path no content view or tabs are set up; onActivityResult decides what happens
		// next.
		if (!Configuration.canViewRanking(this, id_match)) {
			Intent info = new Intent(this, InfoActivity.class);
			info.putExtra("text", getString(R.string.info_rank));
			startActivityForResult(info, RANK_INFO_SUBACTIVITY);
		} else {
			setContentView(R.layout.ranking_tab);

			boolean from_match = getIntent().getBooleanExtra("from_match",
					false);

			final TabHost tabHost = getTabHost();

			// Tab for the ranking voted by me
			Intent intent = new Intent().setClass(this, RankingScroll.class);
			intent.putExtra("myrank", true);
			intent.putExtra("id_match", id_match);
			intent.putExtra("from_match", from_match);
			TabSpec spec = tabHost
					.newTabSpec("VotedFromMe")
					.setIndicator(getString(R.string.rank_by_me),
							Tools.getDrawableByID(this, id_match))
					.setContent(intent);
			tabHost.addTab(spec);

			// Tab for the world ranking
			intent = new Intent().setClass(this, RankingScroll.class);
			intent.putExtra("myrank", false);
			intent.putExtra("id_match", id_match);
			intent.putExtra("from_match", from_match);
			spec = tabHost
					.newTabSpec("FriendsWorldRanking")
					.setIndicator(getString(R.string.world_ranking),
							Tools.getDrawableByID(this, id_match))
					.setContent(intent);
			tabHost.addTab(spec);

			// Index 1 is the world ranking tab, added second.
			tabHost.setCurrentTab(1);

			setTabColor(tabHost);
			tabHost.setOnTabChangedListener(new OnTabChangeListener() {
				public void onTabChanged(String tabId) {
					setTabColor(tabHost);
				}
			});

			if (!FBPreferences.isDataSent(this)) {
				new SendDataThread(FBPreferences.getFriends(this), this)
						.start();
			}
		}
	}

	protected void onResume() {
		super.onResume();
		mWakeLock.acquire();
	};

	protected void onPause() {
		super.onPause();
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
	}

	/**
	 * Paints every tab with the foreground color and a white title, then inverts the current tab
	 * to white with a foreground-colored title. It runs again on each tab change so the highlight
	 * follows the selection.
	 */
	public void setTabColor(TabHost tabhost) {
		for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {

			View v = tabhost.getTabWidget().getChildAt(i);

			v.setBackgroundColor(getResources()
					.getColor(R.color.foreground1));

			TextView tv = (TextView) v.findViewById(android.R.id.title);

			tv.setTextColor(Color.WHITE);
		}

		View v = tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab());
		v.setBackgroundColor(Color.WHITE);
		TextView tv = (TextView) v.findViewById(android.R.id.title);

		tv.setTextColor(getResources().getColor(R.color.foreground1));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RANK_INFO_SUBACTIVITY:
			// Cancelling the info screen just closes this activity; OK opens the match game first.
			if (resultCode == RESULT_OK) {
				Intent i = new Intent(this, MatchGame.class);
				i.putExtra("id_match", id_match);
				startActivity(i);
			}
			finish();
			break;

		default:
			break;
		}
	}
}
