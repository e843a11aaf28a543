package cn.evletra.wxra.view;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 底部导航的TabHost，布局中的id为android:id/tabhost
 * setup(Context, FragmentManager, int) / newTabSpec / addTab(TabSpec, Class, Bundle) /
 * setCurrentTab 来自support-v4的FragmentTabHost：切换tab时旧的Fragment被detach，新的被attach
 */
public class MySupportV4FragmentTabHost extends FragmentTabHost {

	public MySupportV4FragmentTabHost(Context context) {
		super(context);
	}

	public MySupportV4FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCurrentTab(int index) {
		// 未addTab前或越界的位置不切换
		if (index < 0 || getTabWidget() == null || index >= getTabWidget().getTabCount()) {
			return;
		}
		super.setCurrentTab(index);
	}
}
