/*
 * Shows news channels as tabs over a ViewPager under a fixed title, with the channel address taken
 * from the launching intent. onCreate sizes tabs to a quarter of the screen width, installs an
 * adapter with no pages and starts NewsMainLoadThread. That thread and NewsMainHandler receive
 * this activity and can reach its package-visible fields. initTabs and initTabListeners build the
 * buttons from categories and link the tab bar to the pager; onCreate itself calls neither. The
 * adapter's setCategories supplies one NewsListUIFragmentHeadImage per channel.
 */
package cn.evletra.wxra.activity.news;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

import cn.evletra.wxra.R;
import cn.evletra.wxra.entity.NewsChannel;

import java.util.ArrayList;

public class NewsActivity extends FragmentActivity {

	public static String[] tabNames = new String[] {};
	public static int[] tabIds = new int[] {};
	private RelativeLayout headerLayout;
	SyncHorizontalScrollView tabScrollView;
	RadioGroup tabGroup;
	ImageView indicator;
	private ImageView leftShadow;
	private ImageView rightShadow;
	private TextView titleView;
	private Button backButton;
	ViewPager viewPager;
	int tabWidth;
	int currentIndex=0;
	/**
	 * Null until assigned outside onCreate; initTabs skips all work while it is null.
	 */
	ArrayList<NewsChannel> categories;
	LayoutInflater inflater;

	TabFragmentPagerAdapter pagerAdapter;

	Handler handler;
	/**
	 * Read from the launching intent's extras in onCreate; kept package-visible for the classes
	 * given this activity.
	 */
	String categoryUrl;
	
	// fills the tab bar with one button per loaded category
	static void initTabs(NewsActivity activity) {
		// A null list keeps the current buttons. An empty list clears them, so the tab bar then
		// shows nothing.
		if (activity.categories != null) {
			activity.tabGroup.removeAllViews();
			for (int i = 0; i < activity.categories.size(); i++) {
				RadioButton tabButton = (RadioButton) activity.inflater.inflate(R.layout.tab_layout, null);
				// The id equals the index into categories, which matches the pager position for
				// the same channel.
				tabButton.setId(i);
				tabButton.setText(activity.categories.get(i).getName());
				tabButton.setLayoutParams(new ViewGroup.LayoutParams(activity.tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
				activity.tabGroup.addView(tabButton);
			}
		}
	}
	
	/**
	 * Call only after onCreate has set viewPager and tabGroup; both listeners hold this activity
	 * to reach its fields.
	 */
	static void initTabListeners(NewsActivity activity) {
		activity.viewPager.setOnPageChangeListener(new NewsPageChangeListener(activity));
		activity.tabGroup.setOnCheckedChangeListener(new NewsCheckedChangeListener(activity));
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.none, R.anim.right_out);
	}
	
	/**
	 * Created at construction time, before onCreate attaches it to the back button.
	 */
	View.OnClickListener backListener = new NewsBackClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		
		// Extras are required; a launch without them leaves bundle null and throws on the next
		// line.
		Bundle bundle = this.getIntent().getExtras();
		categoryUrl = bundle.getString("categoryUrl");
		
		// Made before the load thread starts, so that thread finds it on the activity.
		handler = new NewsMainHandler(this);
		
		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		tabScrollView = (SyncHorizontalScrollView) findViewById(R.id.tab_scroll_view);
		tabGroup = (RadioGroup) findViewById(R.id.tab_group);
		indicator = (ImageView) findViewById(R.id.tab_indicator);
		leftShadow = (ImageView) findViewById(R.id.tabs_left_shadow);
		rightShadow = (ImageView) findViewById(R.id.tabs_right_shadow);

		viewPager = (ViewPager) findViewById(R.id.pager);

		titleView = (TextView) findViewById(R.id.textview_activityname);
		titleView.setText("新闻");
		
		backButton = (Button) findViewById(R.id.button_back);
		backButton.setOnClickListener(backListener);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int displayWidth = dm.widthPixels;
		// Integer division: a 1080-pixel display gives 270-pixel tabs, so four fit one screen
		// width.
		tabWidth = displayWidth / 4;
		// set tab indicator image width
		ViewGroup.LayoutParams indicatorParams = indicator.getLayoutParams();
		indicatorParams.width = tabWidth;
		indicator.setLayoutParams(indicatorParams);

		tabScrollView.setup(headerLayout, leftShadow, rightShadow, this);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Starts empty, with no pages until setCategories is called.
		pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		
		//启动列表加载线程工作
		(new NewsMainLoadThread(this)).start();
	}

	public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<NewsChannel> categories;

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			// The field is still null here, so an empty list is installed and getCount returns 0.
			applyCategories(categories);
		}
	
		/**
		 * A null argument becomes an empty list, so getCount and getItem never dereference null.
		 */
		private void applyCategories(ArrayList<NewsChannel> categories) {
			if (categories != null) {
				this.categories = categories;
			} else {
				this.categories = new ArrayList<NewsChannel>();
			}
		}
	
		/**
		 * Keeps the caller's list object and notifies the pager so it rebuilds its pages.
		 */
		public final void setCategories(ArrayList<NewsChannel> categories) {
			applyCategories(categories);
			this.notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new NewsListUIFragmentHeadImage();
			Bundle arg = new Bundle();
			// The prefix carries the channel id and ends with an empty page parameter.
			arg.putString("urlprefix", "http://wap.daily.example/port/article/list.jhtml?channelId=" + categories.get(position).getId() + "&page=");
			fragment.setArguments(arg);
		
			return fragment;
		}

		@Override
		public int getCount() {
			return categories.size();
		}
	}

}
