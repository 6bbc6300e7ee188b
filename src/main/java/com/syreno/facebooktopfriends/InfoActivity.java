/*
 * A yes/no screen: it shows the caller's text and reports which button ended it through the
 * activity result.
 */
package com.syreno.facebooktopfriends;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

/**
 * Shows the text extra; button1 answers RESULT_OK, button2 RESULT_CANCELED.
 */
public class InfoActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_layout);
		((TextView) findViewById(R.id.infoTextView)).setText(getIntent().getStringExtra("text"));
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other clicked view also counts as cancel; RankingTab starts the game only on
		// RESULT_OK.
		setResult(v.getId() == R.id.button1 ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
