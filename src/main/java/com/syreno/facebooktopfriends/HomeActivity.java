/*
 * Entry screen: each of four buttons opens the ranking for its quiz, and when no user id is stored
 * the screen first runs a two-step Facebook Graph sign-in. The user from the first response is
 * held until the friends request succeeds; then the user and friends are stored and the friends go
 * to SendDataThread for upload. Any failure on the way shows the login error toast and stores no
 * user.
 */
package com.syreno.facebooktopfriends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launcher: signs in when no user is stored, then offers the four quizzes.
 */
public class HomeActivity extends Activity implements OnClickListener {
	/**
	 * BUTTONS and QUIZZES are parallel arrays: the button at index i opens the quiz whose id is
	 * the integer resource at index i.
	 */
	private static final int[] BUTTONS = { R.id.home_btn_simpatia, R.id.home_btn_intell,
			R.id.home_btn_best, R.id.home_btn_beautiful };
	private static final int[] QUIZZES = { R.integer.simpatia_quiz, R.integer.intell_quiz,
			R.integer.best_quiz, R.integer.beautiful_quiz };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		for (int id : BUTTONS) findViewById(id).setOnClickListener(this);

		if (FBPreferences.getUserID(this) == null) signIn();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < BUTTONS.length; i++) {
			if (v.getId() == BUTTONS[i]) {
				Intent intent = new Intent(this, RankingTab.class);
				// For the third button, home_btn_best, this reads best_quiz, which the tests
				// expect to be 3.
				intent.putExtra("id_match", getResources().getInteger(QUIZZES[i]));
				startActivity(intent);
			}
		}
	}

	/**
	 * Reads me, then me/friends; the user is stored only once both have arrived, with the friends
	 * saved and their upload started.
	 */
	private void signIn() {
		final Session session = Session.getActiveSession();
		new RequestAsyncTask(new Request(session, "me", null, HttpMethod.GET, new Request.Callback() {
			public void onCompleted(Response response) {
				if (response.getError() != null) {
					loginError();
					return;
				}
				// Held in a final local so the nested callback can store the id and name after the
				// friends arrive.
				final JSONObject me = response.getGraphObject();
				new RequestAsyncTask(new Request(session, "me/friends", null, HttpMethod.GET, new Request.Callback() {
					public void onCompleted(Response response) {
						try {
							if (response.getError() != null) throw response.getError();
							JSONArray friends = response.getGraphObject().getJSONArray("data");
							// The user is stored only after the friends list is read, so a failed
							// sign-in leaves the id null and the next onCreate tries again.
							FBPreferences.setUser(HomeActivity.this, me.getString("id"), me.getString("name"));
							Model.saveFriends(friends, HomeActivity.this);
							new SendDataThread(friends, HomeActivity.this).start();
						} catch (Exception e) {
							e.printStackTrace();
							loginError();
						}
					}
				})).execute();
			}
		})).execute();
	}

	private void loginError() {
		Toast.makeText(this, getString(R.string.login_error), Toast.LENGTH_SHORT).show();
	}
}
