/*
 * Shows a paged, pull-to-refresh list of videos for one channel, chosen from a horizontal tab bar
 * whose channels come from the app-wide configuration in HandApplication. onActivityCreated picks
 * the channel list, builds the tabs, listeners and adapter, then starts the first fetch unless the
 * network type is 2. getVideo asks GlobalTools for the current page on a worker thread and posts
 * the result to mHandler. Its onTaskOk keeps only the reply to the latest request and hands it to
 * updateViews, which replaces or extends videoList and advances page. Tapping a tab resets page to
 * 1 and clears the list before fetching, while tapping a row opens ContentWebviewActivity for that
 * video.
 */
package com.landaro.app.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landaro.app.BaseDetailActivity;
import com.landaro.app.Const;
import com.landaro.app.HandApplication;
import com.landaro.app.R;
import com.landaro.app.fragment.adapter.VideoAdapter;
import com.landaro.app.fragment.bean.AppConfigDao;
import com.landaro.app.fragment.bean.ArticleListDao;
import com.landaro.app.fragment.ui.ContentWebviewActivity;
import com.landaro.app.tools.BaseTools;
import com.landaro.app.tools.GlobalTools;
import com.landaro.app.tools.TaskHandler;
import com.landaro.app.utils.ActivityUtils;
import com.landaro.app.utils.NetUtil;
import com.landaro.app.utils.WarnUtils;
import com.landaro.app.view.ColumnHorizontalScrollView;
import com.landaro.app.view.PullRefreshListView;
import com.landaro.app.view.ViewPaperListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is itself the list's refresh, load-more and row-click listener, so the list view
 * drives fetching through onRefresh, onLoadMore and onItemClick.
 */
public class VideoFragment extends Fragment implements PullRefreshListView.OnRefreshListener, PullRefreshListView.OnLoadMoreListener, AdapterView.OnItemClickListener {
	private View         mImage;
	private GlobalTools globalTool;
	/**
	 * Holds the last page handed over by the handler. It stays null only until onActivityCreated
	 * first passes its checks, so its null state decides whether that method starts a fetch.
	 */
	private List<ArticleListDao>  voGlobal = null;
	private VideoAdapter  listAdapter;
	/**
	 * Backing list shared with the adapter; it is changed in place and followed by
	 * notifyDataSetChanged, never replaced.
	 */
	private List<ArticleListDao>  videoList = new ArrayList<ArticleListDao>();
	private ViewPaperListView   listView;
	/**
	 * Number of the next page to request: 1 means the reply replaces the list, and a higher value
	 * means it is appended.
	 */
	private int page=1;
	// Counts the requests made, so that a reply to one that a later request replaced is dropped.
	private int lastRequest=0;
	private int pageSize=12;
	private static final int  GETVIDEOS = 0;
	private static final int  UPDATEVIEWS = 1;
	private final int  FAIL = 2;
	private int moduleId=0;
	private List<AppConfigDao.Channel> channelList=new ArrayList<AppConfigDao.Channel>();
	private int columnSelectIndex = -1; // 选择项目
	// 自定义HorizontalScrollView
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private LinearLayout mRadioGroup_content;

	private ImageView shade_left;
	private ImageView shade_right;
	private RelativeLayout rl_column;
	private LinearLayout ll_more_columns;
	/**
	 * Key of the selected channel, sent with every list request; set by initTabColumn and by tab
	 * clicks.
	 */
	private String columnId;
	private int mScreenWidth = 0; // 屏幕尺寸

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view is inflated once and kept, so coming back to the fragment reuses the same tree
		// and list contents.
		if(mImage == null) {
			mImage = inflater.inflate(R.layout.fragment_image, null);
			mScreenWidth = BaseTools.getWindowsWidth(getActivity());

		}else if(mImage.getParent() != null) {
			// A view built again leaves the old wrapper that the fragment manager put it in.
			((ViewGroup) mImage.getParent()).removeView(mImage);
		}

		return mImage;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mImage!=null){
			// In media mode the channels come from the first sub-module whose classname is video;
			// if none matches, channelList keeps what it held before.
			if (HandApplication.isMedia){
				int pos=HandApplication.appConfigId;
				if (!HandApplication.appConfigDao.getListModules().get(pos).getClassname().equals("media")){
					WarnUtils.toast(getActivity(), "该模块下暂无信息!");
					return;
				}

				if (HandApplication.appConfigDao.getListModules().get(pos).getListMediamodules()==null
						||HandApplication.appConfigDao.getListModules().get(pos).getListMediamodules().size()==0){
					WarnUtils.toast(getActivity(), "该模块下暂无信息!");
					return;
				}

				for (int i=0;i<HandApplication.appConfigDao.getListModules().get(pos).getListMediamodules().size();i++){
					if (HandApplication.appConfigDao.getListModules().get(pos).getListMediamodules().get(i).getClassname().equals("video")){
						channelList.clear();
						if (HandApplication.appConfigDao.getListModules().get(pos).getListMediamodules().get(i).getListChannels() == null
								|| HandApplication.appConfigDao.getListModules().get(pos).getListMediamodules().get(i).getListChannels().size() == 0) {
							WarnUtils.toast(getActivity(), "该模块下暂无信息!");
							return;
						}
						channelList.addAll(HandApplication.appConfigDao.getListModules().get(pos).getListMediamodules().get(i).getListChannels());
						break;
					}
				}
			}else{
				// Otherwise the module at videoId must itself be a video module. A null channel
				// list stops here, but an empty one goes on and hides the tab bar.
				moduleId= HandApplication.videoId;
				if (!HandApplication.appConfigDao.getListModules().get(moduleId).getClassname().equals("video")){
					WarnUtils.toast(getActivity(), "该模块下暂无信息!");
					return;
				}
				channelList.clear();
				if (HandApplication.appConfigDao.getListModules().get(moduleId).getListChannels() == null) {
					WarnUtils.toast(getActivity(), "该模块下暂无信息!");
					return;
				}
				channelList.addAll(HandApplication.appConfigDao.getListModules().get(moduleId).getListChannels());
			}

			// Order matters: findViewById builds the tabs and sets columnId, setListener needs
			// listView, and initData creates globalTool and the adapter before any fetch.
			findViewById();
			setListener();
			initData();

			if(voGlobal == null) {
				voGlobal = new ArrayList<ArticleListDao>();
				// On network type 2 the first fetch is skipped with a warning. voGlobal is already
				// non-null, so the list stays empty until the user refreshes or picks a tab.
				if(BaseDetailActivity.getCurrentNetType(getActivity()) == 2) {
					WarnUtils.toast(getActivity(), "当前是非wifi环境下,请注意您的流量使用!");
				}else{
					getVideo();
				}
			}

		}
	}

	protected void updateViews() {
		// A non-null state on the first returned item marks a failed response, not data. A toast
		// is shown, the indicators are closed, and page stays unchanged.
		if(voGlobal!=null && voGlobal.size()>0 && voGlobal.get(0)!=null && voGlobal.get(0).getState()!=null ) {
			WarnUtils.toast(getActivity().getApplicationContext(), "网络异常,获取数据失败!");
			listView.onRefreshComplete();
		}else{
			// Example: a refresh at page 1 returning 12 items replaces the list and moves page to
			// 2; a load-more at page 2 returning no items leaves page at 2 and shows the
			// end-of-list toast.
			if(page<=1) {
				if(voGlobal!=null && voGlobal.size()>0) {
					videoList.clear();
					videoList.addAll(voGlobal);
					listAdapter.notifyDataSetChanged();
					page++;
				}else {
					WarnUtils.toast(getActivity(), "该栏目下,暂无视频信息!");
				}
				listView.onRefreshComplete();
			}else{
				if(voGlobal!=null && voGlobal.size()>0) {
					page++;
					videoList.addAll(voGlobal);
					listAdapter.notifyDataSetChanged();
				}else {
					Toast.makeText(getActivity(), "已经加载完了,没有了哦!",Toast.LENGTH_SHORT).show();
				}
				listView.onLoadMoreComplete();
			}

		}
	}

	protected void getVideo() {
		// State 0 is treated as no connection: no request is made and the refresh indicator is
		// closed.
		if(NetUtil.getNetworkState(getActivity())==0) {
			WarnUtils.toast(this.getActivity().getApplicationContext(), "您的网络不通,请设置您的网络!");
			listView.onRefreshComplete();
		}else {
			// Only a first-page request starts the refresh indicator.
			if(page<=1) {
				listView.onRefreshStart();
			}
			if(NetUtil.getNetworkState(getActivity())!=0) {
				// Each request takes a new number, so after tapping channel A and then B, only B's
				// reply passes the check in onTaskOk.
				final int request = ++lastRequest;
				new Thread() {
					public void run() {
						Message msg = new Message();
						msg.arg2 = request;
						try {
							// This runs on the worker thread, and the result travels in obj to the
							// handler's thread, which alone sets voGlobal. For example, page 2 with
							// pageSize 12 sends "2" and "12".
							msg.obj = globalTool.getArticleList(columnId,"/video/list",page+"", pageSize+"");
							msg.arg1 = UPDATEVIEWS;
							msg.what = 268435457;
						} catch (Exception e) {
							msg.what = 268435458;
							// The exception message travels in obj, and onTaskFailed toasts it, or a
							// general one when it has none.
							msg.obj = e.getMessage();
						}
						mHandler.sendMessage(msg);
					}
				}.start();
			}
		}

	}

	private void findViewById() {
		listView = (ViewPaperListView) mImage.findViewById(R.id.list_view);
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) mImage.findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) mImage.findViewById(R.id.mRadioGroup_content);
		ll_more_columns = (LinearLayout) mImage.findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout) mImage.findViewById(R.id.rl_column);
		shade_left = (ImageView) mImage.findViewById(R.id.shade_left);
		shade_right = (ImageView) mImage.findViewById(R.id.shade_right);

		// The tab bar is shown only with two or more channels; with one channel the tab is still
		// built, so columnId still gets set.
		if(channelList!=null && channelList.size()>1){
			rl_column.setVisibility(View.VISIBLE);
		}else{
			rl_column.setVisibility(View.GONE);
		}
		initTabColumn();
	}


	/**
	 * 初始化Column栏目项
	 */
	private void initTabColumn() {
		mRadioGroup_content.removeAllViews();
		int count = channelList.size();
		mColumnHorizontalScrollView.setParam(getActivity(), mScreenWidth, mRadioGroup_content, shade_left, shade_right, ll_more_columns, rl_column);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			TextView columnTextView = new TextView(getActivity());
			columnTextView.setTextAppearance(getActivity(), R.style.top_category_scroll_view_item_text);
			columnTextView.setBackgroundResource(R.drawable.radio_buttong_bg);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(30, 0, 30, 0);
			// Each tab's id is its channel index.
			columnTextView.setId(i);
			columnTextView.setText(channelList.get(i).getName());
			columnTextView.setTextColor(getResources().getColorStateList(R.color.black));
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Finds the clicked tab by identity among the children; its child index is
					// also its index in channelList, because tabs were added in channel order.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v)
							localView.setSelected(false);
						else {
							localView.setSelected(true);
							columnId=channelList.get(i).getKey();
							// Resetting page and clearing the list before the fetch makes the
							// reply replace the list instead of appending to the old channel's
							// rows.
							page=1;

							videoList.clear();
							listAdapter.notifyDataSetChanged();
							getVideo();
							selectTab(i);
						}
					}
				}
			});
			mRadioGroup_content.addView(columnTextView, i, params);
			// A freshly built bar starts on the channel chosen before, or on the first one. With
			// no channels the loop never runs and columnId keeps its earlier value.
			if (i == Math.max(columnSelectIndex, 0)) {
				columnId=channelList.get(i).getKey();
				selectTab(i);
			}
		}

	}


	/**
	 * Stores the choice in columnSelectIndex so a rebuilt bar keeps it, scrolls the tab to the
	 * centre, then marks only that tab selected.
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			// Centres the tab on screen: with left 600, width 100 and screen width 720, scrollX is
			// 600 + 50 - 360 = 290.
			int scrollX = left + width / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
		}
		//判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			checkView.setSelected(j == tab_postion);
		}
	}

	private void initData() {
		globalTool = new GlobalTools(getActivity());
		// Each setup of the views starts again from the first page.
		page = 1;
		// The adapter reads videoList directly, so later clear and addAll calls show up after
		// notifyDataSetChanged.
		listAdapter = new VideoAdapter(getActivity(), videoList);
		listView.setAdapter(listAdapter);
	}

	private void setListener() {
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onRefresh() {
		// A pull-down always restarts at page 1, so the reply replaces the list.
		page = 1;
		getVideo();
	}

	@Override
	public void onLoadMore() {
		// Uses the current page, which updateViews advanced after the last non-empty reply.
		getVideo();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Position 0 is skipped, and position pos maps to videoList index pos-1; for example, pos
		// 3 opens the third video.
		if((pos-1)>=0) {
			videoList.get(pos-1).setIsRead(true);
			listAdapter.notifyDataSetChanged();

			Bundle bundle = new Bundle();
			// The detail page address is Const.HTTP_HEADKZ followed by the video path and this
			// item's key.
			String url= Const.HTTP_HEADKZ+"/app/multimedia/video?key="+videoList.get(pos-1).getKey();

			bundle.putString("key", videoList.get(pos-1).getKey());
			bundle.putString("content_api", "/video/content");
			bundle.putString("url", url);
			bundle.putString("title","详情");
			bundle.putString("sharetitle",videoList.get(pos-1).getTitle());
			bundle.putString("indexpic",videoList.get(pos-1).getIndexpic());
			bundle.putString("type", videoList.get(pos-1).getInfo_class());

			ActivityUtils.to(getActivity(), ContentWebviewActivity.class, bundle);//webview
		}
	}

	public HandlerTask mHandler = new HandlerTask(this);

	static class HandlerTask extends TaskHandler<VideoFragment> {
		public HandlerTask(VideoFragment fragment) {
			super(fragment);
		}

		@Override
		public void onTaskOk(VideoFragment fragment, Message msg) {
			super.onTaskOk(fragment, msg);
			// Drops replies to requests replaced by a later getVideo call, so a slow reply for an
			// old channel or page never overwrites the list.
			if (msg.arg2 != fragment.lastRequest) {
				return;
			}
			switch (msg.arg1) {
				case UPDATEVIEWS:
					// voGlobal is written here, on the handler's thread, just before updateViews
					// reads it.
					fragment.voGlobal = (List<ArticleListDao>) msg.obj;
					fragment.updateViews();
					break;
				default:
					break;
			}
		}

		@Override
		public void onTaskFailed(VideoFragment fragment, Message msg) {
			super.onTaskFailed(fragment, msg);
			WarnUtils.toast(fragment.getActivity().getApplicationContext(), msg.obj == null ? "网络异常,获取数据失败!" : msg.obj.toString());
			// Closes the refresh indicator; page is left unchanged, so the next attempt asks for
			// the same page.
			fragment.listView.onRefreshComplete();
		}

	}

	@Override
	public void onDestroy() {
		// Removes queued replies of both kinds so that no handler callback reaches this fragment
		// after it is destroyed.
		mHandler.removeMessages(268435457);
		mHandler.removeMessages(268435458);
		super.onDestroy();
	}

}
