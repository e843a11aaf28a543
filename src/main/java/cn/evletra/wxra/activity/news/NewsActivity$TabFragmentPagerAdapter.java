package cn.evletra.wxra.activity.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.evletra.wxra.entity.NewsChannel;

import java.util.ArrayList;

public class NewsActivity$TabFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<NewsChannel> categories;

	public NewsActivity$TabFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
		// The field is still null at this point, so the pager starts with zero pages.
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
	 * Null becomes an empty list, and the pager is notified so its page count is reread.
	 */
	public final void setCategories(ArrayList<NewsChannel> categories) {
		applyCategories(categories);
		this.notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		fragment = new NewsListUIFragmentHeadImage();
		Bundle arg = new Bundle();
		// For example, channel id 17 gives a prefix ending in "channelId=17&page=".
		arg.putString("urlprefix", "http://wap.daily.example/port/article/list.jhtml?channelId=" + categories.get(position).getId() + "&page=");
		fragment.setArguments(arg);
		
		return fragment;
	}

	@Override
	public int getCount() {
		return categories.size();
	}
}
