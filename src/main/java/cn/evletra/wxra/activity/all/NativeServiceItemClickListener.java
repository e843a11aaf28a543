/*
 * Opens ListActivityForNativeService for the tapped service, passing its url and name as extras.
 */
package cn.evletra.wxra.activity.all;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.evletra.wxra.entity.NativeServiceItem;

/** 点击服务：打开该服务的新闻列表 ListActivityForNativeService（url = 服务的列表地址，name = 服务名）。 */
public class NativeServiceItemClickListener implements AdapterView.OnItemClickListener {
	private final NativeServiceGridViewActivity activity;

	public NativeServiceItemClickListener(NativeServiceGridViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes nativeServices directly. This matches the grid because
		// NativeServiceHandler sets both this list and the adapter data from the same list.
		NativeServiceItem service = activity.nativeServices.get(position);
		Intent intent = new Intent(activity, ListActivityForNativeService.class);
		intent.putExtra("url", service.getUrl());
		intent.putExtra("name", service.getName());
		activity.startActivity(intent);
	}
}
