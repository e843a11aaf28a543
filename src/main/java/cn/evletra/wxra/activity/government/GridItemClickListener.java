/*
 * Opens the government site at the tapped grid position in a browser through ACTION_VIEW.
 */
package cn.evletra.wxra.activity.government;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/** 政府网站格子页：点一格用浏览器打开该网站 */
public class GridItemClickListener implements AdapterView.OnItemClickListener {
	private final GovernmentsGridViewActivity activity;

	public GridItemClickListener(GovernmentsGridViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes activity.governments directly, so the grid's order must match that
		// list.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.governments.get(position).getUrl())));
	}
}
