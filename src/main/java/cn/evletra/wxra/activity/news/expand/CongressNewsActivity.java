/*
 * Shows a five-tab news screen. A horizontally scrolling strip of radio buttons sits above a
 * ViewPager, with an arrow image under the selected tab, and each page is a
 * NewsListUIFragmentForCongress given its own list-URL prefix. Tab and page selection drive each
 * other: checking a radio button moves the pager, and selecting a page checks the matching button,
 * and both paths animate the arrow. The right-hand title text opens the user's own message list
 * when a session exists, and otherwise opens login for a result, which onActivityResult handles.
 * In onCreate, tabWidth and inflater must be set before initTabs runs.
 */
package cn.evletra.wxra.activity.news.expand;

import android.content.Context;
import android.content.Intent;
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
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.news.NewsListUIFragmentForCongress;
import cn.evletra.wxra.activity.news.SyncHorizontalScrollView;
import cn.evletra.wxra.data.session.provider.SessionIdProvider;

public class CongressNewsActivity extends FragmentActivity{
	
	private TextView rightText,titleText;
	private Button backButton;
	
	private RelativeLayout titleBar;
	SyncHorizontalScrollView tabScrollView;
	RadioGroup tabGroup;
	ImageView tabArrow;
	private ImageView arrowLeft,arrowRight;
	ViewPager viewPager;
	private TabFragmentPagerAdapter pagerAdapter;
	/**
	 * The length of this array sets both the number of radio buttons and the adapter's page count,
	 * so it must stay in step with the cases in TabFragmentPagerAdapter.getItem, which cover
	 * positions 0 to 4.
	 */
	public static String[] tabTitles = { "追踪", "民声", "部门", "问政", "热点"};
	/**
	 * Only onPageSelected updates this, and it then uses the value as the arrow animation's start.
	 */
	int currentIndex = 0;
	/**
	 * This is one fifth of the screen width in pixels (for example, 1080 / 5 = 216), so five tabs
	 * exactly fill the screen.
	 */
	private int tabWidth;
	private LayoutInflater inflater;
	private LinearLayout tabLayout1,tabLayout2,tabLayout3,tabLayout4;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
        case 1:
        	rightText.setText("我的留言");
        	Intent myListIntent=new Intent(this, CongressGuestbookMyNewsActivity.class);
        	myListIntent.putExtra("isMyList", true);
			startActivity(myListIntent);
            break;
        case 2:
        	Intent loginIntent=new Intent();
	        loginIntent.setClass(this, CongressLoginActivity.class);
	        startActivityForResult(loginIntent, 0);
            break;
        default: break;
        }
    }
	
    @Override
	public void finish() {
    	super.finish();
    	overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

    /** 初始化栏目 */
	private void initTabs() {
		tabGroup.removeAllViews();
		for (int i = 0; i < tabTitles.length; i++) {
			RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.forum_subforum_tabbutton, null);
			// The id equals the tab index, so tabGroup.check(position) and the checkedId passed to
			// the listener map directly to pager positions.
			radioButton.setId(i);
			radioButton.setText(tabTitles[i]);
			radioButton.setLayoutParams(new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			tabGroup.addView(radioButton);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is called below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//无title
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_lists_for_congress);
		 
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		tabScrollView = (SyncHorizontalScrollView) findViewById(R.id.tab_scroll_view);
		tabGroup = (RadioGroup) findViewById(R.id.tab_group);
		tabArrow = (ImageView) findViewById(R.id.tab_arrow);

		arrowLeft = (ImageView) findViewById(R.id.arrow_left);
		arrowRight = (ImageView) findViewById(R.id.arrow_right);

		viewPager = (ViewPager) findViewById(R.id.view_pager);

		
		tabLayout1 = (LinearLayout) findViewById(R.id.tab_layout1);
		tabLayout2 = (LinearLayout) findViewById(R.id.tab_layout2);
		tabLayout3 = (LinearLayout) findViewById(R.id.tab_layout3);
		tabLayout4 = (LinearLayout) findViewById(R.id.tab_layout4);
		 
		rightText = (TextView)findViewById(R.id.title_right_textview);
		// A session id of 0 means no user is logged in, so the label keeps its layout text.
		if(SessionIdProvider.getSessionId()!=0){
			rightText.setText("我的留言");
		}
		rightText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (SessionIdProvider.getSessionId() != 0) {
					Intent intent = new Intent(CongressNewsActivity.this, CongressGuestbookMyNewsActivity.class);
					intent.putExtra("isMyList", true);
					startActivity(intent);
				} else {
					startActivityForResult(new Intent(CongressNewsActivity.this, CongressLoginActivity.class), 0);
				}
			}
		});
		
		// The title text and the back button are looked up by numeric id literals;
		// tabClickListener matches the back button by the same literal.
		titleText = (TextView)findViewById(2131034241);
		titleText.setText("议事厅");
		backButton = (Button)findViewById(2131034240);
		backButton.setOnClickListener(tabClickListener);

		// 初始化tab样式
		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);
		// For example, a 720 px wide screen gives 144 px per tab and arrow.
		tabWidth = display.widthPixels / 5;
		ViewGroup.LayoutParams arrowParams = tabArrow.getLayoutParams();
		arrowParams.width = tabWidth;
		tabArrow.setLayoutParams(arrowParams);
		tabScrollView.setup(titleBar, arrowLeft, arrowRight, this);
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This relies on inflater, assigned just above, and on tabWidth, computed above, for the
		// button width.
		initTabs();

		// 初始化viewPager
		pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		
		tabLayout1.setOnClickListener(tabClickListener);
		tabLayout2.setOnClickListener(tabClickListener);
		tabLayout3.setOnClickListener(tabClickListener);
		tabLayout4.setOnClickListener(tabClickListener);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			/** 动态移动tabArrow */
			@Override
			public void onPageSelected(int position) {
				// Checking the button fires onCheckedChanged, which calls setCurrentItem with this
				// same position and starts its own arrow animation.
				tabGroup.check(position);
				currentIndex = position;
				// The strip always scrolls to x = 2 * tabWidth (432 px when tabWidth is 216),
				// whatever position was selected.
				tabScrollView.smoothScrollTo( tabWidth*2, 0);// 滑动部分栏目页
				TranslateAnimation toR;
				// The arrow moves from tabWidth * index to (index + 1) * tabWidth; with index 2
				// and width 216 that is 432 to 648.
				toR=new TranslateAnimation(0f+(tabWidth*(currentIndex)),(currentIndex+1)*tabWidth,0f, 0f);
				// With fill-after, the arrow stays at the end offset once the 100 ms animation
				// ends.
				toR.setFillAfter(true);
				toR.setDuration(100);
				toR.reset();
				tabArrow.startAnimation(toR);
			}
		});
		
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// RadioGroup reports -1 when no button is checked, which has no page to show.
				if (checkedId == -1) {
					return;
				}
				viewPager.setCurrentItem(checkedId);
				TranslateAnimation toR;
				// The arrow animates from 0 to tabWidth * (checkedId % 5); for checkedId 3 and
				// width 216 that ends at 648.
				toR=new TranslateAnimation(0f, tabWidth * (checkedId % 5),0f, 0f);
				toR.setFillAfter(true);
				toR.setDuration(100);
				toR.reset();
				tabArrow.startAnimation(toR);
			}
		});
	}
	
	 
	  
	/**
	 * The back button and the four tab layouts share this listener. The layouts check indices 0 to
	 * 3, so index 4 is reached only by its radio button or by swiping.
	 */
	View.OnClickListener tabClickListener = new View.OnClickListener()
	{
	    public void onClick(View v) {
	      switch(v.getId()){
	        case 2131034240:
	        	finish();
	        	// The overridden finish() above already applies this same transition.
	        	overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	        	break;
	        case R.id.tab_layout1:
	        	tabGroup.check(0);
	        	break;
	        case R.id.tab_layout2:
	        	tabGroup.check(1);
	        	break;
	        case R.id.tab_layout3:
	        	tabGroup.check(2);
	        	break;
	        case R.id.tab_layout4:
	        	tabGroup.check(3);
	        	break;
	      }
	    }
	  };

	/** ViewPager适配器 */
	public static class TabFragmentPagerAdapter extends FragmentPagerAdapter
	{

		public TabFragmentPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public int getCount()
		{
			// The page count comes from the static title array, so pages and tabs always match in
			// number.
			return CongressNewsActivity.tabTitles.length;
		}

		@Override
		public Fragment getItem(int position)
		{
			// Each position builds a new list fragment whose only argument, "urlprefix", is a list
			// address that ends in a page parameter and differs only in its channel number.
			// FragmentPagerAdapter calls this only when it holds no fragment for the position, and
			// a position outside 0 to 4 returns null.
			Fragment fragment = null;
			Bundle bundle = null; 
			switch (position)
			{
			case 0:
				 fragment = new NewsListUIFragmentForCongress();
				    bundle = new Bundle();
					bundle.putString("urlprefix", "http://wap.news.example/port/article/list.jhtml?channelId=12&page=");
					fragment.setArguments(bundle);
				  
				break;
			case 1: 
				fragment = new NewsListUIFragmentForCongress();
			    bundle = new Bundle();
				bundle.putString("urlprefix", "http://wap.news.example/port/article/list.jhtml?channelId=13&page=");
				fragment.setArguments(bundle);
				break;
			case 2: 
				fragment = new NewsListUIFragmentForCongress();
			    bundle = new Bundle();
				bundle.putString("urlprefix", "http://wap.news.example/port/article/list.jhtml?channelId=14&page=");
				fragment.setArguments(bundle);
				break;
			case 3: 
				fragment = new NewsListUIFragmentForCongress();
			    bundle = new Bundle();
				bundle.putString("urlprefix", "http://wap.news.example/port/article/list.jhtml?channelId=15&page=");
				fragment.setArguments(bundle);
				break;
			case 4: 
				fragment = new NewsListUIFragmentForCongress();
			    bundle = new Bundle();
				bundle.putString("urlprefix", "http://wap.news.example/port/article/list.jhtml?channelId=16&page=");
				fragment.setArguments(bundle);
				break;
			}
			return fragment;
		}
	}

}
