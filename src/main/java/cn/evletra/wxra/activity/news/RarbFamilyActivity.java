/*
 * Hosts a swipeable set of news channel pages under a horizontally scrolling row of tab buttons.
 * onCreate reads the title and category URL from the intent extras and sizes each tab to a quarter
 * of the screen width. It then wires the scroll view's edge arrows and attaches an initially empty
 * pager adapter, and only after that starts a loader thread paired with a handler. The static
 * helpers rebuild the tab buttons from the channels list and link page changes to tab checks. They
 * read the activity's fields directly, so tabWidth, inflater, tabGroup and viewPager must already
 * be set when they run.
 */
package cn.evletra.wxra.activity.news;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import cn.evletra.wxra.R;
import cn.evletra.wxra.entity.NewsChannel;

public class RarbFamilyActivity extends android.support.v4.app.FragmentActivity {
	
	public static String[] tabNames = new String[] {};	
	public static int[] tabIds = new int[] {};
	
	private RelativeLayout tabBar;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private TextView titleView;
	private Button backButton;
	SyncHorizontalScrollView tabScroll;
	RadioGroup tabGroup;
	ImageView leftIndicator;	
	ViewPager viewPager;
	ArrayList<NewsChannel> channels;
	TabFragmentPagerAdapter pagerAdapter;
	LayoutInflater inflater;		
	int currentTab = 0;	
	Handler handler;
	private String title;
	String categoryUrl;
	/**
	 * One quarter of the screen width in pixels, shared by every tab button and the indicator
	 * image, so four tabs fill the screen; for example, a 1080 px wide display gives 270 px per
	 * tab.
	 */
	int tabWidth; 
	
	// 根据频道列表生成顶部的标签按钮
	static void initTabButtons(RarbFamilyActivity activity) {
		if (activity.channels != null) {
			// Clearing first lets this run again on a new channel list without leaving duplicate
			// buttons behind.
			activity.tabGroup.removeAllViews();
			for (int i = 0; i < activity.channels.size(); i++) {
				RadioButton button = (RadioButton) activity.inflater.inflate(2130903109, null);
				// The button id is its index in the channel list (0, 1, 2 …), the same index the
				// pager adapter uses for that channel's page.
				button.setId(i);
				button.setText(activity.channels.get(i).getName());
				// Fixed width with full height keeps every tab the same size as the indicator,
				// regardless of the text length.
				button.setLayoutParams(new ViewGroup.LayoutParams(activity.tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
				activity.tabGroup.addView(button);
			}
		}
	}
	
	// 同步页面切换与标签选中状态
	static void initTabListeners(RarbFamilyActivity activity) {
		activity.viewPager.setOnPageChangeListener(new TabPageChangeListener(activity));
		activity.tabGroup.setOnCheckedChangeListener(new TabCheckedChangeListener(activity));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rarb_family_layout);
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		categoryUrl = bundle.getString("categoryUrl");
		handler = new LoadHandler(this);
		tabBar = (RelativeLayout)findViewById(R.id.tab_bar);
		tabScroll = (SyncHorizontalScrollView)findViewById(R.id.tab_group_scroll);		
		tabGroup = (RadioGroup)findViewById(R.id.tab_group);
		leftIndicator = (ImageView)findViewById(R.id.left_indicator);
		leftArrow = (ImageView)findViewById(R.id.left_arrow);
		rightArrow = (ImageView)findViewById(R.id.right_arrow);			
		viewPager = (ViewPager)findViewById(R.id.tab_content);
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText(title);
		backButton = (Button) findViewById(R.id.close_column_page);
		backButton.setOnClickListener(backClickListener);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		tabWidth = metrics.widthPixels / 4;
		// The indicator is resized to exactly one tab width so it lines up with a single button.
		ViewGroup.LayoutParams indicatorParams = leftIndicator.getLayoutParams();
		indicatorParams.width = tabWidth;
		leftIndicator.setLayoutParams(indicatorParams);
		// Must run before any scrolling, because the scroll view's onScrollChanged dereferences
		// the activity stored here.
		tabScroll.setup(tabBar, leftArrow, rightArrow, this);
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		// The adapter starts with no channels, so the pager shows no pages until updateChannels is
		// called.
		pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Started last so that all views, the inflater and the adapter exist before the loader
		// thread and its handler can touch them.
		new ChannelLoaderThread(this).start();	
	}
	

	/**
	 * Field initializers run before onCreate, so the listener is ready by the time onCreate
	 * attaches it to the back button.
	 */
	View.OnClickListener backClickListener = new BackClickListener(this);
	
	public void finish() {
		super.finish();
		// Called after super.finish so that the exit animation replaces the default transition.
		overridePendingTransition(R.anim.fake_anim, R.anim.slide_out_from_left);
	}

	public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		
		private ArrayList<NewsChannel> channels;
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			// The channels field is still null at this point, so construction always begins with
			// an empty list.
			setChannels(channels);
		}
		
		/**
		 * Null is replaced by an empty list so that getCount and getItem never dereference null.
		 */
		private void setChannels(ArrayList<NewsChannel> data) {
			if (data != null) {
				channels = data;
			} else {
				channels = new ArrayList<NewsChannel>();
			}			
		}
		
		public final void updateChannels(ArrayList<NewsChannel> data) {
			setChannels(data);
			// Without this notification the pager would keep the old page count and never show the
			// new channels.
			notifyDataSetChanged();
		}		
		

		public int getCount() {
			return channels.size();
		}


		/**
		 * A new fragment is built for each position and given only a URL prefix that ends in the
		 * page query parameter with no value, carrying that channel's id.
		 */
		public Fragment getItem(int position) {
			Fragment fragment = new NewsListUIFragmentHeadImage ();
			Bundle args = new Bundle();
			String urlPrefix = "http://wap.newsportal.example/port/article/list.jhtml?channelId=" + channels.get(position).getId() + "&page=";
			args.putString("urlprefix", urlPrefix);
			fragment.setArguments(args);
			return fragment;
		}		
		
	}

}
