/*
 * Builds a community screen that stacks a banner carousel, an optional video, a wrapping row of
 * title buttons and an embedded web page inside one scroll view. onCreate sizes the banner and
 * video areas from the screen width. A background thread then fetches the community data and posts
 * message 0 or -1 to a main-thread handler. On 0 the handler fills each section, sizes the web
 * container to fill the screen below the title bar and tab row, loads the selected title's URL and
 * installs touch listeners. Those listeners share topheight and starty to pin the outer scroll at
 * topheight and pass further drags to the web page.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.jzvd.JZVideoPlayerStandard;

import com.tencent.smtt.sdk.WebView;
import com.brivevex.R;
import com.brivevex.carousel.CycleViewPager;
import com.brivevex.carousel.ViewFactory;
import com.brivevex.dto.ADInfo;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.CommunityBannerData;
import com.brivevex.http.model.CommunityTitleData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.CommunityResponse;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.ImageUtil;
import com.brivevex.util.ScriptInterface;
import com.brivevex.util.WebviewUtil;
import com.brivevex.view.GifView;
import com.brivevex.view.LineBreakLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
public class CommunityActivity extends BaseMainActivity implements OnClickListener{
	// 视频播放
	private RelativeLayout video_rl;

	// 导航
	private LinearLayout tab_ll;

	// 条幅
	private RelativeLayout container_rl;
	private LinearLayout banner_ll;
	private ProgressBar containerProgressBar;
	private ScriptInterface containerScriptInterface;
	private WebviewUtil containerWebviewUtil;
	private WebView containerWebview;

	private CycleViewPager cycleViewPager;
	private List<View> views = new ArrayList<View>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();

	private ScrollView scroll_v;
	// Y of the last touch event seen by the web view; each move compares against it to tell up
	// from down, then replaces it.
	private float starty = 0;

	private Button tab_btn;
	private RelativeLayout tab_rl;
	private LineBreakLayout brand_ll;

	// Scroll offset at which the web container reaches the top, set in resetHeight to bannerHeight
	// plus videoHeight.
	private int topheight = 0;
	private int statusBarHeight = 0;
	private int titleHeight = 0;
	// Both heights include a 10dp margin added in initView and drop to 0 when their section is
	// hidden, which shrinks topheight.
	private int bannerHeight = 0;
	private int videoHeight = 0;

	// 视频比例9:16
	private double videoWidthHeightRadio = (double) 9 / 16;

	private CommunityResponse communityResponse;
	// Set by initTitle to the first title's URL and replaced on each title click; with no titles
	// it stays empty.
	private String targeturl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContent(R.layout.activity_community);

		setTitle(R.string.common_dysq);

		initView();

		getCommunityData();

	}

	// The request is sent with an empty parameter map. The outcome reaches the UI through errorMsg
	// and handler messages, so view work stays on the main thread.
	private void getCommunityData() {
		if (communityResponse == null) {
			communityResponse = new CommunityResponse();
		}
		new Thread() {
			public void run() {
				super.run();
				synchronized (communityResponse) {
					Map<String, String> params = new HashMap<String, String>();
					CommonRequest commonRequest = new CommonRequest(
							"community/getCommunityData/DJEHBSUAAY", params,
							CommunityResponse.class);
					try {
						communityResponse = (CommunityResponse) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(
										commonRequest);
						// An error code of "0" means success. Any other code shows the server
						// message. An HttpApiException is printed and its message is shown.
						if (communityResponse.getError().equals("0")) {

							// Message 0 makes the handler build every section from
							// communityResponse.
							mHandler.sendEmptyMessage(0);
						} else {
							errorMsg = communityResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {

						e.printStackTrace();
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
					}
				}
			}
		}.start();
	}

	// Inflates one item per title and stores its URL as the button tag. The temp counter marks
	// only the first item as selected (pink) and makes its URL the page to load.
	private void initTitle() {
		if (communityResponse.getTitleList() == null
				|| communityResponse.getTitleList().size() == 0) {
			return;
		}
		int temp = 0;
		for (CommunityTitleData data : communityResponse.getTitleList()) {

			View banner = LayoutInflater.from(mContext).inflate(
					R.layout.activity_community_item, null);
			Button title_btn = (Button) banner.findViewById(R.id.title_btn);
			title_btn.setText(data.getName());
			title_btn.setTag(data.getUrlpath());
			if (temp == 0) {
				targeturl = data.getUrlpath();
				title_btn.setTextColor(getColorById(R.color.pink2));
				temp++;
			}

			title_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each child of brand_ll is read as a LinearLayout whose first child is the
					// button, matching the inflated item layout.
					for (int i = 0; i < brand_ll.getChildCount(); i++) {
						LinearLayout linearLayout = (LinearLayout) brand_ll
								.getChildAt(i);
						Button button = (Button) linearLayout.getChildAt(0);

						button.setTextColor(getColorById(R.color.black2));
					}
					((Button) v).setTextColor(getColorById(R.color.pink2));

					targeturl = v.getTag().toString();

					// Builds a new WebviewUtil for the chosen URL rather than reusing the old one.
					initContainerWebview();
				}
			});
			brand_ll.addView(banner);

		}
	}

	// Container height is the screen minus status bar, title bar and tab row, so with the inner
	// scroll pinned at topheight the page fills what is left. Example: screen 1920, status bar 72,
	// and dpToPx(50) giving 150 for both title and collapsed tab, gives 1548.
	private void resetHeight() {
		int tabHeight = getTabHeight();
		topheight = bannerHeight + videoHeight;
		int height = CommonUtil.getScreenHeight() - statusBarHeight
				- titleHeight - tabHeight;
		ViewGroup.LayoutParams ilayoutParams = container_rl.getLayoutParams();
		ilayoutParams.height = height;
		container_rl.setLayoutParams(ilayoutParams);
	}

	// The video area is hidden when no video is sent or its status is "0"; otherwise the player
	// gets the video URL and the image URL as its thumbnail.
	private void initVideo() {
		if (communityResponse.getVideo() == null
				|| communityResponse.getVideo().getStatus().equals("0")) {

			videoHeight = 0;
			video_rl.setVisibility(View.GONE);

		} else {
			JZVideoPlayerStandard videoplayer = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
			videoplayer.setUp(communityResponse.getVideo().getVideourl(),
					JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");

			ImageUtil.displayDefaultImage(communityResponse.getVideo()
					.getImageurl(), videoplayer.thumbImageView);

		}
	}

	// 导航是否展开
	private int getTabHeight() {
		// An expanded tab row (WRAP_CONTENT) uses the wrapped height of its buttons, while a
		// collapsed one uses the same 50dp that onClick sets.
		if (tab_ll.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			// 自然展开时高度
			return brand_ll.getLineBreakHeight();
		} else {
			// 收起时
			return CommonUtil.dpToPx(50);
		}
	}

	// Reads the platform's internal status_bar_height resource by reflection. On any failure it
	// returns 0, so the container ends up taller by the real bar height.
	private int getStatusBarHeight() {
		int result = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int resourceId = Integer.parseInt(field.get(obj).toString());
			result = getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}

	// While a finger is down or moving, once the outer scroll reaches topheight it is held there
	// and parents are told not to intercept. Returning false still lets the scroll view handle the
	// event itself.
	private void initScrollMethod() {
		scroll_v.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_DOWN:
					if (scroll_v.getScrollY() >= topheight) {
						scroll_v.setScrollY(topheight);
						scroll_v.requestDisallowInterceptTouchEvent(true);
					}

					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					scroll_v.requestDisallowInterceptTouchEvent(false);
					break;
				}

				return false;
			}
		});

	}

	// On down, interception is blocked so the web view gets the gesture first. Moving up releases
	// it only while the outer scroll is below topheight, so the header scrolls away first. Moving
	// down releases it only when the page is scrolled to its top, so the header comes back only
	// then.
	private void initContainerMethod() {
		containerWebview.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					scroll_v.requestDisallowInterceptTouchEvent(true);
					starty = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:

					if (event.getY() - starty < 0) {
						// 手指向上滑动
						if (scroll_v.getScrollY() >= topheight) {

							scroll_v.setScrollY(topheight);

							scroll_v.requestDisallowInterceptTouchEvent(true);

						} else {

							scroll_v.requestDisallowInterceptTouchEvent(false);
						}
						starty = event.getY();
					} else if (event.getY() - starty > 0) {
						// 手指向下滑动
						if (containerWebview.getWebScrollY() == 0) {

							scroll_v.requestDisallowInterceptTouchEvent(false);
						}
						starty = event.getY();
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					scroll_v.requestDisallowInterceptTouchEvent(false);
					break;

				}

				return false;
			}
		});
	}

	// Each call makes a fresh script interface and helper bound to the same web view and loads
	// targeturl with loading shown and title and share off.
	private void initContainerWebview() {
		containerScriptInterface = new ScriptInterface(mContext,
				containerWebview);

		containerWebviewUtil = new WebviewUtil(mContext, containerWebview);
		containerWebviewUtil.setScriptInterface(containerScriptInterface);
		containerWebviewUtil.setProgressBar(containerProgressBar);
		containerWebviewUtil.showProgressBarFlag(false);
		containerWebviewUtil.setTitleFlag(false);
		containerWebviewUtil.setShowShare(false);
		containerWebviewUtil.setShowloading(true);
		containerWebviewUtil.initWebview(targeturl);
	}

	// The locals bannerHeight and videoHeight hide the fields of the same name. The fields get the
	// local value plus 10dp at the end.
	private void initView() {

		containerWebview = (WebView) innerView.findViewById(R.id.webview2);
		containerProgressBar = (ProgressBar) innerView
				.findViewById(R.id.containerProgressBar);

		scroll_v = (ScrollView) innerView.findViewById(R.id.scroll_v);
		banner_ll = (LinearLayout) innerView.findViewById(R.id.banner_ll);

		video_rl = (RelativeLayout) innerView.findViewById(R.id.video_rl);

		tab_ll = (LinearLayout) innerView.findViewById(R.id.tab_ll);
		container_rl = (RelativeLayout) innerView
				.findViewById(R.id.container_rl);

		cycleViewPager = (CycleViewPager) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);

		tab_btn = (Button) innerView.findViewById(R.id.tab_btn);
		brand_ll = (LineBreakLayout) innerView.findViewById(R.id.brand_ll);
		tab_rl = (RelativeLayout) innerView.findViewById(R.id.tab_rl);

		tab_rl.setOnClickListener(this);
		tab_btn.setOnClickListener(this);

		// Example: a width of 1080 gives a banner of 550 (1080 × 0.51 = 550.8, truncated) and a
		// video of 607 (1080 × 9/16 = 607.5).
		int bannerHeight = (int) (CommonUtil.getScreenWidth() * 0.51);// 图片高宽比
		int videoHeight = (int) (CommonUtil.getScreenWidth() * videoWidthHeightRadio);// 视频高宽比

		ViewGroup.LayoutParams ilayoutParams = banner_ll.getLayoutParams();
		ilayoutParams.height = bannerHeight;
		banner_ll.setLayoutParams(ilayoutParams);

		ViewGroup.LayoutParams vlayoutParams = video_rl.getLayoutParams();
		vlayoutParams.height = videoHeight;
		video_rl.setLayoutParams(vlayoutParams);

		statusBarHeight = getStatusBarHeight();
		titleHeight = CommonUtil.dpToPx(50);
		this.bannerHeight = bannerHeight + CommonUtil.dpToPx(10);
		this.videoHeight = videoHeight + CommonUtil.dpToPx(10);

	}

	// Copies each banner into infos, then builds views with a copy of the last image in front and
	// a copy of the first at the end, so three banners give five views for wrapping. Only the
	// middle views can become GifView, when ".gif" appears after the first character of the URL;
	// the two edge copies are always ImageView.
	private void initBanner() {
		if (communityResponse.getBannerList() == null
				|| communityResponse.getBannerList().size() == 0) {
			bannerHeight = 0;
			banner_ll.setVisibility(View.GONE);
			return;
		}

		for (CommunityBannerData data : communityResponse.getBannerList()) {

			ADInfo adInfo = new ADInfo();
			adInfo.setUrl(data.getThumb());
			adInfo.setBind_url(data.getBind_url());
			adInfo.setTitle("");
			infos.add(adInfo);

		}

		// 将最后一个ImageView添加进来
		views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1)
				.getUrl()));
		for (int i = 0; i < infos.size(); i++) {

			if (infos.get(i).getUrl().indexOf(".gif") > 0) {
				GifView gf = new GifView(mContext);
				String url = infos.get(i).getUrl();
				gf.readGifFormNet(url);
				views.add(gf);
			} else {
				views.add(ViewFactory.getImageView(mContext, infos.get(i)
						.getUrl()));
			}
		}

		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));

		// 设置循环，在调用setData方法前调用
		cycleViewPager.setCycle(true);

		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		cycleViewPager.setWheel(true);

		cycleViewPager.setTime(3000);
		cycleViewPager.setIndicatorCenter();
	}

	// A tapped banner opens WebviewActivity on its bind URL with an empty title, using request
	// code 121.
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View v) {

			Intent intent = new Intent(CommunityActivity.this,
					WebviewActivity.class);
			intent.putExtra("title", "");
			intent.putExtra("url", info.getBind_url());
			startActivityForResult(intent, 121);

		}
	};

	// Order matters in case 0: initBanner and initVideo may zero their heights before resetHeight
	// computes topheight, and initTitle must set targeturl before initContainerWebview loads it.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initBanner();
				initVideo();
				resetHeight();
				initTitle();
				initContainerWebview();
				initScrollMethod();
				initContainerMethod();
				break;
			case -1:
				showMsg(errorMsg);
				break;

			}
		}
	};

	// Toggles the tab row between 50dp and WRAP_CONTENT and swaps the arrow. resetHeight then
	// sizes the container to the new tab height.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_btn:
		case R.id.tab_rl:
			ViewGroup.LayoutParams ilayoutParams = tab_ll.getLayoutParams();

			if (ilayoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {

				ilayoutParams.height = CommonUtil.dpToPx(50);
				tab_btn.setBackgroundResource(R.drawable.arrow_down);

			} else {
				ilayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				tab_btn.setBackgroundResource(R.drawable.arrow_up);
			}
			tab_ll.setLayoutParams(ilayoutParams);

			resetHeight();
			break;

		default:
			break;
		}

	}

}
