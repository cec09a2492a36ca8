package com.landaro.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landaro.app.AppTestBase;
import com.landaro.app.HandApplication;
import com.landaro.app.MainActivity;
import com.landaro.app.R;
import com.landaro.app.fragment.bean.AppConfigDao;
import com.landaro.app.fragment.bean.ArticleListDao;
import com.landaro.app.fragment.ui.ContentWebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class VideoFragmentTest extends AppTestBase {
	private MainActivity activity;
	private ListView list;

	private void start(String settings) {
		if (settings != null) {
			HandApplication.appConfigDao = new Gson().fromJson(settings, AppConfigDao.class);
		}
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.list_view);
	}

	private HeaderViewListAdapter adapter() {
		return (HeaderViewListAdapter) list.getAdapter();
	}

	private String title(int item) {
		return ((ArticleListDao) adapter().getWrappedAdapter().getItem(item)).getTitle();
	}

	private void awaitItems(int count) throws InterruptedException {
		await(() -> adapter().getWrappedAdapter().getCount() == count);
	}

	private VideoFragment fragment() {
		return (VideoFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private ViewGroup tabs() {
		return (ViewGroup) activity.findViewById(R.id.mRadioGroup_content);
	}

	@Test
	public void opensFirstChannelOfTheSettings() throws Exception {
		start(null);
		awaitItems(12);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_column).getVisibility());
		assertEquals(2, tabs().getChildCount());
		assertTrue(tabs().getChildAt(0).isSelected());
		assertEquals("早间新闻速览", title(0));
	}

	@Test
	public void opensTheMediaModulesVideoChannels() throws Exception {
		start("{'api_root':'http://127.0.0.1:8765','listModules':[{'classname':'media','listMediamodules':"
				+ "[{'classname':'text'},{'classname':'video','listChannels':[{'name':'体育','key':'sports'}]}]}]}");
		awaitItems(3);
		assertEquals(View.GONE, activity.findViewById(R.id.rl_column).getVisibility());
	}

	@Test
	public void opensWithErrors() throws Exception {
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		start(null);
		assertTrue(ShadowToast.showedToast("当前是非wifi环境下,请注意您的流量使用!"));
		assertEquals(0, adapter().getWrappedAdapter().getCount());
		fragment().mHandler.obtainMessage(268435458).sendToTarget();
		await(() -> ShadowToast.showedToast("网络异常,获取数据失败!"));
		setNetwork(-1);
		start(null);
		assertTrue(ShadowToast.showedToast("您的网络不通,请设置您的网络!"));
		setNetwork(ConnectivityManager.TYPE_WIFI);
		start("{'listModules':[{'classname':'video'}]}");
		assertTrue(ShadowToast.showedToast("该模块下暂无信息!"));
		start("{'api_root':'http://127.0.0.1:8765','listModules':[{'classname':'video','listChannels':[{'name':'无','key':'none'}]}]}");
		await(() -> ShadowToast.showedToast("网络异常,获取数据失败!") && header(list).equals("下拉刷新"));
		start("{'api_root':'http://127.0.0.1:8765/nope','listModules':[{'classname':'video','listChannels':[{'name':'无','key':'none'}]}]}");
		await(() -> ShadowToast.showedToast("网络异常,获取数据失败!(404)"));
		assertEquals("下拉刷新", header(list));
	}

	@Test
	public void loadsMoreThenRefreshes() throws Exception {
		start(null);
		awaitItems(12);
		View footer = adapter().getView(adapter().getCount() - 1, null, list);
		footer.performClick();
		awaitItems(14);
		footer.performClick();
		await(() -> ShadowToast.showedToast("已经加载完了,没有了哦!"));
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 400, 0));
		awaitItems(12);
		setNetwork(-1);
		footer.performClick();
		assertTrue(ShadowToast.showedToast("您的网络不通,请设置您的网络!"));
		assertEquals("加载更多", ((TextView) footer).getText().toString());
	}

	@Test
	public void tappingATabShowsItsChannel() throws Exception {
		start(null);
		awaitItems(12);
		tabs().getChildAt(1).performClick();
		assertEquals(adapter().getCount(), list.getCount());
		awaitItems(3);
		assertTrue(tabs().getChildAt(1).isSelected());
		assertEquals("足球联赛集锦", title(0));
		// of two quick taps only the last one's reply is shown
		tabs().getChildAt(0).performClick();
		tabs().getChildAt(1).performClick();
		Thread.sleep(500);
		awaitItems(3);
		assertEquals("足球联赛集锦", title(0));
		// a view built again keeps the chosen channel
		FragmentManager manager = activity.getSupportFragmentManager();
		manager.beginTransaction().detach(fragment()).commit();
		manager.executePendingTransactions();
		manager.beginTransaction().attach(fragment()).commit();
		manager.executePendingTransactions();
		assertTrue(tabs().getChildAt(1).isSelected());
	}

	@Test
	public void tappingAVideoOpensItsPage() throws Exception {
		start(null);
		awaitItems(12);
		list.performItemClick(null, 2, 0);
		assertTrue(((ArticleListDao) adapter().getWrappedAdapter().getItem(1)).isRead());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContentWebviewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("n2", intent.getStringExtra("key"));
		assertEquals("/video/content", intent.getStringExtra("content_api"));
		assertEquals("说&qout;新&qout;闻", intent.getStringExtra("sharetitle"));
		assertEquals("video", intent.getStringExtra("type"));
		String url = "http://127.0.0.1:8765/app/multimedia/video?key=n2";
		assertEquals(url, intent.getStringExtra("url"));
		ContentWebviewActivity page = Robolectric.buildActivity(ContentWebviewActivity.class, intent).setup().get();
		WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
	}
}
