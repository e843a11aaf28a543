package cn.evletra.wxra.activity.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
	 * The tab count comes from this array: getCount returns its length, but getItem only builds
	 * fragments for positions 0 to 3, so titles and switch cases must change together.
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
	int currentIndex=0;
	private LayoutInflater inflater;

	private CulturalActivity$TabFragmentPagerAdapter pagerAdapter;

	/**
	 * Each button's id is its tab index, the same number the pager uses as a position. This reads
	 * inflater and tabWidth, so it runs only after onCreate has set both.
	 */
	private void initTabs() {
		tabGroup.removeAllViews();
		for (int i = 0; i < tabTitles.length; i++) {
			RadioButton tabButton = (RadioButton) inflater.inflate( R.layout.tab_layout, null);
			tabButton.setId(i);
			tabButton.setText(tabTitles[i]);
			tabButton.setLayoutParams(new ViewGroup.LayoutParams(tabWidth , ViewGroup.LayoutParams.MATCH_PARENT));
			tabGroup.addView(tabButton);
		}
	}
	@Override
	public void finish() {
		super.finish();
		// Set straight after finish so right_out replaces the default exit transition.
		overridePendingTransition(R.anim.none, R.anim.right_out);
	}
	
	View.OnClickListener backListener = new TabButtonClickListener(this);
	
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
		// Four tabs span the screen. For example, 1080 px wide gives 270 px per tab, and integer
		// division drops any remainder.
		tabWidth = displayWidth / 4;
		// set tab indicator image width
		ViewGroup.LayoutParams indicatorParams = indicator.getLayoutParams();
		indicatorParams.width = tabWidth;
		indicator.setLayoutParams(indicatorParams);

		tabScrollView.setup(headerLayout, leftShadow, rightShadow, this);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		initTabs();
		
		pagerAdapter = new CulturalActivity$TabFragmentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		tabGroup.setOnCheckedChangeListener(new TabCheckedChangeListener(this));
	}

}
