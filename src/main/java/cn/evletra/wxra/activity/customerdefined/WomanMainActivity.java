/*
 * Tabbed news screen: RadioButton tabs built from tabTitles sit in a scrolling bar above a
 * ViewPager of WomanNewsListUIFragment pages, and each page gets its own list URL prefix. onCreate
 * sizes the tabs and the cursor to a quarter of the screen width and sets up the scroll view with
 * the bar and two extra cursor images. It then builds the tabs and attaches the pager adapter.
 * Page changes go to WomanTabPageChangeListener and tab checks to WomanTabCheckedChangeListener.
 * Both the tab count and the page count come from tabTitles.length.
 */
package cn.evletra.wxra.activity.customerdefined;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.news.SyncHorizontalScrollView;

public class WomanMainActivity extends FragmentActivity {

    RadioGroup tabGroup;
    ViewPager viewPager;
    ImageView cursorImage;
    SyncHorizontalScrollView tabScrollView;
    private RelativeLayout tabBarLayout;
    private ImageView cursorImage2;
    private ImageView cursorImage3;
    private int tabWidth;
    private Button backButton;
    private TextView titleView;
    private LayoutInflater layoutInflater;
    private TabFragmentPagerAdapter pagerAdapter;
    /**
     * This field is public and static so the static pager adapter can read it. getItem has pages
     * only for positions 0 to 4, so a new title also needs a new case there.
     */
    public static String[] tabTitles = new String[]{"资讯",  "领导", "基层", "巾帼", "学习"};
    int selectedIndex = 0;//记录当前选中的tab序号

    //初始化可选项标签组件（RadioButton）
    private void initTabs() {
        // Existing children are removed first, so calling initTabs again does not add the tabs
        // twice.
        tabGroup.removeAllViews();
        for (int i = 0; i < tabTitles.length; i++) {
            RadioButton tab = (RadioButton) layoutInflater.inflate(R.layout.newtab, null);
            // Each tab's id equals its index in tabTitles; for example, id 2 is the "基层" tab and
            // matches pager position 2.
            tab.setId(i);
            tab.setText(tabTitles[i]);
            // tabWidth is read here, so onCreate must compute it before initTabs is called.
            tab.setLayoutParams(new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            tabGroup.addView(tab);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.womennewslist);

        tabBarLayout = (RelativeLayout) findViewById(R.id.tabBarLayout);
        tabScrollView = (SyncHorizontalScrollView) findViewById(R.id.tabScrollView);
        tabGroup = (RadioGroup) findViewById(R.id.tabGroup);
        cursorImage = (ImageView) findViewById(R.id.cursor);
        cursorImage2 = (ImageView) findViewById(R.id.cursor2);
        cursorImage3 = (ImageView) findViewById(R.id.cursor3);
        viewPager = (ViewPager) findViewById(R.id.tabViewPager);
        titleView=(TextView)findViewById(R.id.header_text);
		titleView.setText("示例女性资讯平台");
        backButton = (Button) findViewById(R.id.header_btn_back);
        backButton.setOnClickListener(new WomanMainBackListener(this));

        //测量屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Four tabs fit across the screen. With five titles the bar is wider than the screen and
        // scrolls: on a 1080 px screen each tab is 270 px and the bar is 1350 px.
        tabWidth = screenWidth / 4;
        ViewGroup.LayoutParams cursorParams;
        //动态设置光标宽度
        cursorParams = cursorImage.getLayoutParams();
        // The cursor gets the same width as one tab.
        cursorParams.width = tabWidth;
        cursorImage.setLayoutParams(cursorParams);
        //设置标签滑动效果
        tabScrollView.setup(tabBarLayout, cursorImage2, cursorImage3, WomanMainActivity.this);

        // The inflater must be set before initTabs, which inflates each tab with it.
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initTabs();//初始化可选项标签
        //创建ViewPager
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        //为ViewPager设置页变化事件处理句柄
        viewPager.setOnPageChangeListener(new WomanTabPageChangeListener(this));
        //为标签栏的RadioGroup的可选项标签设和事件处理句柄
        tabGroup.setOnCheckedChangeListener(new WomanTabCheckedChangeListener(this));


    }

    /**
     * The adapter is static, so it holds no reference to the activity and reads tab data only
     * through tabTitles.
     */
    public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return WomanMainActivity.tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 4 map in tab order to cid 18, 26, 21, 15 and 20. Each prefix ends in
            // "pageno=", so a page number can be appended to it.
            switch (position) {
            case 0:
                Fragment uiFragment = new WomanNewsListUIFragment();
                Bundle bundle = new Bundle();
                bundle.putString("urlprefix",
                        "http://www.women.example/json/index.jsp?cid=18&action=list&pageno=");
                uiFragment.setArguments(bundle);
                return uiFragment;
            case 1:
                Fragment uiFragment1 = new WomanNewsListUIFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("urlprefix",
                        "http://www.women.example/json/index.jsp?cid=26&action=list&pageno=");

                uiFragment1.setArguments(bundle1);
                return uiFragment1;
            case 2:
                Fragment uiFragment2 = new WomanNewsListUIFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("urlprefix",
                        "http://www.women.example/json/index.jsp?cid=21&action=list&pageno=");
                uiFragment2.setArguments(bundle2);
                return uiFragment2;
            case 3:
                Fragment uiFragment3 = new WomanNewsListUIFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putString("urlprefix",
                        "http://www.women.example/json/index.jsp?cid=15&action=list&pageno=");
                uiFragment3.setArguments(bundle3);
                return uiFragment3;
            case 4:
                Fragment uiFragment4 = new WomanNewsListUIFragment();
                Bundle bundle4 = new Bundle();
                bundle4.putString("urlprefix",
                        "http://www.women.example/json/index.jsp?cid=20&action=list&pageno=");
                uiFragment4.setArguments(bundle4);
                return uiFragment4;
            }
            // Any other position returns null, so getCount must not go above five.
            return null;
        }

    }

}
