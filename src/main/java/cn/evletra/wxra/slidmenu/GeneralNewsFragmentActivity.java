/*
 * Shows a news screen with a horizontally scrolling row of channel tabs above a ViewPager of news
 * list fragments, titled from the launching intent. onCreate wires the views, the adapter and the
 * listeners, then starts a channel fetch thread. populateTabs rebuilds one TextView per channel
 * from the channels list, and selectTab marks one tab as selected and scrolls it toward the screen
 * centre. The handler, the tab listeners and the page listener are separate classes built with
 * this activity, so they share its package-visible fields.
 */
package cn.evletra.wxra.slidmenu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evletra.wxra.BaseApplication;
import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.news.NewsListUIFragment;
import cn.evletra.wxra.entity.NewsChannel;
import cn.evletra.wxra.slidmenu.util.DisplayUtil;
import cn.evletra.wxra.view.ColumnHorizontalScrollView;

import java.util.ArrayList;

/**
 * 新闻列表界面（带顶部可滑动的栏目）
 */
public class GeneralNewsFragmentActivity extends FragmentActivity{
	/** 自定义HorizontalScrollView */
	ColumnHorizontalScrollView scrollView;
	/** 用于盛放Tab按钮 */
	LinearLayout tabContainer;
	/**
	 * Passed to the scroll view in populateTabs, together with the tab root and both shadows.
	 */
	LinearLayout arrowContainer;
	RelativeLayout tabRoot;
	/** 新闻类别列表 */
	ArrayList<NewsChannel> channels;
	/** 当前切换的栏目序号  **/
	int selectedIndex = 0;
	/** 屏幕宽度 **/
	int screenWidth = 0;
	/** 每个按钮所占屏幕宽度比例 **/
	private int screenRatio;
	/** 每个按钮的宽度 **/
	private int itemWidth = 0;
	ViewPager viewPager;
	public ImageView leftShadow;
	public ImageView rightShadow;
	
	Handler handler;
	String url;
	
	private TextView titleView;
	private Button button;
	private String title;
	
	private ProgressBar progressBar;
	
	/** 盛放Fragment的集合 **/
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	TabFragmentPagerAdapter pagerAdapter;
	/**
	 * Built at field initialisation with a reference to this activity, before onCreate runs.
	 */
	public OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabpager);

		screenWidth = DisplayUtil.getScreenWidth(this);
		((BaseApplication)getApplication()).setScreenWidth(screenWidth);
		
		// Precondition: the launching intent must carry extras, because a null bundle makes the
		// next line throw.
		Bundle bundle = this.getIntent().getExtras();
		title = bundle.getString("title");
		url = bundle.getString("url");
		// Defaults to 7 tabs per screen width when the extra is absent.
		screenRatio = bundle.getInt("screenRatio", 7);
		
		// Integer division, e.g. 1080 / 7 = 154 pixels per tab; a ratio of 0 would throw
		// ArithmeticException.
		itemWidth = screenWidth / screenRatio;// 一个Item宽度为屏幕宽度除以比例

		handler = new TabHandler(this);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);
		button = (Button)findViewById(R.id.back);
		button.setOnClickListener(new BackButtonListener(this));
		
		scrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		tabContainer = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		arrowContainer = (LinearLayout) findViewById(R.id.ll_more_columns);
		tabRoot = (RelativeLayout) findViewById(R.id.rl_column);
		viewPager = (ViewPager) findViewById(R.id.mViewPager);
		leftShadow = (ImageView) findViewById(R.id.shade_left);
		rightShadow = (ImageView) findViewById(R.id.shade_right);
		
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
				
		// 清空fragment
		fragments.clear();

		// The adapter starts with an empty channel list, so the pager has no pages until
		// updateChannels is called.
		pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		
		// channels is still null here, so this call adds no tabs; tabs appear only when
		// populateTabs runs again with a list.
		populateTabs();
		
		new ChannelFetchThread(this).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * Existing tabs are removed first, so repeated calls never duplicate them. Each tab's view id
	 * equals its index, and the tab at selectedIndex starts selected.
	 */
	final void populateTabs() {
		if (channels != null) { // 先清空所有view
			tabContainer.removeAllViews();
			int count = channels.size();
			scrollView.setParams(this, screenWidth, tabContainer, leftShadow,
					rightShadow, arrowContainer, tabRoot);
			// 添加tab
			for (int i = 0; i < count; i++) {
				// Every tab gets the same fixed width, itemWidth, plus 5-pixel side margins.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth,	LinearLayout.LayoutParams.WRAP_CONTENT);

				params.leftMargin = 5;
				params.rightMargin = 5;
				TextView tabView = new TextView(this);
				tabView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
				tabView.setBackgroundResource(R.drawable.top_category_scroll_text_view_bg);
				tabView.setGravity(Gravity.CENTER);
				tabView.setPadding(5, 5, 5, 5);
				tabView.setId(i);
				tabView.setText(channels.get(i).getName());
				tabView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_view_text_color_day));
				if (selectedIndex == i) {
					tabView.setSelected(true);
				}
				tabView.setOnClickListener(new ActivityTabClickListener(this));
				tabContainer.addView(tabView, i, params);
			}
		}
	}

	/** 选中指定栏目并将其滚动到屏幕中间 */
	void selectTab(int tabIndex) {
		// The scroll target puts the middle of the tab at the middle of the screen, e.g. left 400,
		// width 154 and screen 1080 give 400 + 77 - 540 = -63.
		selectedIndex = tabIndex;
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			View checkView = tabContainer.getChildAt(tabIndex);
			int measuredWidth = checkView.getMeasuredWidth();
			int scrollX = checkView.getLeft() + measuredWidth / 2 - screenWidth / 2;
			scrollView.smoothScrollTo(scrollX, 0);
		}
		// Only the child whose index equals tabIndex stays selected.
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			tabContainer.getChildAt(i).setSelected(i == tabIndex);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Called after finish so that the exit uses these animations instead of the default
		// transition.
		overridePendingTransition(R.anim.main_go_left, R.anim.main_go_right);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Only request code 1 with result code 10 rebuilds the tabs; every other result is
			// just passed to the superclass.
			if (resultCode == 10) {
				populateTabs();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * ViewPager适配器
	 * 
	 */
	public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<NewsChannel> channels;
		
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			// The field is still null during construction, so setChannels stores a new empty list.
			this.setChannels(channels);
		}

		/**
		 * Null input becomes an empty list, so getCount never reads a null list.
		 */
		private void setChannels(ArrayList<NewsChannel> newchannels) {
			if (newchannels != null) {
				this.channels = newchannels;
			} else {
				this.channels = new ArrayList<NewsChannel>();
			}
		}
		
		public final void updateChannels(ArrayList<NewsChannel> newchannels) {
			this.setChannels(newchannels);
			// Makes the ViewPager query getCount again for the new list.
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return this.channels.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each call builds a new fragment; the channel id goes into the URL prefix, which ends
			// at a page parameter with no value.
			Fragment fragment = new NewsListUIFragment();
			Bundle bundle = new Bundle();
			bundle.putString("urlprefix", "http://wap.newsportal.example/port/article/list.jhtml?channelId=" + this.channels.get(position).getId() + "&page=");
			fragment.setArguments(bundle);
			return fragment;
		}
	}
}
