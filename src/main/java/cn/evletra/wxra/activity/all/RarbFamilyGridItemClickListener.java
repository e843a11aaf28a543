/*
 * Opens QrCodeActivity for the tapped account, packing name, logo, weixin, desc and qrcode into a
 * Bundle.
 */
package cn.evletra.wxra.activity.all;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.evletra.wxra.entity.RarbFamilyItem;

/** 点击格子：进入该公众号的二维码页（同列表页的 Bundle：name, logo, weixin, desc, qrcode）。 */
public class RarbFamilyGridItemClickListener implements AdapterView.OnItemClickListener {
	private final RarbFamilyGridViewActivity activity;

	public RarbFamilyGridItemClickListener(RarbFamilyGridViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is used as an index into families, which the handler set from the same list it
		// gave the adapter.
		RarbFamilyItem family = activity.families.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("name", family.getName());
		bundle.putString("logo", family.getLogo());
		bundle.putString("weixin", family.getWeixin());
		bundle.putString("desc", family.getDesc());
		bundle.putString("qrcode", family.getQrcode());
		activity.openActivity(QrCodeActivity.class, bundle);
	}
}
