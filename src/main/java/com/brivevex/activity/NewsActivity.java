/*
 * Shows news in a ViewPager of NewsFragment pages under a row of equal-width title buttons, with a
 * banner image above that can be slid out of view. onCreate sizes the banner and the title cells
 * from the screen width and calls queryTitle, whose background thread fetches the category list
 * and posts to mHandler. The handler builds one fragment per category, then initFragment wires up
 * the pager and initTitle adds the buttons. A touch listener records the swipe direction, and the
 * page-scroll callbacks use it with move and setMove to slide the indicator view move_v and scroll
 * the title strip along with the pager.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivevex.R;
import com.brivevex.fragment.NewsFragment;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.HomeNewaloneListData;
import com.brivevex.http.model.NewsTitleData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.NewsTitleResponse;
import com.brivevex.util.CommonUtil;
import com.brivevex.view.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class NewsActivity extends BaseMainActivity {

	/**
	 * Holds the latest category response; the worker thread replaces it and mHandler then reads it
	 * on the main thread.
	 */
	private NewsTitleResponse newsTitleResponse;
	private List<NewsTitleData> titleList;
	private List<Fragment> fragmentList;
	/**
	 * Optional item passed in the intent; when present, its aid picks the category page shown
	 * first and its id is handed to that page's fragment.
	 */
	private HomeNewaloneListData homeNewaloneListData;

	private ViewPager viewpager;
	private TabAdapter adapter;
	private HorizontalScrollView title_horizontalscrollview;
	private LinearLayout type_linearlayout;

	private ImageView top_iv;
	/**
	 * Banner height as a fraction of screen width, so a 1080 px wide screen gives a 359 px tall
	 * banner.
	 */
	private double top_iv_proportion = 0.333333;

	private LinearLayout.LayoutParams top_iv_params;

	/**
	 * Full banner height in pixels; the banner's top margin is kept between -topHeight (fully
	 * hidden) and 0 (fully shown).
	 */
	private int topHeight = 0;

	/**
	 * Runs on the main thread: what 0 builds the pages and titles from the fetched list, and what
	 * -1 shows the errorMsg set by the worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
			case 0:
				titleList = newsTitleResponse.getData();
				for (NewsTitleData newsTitleData : titleList) {
					// The category whose id matches the passed item's aid gets that item's id so
					// its fragment can target it; every other category gets an empty string.
					if (homeNewaloneListData != null && homeNewaloneListData.getAid().equals(newsTitleData.getId())) {
						fragmentList.add(NewsFragment.newInstance(newsTitleData.getId(), homeNewaloneListData.getId()));
					} else {
						fragmentList.add(NewsFragment.newInstance(newsTitleData.getId(), ""));
					}

				}
				// Fragments must exist before initFragment sets the adapter, and initTitle then
				// adds buttons in the same order, so a button's index equals its page index.
				initFragment();
				initTitle();
				break;
			case -1:
				showMsg(errorMsg);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContent(R.layout.activity_news);
		setTitle(R.string.common_dygb);

		if (getIntent().getSerializableExtra("homeNewaloneListData") != null) {
			homeNewaloneListData = (HomeNewaloneListData) getIntent().getSerializableExtra("homeNewaloneListData");
		}

		viewpager = (ViewPager) findViewById(R.id.viewpager);
		title_horizontalscrollview = (HorizontalScrollView) findViewById(R.id.title_horizontalscrollview);
		type_linearlayout = (LinearLayout) findViewById(R.id.type_linearlayout);

		move_v = findViewById(R.id.move_v);

		top_iv = (ImageView) findViewById(R.id.top_iv);

		fragmentList = new ArrayList<Fragment>();

		screentWidth = CommonUtil.getScreenWidth();
		// Each title cell is a quarter of the screen, so four titles fit across; a 1080 px screen
		// gives 270 px cells.
		titleWidth = (int) (screentWidth * 0.25);

		// These indicator params are edited in place later by setMove and move, and are fetched
		// again when a drag starts.
		params = (LinearLayout.LayoutParams) move_v.getLayoutParams();

		topHeight = (int) (screentWidth * top_iv_proportion);
		top_iv_params = (LinearLayout.LayoutParams) top_iv.getLayoutParams();
		top_iv_params.height = topHeight;
		top_iv.setLayoutParams(top_iv_params);

		queryTitle();
	}

	protected void queryTitle() {
		ShowLoading();
		if (newsTitleResponse == null) {
			newsTitleResponse = new NewsTitleResponse();
		}

		new Thread() {
			public void run() {
				super.run();
				synchronized (newsTitleResponse) {
					HashMap<String, String> params = new HashMap<String, String>();
					CommonRequest req = new CommonRequest("eshop/get_news_type/DJEHBSUAAY", params,
							NewsTitleResponse.class);

					try {
						newsTitleResponse = (NewsTitleResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
						// An error code of "0" counts as success; any other code passes the server
						// message to the -1 branch.
						if (newsTitleResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(0);
						} else {
							errorMsg = newsTitleResponse.getMsg();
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

	/**
	 * Shifts the banner by offset pixels through its top margin, clamped to [-topHeight, 0], and
	 * returns whether it changed. It returns false once the banner is fully hidden, whatever the
	 * offset, and for a downward offset when the banner is already fully shown. Example with
	 * topHeight 360 and margin -100: offset -300 gives -400, clamped to -360.
	 */
	public boolean setTop(int offset) {
		if (top_iv_params.topMargin <= topHeight * -1) {
			return false;
		}

		if (offset > 0 && top_iv_params.topMargin >= 0) {
			return false;
		}

		int value = offset + top_iv_params.topMargin;
		if (value > 0) {
			value = 0;
		}

		if (value < topHeight * -1) {
			value = topHeight * -1;
		}

		top_iv_params.topMargin = value;
		top_iv.setLayoutParams(top_iv_params);

		return true;
	}

	/**
	 * Snaps a partly hidden banner to the nearer end. With topHeight 360 the midpoint is -180, so
	 * margin -150 snaps to 0 and -200 snaps to -360. The touch listener calls this when a touch on
	 * the pager lifts.
	 */
	public void moveTop() {
		if (top_iv_params.topMargin <= topHeight * -1 || top_iv_params.topMargin >= 0) {
			return;
		}

		if (top_iv_params.topMargin >= topHeight * -1 / 2) {
			top_iv_params.topMargin = 0;
		}

		if (top_iv_params.topMargin < topHeight * -1 / 2) {
			top_iv_params.topMargin = -1 * topHeight;
		}

		top_iv.setLayoutParams(top_iv_params);
	}

	/**
	 * Finds the index of the category matching the passed item's aid, which stays 0 if there is no
	 * item or no match, then inflates one fixed-width button per category.
	 */
	private void initTitle() {
		int firstTag = 0;
		for (int i = 0; i < titleList.size(); i++) {
			if (homeNewaloneListData != null && titleList.get(i).getId().equals(homeNewaloneListData.getAid())) {
				firstTag = i;
				break;
			}
		}

		for (int i = 0; i < titleList.size(); i++) {
			View v = LayoutInflater.from(this).inflate(R.layout.activity_news_title, null);
			Button titile_btn = (Button) v.findViewById(R.id.titile_btn);
			LinearLayout root_ll = (LinearLayout) v.findViewById(R.id.root_ll);

			if (i == 0) {
				titile_btn.setSelected(true);
			}

			titile_btn.setText(titleList.get(i).getName());
			titile_btn.setTag(titleList.get(i).getId());
			// This index tag replaces the id tag set just before; the click listener parses it
			// back as the page to show.
			titile_btn.setTag(i);

			LinearLayout.LayoutParams params_ll = (LinearLayout.LayoutParams) root_ll.getLayoutParams();
			params_ll.width = titleWidth;
			root_ll.setLayoutParams(params_ll);

			final int selectIndex = firstTag;

			if (i == firstTag) {
				// The jump to the first page waits for the pre-draw pass so the buttons are
				// measured when resetTitle and setMove read their widths; hasDraw limits it to one
				// run.
				titile_btn.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						if (!hasDraw) {
							// Animation is turned off so the pager jumps straight to the chosen
							// page, then back on for later swipes.
							scroller.setSlideAnimation(false);
							viewpager.setCurrentItem(selectIndex);
							scroller.setSlideAnimation(true);
							resetTitle(selectIndex);
							setMove();

							if (titleWidth * (selectIndex + 1) > title_horizontalscrollview.getScrollX()) {

								// Aligns the chosen title's right edge with the screen's right
								// edge; with 270 px cells on a 1080 px screen, index 5 gives 1620
								// - 1080 = 540.
								title_horizontalscrollview.setScrollX((titleWidth * (selectIndex + 1) - screentWidth));
							}
							hasDraw = true;
						}
						return true;
					}
				});
			}

			titile_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					scroller.setSlideAnimation(false);
					viewpager.setCurrentItem(Integer.parseInt(v.getTag().toString()));
					scroller.setSlideAnimation(true);
				}
			});
			type_linearlayout.addView(v);
		}
	}

	/**
	 * Marks only the button at select as selected; passing -1 clears them all.
	 */
	private void resetTitle(int select) {

		int scrollX = title_horizontalscrollview.getScrollX();
		for (int index = 0; index < type_linearlayout.getChildCount(); index++) {
			View current = type_linearlayout.getChildAt(index);
			Button titile_btn = (Button) current.findViewById(R.id.titile_btn);
			if (-1 != select && select == index) {
				titile_btn.setSelected(true);
				int tagWidth = titile_btn.getMeasuredWidth();
			} else {
				titile_btn.setSelected(false);
				if (index < select) {
					int tagWidth = titile_btn.getMeasuredWidth();
				}
			}
		}
	}

	/**
	 * Uses reflection to replace the ViewPager's private mScroller with a FixedSpeedScroller, so
	 * page changes use its speed and its slide-animation switch. Any reflection failure is
	 * ignored.
	 */
	private void setViewPagerScrollSpeed() {
		try {
			Field mScroller = null;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			scroller = new FixedSpeedScroller(viewpager.getContext());
			mScroller.set(viewpager, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	private boolean hasDraw = false;
	private int leftWidth = 0;
	private int rightWidth = 0;
	private int currentWidth = 0;
	/**
	 * Indicator left margin captured when a drag starts; move offsets from this fixed base.
	 */
	private int moveMarginLeft = 0;
	/**
	 * Set by the touch listener to "right" when the finger moves left and to "left" when it moves
	 * right; cleared when the pager goes idle, which makes move do nothing.
	 */
	private String direction = "";
	/**
	 * -1 means no touch start is recorded.
	 */
	private float firstTouchRawX = -1;

	private int titleWidth;
	private int screentWidth;

	/**
	 * Places the indicator between two titles from the pager's offset, counting from the margin
	 * captured at drag start. For "right" it adds titleWidth*offset; for "left" the pager reports
	 * the page to the left, so it subtracts titleWidth*(1-offset). Example: margin 290, titleWidth
	 * 270, offset 0.5 going left gives 290 - 135 = 155.
	 */
	public void move(float positionOffset) {
		if (direction.equals("")) {
			return;
		}

		int moveWidth = titleWidth;

		int move_v_leftMargin = params.leftMargin;

		if (direction.equals("left")) {
			params.leftMargin = (int) (moveMarginLeft - moveWidth * (1 - positionOffset));
		} else {
			params.leftMargin = (int) (moveMarginLeft + moveWidth * (positionOffset));
		}

		move_v.setLayoutParams(params);

		if (direction.equals("right")) {
			int move = params.leftMargin - move_v_leftMargin;
			// This works out to the right edge of the next cell; when the indicator steps right
			// and that edge lies past the visible area, the strip scrolls by the same pixel step.
			int moveView = moveMarginLeft + titleWidth * 2 - (titleWidth - currentWidth) / 2;
			if (move > 0 && moveView > (title_horizontalscrollview.getScrollX() + screentWidth)) {
				title_horizontalscrollview.setScrollX(title_horizontalscrollview.getScrollX() + move);
			}
		}

		if (direction.equals("left")) {
			int move = params.leftMargin - move_v_leftMargin;
			// Mirror case: the left edge of the previous cell; when it falls before the visible
			// start, the strip scrolls left by the step.
			int moveView = moveMarginLeft - (titleWidth - currentWidth) / 2 - (titleWidth);
			if (move < 0 && moveView < title_horizontalscrollview.getScrollX()) {
				title_horizontalscrollview.setScrollX(title_horizontalscrollview.getScrollX() + move);
			}
		}
	}

	private LinearLayout.LayoutParams params;
	public FixedSpeedScroller scroller;

	public View move_v;

	/**
	 * Centres the indicator under the current page's button at that button's measured width,
	 * adding titleWidth for each cell to its left. Example: page 2, 270 px cells and a 200 px
	 * button give a margin of 540 + 35 = 575.
	 */
	public void setMove() {
		int width = 0;
		int currentLeftMargin = 0;
		int position = viewpager.getCurrentItem();

		for (int index = 0; index < type_linearlayout.getChildCount(); index++) {
			View current = type_linearlayout.getChildAt(index);
			Button titile_btn = (Button) current.findViewById(R.id.titile_btn);

			if (position == index) {
				width = titile_btn.getMeasuredWidth();
				break;
			} else {
				currentLeftMargin += titleWidth;
			}
		}

		if (params == null) {
			return;
		}

		params.width = width;
		params.leftMargin = currentLeftMargin + (titleWidth - width) / 2;
		move_v.setLayoutParams(params);
	}

	private void initFragment() {
		// Must run before any handler uses scroller; the offscreen limit equal to the category
		// count keeps every page alive.
		setViewPagerScrollSpeed();

		adapter = new TabAdapter(getSupportFragmentManager());
		viewpager.setOffscreenPageLimit(titleList.size());
		viewpager.setAdapter(adapter);

		// Returns false so the pager still handles every touch; it only records the start x,
		// derives the direction from later moves and snaps the banner on release.
		viewpager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					firstTouchRawX = event.getRawX();
				}
					break;
				case MotionEvent.ACTION_UP: {
					firstTouchRawX = -1;
					moveTop();
				}
					break;
				case MotionEvent.ACTION_MOVE: {
					// A move with no recorded start, such as one after a release reset it to -1,
					// takes its own x as the start.
					if (firstTouchRawX == -1) {
						firstTouchRawX = event.getRawX();
					} else {
						if (firstTouchRawX > event.getRawX()) {
							direction = "right";
						} else {
							direction = "left";
						}
					}
				}
					break;
				default:
					break;
				}
				return false;
			}
		});

		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				resetTitle(index);
			}

			@Override
			public void onPageScrolled(int index, float offset, int offsetPixels) {
				// An offset of 0 means the pager has settled on a page, so the indicator snaps to
				// that button; otherwise it follows the drag.
				if (offset == 0.0) {
					setMove();
				} else {
					move(offset);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// State 1 (dragging) captures the current and neighbouring widths and the
				// indicator margin as the base for move; state 0 (idle) clears direction.
				if (state == 1) {
					leftWidth = getTitleWidth(viewpager.getCurrentItem() - 1);
					rightWidth = getTitleWidth(viewpager.getCurrentItem() + 1);
					currentWidth = getTitleWidth(viewpager.getCurrentItem());
					params = (LinearLayout.LayoutParams) move_v.getLayoutParams();
					moveMarginLeft = params.leftMargin;
				}
				if (state == 0) {
					direction = "";
				}
			}
		});
	}

	/**
	 * Returns the measured width of the button at index, or 0 when index is -1 or past the last
	 * button, so the missing neighbours of the end pages read as 0.
	 */
	public int getTitleWidth(int index) {

		int tagWidth = 0;
		for (int i = 0; i < type_linearlayout.getChildCount(); i++) {
			View current = type_linearlayout.getChildAt(i);
			Button titile_btn = (Button) current.findViewById(R.id.titile_btn);
			if (-1 != index && index == i) {
				tagWidth = titile_btn.getMeasuredWidth();
				break;
			}
		}
		return tagWidth;
	}

	/**
	 * Serves fragments straight from fragmentList, so the page count and order follow that list.
	 */
	class TabAdapter extends FragmentPagerAdapter {

		public TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			return fragmentList.get(index);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}
}
