package com.landaro.app.tools;

import android.app.Activity;

public class BaseTools {

	public static int getWindowsWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
