package com.landaro.app;

import android.app.Application;

import com.google.gson.Gson;
import com.landaro.app.fragment.bean.AppConfigDao;
import com.landaro.app.fragment.bean.UserDao;

import java.io.InputStreamReader;

public class HandApplication extends Application {
	public static AppConfigDao appConfigDao;
	/** True when the video list comes from a "media" module's "video" submodule. */
	public static boolean isMedia;
	/** Index of the "media" module. */
	public static int appConfigId;
	/** Index of the "video" module. */
	public static int videoId;
	/** The signed-in user, null while nobody is signed in. */
	public static UserDao user;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			appConfigDao = new Gson().fromJson(new InputStreamReader(getAssets().open("appconfig.json"), "UTF-8"), AppConfigDao.class);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
