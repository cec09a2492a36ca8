package com.landaro.app;

public class Const {
	/** Web root that item pages start with: this machine's stub server. */
	public static final String HTTP_HEADKZ = "http://127.0.0.1:8765";
	/** Sent as header TOKEN with every request. */
	public static final String APPTOKEN = "landaro-app-token";
}
