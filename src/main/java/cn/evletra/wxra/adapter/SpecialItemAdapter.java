/*
 * Feeds a ListView from a list of SpecialNewsEntity rows of two kinds, chosen by each entity's
 * type: type 0 is a clickable news row with thumbnail, title, time and read count, and any other
 * type is a plain title row that can't be clicked. getItemViewType and isEnabled both read the
 * same type field, so the entity list decides layout and clickability together. getView reuses
 * only news rows, through a ViewHolder tag.
 */
package cn.evletra.wxra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.entity.SpecialNewsEntity;
import cn.evletra.wxra.utils.VolleyImageLoad;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class SpecialItemAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mLayoutInflater;
	private List<SpecialNewsEntity> list;

	public SpecialItemAdapter(Context context, List<SpecialNewsEntity> list) {
		this.context = context;
		this.list = list;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Must be false because isEnabled turns off the title rows, and ListView only consults
		// isEnabled when this returns false.
		return false;// 返回false. 因为Adapter 包含的list view 调用isenable 来确定所有的元素
	}

	@Override
	public boolean isEnabled(int position) {
		// Only type 0 news rows respond to clicks.
		return list.get(position).getType() == 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The entity type doubles as the view type, so it must be 0 or 1 to fit the two counted
		// types.
		return list.get(position).getType();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpecialNewsEntity entity = list.get(position);
		if (entity.getType() == 0) {
			ViewHolder holder;
			// Title rows get no tag, so a recycled view is reused only when it carries a
			// ViewHolder; otherwise a news row is inflated fresh.
			if (convertView == null || convertView.getTag() == null
					|| !(convertView.getTag() instanceof ViewHolder)) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.item_a_special_new, null);
				holder.ivImage = (NetworkImageView) convertView.findViewById(R.id.ivImage);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.timeText);
				holder.sumText = (TextView) convertView
						.findViewById(R.id.sumText);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.titleText);
				holder.commentsText = (TextView) convertView
						.findViewById(R.id.commentsText);
				holder.upsText = (TextView) convertView
						.findViewById(R.id.upsText);
				holder.commentsLayout = convertView
						.findViewById(R.id.commentsLayout);
				holder.upsLayout = convertView.findViewById(R.id.upsLayout);
				holder.markImage=(ImageView) convertView.findViewById(R.id.markImage);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleText.setText(entity.getShortTitle());
			holder.timeText.setText(entity.getTime());
			holder.sumText.setText(entity.getReadNums());
			if (entity.getModelId()==2){
				holder.markImage.setVisibility(View.VISIBLE);
				holder.markImage.setImageResource(R.drawable.mark_picture_set);
			  }else{
				holder.markImage.setVisibility(View.GONE);
			  }
			String imgUrl;
			if (entity.getImg().contains("http://")) {
				imgUrl = entity.getImg();
			} else {
				imgUrl = "http://wap.news.example" + entity.getImg();
			}
			VolleyImageLoad.getInstance().netImgViewImageLoad(imgUrl, holder.ivImage);
			holder.titleText.setTag(entity);
		} else {
			// Title rows are inflated anew on each call rather than recycled.
			convertView = mLayoutInflater.inflate(
					R.layout.item_a_special_selector, null);
			TextView tv = (TextView) convertView.findViewById(R.id.titleText);
			tv.setText(entity.getTitle());
		}

		return convertView;
	}

	private static class ViewHolder {
		private TextView sumText, timeText, titleText, commentsText, upsText;
		private ImageView markImage;
		private View commentsLayout, upsLayout;
		private NetworkImageView ivImage;
	}
}
