/*
 * Lists search results as NewsInfo rows from item_f_index_new, reusing views through a ViewHolder
 * in each row's tag. changeData swaps in a new result list and addData appends further results,
 * each followed by notifyDataSetChanged; row ids come from each item's own id rather than its
 * position.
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

/**
 * 搜索栏适配器
 */
public class SearchNewListAdapter extends BaseAdapter {
    private ArrayList<NewsInfo> news;
    private LayoutInflater inflater;

    public SearchNewListAdapter(Context context, ArrayList<NewsInfo> news) {
        setNewInfos(news);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps a non-null list by reference and turns null into an empty list, so getCount never sees
     * null.
     */
    private void setNewInfos(ArrayList<NewsInfo> news) {
        if (news != null) {
            this.news = news;
        } else {
            this.news = new ArrayList<NewsInfo>();
        }
    }

    public void changeData(ArrayList<NewsInfo> news) {
        setNewInfos(news);
        notifyDataSetChanged();
    }

    /**
     * Null or empty input adds nothing but still triggers a refresh.
     */
    public void addData(ArrayList<NewsInfo> news) {
        if (news != null && news.size() > 0) {
            this.news.addAll(news);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public Object getItem(int position) {
        return news.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Unlike the other adapters here, the id is the item's own id, not its position.
        return news.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_f_index_new, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (NetworkImageView) convertView.findViewById(R.id.imageView);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.titleText);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.timeText);
            viewHolder.sumText = (TextView) convertView.findViewById(R.id.sumText);
            viewHolder.itemTagImage = (ImageView) convertView.findViewById(R.id.itemTagImage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NewsInfo newInfo = news.get(position);
        // A topic id above zero takes the topic mark before modelId 2 is checked; with neither,
        // the mark is GONE, so its space collapses instead of staying blank.
        if (newInfo.getTopicId() > 0) {
            viewHolder.itemTagImage.setVisibility(View.VISIBLE);
            viewHolder.itemTagImage.setImageResource(R.drawable.mark_special_top);
        } else if (newInfo.getModelId() == 2) {
            viewHolder.itemTagImage.setVisibility(View.VISIBLE);
            viewHolder.itemTagImage.setImageResource(R.drawable.mark_picture_set);
        } else {
            viewHolder.itemTagImage.setVisibility(View.GONE);
        }

        viewHolder.titleText.setText(newInfo.getTitle());
        // The time is set as given, with no hiding when it is empty.
        viewHolder.timeText.setText(newInfo.getTime());
        // The read-count block is always hidden in search results.
        convertView.findViewById(R.id.sumLayout).setVisibility(View.GONE);

        String path = newInfo.getThumbImagePath();
        // A thumbnail path equal to this exact address is replaced by an empty string before
        // loading.
        if (path.equals("http://m.newsportal.example")) {
            path = "";
        }
        VolleyImageLoad.getInstance().netImgViewImageLoad(path, viewHolder.imageView);
        // Stores the row's NewsInfo on the title view.
        viewHolder.titleText.setTag(newInfo);
        return convertView;
    }

    public class ViewHolder {
        public NetworkImageView imageView;
        private TextView titleText,
                timeText,
                sumText;
        private ImageView itemTagImage;
    }
}
