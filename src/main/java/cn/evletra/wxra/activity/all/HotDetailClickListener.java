/*
 * Forwards a tap on the sign-up button to the activity's btnOnclick and passes the tapped view
 * unchanged, so both paths submit the same way.
 */
package cn.evletra.wxra.activity.all;

import android.view.View;

/** 报名按钮的监听（与布局的 btnOnclick 相同：提交报名）。 */
public class HotDetailClickListener implements View.OnClickListener {
	private final CityHotDetailActivity activity;

	public HotDetailClickListener(CityHotDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.btnOnclick(v);
	}
}
