package cn.evletra.wxra.activity.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import cn.evletra.wxra.entity.NewsChannel;

public class RarbFamilyActivity$TabFragmentPagerAdapter extends FragmentPagerAdapter {
		
		private ArrayList<NewsChannel> channels;
		public RarbFamilyActivity$TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			setChannels(channels);
		}
		
		private void setChannels(ArrayList<NewsChannel> data) {
			if (data != null) {
				channels = data;
			} else {
				channels = new ArrayList<NewsChannel>();
			}			
		}
		
		public final void updateChannels(ArrayList<NewsChannel> data) {
			setChannels(data);
			notifyDataSetChanged();
		}		
		

		public int getCount() {
			return channels.size();
		}


		public Fragment getItem(int position) {
			Fragment fragment = new NewsListUIFragmentHeadImage ();
			Bundle args = new Bundle();
			String categoryUrl = "http://wap.newsportal.example/port/article/list.jhtml?channelId=" + channels.get(position).getId() + "&page=";
			args.putString("urlprefix", categoryUrl);
			fragment.setArguments(args);
			return fragment;
		}		
		
	}
