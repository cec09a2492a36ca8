package com.landaro.app.fragment.ui;

import android.app.Activity;
import android.os.Bundle;

/** A vote's detail ("key", "title", "pic" and "limitItem" extras), titled with the vote's title. */
public class VoteDetailNewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
	}
}
