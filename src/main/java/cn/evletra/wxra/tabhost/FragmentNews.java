/*
 * Two-page news screen: page 0 is FragmentNew and page 1 is FragmentDepartment, with two title
 * texts acting as tabs. A title tap calls upTitle, which restyles both titles and moves the pager;
 * a swipe reaches the same method through the page listener, so the titles follow either path. The
 * search view opens NewsSearchActivity, and resume and pause mark the start and end of this page
 * for MobclickAgent under one page name.
 */
package cn.evletra.wxra.tabhost;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.news.NewsSearchActivity;

import com.umeng.analytics.MobclickAgent;

public class FragmentNews extends Fragment implements View.OnClickListener{

    private TextView zxText,bmText;
    private ViewPager viewPager;
    private View newSearchView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.tabhost_fragment_news,container,false);
        initView(view);
        // Runs after the adapter is set, so the first styling matches page 0.
        upTitle(0);
        return view;
    }

    private void initView(View view){
        zxText=(TextView)view.findViewById(R.id.zxText);
        bmText=(TextView)view.findViewById(R.id.bmText);
        newSearchView=view.findViewById(R.id.newSearchView);
        viewPager=(ViewPager)view.findViewById(R.id.viewpager);
        zxText.setOnClickListener(this);
        bmText.setOnClickListener(this);
        newSearchView.setOnClickListener(this);
        // Child fragment manager, so the two pages belong to this fragment rather than to the
        // activity.
        TabFragmentPageAdapter adapter=new TabFragmentPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // upTitle here sets the already selected page again, which does not move the pager
                // a second time.
                upTitle(position);
            }
        });
    }
    /**
     * Any index other than 0 or 1 leaves both titles unchanged but is still passed to the pager.
     */
    private void upTitle(int index){
        if(index==0){
            zxText.setTextColor(getResources().getColorStateList(R.color.white));
            zxText.setBackgroundResource(R.drawable.f_new_top_item_bg);
            bmText.setTextColor(getResources().getColorStateList(R.color.head_bg));
            bmText.setBackgroundResource(R.color.transparent);
        }else if(index==1){
            zxText.setTextColor(getResources().getColorStateList(R.color.head_bg));
            zxText.setBackgroundResource(R.color.transparent);
            bmText.setTextColor(getResources().getColorStateList(R.color.white));
            bmText.setBackgroundResource(R.drawable.f_new_top_item_bg);
        }
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zxText:
                upTitle(0);
                break;
            case R.id.bmText:
                upTitle(1);
                break;
            case R.id.newSearchView:
                //搜索功能，新建一页面
                startActivity(new Intent(getActivity(), NewsSearchActivity.class));
                break;
            default:
                break;
        }
    }

    //两个Fragment
    class TabFragmentPageAdapter extends FragmentPagerAdapter{

        public TabFragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for any other position, but getCount limits requests to 0 and 1.
            Fragment fragment=null;
            if(position==0){
                fragment=new FragmentNew();
            }else if(position==1){
                fragment=new FragmentDepartment();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("新闻栏目");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("新闻栏目");
    }
}
