/*
 * Shows a horizontally scrolling ranking of friends for one match: the user's own votes or the
 * world ranking, chosen by the myrank extra. LoadDataTask fetches entries from the server proxy in
 * pages of howmany on a background task and appends them to rank. initializeView then renders them
 * as cards ten at a time and keeps a trailing layout with the "more" button at the end of the
 * strip. The more button either renders the next ten loaded entries or fetches the next page
 * first, and the previous button moves the window back. After each successful load, the top entry
 * may be posted to Facebook as a vote action.
 */
package com.syreno.facebooktopfriends;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.embarcadero.javaandroid.TJSONArray;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.LinkedList;
import java.util.List;

public class RankingScroll extends AnalyticsActivity implements
		OnClickListener {
	/**
	 * Number of entries requested from the server per page. It is also the step the previous
	 * button moves back by, and the window position at which a load clears the strip.
	 */
	private int howmany = 100;
	/**
	 * Number of cards added to the strip per initializeView call.
	 */
	private int local_howmany = 10;
	/**
	 * Server offset for the next page request; starts at 0 and grows by howmany after each parsed
	 * page, however many entries came back.
	 */
	private int offset;
	/**
	 * Index into rank of the first entry the next initializeView call renders.
	 */
	private int local_offset;
	private LinearLayout horScrollLayout;
	private HorizontalScrollView scrollLayout;
	private Button mButton;
	private Button mButtonPrevious;
	/**
	 * All entries loaded so far, in server order across pages; the entry at index i is shown as
	 * position i + 1.
	 */
	private List<RankUser> rank;
	private int id_match;
	private boolean myrank;
	private boolean from_match;
	private LinearLayout finalLayout;
	/**
	 * Set only by a successful vote post, which makes canDoPost refuse further posts.
	 */
	private boolean voted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		id_match = getIntent().getIntExtra("id_match", 0);
		setContentView(R.layout.ranking);

		scrollLayout = (HorizontalScrollView) findViewById(R.id.horScrollLayout1);
		horScrollLayout = (LinearLayout) findViewById(R.id.horScrollLinear);
		// finalLayout must exist before the first load, because initializeView removes it and
		// appends it again.
		setFinalLayout();
		rank = new LinkedList<RankUser>();

		myrank = getIntent().getBooleanExtra("myrank", false);
		from_match = getIntent().getBooleanExtra("from_match", false);

		// offset is still 0 here, so this first request asks for entries 0 to 99.
		new LoadDataTask(this).execute(id_match, offset, howmany);
	}

	/**
	 * Builds the trailing layout holding the more button. The previous button is created here but
	 * not added to it; onClick and onPostExecute insert it at the start of the strip when the
	 * window is past the first page.
	 */
	private void setFinalLayout() {
		finalLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		int ten = (int) Tools.convertDipToPixel(this, 10);
		lp.setMargins(ten, ten / 2, ten,
				(int) Tools.convertDipToPixel(this, 57));
		finalLayout.setLayoutParams(lp);
		finalLayout.setOrientation(LinearLayout.HORIZONTAL);
		finalLayout.setGravity(Gravity.CENTER);

		mButton = new Button(this);
		mButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		// ranking_more_sel
		mButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(R.drawable.ranking_more_sel), null, null);
		mButton.setBackgroundDrawable(null);
		mButton.setText(getString(R.string.other));
		mButton.setTextColor(getResources().getColor(R.color.foreground1));
		mButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mButton.setOnClickListener(this);
		finalLayout.addView(mButton);

		mButtonPrevious = new Button(this);
		mButtonPrevious.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// ranking_previous_sel
		mButtonPrevious.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources()
						.getDrawable(R.drawable.ranking_previous_sel), null,
				null);
		mButtonPrevious.setBackgroundDrawable(null);
		mButtonPrevious.setText(getString(R.string.other));
		mButtonPrevious.setTextColor(getResources()
				.getColor(R.color.foreground1));
		mButtonPrevious.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mButtonPrevious.setOnClickListener(this);
	}

	/**
	 * Requests a fresh ad each time the activity returns to the foreground.
	 */
	protected void onResume() {
		super.onResume();
		AdView adView = ((AdView) findViewById(R.id.adView));
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Appends one card to the strip with rank position, stretched picture, name and percent
	 * stacked vertically. Callers remove finalLayout first and re-add it afterwards so the buttons
	 * stay last.
	 */
	@SuppressWarnings("deprecation")
	private void addView(Drawable drawable, String name, String percent, int i) {
		LinearLayout mLayout = new LinearLayout(this);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setGravity(Gravity.CENTER);
		mLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.border));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		int ten = (int) Tools.convertDipToPixel(this, 10);
		lp.setMargins(ten, ten, ten, (int) Tools.convertDipToPixel(this, 57));
		mLayout.setLayoutParams(lp);

		LayoutParams lay_par = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(lay_par);
		imageView.setImageDrawable(drawable);
		imageView.setScaleType(ScaleType.FIT_XY);

		TextView txt = new TextView(this);
		txt.setLayoutParams(lay_par);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		txt.setTextColor(Color.WHITE);
		// Names over 20 characters are cut to 17 plus an ellipsis, so a 25 character name shows as
		// 20 characters; a name of exactly 20 is left whole.
		txt.setText(name.length() > 20 ? name.substring(0, 17) + "..." : name);
		txt.setGravity(Gravity.CENTER);

		TextView pos = new TextView(this);
		pos.setText(String.valueOf(i));
		pos.setLayoutParams(lay_par);
		pos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		pos.setTextColor(Color.WHITE);
		pos.setGravity(Gravity.CENTER);

		TextView percentText = new TextView(this);
		percentText.setText(percent);
		percentText.setLayoutParams(lay_par);
		percentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		percentText.setTextColor(Color.WHITE);

		percentText.setGravity(Gravity.CENTER);

		mLayout.addView(pos);
		mLayout.addView(imageView);
		mLayout.addView(txt);
		mLayout.addView(percentText);

		horScrollLayout.addView(mLayout);
	}

	/**
	 * Renders up to local_howmany entries starting at local_offset, clamped to what rank holds,
	 * then advances local_offset and re-appends the trailing buttons. Example: with 100 entries
	 * loaded and local_offset 90, it renders positions 91 to 100 and leaves local_offset at 100.
	 */
	private void initializeView() {
		horScrollLayout.removeView(finalLayout);
		long total = local_offset + local_howmany;
		if ((local_offset + local_howmany) > rank.size()) {
			total = rank.size();
		}
		String percent;
		String id;
		String name;
		BitmapDrawable img;
		for (int i = local_offset; i < total; i++) {
			try {
				id = rank.get(i).getID();
				percent = rank.get(i).getPercent();
				// The signed-in user's own entry takes its name from stored preferences; other
				// names are looked up through Model.
				if (id.equals(FBPreferences.getUserID(this))) {
					name = FBPreferences.getUserName(this);
				} else {
					name = Model.getNameByID(this, id);
				}
				img = Model.getImageFromID(this, id);
				addView(img, name, percent, i + 1);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, getString(R.string.loading_error),
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		// Advances by the full window size even when fewer entries were rendered, which is what
		// lets the end check below trip.
		local_offset += local_howmany;
		// offset past rank.size() means a server page came back shorter than howmany, so there are
		// no more entries: the "more" button is hidden once the window has passed the last one.
		if (offset > rank.size() && local_offset >= rank.size()) {
			mButton.setVisibility(View.GONE);
		}
		horScrollLayout.addView(finalLayout);
	}

	/**
	 * Starts a new match game for the same match id and closes the ranking.
	 */
	public void newMatch(View v) {
		Intent i = new Intent(this, MatchGame.class);
		i.putExtra("id_match", id_match);
		startActivity(i);
		finish();
	}

	@Override
	public void onClick(View v) {
		// If the next window would run past the loaded entries, a page is fetched and
		// onPostExecute renders it. Example: with 100 entries loaded, local_offset 90 renders 91
		// to 100 directly; at local_offset 100, 110 exceeds 100 and a load starts at server offset
		// 100.
		if (v.equals(mButton)) {
			if ((local_offset + local_howmany) > rank.size()) {
				new LoadDataTask(this).execute(id_match, offset, howmany);
			} else {
				initializeView();
			}

		} else if (v.equals(mButtonPrevious)) {
			// Going back rebuilds the strip from scratch and moves local_offset back by howmany,
			// clamped at 0. Example: after positions 101 to 110, local_offset 110 becomes 10, the
			// previous button is kept and positions 11 to 20 are shown.
			scrollLayout.scrollTo(0, 0);
			horScrollLayout.removeAllViews();
			local_offset -= howmany;
			if (local_offset <= 0) {
				local_offset = 0;
			} else {
				horScrollLayout.addView(mButtonPrevious);
			}
			initializeView();
		}
	}

	/**
	 * Publishes a vote action for this match with the given Facebook ID as the profile. voted is
	 * set only when the response has no error, so a failed post leaves canDoPost true and the next
	 * successful load posts again.
	 */
	private void postOnFacebookBest(String user) {
		Bundle params = new Bundle();
		params.putString("quiz", Tools.getMatchString(this, id_match));
		params.putString("profile", "https://www.facebook.com/" + user);

		Request request = new Request(Session.getActiveSession(),
				"me/facebooktopfriends:vote", params,
				HttpMethod.POST, new Request.Callback() {
					public void onCompleted(Response response) {
						if (response.getError() == null) {
							voted = true;
						}
					}
				});

		new RequestAsyncTask(request).execute();
	}

	/**
	 * Fetches one page of the ranking off the UI thread behind a cancelable progress dialog;
	 * params are match id, server offset and page size.
	 */
	private class LoadDataTask extends AsyncTask<Integer, String, Boolean>
			implements OnCancelListener {
		private Context ctx;
		private ProgressDialog mProgress;
		private TJSONArray arr;

		public LoadDataTask(Context ctx) {
			super();
			this.ctx = ctx;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgress = new ProgressDialog(ctx);
			mProgress.setTitle("Facebook Top Friends");
			mProgress.setMessage("Loading Ranking");
			mProgress.setOnCancelListener(this);
			mProgress.show();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			String percent;
			String id;
			arr = null;
			long total;
			try {
				// Both proxy calls take the match id as a string, the user id, the offset and the
				// count; myrank picks the ranking voted by this user.
				if (myrank) {
					arr = FBPreferences.getProxy().myrankingfriends(
							String.valueOf(params[0]),
							FBPreferences.getUserID(ctx), params[1],
							params[2]);
				} else {
					arr = FBPreferences.getProxy().rankingfriends(
							String.valueOf(params[0]),
							FBPreferences.getUserID(ctx), params[1],
							params[2]);
				}
				
				total = arr.size();
				for (int i = 0; i < total; i++) {
					try {
						id = arr.getJSONObject(i).getString("fb_id");
						percent = arr.getJSONObject(i).getString("percent");
						// A negative percent shows the not-matches text; otherwise a percent sign
						// is appended, so 42 becomes 42%. A non-numeric percent throws and fails
						// the whole load.
						if (Integer.valueOf(percent) < 0) {
							percent = getString(R.string.not_matches);
						} else {
							percent += "%";
						}
						rank.add(new RankUser(id, percent));
					} catch (Exception e) {
						return false;
					}
				}
				// Moves by the requested size, not by arr.size(), so a short page leaves offset
				// past rank.size(); initializeView uses that to detect the end.
				offset += howmany;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return arr != null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// A dialog cancel finishes the activity without stopping the task; this check skips
			// all view work once the activity is going away.
			if (isFinishing()) {
				return;
			}

			mProgress.dismiss();

			if (!result) {
				Toast.makeText(ctx, getString(R.string.server_error),
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// Once the window has reached position howmany or beyond, the strip is cleared so
				// the new page starts fresh with the previous button in front. Example:
				// local_offset 100 clears it, then 101 to 110 are shown.
				if (local_offset >= howmany) {
					horScrollLayout.removeAllViews();
					horScrollLayout.addView(mButtonPrevious);
				}
				initializeView();

				// Posts at most once per activity instance, only for the user's own ranking opened
				// from a match. The posted user is the top-ranked entry, so an empty ranking posts
				// nothing.
				if (canDoPost() && !rank.isEmpty()) {
					postOnFacebookBest(rank.get(0).fb_id);
				}
			}

		}

		/**
		 * Cancelling the progress dialog closes the ranking screen.
		 */
		@Override
		public void onCancel(DialogInterface dialog) {
			finish();
		}

	}

	/**
	 * Posting is only for the user's own ranking opened from a match, and only until a post has
	 * succeeded.
	 */
	private boolean canDoPost() {
		return myrank && from_match && !voted;
	}

	/**
	 * One ranking entry: the Facebook ID and the percent text already formatted for display.
	 */
	private class RankUser {
		private String fb_id;
		private String percent;

		public RankUser(String id, String percent) {
			setID(id);
			setPercent(percent);
		}

		public void setID(String id) {
			fb_id = id;
		}

		public String getID() {
			return fb_id;
		}

		public void setPercent(String percent) {
			this.percent = percent;
		}

		public String getPercent() {
			return percent;
		}
	}
}
