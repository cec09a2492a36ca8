package com.landaro.app.fragment.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.VideoView;

/** Plays the "videopath" extra full screen from "seekprogress" ms, titled with "title". */
public class VideoFullPlayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videopath")));
		videoView.seekTo(getIntent().getIntExtra("seekprogress", 0));
		videoView.start();
	}
}
