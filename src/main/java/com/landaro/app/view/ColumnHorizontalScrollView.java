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

	/**
	 * @param paramView1 tab content layout
	 * @param paramView2 left shade
	 * @param paramView3 right shade
	 * @param paramView4 "more columns" view (not needed)
	 * @param paramView5 whole column bar (not needed)
	 */
	public void setParam(Activity activity, int mScreenWitdh, View paramView1, ImageView paramView2, ImageView paramView3, View paramView4, View paramView5) {
		content = paramView1;
		leftShade = paramView2;
		rightShade = paramView3;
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
