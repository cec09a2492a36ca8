/*
 * Drives VoteActivity under Robolectric and checks its vote list: the title and back button, the
 * first page loading, paging from the footer, pull-to-refresh, the empty state after a failed
 * request, and the login step before a vote's detail opens. The helpers read items through the
 * list's HeaderViewListAdapter, so counts and keys leave out header and footer rows, while list
 * and adapter positions include them.
 */
package com.landaro.app.fragment.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.*;

import com.google.gson.Gson;
import com.landaro.app.AppTestBase;
import com.landaro.app.HandApplication;
import com.landaro.app.R;
import com.landaro.app.fragment.bean.AppConfigDao;
import com.landaro.app.fragment.bean.ArticleListDao;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VoteActivityTest extends AppTestBase {
	VoteActivity a;
	ListView list;

	/**
	 * Each test calls this first; setup() runs the activity through its lifecycle, and both fields
	 * are set again.
	 */
	void start() {
		a = Robolectric.buildActivity(VoteActivity.class).setup().get();
		list = a.findViewById(R.id.list_view);
	}

	HeaderViewListAdapter ad() {
		return (HeaderViewListAdapter) list.getAdapter();
	}

	int count() {
		return ad().getWrappedAdapter().getCount();
	}

	String key(int i) {
		return ((ArticleListDao) ad().getWrappedAdapter().getItem(i)).getKey();
	}

	/**
	 * Builds a single-pointer event at x=10 with the given y and sends it straight to the list, so
	 * a down, move, up series acts as a drag.
	 */
	void touch(int action, float y) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
	}

	@Test
	public void opensWithTitleAndFirstPage() throws Exception {
		start();
		assertEquals("投票", ((TextView) a.findViewById(R.id.title)).getText().toString());
		assertTrue(a.findViewById(R.id.left_btn).isShown());
		await(() -> count() == 12);
	}

	@Test
	public void loadsMoreAndPullsToRefresh() throws Exception {
		start();
		await(() -> count() == 12);
		// The adapter's last position is the footer row, and clicking its view asks for the next
		// page.
		ad().getView(ad().getCount() - 1, null, list).performClick();
		await(() -> count() == 14);
		assertEquals("v1", key(0));
		// key(0) is v1 and key(12) is v13, so the two new rows are added after the first twelve.
		assertEquals("v13", key(12));
		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_MOVE, 400);
		touch(MotionEvent.ACTION_UP, 400);
		// The 390-pixel downward drag starts a refresh, which reloads only the first page and
		// returns the header to its idle text.
		await(() -> count() == 12 && header(list).equals("下拉刷新"));
	}

	@Test
	public void failedRequestClosesRefresh() throws Exception {
		// Points the API root at a local address that this test expects to fail, before the
		// activity starts and makes its first request.
		HandApplication.appConfigDao = new Gson().fromJson("{\"api_root\":\"http://127.0.0.1:8765/nope\"}", AppConfigDao.class);
		start();
		await(() -> !header(list).equals("正在刷新..."));
		assertEquals("下拉刷新", header(list));
		assertEquals(0, count());
		TextView footer = (TextView) ad().getView(ad().getCount() - 1, null, list);
		footer.performClick();
		await(() -> footer.getText().toString().equals("加载更多"));
	}

	@Test
	public void tapNeedsLoginThenOpensVote() throws Exception {
		start();
		await(() -> count() == 12);
		// With no signed-in user, the tap starts LoginActivity instead of the detail screen.
		list.performItemClick(null, 1, 1);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
		((ViewGroup) l.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertNotNull(HandApplication.user);
		list.performItemClick(null, 5, 5);
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(VoteDetailNewActivity.class.getName(), i.getComponent().getClassName());
		// Position 5 gives v5 while key(0) is v1, which fits one header row ahead of the items.
		assertEquals("v5", i.getStringExtra("key"));
		assertEquals("优秀志愿者评选", i.getStringExtra("title"));
		assertEquals("", i.getStringExtra("pic"));
		assertEquals("", i.getStringExtra("limitItem"));
	}

	@Test
	public void backFinishes() {
		start();
		a.findViewById(R.id.left_btn).performClick();
		assertTrue(a.isFinishing());
	}
}
