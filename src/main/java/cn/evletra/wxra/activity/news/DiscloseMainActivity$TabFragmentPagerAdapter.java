package cn.evletra.wxra.activity.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.evletra.wxra.entity.NewsChannel;

import java.util.ArrayList;

public class DiscloseMainActivity$TabFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<NewsChannel> categories;

	public DiscloseMainActivity$TabFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
		// The field is still null here, so every adapter starts with an empty list and zero pages.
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
	 * A null argument is stored as an empty list, and the pager is told its data changed.
	 */
	public final void setCategories(ArrayList<NewsChannel> categories) {
		applyCategories(categories);
		this.notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		fragment = new DiscloseListUIFragment();
		Bundle arg = new Bundle();
		// For example, a category id of 5 gives a prefix ending in "typeId=5&page=".
		arg.putString("urlprefix", "http://wap.daily.example/port/reveal/list.jhtml?typeId=" + categories.get(position).getId() + "&page=");
		fragment.setArguments(arg);
		
		return fragment;
	}

	@Override
	public int getCount() {
		return categories.size();
	}
}
