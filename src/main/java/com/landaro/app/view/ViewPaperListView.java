package com.landaro.app.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPaperListView extends PullRefreshListView {
	public ViewPaperListView(Context context) {
		super(context);
	}

	public ViewPaperListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
