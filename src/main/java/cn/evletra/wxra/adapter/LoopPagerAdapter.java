/*
 * Pages a fixed set of NetworkImageViews in a ViewPager; with two or more views it reports an
 * effectively endless count and maps each page back to a view by modulo, so the same view objects
 * serve every position. Clicking a view opens the NewsInfo stored in its tag.
 */
package cn.evletra.wxra.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.entity.NewsInfo;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图PagerAdapter
 */
public class LoopPagerAdapter extends PagerAdapter {

	private List<NetworkImageView> mNewsImageView;
	private Context context;

	public LoopPagerAdapter(Context context,List<NetworkImageView> mNewsImageView){
		this.mNewsImageView = mNewsImageView;
		this.context = context;
		addListener();
	}
	/**
	 * Unlike the list constructor, which keeps the caller's list, this one copies the array's
	 * elements into a new list.
	 */
	public LoopPagerAdapter(Context context,NetworkImageView[] networkImageViews){
		this.context = context;
		mNewsImageView = new ArrayList<NetworkImageView>();
		for(int i=0;i<networkImageViews.length;i++){
			mNewsImageView.add(networkImageViews[i]);
		}
		addListener();
	}
	
	private void addListener(){
		for(NetworkImageView niv :mNewsImageView){
			niv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each view's tag must already hold a NewsInfo when it is clicked; the cast
					// fails on any other object.
					NewsInfo newsInfo = (NewsInfo) v.getTag();
					Intent intent = Constans.newsIntentJump(context, newsInfo);
					context.startActivity(intent);
				}
			});
		}
	}

	/**
	 * No image gives no page and a single image one static page. Two or more report
	 * Integer.MAX_VALUE pages so the pager can keep scrolling, and positions wrap by modulo in
	 * instantiateItem.
	 */
	@Override
	public int getCount() {
		if(mNewsImageView.size()<=1){
			return mNewsImageView.size();
		}else{
			return Integer.MAX_VALUE;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// For 3 views, page 301 maps to view 1.
		int i = position % mNewsImageView.size();
		NetworkImageView child = mNewsImageView.get(i);
		// Because views are reused across positions, the one asked for may already sit in the
		// pager; the exception addView then raises is ignored and that view is returned as the
		// page key.
		try{
			((ViewPager) container).addView(child, 0);
		}catch(Exception e){
			
		}
		return child;
	}
}
