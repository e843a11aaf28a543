package cn.evletra.wxra.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.WebViewHtmlActivity;
import cn.evletra.wxra.activity.news.expand.CongressNewsActivity;
import cn.evletra.wxra.entity.ServiceEntity;
import cn.evletra.wxra.expand.weather.ezweather.EZWeatherActivity;
import cn.evletra.wxra.utils.VolleyImageLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务列表适配器
 */
public class ServiceGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<ServiceEntity> mList;

    public ServiceGridViewAdapter(Context context, List<ServiceEntity> list) {
        this.mContext = context;
        setList(list);
    }

    /**
     * A null list becomes empty; a non-null one is kept by reference.
     */
    private void setList(List<ServiceEntity> list) {
        if (list == null) {
            mList = new ArrayList<ServiceEntity>();
        } else {
            mList = list;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_f_service_grid, null, false);
            holder.iv = (ImageView) convertView.findViewById(R.id.iconImage);
            holder.tv = (TextView) convertView.findViewById(R.id.nameText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ServiceEntity entity = mList.get(position);
        holder.tv.setText(entity.getTitle());
        String imagePath = entity.getLogo();
        if (!imagePath.contains("http://")) {
            imagePath = "http://m.newsportal.example" + imagePath;
        }
        VolleyImageLoad.getInstance().volleyImageLoad(imagePath, holder.iv);


        // A new listener is attached on every bind, replacing the one a recycled tile carried, and
        // it captures the final entity for this position.
        convertView.setOnClickListener(new View.OnClickListener() {// 服务点击事件
            @Override
            public void onClick(View v) {
                String url = entity.getLink();
                if ("tq".equals(url)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, EZWeatherActivity.class);
                    mContext.startActivity(intent);
                } else if (url != null && !"".equals(url) && url.startsWith("http://")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(mContext, WebViewHtmlActivity.class);
                    bundle.putString("url", entity.getLink());
                    bundle.putString("title", entity.getTitle());
                    bundle.putString("contentTitle", entity.getTitle());
                    bundle.putBoolean("isHideBottom", true);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if (entity.getTitle().equals("议事厅")) {
                    Intent intent = new Intent(mContext, CongressNewsActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, "功能暂未发布！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView iv;
        TextView tv;
    }
}
