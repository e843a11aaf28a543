/*
 * Shows a list of NewsInfo items as rows inflated from item_f_index_new, reusing each row's child
 * views through a ViewHolder kept in the row's tag. getView picks a corner mark from the item's
 * topic and model ids, hides the time and read-count blocks when they have nothing to show, and
 * hands the thumbnail path to VolleyImageLoad. Row ids are plain positions.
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
import cn.evletra.wxra.entity.NewsInfo;
import cn.evletra.wxra.utils.VolleyImageLoad;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class IndexListAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * Never null after construction; a non-null list passed in is kept by reference, not copied.
	 */
	private List<NewsInfo> list;
	
	public IndexListAdapter(Context context,List<NewsInfo> list){
		this.context = context;
		setList(list);
	}
	
	private void setList(List<NewsInfo> list){
		if(list == null){
			this.list = new ArrayList<NewsInfo>();
		}else{
			this.list = list;
		}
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
		
		// The holder is created only when a fresh row is inflated; a recycled row brings its
		// holder back through getTag.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.item_f_index_new, null);
			viewHolder = new ViewHolder();
			viewHolder.ivImage = (NetworkImageView) convertView
					.findViewById(R.id.imageView);
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.titleText);
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.timeText);
			viewHolder.sumText = (TextView) convertView
					.findViewById(R.id.sumText);
			viewHolder.itemTagImage = (ImageView) convertView
					.findViewById(R.id.itemTagImage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NewsInfo newInfo = list.get(position);
        // A topic id above zero wins over modelId 2: an item with topicId 5 and modelId 2 gets the
        // topic mark. INVISIBLE in the last branch keeps the mark's space in the layout.
        if (newInfo.getTopicId() > 0) {//专题
            viewHolder.itemTagImage.setVisibility(View.VISIBLE);
            viewHolder.itemTagImage.setImageResource(R.drawable.mark_special_top);
        }else if(newInfo.getModelId()==2){//图集
            viewHolder.itemTagImage.setVisibility(View.VISIBLE);
            viewHolder.itemTagImage.setImageResource(R.drawable.mark_picture_set);
        }else {
           viewHolder.itemTagImage.setVisibility(View.INVISIBLE);
        }

        viewHolder.titleText.setText(newInfo.getTitle());
        // Whitespace-only times count as absent, so " " hides the whole timeLayout rather than
        // showing a blank.
        if (newInfo.getTime() != null && !newInfo.getTime().trim().equals("")) {
            convertView.findViewById(R.id.timeLayout).setVisibility(View.VISIBLE);
            viewHolder.timeText.setText(newInfo.getTime());
        } else {
            convertView.findViewById(R.id.timeLayout).setVisibility(View.GONE);
        }

        // A read count of zero hides sumLayout; any other value, including a negative one, is
        // shown as its decimal text.
        if (newInfo.getReadNums() == 0) {
            convertView.findViewById(R.id.sumLayout).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.sumLayout).setVisibility(View.VISIBLE);
            viewHolder.sumText.setText("" + newInfo.getReadNums());
        }
        String path = newInfo.getThumbImagePath();
        // A thumbnail path equal to this exact address is passed to the loader as an empty string
        // instead.
        if("http://m.newsportal.example".equals(path)){
        	path = "";
        }
        VolleyImageLoad.getInstance().netImgViewImageLoad(path, viewHolder.ivImage);
        // The item is kept as the title view's tag so code holding the row can get back its
        // NewsInfo.
        viewHolder.titleText.setTag(newInfo);
		return convertView;
	}
	
	private static class ViewHolder {
        private NetworkImageView ivImage;//列表展示的图片
        private TextView titleText;//列表显示的新闻标题
        private TextView timeText;//时间
        private TextView sumText;//数量
        private ImageView itemTagImage;
    }

}
