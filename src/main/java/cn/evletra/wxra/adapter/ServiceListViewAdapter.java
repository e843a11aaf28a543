/*
 * Lists service categories, each row holding a name and a non-scrolling grid of that category's
 * services; changeData swaps in both parallel lists at once from a map with tagList and
 * contentList keys.
 */
package cn.evletra.wxra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.entity.ServiceEntity;
import cn.evletra.wxra.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 服务分类列表: one row per category (tagList[i].name) with its services (contentList[i]) in a
 * grid; a service tap is handled by ServiceGridViewAdapter.
 */
public class ServiceListViewAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Both lists start empty, so the count is 0 until changeData runs.
	 */
	private List<Map<String, String>> tagList = new ArrayList<Map<String, String>>();
	private List<List<ServiceEntity>> contentList = new ArrayList<List<ServiceEntity>>();

	public ServiceListViewAdapter(Context context) {
		this.mContext = context;
	}

	@SuppressWarnings("unchecked")
	public void changeData(Map<String, Object> map) {
		// The casts are unchecked, so an entry of the wrong element type fails where it is read,
		// not here.
		tagList = (List<Map<String, String>>) map.get("tagList");
		contentList = (List<List<ServiceEntity>>) map.get("contentList");
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The shorter list bounds the rows, e.g. 5 tags with 4 content lists gives 4 rows, so
		// neither list is read past its end.
		return Math.min(tagList.size(), contentList.size());
	}

	@Override
	public Object getItem(int position) {
		return contentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service_list, parent, false);
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.nameText);
		NoScrollGridView gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
		nameText.setText(tagList.get(position).get("name"));
		// A new grid adapter is made on every bind because a recycled row may be showing another
		// category's services.
		gridView.setAdapter(new ServiceGridViewAdapter(mContext, contentList.get(position)));
		return convertView;
	}
}
