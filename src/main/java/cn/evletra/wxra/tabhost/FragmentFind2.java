/*
 * An ActListFragment fixed to the find list. Its constructor supplies the rs and url arguments its
 * base class is given.
 */
package cn.evletra.wxra.tabhost;

import android.os.Bundle;

import cn.evletra.wxra.activity.ActListFragment;
import cn.evletra.wxra.utils.UrlUtil;

/**
 * 发现: 互动活动列表（ActListFragment，数据来自 UrlUtil.URL_HuDong）
 */
public class FragmentFind2 extends ActListFragment {

	public FragmentFind2() {
		// The tab host creates the fragment with no arguments, so it gives itself the list's.
		Bundle bundle = new Bundle();
		bundle.putString("rs", "find");
		bundle.putString("url", UrlUtil.URL_HuDong);
		setArguments(bundle);
	}
}
