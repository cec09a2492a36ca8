package com.landaro.app.fragment.ui;

import android.app.Activity;

/** The comments of a video ("id" and "type" extras); its title, 跟帖, is its label in the manifest. */
public class CommentActivity extends Activity {
}
