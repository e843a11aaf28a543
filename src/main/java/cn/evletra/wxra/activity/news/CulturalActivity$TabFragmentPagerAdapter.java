package cn.evletra.wxra.activity.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages match CulturalActivity.tabTitles one to one, and each page is a head-image news list for a
 * fixed channel.
 */
public class CulturalActivity$TabFragmentPagerAdapter extends FragmentPagerAdapter {
		public CulturalActivity$TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Stays null for any position outside 0 to 3.
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new NewsListUIFragmentHeadImage();
				Bundle arg0 = new Bundle();
				// The prefix ends in "page=" so the list fragment can append a page number.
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
			return CulturalActivity.tabTitles.length;
		}
	}
