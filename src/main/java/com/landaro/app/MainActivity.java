package com.landaro.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.landaro.app.fragment.VideoFragment;

public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (int i = 0; i < HandApplication.appConfigDao.getListModules().size(); i++) {
			String classname = HandApplication.appConfigDao.getListModules().get(i).getClassname();
			if (classname.equals("video") || classname.equals("media")) {
				HandApplication.isMedia = classname.equals("media");
				if (HandApplication.isMedia) {
					HandApplication.appConfigId = i;
				} else {
					HandApplication.videoId = i;
				}
				break;
			}
		}
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VideoFragment()).commit();
		}
	}
}
