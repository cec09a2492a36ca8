package com.landaro.app.utils;

public class StringUtil {

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}
}
