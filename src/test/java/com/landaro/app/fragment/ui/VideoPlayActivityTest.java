package com.landaro.app.fragment.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowVideoView.*;

import android.content.Intent;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import com.landaro.app.*;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class VideoPlayActivityTest extends AppTestBase {
	VideoPlayActivity a;
	VideoView v;

	void open(String key) {
		a = Robolectric.buildActivity(VideoPlayActivity.class, new Intent().putExtra("key", key)
				.putExtra("content_api", "/video/content").putExtra("title", "详情")).setup().get();
		v = a.findViewById(R.id.videoview);
	}

	// each test starts with n2 playing, prepared as 3 minutes long
	@Before
	public void play() throws Exception {
		open("n2");
		await(() -> state() == START);
		shadowOf(v).setDuration(180000);
		shadowOf(v).getOnPreparedListener().onPrepared(null);
	}

	int state() {
		return shadowOf(v).getCurrentVideoState();
	}

	PopupWindow pop(String name) {
		return ReflectionHelpers.getField(a, name);
	}

	// a view of the screen or a pop-up
	<T extends View> T f(int id) {
		View r = a.findViewById(id);
		r = r != null ? r : pop("popTop").getContentView().findViewById(id);
		return (T) (r != null ? r : pop("popControl").getContentView().findViewById(id));
	}

	String text(int id) {
		return ((TextView) f(id)).getText().toString();
	}

	Intent next(Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void opens() throws Exception {
		assertTrue(shadowOf(v).getVideoURIString().endsWith("/media/n2.mp4"));
		assertEquals("说\"新\"闻", text(R.id.txt_title));
		assertEquals("2跟帖", text(R.id.txt_comment));
		assertTrue(text(R.id.txt_from).matches("2026-12-02\\s+本台"));
		assertTrue(shadowOf((WebView) f(R.id.web_content)).getLastLoadDataWithBaseURL().data.contains("<p>简介</p>"));
		assertEquals(View.GONE, f(R.id.progressBar).getVisibility());
		assertEquals(180000, this.<SeekBar>f(R.id.seekBar).getMax());
		await(() -> text(R.id.video_time).matches("\\d\\d:\\d\\d/03:00"));
	}

	@Test
	public void errors() throws Exception {
		toast("none", "网络异常,获取数据失败!(404)");
		toast("s3", "获取视频地址失败,暂不能播放!");
		toast("", "网络异常,稍后再试![key==null]");
		a.mHandler.obtainMessage(2).sendToTarget();
		await(() -> ShadowToast.showedToast("网络异常,获取数据失败!"));
		setNetwork(-1);
		toast("n2", "网络异常,获取数据失败!");
	}

	void toast(String key, String msg) throws Exception {
		open(key);
		await(() -> ShadowToast.showedToast(msg));
	}

	@Test
	public void touch() {
		PopupWindow t = pop("popTop"), c = pop("popControl");
		var down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
		v.dispatchTouchEvent(down);
		assertTrue(t.isShowing() && c.isShowing());
		v.dispatchTouchEvent(down);
		assertFalse(t.isShowing() || c.isShowing());
	}

	@Test
	public void pause() {
		f(R.id.btn_pause).performClick();
		assertEquals("继续", text(R.id.btn_pause));
		assertEquals(PAUSE, state());
		f(R.id.btn_pause).performClick();
		assertEquals("暂停", text(R.id.btn_pause));
		assertEquals(START, state());
	}

	@Test
	public void seek() {
		// the seek-bar thread keeps setting the screen's bar to the position, so the drag ends on a bar of its own
		SeekBar s = new SeekBar(a);
		s.setMax(180000);
		s.setProgress(65000);
		shadowOf(this.<SeekBar>f(R.id.seekBar)).getOnSeekBarChangeListener().onStopTrackingTouch(s);
		assertEquals(65000, v.getCurrentPosition());
	}

	@Test
	public void fullScreen() {
		f(R.id.btn_quan).performClick();
		Intent i = next(VideoFullPlayActivity.class);
		assertEquals(0, i.getIntExtra("seekprogress", -1));
		assertEquals(shadowOf(v).getVideoURIString(), i.getStringExtra("videopath"));
		assertNotNull(i.getStringExtra("title"));
		assertEquals(PAUSE, state());
	}

	@Test
	public void comments() {
		f(R.id.txt_comment).performClick();
		Intent i = next(CommentActivity.class);
		assertEquals("n2", i.getStringExtra("id"));
		assertEquals("video", i.getStringExtra("type"));
	}

	@Test
	public void back() {
		f(R.id.left_btn).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void completionStopsTheSeekBarThread() throws Exception {
		shadowOf(v).getOnCompletionListener().onCompletion(null);
		assertEquals(View.VISIBLE, f(R.id.btn_play).getVisibility());
		Thread.sleep(1100);
		SeekBar s = f(R.id.seekBar);
		s.setProgress(1234);
		Thread.sleep(600);
		assertEquals(1234, s.getProgress());
	}

	@Test
	public void playButton() {
		f(R.id.btn_pause).performClick();
		f(R.id.btn_play).performClick();
		assertEquals(START, state());
	}
}
