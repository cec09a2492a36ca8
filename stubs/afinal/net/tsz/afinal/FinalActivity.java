// Stand-in for the afinal library's FinalActivity (afinal is not served by any registry here):
// setContentView fills the fields marked @ViewInject with their views and wires their click methods.
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		for (Field field : getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			try {
				View view = findViewById(inject.id());
				field.setAccessible(true);
				field.set(this, view);
				if (inject.click().length() > 0) {
					final Method method = getClass().getMethod(inject.click(), View.class);
					view.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try {
								method.invoke(FinalActivity.this, v);
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
}
