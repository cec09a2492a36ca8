/*
 * Plays one article's video in a VideoView above the article's HTML body, with its title, date,
 * source and comment count. onStart posts GETVIDEO to mHandler. getVideo fetches the article on a
 * worker thread and posts UPDATEVIDEO or FAIL back, and updateUI then sets the video URI and calls
 * play. Touching the video shows two pop-ups, a control bar with seek bar and a title bar, and a
 * one-shot TimerTask hides them after six seconds. During playback MyTimer posts message 100 each
 * second to refresh the time text, and a separate thread moves the seek bar every 500 ms while
 * isPlaying is true.
 */
package com.landaro.app.fragment.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.VideoView;

import com.landaro.app.BaseDetailActivity;
import com.landaro.app.R;
import com.landaro.app.fragment.bean.ArticleContentDao;
import com.landaro.app.tools.GlobalTools;
import com.landaro.app.utils.ActivityUtils;
import com.landaro.app.utils.NetUtil;
import com.landaro.app.utils.StringUtil;
import com.landaro.app.utils.WarnUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * 视频播放页面
 *
 */
public class VideoPlayActivity extends BaseDetailActivity {
	@ViewInject(id = R.id.videoview)
	VideoView vv_video;
	// 布局
	@ViewInject(click = "click", id = R.id.btn_play)
	Button btn_play;
	@ViewInject(id = R.id.progressBar)
	ProgressBar progressBar;
	/**
	 * 加载内容
	 */
	@ViewInject(id = R.id.web_content)
	WebView web_content;
	/** 标题 */
	@ViewInject(id = R.id.txt_title)
	TextView txt_title;
	/** 来源 */
	@ViewInject(id = R.id.txt_from)
	TextView txt_from;
	/** 评论 */
	TextView txt_comment;
	// 提示 数据的
	private Context mContext;
	private String key;
	private String content_api;

	/**
	 * Set to an empty ArticleContentDao in onStart, then replaced on the worker thread by the
	 * fetched article; updateUI and the click handlers read it.
	 */
	private ArticleContentDao voArticle = null;
	private GlobalTools globalTool; // 公共api数据类

	/**
	 * Message codes for mHandler; UPDATE and the literal 100 sent by MyTask are handled as well.
	 */
	private final int GETVIDEO = 0;
	private final int UPDATEVIDEO = 1;
	private final int FAIL = 2;

	// 弹出视图
	private PopupWindow popControl = null;
	private PopupWindow popTop = null;

	private SeekBar seekBar;
	/**
	 * Last playback position in milliseconds, refreshed on each one-second tick.
	 */
	private int videoTime;
	private Button btn_pause;
	private String totalTime;
	/**
	 * Created at the end of onCreate, so it stays null when onCreate returned early; onStart and
	 * onDestroy test for that.
	 */
	private MyTimer mytimer;
	private static final int UPDATE = 3;
	private static final int UPDATEPAUSE = 4;
	private Button btn_quan;
	private TextView tv_time;
	// title top
	private ImageView left_btn;
	private TextView titletxt;
	private String title;
	Button right_btn;
	@ViewInject(id=R.id.vv)
	private View vv;
	/**
	 * Built during construction on the main thread, so its messages run there; the worker, Timer
	 * and TimerTask threads touch views only through it.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GETVIDEO:
				getVideo();
				break;
			case UPDATEVIDEO:
				updateUI();
				break;
			case FAIL:
				// 提示
				WarnUtils.toast(mContext, msg.obj == null ? "网络异常,获取数据失败!" : msg.obj.toString());
				break;
			// Hides the pop-ups only when both are showing, matching the toggle in the touch
			// listener.
			case UPDATE:
				// 消失pop
				if (popControl != null && popControl.isShowing()
						&& popTop != null && popTop.isShowing()) {
					popControl.dismiss();
					popTop.dismiss();
				}
				break;
			// Tick from MyTask: reads the current position and writes it as "mm:ss/total".
			case 100:
				videoTime = vv_video.getCurrentPosition();
				tv_time.setText(formTime(videoTime)
						+ "/" + totalTime);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Wraps one Timer that runs at most one periodic tick task. Calling schedule again swaps the
	 * task, so ticks never stack. cancel stops only the task and keeps the Timer thread for reuse.
	 */
	class MyTimer {
		private Timer timer;
		private MyTask mTask;
		private Handler handler;

		public MyTimer(Handler handler) {
			this.handler = handler;
			timer = new Timer();
		}

		public void schedule(long period) {
			if (mTask != null) {
				mTask.cancel(); // 将原任务从队列中移除
				mTask = null;
			}
			mTask = new MyTask(handler);
			// A delay of 0 gives the first tick at once, then one every period milliseconds.
			timer.schedule(mTask, 0, period); // 每隔period时间执行一次
		}

		public void cancel() {
			if (mTask != null) {
				mTask.cancel();
				mTask = null;
			}
		}

		class MyTask extends TimerTask {
			private Handler handler;

			public MyTask(Handler handler) {
				this.handler = handler;
			}

			@Override
			public void run() {
				// Runs on the Timer thread, so it posts message 100 instead of reading the player
				// or writing views here.
				handler.sendEmptyMessage(100);
			}
		}
	}

	/**
	 * Treats milliseconds as a Date in UTC and keeps only minutes and seconds, so 65000 gives
	 * "01:05". Durations of an hour or more show only the minutes within the hour.
	 */
	private String formTime(int currentTime) {
		Date date = new Date(currentTime);
		SimpleDateFormat format = new SimpleDateFormat("mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_videoplay);
		mContext = VideoPlayActivity.this;
		// 获取选择项数据 有可能为空
		if (getIntent() != null) {
			key = getIntent().getExtras().getString("key");
			content_api = getIntent().getExtras().getString("content_api");
			title = getIntent().getExtras().getString("title");
			// An empty key or api leaves onCreate before the pop-ups and mytimer exist, so nothing
			// loads and no touch or prepare listener is set.
			if (StringUtil.isEmpty(key) || StringUtil.isEmpty(content_api)) {
				WarnUtils.toast(mContext, "网络异常,稍后再试![key==null]");
				return;
			}
		}

		// The pop-ups must be built first: the touch listener shows them and onPrepared writes to
		// their seek bar. initPopTop also needs the title read above.
		initWebview();
		initPopControl();
		initPopTop();//获取标题 并初始化
		mytimer = new MyTimer(mHandler);
		// 点击视频时显示或隐藏控制栏和标题栏
		vv_video.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (popControl != null && popControl.isShowing()&&popTop != null && popTop.isShowing()) {
					popControl.dismiss();
					popTop.dismiss();
				} else {
					popTop.showAsDropDown(vv);
					// A y offset of -100 lifts the control bar up over the bottom edge of the
					// video.
					popControl.showAsDropDown(v, 0, -100);
					// A TimerTask can be scheduled only once, so a fresh one is built for every
					// show. It runs on mytimer's Timer, which onDestroy stops.
					initTimer();
					mytimer.timer.schedule(task, 6000);
				}
				// Returning false leaves the touch unconsumed.
				return false;
			}
		});
		vv_video.setOnPreparedListener(new OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				// The duration is known only once the player is prepared. The seek bar max is set
				// in milliseconds, so bar progress and seekTo use the same units.
				totalTime = formTime(vv_video.getDuration());
				seekBar.setMax(vv_video.getDuration());
				Log.i(">>>", "进度条最大进度："
						+ vv_video.getDuration());
				progressBar.setVisibility(View.GONE);
				mytimer.schedule(1000);
			}
		});
	}

	TimerTask task;

	private void initTimer() {
		task = new TimerTask() {
			public void run() {
				// 交给UI线程隐藏弹出视图
				mHandler.sendEmptyMessage(UPDATE);
			}
		};
	}

	OnSeekBarChangeListener change = new OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		// 开始拖动
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		// 停止拖动
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// 跳到指定位置播放
			int progress = seekBar.getProgress();
			// A drag made while the video is paused moves only the bar, not the playback position.
			if (vv_video != null && vv_video.isPlaying()) {
				vv_video.seekTo(progress);
			}
		}
	};

	/**
	 * 初始化 popwindow 播放控制
	 */
	protected void initPopControl() {
		View customView = getLayoutInflater().inflate(
				R.layout.pop_videocontrol, null);
		popControl = new PopupWindow(customView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popControl.setOutsideTouchable(true);
		btn_pause = (Button) customView.findViewById(R.id.btn_pause);
		btn_pause.setOnClickListener(click);
		btn_quan = (Button) customView.findViewById(R.id.btn_quan);
		btn_quan.setOnClickListener(click);
		seekBar = (SeekBar) customView.findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(change);
		tv_time = (TextView) customView.findViewById(R.id.video_time);
	}

	/**
	 * titleTop
	 */
	protected void initPopTop() {
		View customViewTop = getLayoutInflater().inflate(
				R.layout.activity_title_common_pic, null);
		popTop = new PopupWindow(customViewTop, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Fixes the title bar's height to the comm_top dimension instead of its wrapped content
		// height.
		popTop.setHeight((int) getResources().getDimension(R.dimen.comm_top));
		popTop.setOutsideTouchable(true);
		left_btn = (ImageView) customViewTop.findViewById(R.id.left_btn);
		right_btn = (Button) customViewTop.findViewById(R.id.right_btn2);
		right_btn.setBackgroundResource(R.drawable.right_msg2);
		titletxt = (TextView) customViewTop.findViewById(R.id.title);
		txt_comment = (TextView) customViewTop.findViewById(R.id.txt_comment);
		txt_comment.setVisibility(View.VISIBLE);
		titletxt.setText(title);
		left_btn.setOnClickListener(click);
		txt_comment.setOnClickListener(click);
	}

	/**
	 * 播放 从指定位置开始播放
	 */
	protected void play(int msec) {
		btn_pause.setText("暂停");
		btn_pause.setBackgroundResource(R.drawable.video_play);
		vv_video.start();
		// Starts first, then jumps to msec; every caller in this class passes 0.
		vv_video.seekTo(msec);
		// The duration may not be known yet here; onPrepared sets the max again once it is.
		seekBar.setMax(vv_video.getDuration());
		// Each call starts another seek-bar thread running playRunnable.
		new Thread(playRunnable).start();
		btn_play.setVisibility(View.GONE);

		// Set on every play call, each replacing the previous listener. On completion the play
		// button returns, ticks stop and the seek-bar loop ends.
		vv_video.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				btn_play.setVisibility(View.VISIBLE);
				mytimer.cancel();
				isPlaying = false;
			}
		});
		vv_video.setOnErrorListener(new OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				progressBar.setVisibility(View.GONE);
				mytimer.cancel();
				// Error code 1 only stops ticks and hides the spinner; any other code restarts
				// playback from the start.
				if (what != 1) {// 1未知错误 100服务器出错
					isPlaying = false;
					play(0);
				}
				return false;
			}
		});
	}

	/**
	 * Volatile because the main thread writes it and the seek-bar thread reads it.
	 */
	private volatile boolean isPlaying;
	final Runnable playRunnable = new Runnable() {

		@Override
		public void run() {
			isPlaying = true;
			// Polls every 500 ms and exits on the first check after isPlaying turns false.
			while (isPlaying) {
				int current = vv_video.getCurrentPosition();
				seekBar.setProgress(current);

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 加载视频
	 */
	protected void onStart() {
		super.onStart();
		// globalTool is set only here, so the article loads once per activity instance even though
		// onStart runs on every return. mytimer is null when onCreate stopped for a missing key or
		// api, and then nothing loads.
		if (globalTool == null && mytimer != null) {
			// 初始化一些公共数据
			globalTool = new GlobalTools(mContext);
			// 初始化
			voArticle = new ArticleContentDao();
			// 获取相应数据s
			mHandler.sendEmptyMessage(GETVIDEO);
		}
	}

	protected void getVideo() {
		// 判断网络是否可用
		int net = NetUtil.getNetworkState(mContext);
		// A network state of 0 counts as no connection, and nothing is requested.
		if (net != 0) {
			// 让进度条显示
			progressBar.setVisibility(View.VISIBLE);
			new Thread() {
				public void run() {
					// 请求
					try {
						voArticle = globalTool.getNewsById(key, content_api);
						// 说明拿到数据了
						mHandler.sendEmptyMessage(UPDATEVIDEO);
					} catch (Exception ex) {
						// The exception's message travels in msg.obj; when it is null the FAIL
						// case shows the generic network text.
						Message msg = mHandler.obtainMessage();
						msg.what = FAIL;
						msg.obj = ex.getMessage();
						mHandler.sendMessage(msg);
					}
				};
			}.start();
		} else {
			WarnUtils.toast(mContext, "网络异常,获取数据失败!");
		}
	}

	/**
	 * 更新ui 数据
	 */
	@SuppressLint("NewApi")
	protected void updateUI() {
		// With no video path only a toast appears and the spinner hides; the title, comment count,
		// body and source stay unset.
		if (StringUtil.isEmpty(voArticle.getVideopath())) {
			WarnUtils.toast(mContext, "获取视频地址失败,暂不能播放!");
			progressBar.setVisibility(View.GONE);
		} else {
			Uri uri = Uri.parse(voArticle.getVideopath());
			vv_video.setVideoURI(uri);
			// 播放
			play(0);
			// 设置标题
			txt_title.setText(voArticle.getTitle() == null ? "" : voArticle
					.getTitle().replace("&qout;", "\""));
			// 评论
			txt_comment
					.setText((voArticle.getComment() == null ? "0" : voArticle
							.getComment()) + "跟帖");
			// 加载数据
			web_content.loadDataWithBaseURL(
					null,
					wrapHtml(voArticle.getContent() == null ? "" : voArticle
							.getContent()), "text/html", "utf-8", null);
			// 数据
			txt_from.setText((voArticle.getCreatetime() == null ? ""
					: voArticle.getCreatetime())
					+ "   "
					+ (voArticle.getSource() == null ? "" : voArticle
							.getSource()));
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebview() {
		// 支持缩放
		web_content.getSettings().setSupportZoom(true);
		// 支持js
		web_content.getSettings().setJavaScriptEnabled(true);
		// 设置如何缩放
		web_content.getSettings().setLoadWithOverviewMode(true);
		web_content.getSettings().setUseWideViewPort(true);
	}

	public void onResume() {
		super.onResume();
		// Shown on every resume, including the return from full screen, which pauses this player.
		btn_play.setVisibility(View.VISIBLE);
	};

	/**
	 * Bound to btn_play through the click attribute of its ViewInject annotation.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.btn_play:
			replay();
			break;
		}
	}

	/**
	 * Shared by the buttons in both pop-ups.
	 */
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_btn://关闭页面
				finish();
				break;
			case R.id.txt_comment://点评论
				Bundle bundle1 = new Bundle();
				// The comment screen gets the article's key and info class.
				bundle1.putString("id", voArticle.getKey());
				bundle1.putString("type", voArticle.getInfo_class());
				ActivityUtils.to(mContext, CommentActivity.class, bundle1);
				break;
			case R.id.btn_pause:
				pause();
				break;
			case R.id.btn_quan://跳到全屏
				Bundle bundle = new Bundle();
				// The full-screen screen gets the seek bar's position in milliseconds, the path
				// and the title, and this player pauses.
				bundle.putInt("seekprogress", seekBar.getProgress());
				bundle.putString("videopath", voArticle.getVideopath());
				bundle.putString("title", voArticle.getTitle());
				ActivityUtils.to(mContext, VideoFullPlayActivity.class, bundle);
				vv_video.pause();
				break;
			}
		}
	};

	/**
	 * 重新播放
	 */
	protected void replay() {
		// While playing, only rewinds; otherwise clears isPlaying so an old seek-bar loop can end,
		// then starts over with play(0).
		if (vv_video != null && vv_video.isPlaying()) {
			vv_video.seekTo(0);
		} else {
			isPlaying = false;
			play(0);
		}
	}

	/**
	 * 暂停
	 */
	protected void pause() {
		// The button's text holds the state: "继续" means paused, so this branch resumes and
		// restarts the ticks.
		if (btn_pause.getText().toString().trim().equals("继续")) {
			btn_pause.setBackgroundResource(R.drawable.video_play);
			btn_pause.setText("暂停");
			vv_video.start();
			mytimer.schedule(1000);
		} else {
			if (vv_video != null && vv_video.isPlaying()) {
				btn_pause.setBackgroundResource(R.drawable.video_pause);
				vv_video.pause();
				btn_pause.setText("继续");
				mytimer.cancel();
			}
		}

	}

	/**
	 * 停止
	 */
	protected void stop() {
		// Acts only while the video is playing; otherwise it changes nothing.
		if (vv_video != null && vv_video.isPlaying()) {
			vv_video.stopPlayback();
			// 重新显示播放按钮
			btn_play.setEnabled(true);
			isPlaying = false;
		}
	}

	/**
	 * 注销
	 */
	@Override
	protected void onDestroy() {
		// Ticks, the Timer's thread and the seek-bar thread are stopped and both pop-ups dismissed
		// before the activity is torn down, so no window or thread outlives it.
		isPlaying = false;
		// mytimer is null when onCreate returned early. Cancelling the Timer itself also ends its
		// thread.
		if (mytimer != null) {
			mytimer.cancel();
			mytimer.timer.cancel();
		}
		if (popControl != null) {
			popControl.dismiss();
		}
		if (popTop != null) {
			popTop.dismiss();
		}
		super.onDestroy();
	}

}
