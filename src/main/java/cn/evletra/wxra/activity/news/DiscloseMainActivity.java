/*
 * Shows disclosure categories as tabs over a ViewPager, taking the screen title and the category
 * address from the launching intent. onCreate lays out the header, sizes tabs to a quarter of the
 * screen width, installs an empty pager adapter and starts DiscloseMainLoadThread. That thread and
 * DiscloseMainHandler both receive this activity and can use its package-visible fields. The
 * static initTabs and initTabListeners build the tab buttons from categories and connect the tab
 * bar to the pager; onCreate itself calls neither. The adapter's setCategories then supplies one
 * DiscloseListUIFragment per category.
 */
package cn.evletra.wxra.activity.news;

import android.content.Context;
import android.content.Intent;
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
import cn.evletra.wxra.activity.disclose.DiscloseActivity;
import cn.evletra.wxra.entity.NewsChannel;

import java.util.ArrayList;

public class DiscloseMainActivity extends FragmentActivity {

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
	 * Null until assigned outside onCreate; while it is null, initTabs leaves the tab bar
	 * untouched.
	 */
	ArrayList<NewsChannel> categories;
	LayoutInflater inflater;

	TabFragmentPagerAdapter pagerAdapter;

	Handler handler;
	private String title;
	/**
	 * Read from the intent extras and kept package-visible for the classes given this activity.
	 */
	String categoryUrl;
	
	// fills the tab bar with one button per loaded category
	static void initTabs(DiscloseMainActivity activity) {
		// A null list leaves the existing buttons in place. An empty list removes all buttons and
		// adds none.
		if (activity.categories != null) {
			activity.tabGroup.removeAllViews();
			for (int i = 0; i < activity.categories.size(); i++) {
				RadioButton tabButton = (RadioButton) activity.inflater.inflate(R.layout.tab_layout, null);
				// The button id equals the category index, which is also the pager position built
				// from the same list.
				tabButton.setId(i);
				tabButton.setText(activity.categories.get(i).getName());
				tabButton.setLayoutParams(new ViewGroup.LayoutParams(activity.tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
				activity.tabGroup.addView(tabButton);
			}
		}
	}
	
	/**
	 * Must run after onCreate has assigned viewPager and tabGroup; both listeners receive the
	 * activity so they can reach its fields.
	 */
	static void initTabListeners(DiscloseMainActivity activity) {
		activity.viewPager.setOnPageChangeListener(new DisclosePageChangeListener(activity));
		activity.tabGroup.setOnCheckedChangeListener(new DiscloseCheckedChangeListener(activity));
	}
	
	/**
	 * Opens DiscloseActivity. The public method with a single View parameter matches the signature
	 * Android requires for a layout onClick handler.
	 */
	public void btnOnClick(View v) {
	     Intent intent = new Intent();
	     intent.setClass(DiscloseMainActivity.this, DiscloseActivity.class);
	     startActivity(intent);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.none, R.anim.right_out);
	}
	
	/**
	 * Created while the activity is constructed and attached to the back button in onCreate.
	 */
	View.OnClickListener backListener = new DiscloseBackClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903089);
		
		// The launching intent must carry extras; without them bundle is null and the next line
		// throws.
		Bundle bundle = this.getIntent().getExtras();
		title = bundle.getString("title");
		categoryUrl = bundle.getString("categoryUrl");
		
		// Assigned before the load thread starts at the end of onCreate, so the thread can find
		// the handler on this activity.
		handler = new DiscloseMainHandler(this);
		
		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		tabScrollView = (SyncHorizontalScrollView) findViewById(R.id.tab_scroll_view);
		tabGroup = (RadioGroup) findViewById(R.id.tab_group);
		indicator = (ImageView) findViewById(R.id.tab_indicator);
		leftShadow = (ImageView) findViewById(R.id.tabs_left_shadow);
		rightShadow = (ImageView) findViewById(R.id.tabs_right_shadow);

		viewPager = (ViewPager) findViewById(R.id.pager);

		titleView = (TextView) findViewById(R.id.textview_activityname);
		titleView.setText(title);
		
		backButton = (Button) findViewById(R.id.button_back);
		backButton.setOnClickListener(backListener);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int displayWidth = dm.widthPixels;
		// A 720-pixel-wide display gives 180-pixel tabs; the indicator gets the same width, so it
		// covers exactly one tab.
		tabWidth = displayWidth / 4;
		// set tab indicator image width
		ViewGroup.LayoutParams indicatorParams = indicator.getLayoutParams();
		indicatorParams.width = tabWidth;
		indicator.setLayoutParams(indicatorParams);

		tabScrollView.setup(headerLayout, leftShadow, rightShadow, this);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The adapter starts with no pages; the pager shows nothing until setCategories supplies a
		// list.
		pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		
		//启动列表加载线程工作
		(new DiscloseMainLoadThread(this)).start();
	}

	public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Never null after construction, because applyCategories replaces null with an empty list.
		 */
		private ArrayList<NewsChannel> categories;

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			// The field has not been assigned yet, so null is passed and an empty list is
			// installed; getCount stays 0 until setCategories.
			applyCategories(categories);
		}
	
		private void applyCategories(ArrayList<NewsChannel> categories) {
			if (categories != null) {
				this.categories = categories;
			} else {
				this.categories = new ArrayList<NewsChannel>();
			}
		}
	
		/**
		 * Stores the given list itself without copying it, then calls notifyDataSetChanged so the
		 * ViewPager re-reads getCount and the pages.
		 */
		public final void setCategories(ArrayList<NewsChannel> categories) {
			applyCategories(categories);
			this.notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new DiscloseListUIFragment();
			Bundle arg = new Bundle();
			// Each page's prefix ends with its category id and an empty page parameter. Position
			// must be below getCount, or get throws.
			arg.putString("urlprefix", "http://wap.daily.example/port/reveal/list.jhtml?typeId=" + categories.get(position).getId() + "&page=");
			fragment.setArguments(arg);
		
			return fragment;
		}

		@Override
		public int getCount() {
			return categories.size();
		}
	}

}
