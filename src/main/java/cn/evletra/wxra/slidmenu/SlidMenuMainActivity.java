/*
 * Main screen: a channel tab strip and a ViewPager of head-image news list fragments, plus a
 * sliding side menu whose login label follows the user session. onCreate runs an update check,
 * wires the views and hands the arrows and the menu button to listener classes built with this
 * activity. It then sets up the pager adapter, builds the side menu and starts a load thread last.
 * onResume and onPause forward to JPush. The back key closes an open menu first; otherwise it
 * takes two presses within two seconds to exit.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.evletra.wxra.BaseApplication;
import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.news.NewsListUIFragmentHeadImage;
import cn.evletra.wxra.entity.NewsChannel;
import cn.evletra.wxra.data.SessionConfig;
import cn.evletra.wxra.expand.set.version.UpdateChecker;
import cn.evletra.wxra.slidmenu.util.DisplayUtil;
import cn.evletra.wxra.view.ColumnHorizontalScrollView;
import cn.evletra.wxra.slidmenu.view.SlidingMenuFactory;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

public class SlidMenuMainActivity extends FragmentActivity {

	/** * 自定义HorizontalScrollView */
	ColumnHorizontalScrollView scrollView;

	/** * java bean */
	ArrayList<NewsChannel> channels;

	/** 用于盛放Tab按钮 */
	LinearLayout tabContainer;
	LinearLayout arrowContainer;
	RelativeLayout tabRoot;
	
	
	/** 当前切换的栏目序号  **/
	int selectedIndex = 0;

	/** 屏幕宽度 **/
	int screenWidth = 0;
	/** 每个按钮的宽度 **/
	private int itemWidth = 0;

	ViewPager viewPager;
	public ImageView leftShadow;
	public ImageView rightShadow;

	/** 盛放Fragment的集合 **/
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ProgressBar progressBar;
	
	private ImageView menuButton;
	private ImageView leftArrow;
	private ImageView rightArrow;
	
	Handler handler;
	protected SlidingMenu slidingMenu;
	
	protected SlidingMenuFactory menuHelper;
	private TextView loginView;
	
	/**
	 * Time in milliseconds of the last back press that showed the exit hint. It is 0 until the
	 * first press, so the first press always shows the hint.
	 */
	private long lastBackPressTime;

	public ViewPager.OnPageChangeListener pageChangeListener = new MenuPageChangeListener(this);
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_slidingmenu_main);

		screenWidth = DisplayUtil.getScreenWidth(this);
		((BaseApplication) getApplication()).setScreenWidth(screenWidth);

		// Fixed at a seventh of the width, e.g. 1080 / 7 = 154 pixels with integer division.
		itemWidth = screenWidth / 7;// 一个Item宽度为屏幕的1/7

		handler = new SlidMenuHandler(this);
		
		new UpdateChecker(this).checkUpdate(false);

		scrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		tabContainer = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		arrowContainer = (LinearLayout) findViewById(R.id.ll_more_columns);
		tabRoot = (RelativeLayout) findViewById(R.id.rl_column);
		menuButton = (ImageView) findViewById(R.id.shade_left_arrow);
		viewPager = (ViewPager) findViewById(R.id.mViewPager);
		leftShadow = (ImageView) findViewById(R.id.shade_left);
		rightShadow = (ImageView) findViewById(R.id.shade_right);
		leftArrow = (ImageView) findViewById(R.id.arrow_left);
		rightArrow = (ImageView) findViewById(R.id.arrow_right);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		
		menuButton.setOnClickListener(new MenuButtonListener(this));
		leftArrow.setOnClickListener(new LeftArrowListener(this));
		rightArrow.setOnClickListener(new RightArrowListener(this));
		
		// 清除fragment
		fragments.clear();
		// Starts with no channels, so the pager has zero pages until updateChannels is called.
		pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		

		// channels is still null here, so no tabs are added yet.
		populateTabs();
	
		// 初始化侧边栏
		menuHelper = new SlidingMenuFactory(this);
		slidingMenu = menuHelper.initSlidingMenu();
		
		// The login label sits in the menu's layout, so it can only be looked up after
		// initSlidingMenu has returned the menu.
		loginView = (TextView) slidingMenu.findViewById(R.id.u_login);
		// Started last, once the adapter, the tabs and the menu exist.
		new SlidMenuLoadThread(this).start();
		
	}

	@Override
	protected void onResume() {
		// Paired with JPushInterface.onPause in onPause.
		JPushInterface.onResume(this);
		// 检查是否登陆
		if ("".equals(SessionConfig.UserSession.getUserName())) {
			loginView.setText("立即登陆");
		} else {
			loginView.setText(SessionConfig.UserSession.getUserName());
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Assigned in onCreate.
	 */
	TabFragmentPagerAdapter pagerAdapter;

	/**
	 * Clears old tabs before adding one fixed-width TextView per channel, with its index as view
	 * id; the tab at selectedIndex starts selected. Does nothing while channels is null.
	 */
	final void populateTabs() {
		if (channels != null) { // 先清空所有view
			tabContainer.removeAllViews();
			int count = channels.size();
			scrollView.setParams(this, screenWidth, tabContainer, leftShadow,
					rightShadow, arrowContainer, tabRoot);

			// 添加tab
			for (int i = 0; i < count; i++) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

				params.leftMargin = 5;
				params.rightMargin = 5;
				TextView tabView = new TextView(this);
				tabView
						.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
				tabView
						.setBackgroundResource(R.drawable.top_category_scroll_text_view_bg);
				tabView.setGravity(Gravity.CENTER);
				tabView.setPadding(5, 5, 5, 5);
				tabView.setId(i);
				tabView.setText(channels.get(i).getName());
				tabView.setTextColor(getResources().getColorStateList(
						R.color.top_category_scroll_text_view_text_color_day));
				if (selectedIndex == i) {
					tabView.setSelected(true);
				}
			
				tabView.setOnClickListener(new TabItemClickListener(this));
				tabContainer.addView(tabView, i, params);
			}
		}
	}

	/** 选中指定栏目并将其滚动到屏幕中间 */
	void selectTab(int tabIndex) {
		selectedIndex = tabIndex;
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			View checkView = tabContainer.getChildAt(tabIndex);
			int measuredWidth = checkView.getMeasuredWidth();
			// Centres the tab: its left edge plus half its width minus half the screen, e.g. 400 +
			// 77 - 540 = -63.
			int scrollX = checkView.getLeft() + measuredWidth / 2 - screenWidth / 2;
			scrollView.smoothScrollTo(scrollX, 0);
		}
		// Only the child at tabIndex stays selected.
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			tabContainer.getChildAt(i).setSelected(i == tabIndex);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:

			// Request 1 with result 10 rebuilds the tabs from the current channels.
			if (resultCode == 10) {
				populateTabs();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/*
	 * ViewPager适配器
	 */
	public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<NewsChannel> channels;
		
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			// channels is still null during construction, so an empty list is installed.
			this.setChannels(channels);
		}

		private void setChannels(ArrayList<NewsChannel> newchannels) {
			if (newchannels != null) {
				this.channels = newchannels;
			} else {
				this.channels = new ArrayList<NewsChannel>();
			}
		}
		
		public final void updateChannels(ArrayList<NewsChannel> newchannels) {
			this.setChannels(newchannels);
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return this.channels.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Unlike the general news screen, pages here use the head-image list fragment. The URL
			// prefix carries the channel id and ends at a page parameter with no value.
			Fragment fragment = new NewsListUIFragmentHeadImage();
			Bundle bundle = new Bundle();
			bundle.putString("urlprefix", "http://wap.newsportal.example/port/article/list.jhtml?channelId=" + this.channels.get(position).getId() + "&page=");
			fragment.setArguments(bundle);
			return fragment;
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// The menu key is consumed and does nothing more.
		case KeyEvent.KEYCODE_MENU:
			result = true;
			break;
		case KeyEvent.KEYCODE_BACK:  
			result = true;
			// An open primary or secondary menu is closed, and the press goes no further.
			if (slidingMenu.isMenuShowing() || slidingMenu.isSecondaryMenuShowing()) {
				slidingMenu.showContent();
			} else {
				long currentTime = System.currentTimeMillis();  
	            // Example: with the last hint at 10000 ms, a press at 11500 ms gives 1500, which
	            // is not over 2000, so the activity finishes. A press at 13000 ms gives 3000,
	            // which shows the hint again and restarts the window.
	            if (currentTime - lastBackPressTime > 2000) {  
	                Toast.makeText(this, "在按一次退出", Toast.LENGTH_SHORT).show();  
	                lastBackPressTime = System.currentTimeMillis();  
	            } else {  
	                this.finish();
	            }
			}
			break;
		default:
			// All other keys keep the default handling.
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
