/*
 * Binds activity news entries into rows that show an image, a title, a time and a read count. Each
 * row's title view is tagged with its NewsInfo. This lets a click listener, such as the one
 * IndexFragmentAdapter puts on its activity list, read the entry back from the tapped row.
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

import java.util.ArrayList;
import java.util.List;

public class IndexActListAdapter extends BaseAdapter {

    private List<NewsInfo> list;
    private Context context;


    public IndexActListAdapter(Context context,List<NewsInfo> newsInfoList) {
        this.context = context;
        setList(newsInfoList);
    }

    private void setList(List<NewsInfo> newInfoList) {
        // A null list becomes empty, so getCount returns 0 instead of throwing.
        list = newInfoList == null ? new ArrayList<NewsInfo>() : newInfoList;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_f_find_act, null);
            holder = new ViewHolder();
            holder.ivImage = (ImageView) view.findViewById(R.id.imageView);
            holder.titleText = (TextView) view.findViewById(R.id.titleText);
            holder.timeText = (TextView) view.findViewById(R.id.timeText);
            holder.sumText = (TextView) view.findViewById(R.id.usersText);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        NewsInfo newInfo = list.get(i);
        holder.titleText.setText(newInfo.getTitle());
        holder.timeText.setText(newInfo.getTime());
        // Concatenating with "" converts the count to a String before setText.
        holder.sumText.setText(newInfo.getReadNums()+"");
        holder.ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
        String path = newInfo.getThumbImagePath();
        // A path equal to the bare site host, with nothing after it, counts as no image and is
        // replaced by an empty string before loading.
        if("http://wap.news.example".equals(path)){
            path = "";
        }
        // This replaces the FIT_XY set above, so images are centre-cropped.
        holder.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        VolleyImageLoad.getInstance().volleyImageLoad(path,holder.ivImage);
        holder.titleText.setTag(newInfo);
        return view;
    }

    private static class ViewHolder {
        private ImageView ivImage;
        private TextView titleText;
        private TextView  timeText;
        private TextView  sumText;
    }
}
