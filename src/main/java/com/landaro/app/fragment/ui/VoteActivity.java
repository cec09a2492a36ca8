/*
 * Shows a paged list of votes loaded from the server in a pull-to-refresh list. onStart rebuilds
 * the adapter and reloads page 1 each time the screen becomes visible. Pulling resets to page 1,
 * and load-more asks for the current page. getVoteList sends a GET with a token header, parses a
 * JSON array of ArticleListDao with Gson, and ends the list's refresh or load-more state according
 * to page. Tapping a row opens the vote detail for a logged-in user, or the login screen
 * otherwise.
 */
package com.landaro.app.fragment.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landaro.app.Const;
import com.landaro.app.HandApplication;
import com.landaro.app.R;
import com.landaro.app.fragment.bean.ArticleListDao;
import com.landaro.app.fragment.ui.adapter.VoteAdapter;
import com.landaro.app.utils.ActivityUtils;
import com.landaro.app.utils.WarnUtils;
import com.landaro.app.view.PullRefreshListView;
import com.landaro.app.view.ViewPaperListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 
 * 投票首页
 *
 */
public class VoteActivity extends FinalActivity {
	// 查询数据
	private List<ArticleListDao> voGlobal = null;
	// 实例化变量
	private List<ArticleListDao> regList = new ArrayList<ArticleListDao>();
	private ViewPaperListView listView;
	private VoteAdapter regAdapter;
	private Gson gson;
	// pagesize
	private int page = 1;
	/**
	 * Number of votes asked for per request.
	 */
	private int pagesize = 12;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title must be requested before setContentView, and the title layout is set only
		// after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.fragment_reg);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_title_common);
		initTitleBar();
		initViews();
		setListener();

	}

	private void initTitleBar() {
		ImageView leftButton = (ImageView) findViewById(R.id.left_btn);
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// title
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("投票");
		ImageView rightIcon = (ImageView) findViewById(R.id.right_btn);
		// INVISIBLE keeps the icon's space, so the title stays in place.
		rightIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onStart() {
		super.onStart();
		initData();
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		// The adapter is rebuilt over the same regList, so old rows stay until a page-1 response
		// clears them.
		regAdapter = new VoteAdapter(this, regList);
		listView.setAdapter(regAdapter);
		page = 1;
		gson = new Gson();
		getVoteList();
	}

	/**
	 * 获取投票列表
	 */
	private void getVoteList() {
		FinalHttp fh = new FinalHttp();
		fh.addHeader("TOKEN", Const.APPTOKEN);
		fh.get(
				HandApplication.appConfigDao.getApi_root()
						+ "/plugin/vote2-api/list?page=" + page + "&pagesize="
						+ pagesize, new AjaxCallBack<Object>() {

					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					public void onSuccess(Object t) {
						Log.e("voteList", t.toString());
						// page still holds the requested page here, so it picks which indicator to
						// close: refresh for page 1, load-more otherwise.
						if (page == 1) {
							listView.onRefreshComplete();
						} else {
							listView.onLoadMoreComplete();
						}
						try {
							voGlobal = gson.fromJson(t.toString(),
									new TypeToken<List<ArticleListDao>>() {
									}.getType());
							// page advances only after a non-empty result, so an empty response
							// repeats the same page next time. Page 1 replaces the shown list and
							// later pages are added to it.
							if (voGlobal != null && voGlobal.size() > 0) {
								if (page == 1) {
									regList.clear();
								}
								page++;
								regList.addAll(voGlobal);
								regAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							// Malformed JSON only shows a toast; the list and page stay unchanged.
							WarnUtils.toast(VoteActivity.this, "数据获取解析异常,请稍后进入!");
						}
					};

					public void onStart() {
						// The refresh spinner starts only for page 1; load-more requests show none
						// here.
						if (page == 1) {
							listView.onRefreshStart();
						}
					}

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A failure only closes the indicator; page stays, so the next attempt
						// asks for the same page.
						if (page == 1) {
							listView.onRefreshComplete();
						} else {
							listView.onLoadMoreComplete();
						}
					};

				});
	}

	private void initViews() {
		listView = (ViewPaperListView) findViewById(R.id.list_view);
	}

	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				if (HandApplication.user == null) {
					ActivityUtils.to(VoteActivity.this, LoginActivity.class);
				} else {
					// Positions are one ahead of regList, so position 0 is ignored and position 1
					// maps to the first vote.
					if (pos - 1 >= 0) {
						String aid = regList.get(pos - 1).getKey();// 主键
						String title = regList.get(pos - 1).getTitle();
						String pic = null;
						// A null picture or limitItem is sent as an empty string.
						if (regList.get(pos - 1).getIndexpic() == null) {
							pic = "";
						} else {
							pic = regList.get(pos - 1).getIndexpic();
						}
						String limitItem = regList.get(pos - 1).getLimitItem() == null ? ""
								: regList.get(pos - 1).getLimitItem();
						Bundle bundle = new Bundle();
						bundle.putString("key", aid);
						bundle.putString("title", title);
						bundle.putString("pic", pic);
						bundle.putString("limitItem", limitItem);
						ActivityUtils.to(VoteActivity.this,
								VoteDetailNewActivity.class, bundle);
					}

				}
			}
		});

		listView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				page = 1;
				getVoteList();
			}
		});

		listView.setOnLoadMoreListener(new PullRefreshListView.OnLoadMoreListener() {
			// page is not reset here, so it asks for the page after the last non-empty response.
			public void onLoadMore() {
				getVoteList();
			}
		});
	}

}
