package com.landaro.app.fragment.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows the "title" extra and loads the "url" extra in a WebView. */
public class ContentWebviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
