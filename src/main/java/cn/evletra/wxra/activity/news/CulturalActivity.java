/*
 * Builds a four-tab news screen. A row of radio buttons inside a horizontal scroll view acts as
 * the tab bar, and a ViewPager holds one list fragment per tab. onCreate sizes every tab to a
 * quarter of the screen width, creates the buttons, then installs the pager adapter and two
 * listeners that keep the tab bar and the pager in step. Those listeners receive this activity, so
 * they can reach its package-visible fields such as currentIndex, indicator and tabScrollView.
 * Each page is a NewsListUIFragmentHeadImage given its own channel address prefix.
 */
package cn.evletra.wxra.activity.news;

import android.content.Context;
import android.os.Bundle;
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

public class CulturalActivity extends FragmentActivity {

	/**
	 * Tab labels; both the number of buttons and the pager's page count come from this array, so
	 * its length fixes the number of pages.
	 */
	public static String[] tabTitles = new String[] { "罗阳史话", "文保非遗", "玉海名家",
			"玉海文苑" };
	private RelativeLayout headerLayout;
	SyncHorizontalScrollView tabScrollView;
	RadioGroup tabGroup;
	ImageView indicator;
	private ImageView leftShadow;
	private ImageView rightShadow;
	private TextView titleView;
	private Button backButton;
	ViewPager viewPager;
	private int tabWidth;
	/**
	 * Index of the selected tab, starting at the first; package-visible so the listener objects
	 * given this activity can use it.
	 */
	int currentIndex=0;
	private LayoutInflater inflater;

	private TabFragmentPagerAdapter pagerAdapter;

	/**
	 * Reads inflater and tabWidth, so it must run after both are assigned in onCreate. Each
	 * button's id is set to its index, so the id the RadioGroup reports on a check change equals
	 * the page position.
	 */
	private void initTabs() {
		// Clears buttons already present, so a second call rebuilds the row instead of appending
		// duplicate tabs.
		tabGroup.removeAllViews();
		for (int i = 0; i < tabTitles.length; i++) {
			RadioButton tabButton = (RadioButton) inflater.inflate( R.layout.tab_layout, null);
			tabButton.setId(i);
			tabButton.setText(tabTitles[i]);
			tabButton.setLayoutParams(new ViewGroup.LayoutParams(tabWidth , ViewGroup.LayoutParams.MATCH_PARENT));
			tabGroup.addView(tabButton);
		}
	}
	/**
	 * Closing this screen uses the right_out animation for it and the none animation for the
	 * screen shown beneath.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.none, R.anim.right_out);
	}
	
	/**
	 * Created while the activity object is constructed, before onCreate, and attached to the back
	 * button there.
	 */
	View.OnClickListener backListener = new CulturalBackClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		tabScrollView = (SyncHorizontalScrollView) findViewById(R.id.tab_scroll_view);
		tabGroup = (RadioGroup) findViewById(R.id.tab_group);
		indicator = (ImageView) findViewById(R.id.tab_indicator);
		leftShadow = (ImageView) findViewById(R.id.tabs_left_shadow);
		rightShadow = (ImageView) findViewById(R.id.tabs_right_shadow);

		viewPager = (ViewPager) findViewById(R.id.pager);
		
		titleView = (TextView) findViewById(R.id.textview_activityname);
		titleView.setText("瑞安人文");

		backButton = (Button) findViewById(R.id.button_back);
		backButton.setOnClickListener(backListener);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int displayWidth = dm.widthPixels;
		// Integer division: a 1080-pixel-wide display gives 270-pixel tabs, so four tabs span
		// exactly one screen width; any remainder pixels are dropped.
		tabWidth = displayWidth / 4;
		// set tab indicator image width
		ViewGroup.LayoutParams indicatorParams = indicator.getLayoutParams();
		indicatorParams.width = tabWidth;
		indicator.setLayoutParams(indicatorParams);

		tabScrollView.setup(headerLayout, leftShadow, rightShadow, this);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Placed after inflater is assigned just above; called earlier, initTabs would use a null
		// inflater.
		initTabs();
		
		pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// The listeners are attached only after the adapter and the tab buttons exist, so they see
		// the full set of pages and tabs from the start.
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		tabGroup.setOnCheckedChangeListener(new TabCheckedChangeListener(this));
	}

	public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Each position puts a different channel id into the address prefix. A position with
			// no case leaves fragment null, so a title added to tabTitles also needs a case here.
			switch (position) {
			case 0:
				fragment = new NewsListUIFragmentHeadImage();
				Bundle arg0 = new Bundle();
				arg0.putString("urlprefix", "http://wap.daily.example/port/article/list.jhtml?channelId=17&page=");
				fragment.setArguments(arg0);
				break;
			case 1:
				fragment = new NewsListUIFragmentHeadImage();
				Bundle arg1 = new Bundle();
				arg1.putString("urlprefix", "http://wap.daily.example/port/article/list.jhtml?channelId=18&page=");
				fragment.setArguments(arg1);
				break;
			case 2:
				fragment = new NewsListUIFragmentHeadImage();
				Bundle arg2 = new Bundle();
				arg2.putString("urlprefix", "http://wap.daily.example/port/article/list.jhtml?channelId=19&page=");
				fragment.setArguments(arg2);
				break;
			case 3:
				fragment = new NewsListUIFragmentHeadImage();
				Bundle arg3 = new Bundle();
				arg3.putString("urlprefix", "http://wap.daily.example/port/article/list.jhtml?channelId=20&page=");
				fragment.setArguments(arg3);
				break;
			}
			
			return fragment;
		}

		@Override
		public int getCount() {
			// Tied to tabTitles so the pager never asks for a position without a label and a case
			// above.
			return CulturalActivity.tabTitles.length;
		}
	}

}
