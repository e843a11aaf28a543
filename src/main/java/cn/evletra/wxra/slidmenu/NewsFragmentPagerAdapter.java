/*
 * Pager adapter that serves fragments from a list supplied by its creator. The list is held by
 * reference, so the caller's changes take effect after notifyDataSetChanged.
 */
package cn.evletra.wxra.slidmenu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {
		
	private ArrayList<Fragment> fragments;
	
	@Override
	public int getCount() {
		return this.fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return this.fragments.get(position);
	}
	

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes the ViewPager drop and re-instantiate all pages on
		// each data change, rather than keeping their positions.
		return POSITION_NONE;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);    
    }


	protected NewsFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

}
