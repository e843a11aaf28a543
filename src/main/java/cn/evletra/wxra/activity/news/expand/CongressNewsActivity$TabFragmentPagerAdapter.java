package cn.evletra.wxra.activity.news.expand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.evletra.wxra.activity.news.NewsListUIFragmentForCongress;

/** ViewPager适配器 */
	public class CongressNewsActivity$TabFragmentPagerAdapter extends FragmentPagerAdapter
	{

		public CongressNewsActivity$TabFragmentPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public int getCount()
		{
			return CongressNewsActivity.tabTitles.length;
		}

		@Override
		public Fragment getItem(int position)
		{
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
