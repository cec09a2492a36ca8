package com.landaro.app;

import android.content.Context;

import com.landaro.app.utils.NetUtil;

import net.tsz.afinal.FinalActivity;

public class BaseDetailActivity extends FinalActivity {

	/** 0 no network, 1 WiFi, 2 another network. */
	public static int getCurrentNetType(Context context) {
		return NetUtil.getNetworkState(context);
	}

	/** Wraps an article's HTML into a page sized to the screen. */
	protected String wrapHtml(String content) {
		return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
				+ content + "</body></html>";
	}
}
