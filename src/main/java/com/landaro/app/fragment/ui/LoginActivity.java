package com.landaro.app.fragment.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.landaro.app.HandApplication;
import com.landaro.app.fragment.bean.UserDao;

/**
 * Stand-in for the larger app's sign-in, which is not in this code: its one button signs in on
 * this device and closes the screen.
 */
public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button login = new Button(this);
		login.setText("登录");
		login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HandApplication.user = new UserDao();
				finish();
			}
		});
		setContentView(login);
	}
}
