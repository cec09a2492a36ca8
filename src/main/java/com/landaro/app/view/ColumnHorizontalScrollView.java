package com.landaro.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * Column tab bar that shows the left shade only while it can scroll left and
 * the right shade only while more content lies to the right.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private View content;
	private ImageView leftShade;
	private ImageView rightShade;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Keeps the tab content and the two shades; the other arguments are not needed. */
	public void setParam(Activity activity, int screenWidth, View content, ImageView leftShade, ImageView rightShade, View moreColumns, View columnBar) {
		this.content = content;
		this.leftShade = leftShade;
		this.rightShade = rightShade;
		updateShades();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShades();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShades();
	}

	private void updateShades() {
		int x = getScrollX();
		if (leftShade != null) {
			leftShade.setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
		}
		if (rightShade != null) {
			boolean more = content != null && content.getWidth() > x + getWidth();
			rightShade.setVisibility(more ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
