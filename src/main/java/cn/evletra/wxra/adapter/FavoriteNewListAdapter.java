/*
 * Shows a user's saved articles, each with a title, a time and an optional thumbnail, and lets
 * each row delete its entry on the server. changeData replaces the list and addData extends it.
 * Tapping a row's delete text posts the article and user ids. On a success code the row is removed
 * locally, the list is redrawn and the opened row on the owning ScrollOverListView slides back.
 * Bad replies and network errors are shown as toasts.
 */
package cn.evletra.wxra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.entity.NewsFavoriteInfo;
import cn.evletra.wxra.utils.VolleyImageLoad;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;
import cn.evletra.wxra.view.pulldownwithslide.ScrollOverListView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteNewListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<NewsFavoriteInfo> news;
    /**
     * Held only to slide an opened row closed after a successful delete.
     */
    private ScrollOverListView listView;

    public FavoriteNewListAdapter(Context context, ArrayList<NewsFavoriteInfo> news,ScrollOverListView listView) {
        setNewInfos(news);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listView = listView;
    }

    private void setNewInfos(ArrayList<NewsFavoriteInfo> news) {
        if (news != null) {
            this.news = news;
        } else {
            this.news = new ArrayList<NewsFavoriteInfo>();
        }
    }

    public ArrayList<NewsFavoriteInfo> getNews() {
        return news;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void changeData(ArrayList<NewsFavoriteInfo> news) {
        setNewInfos(news);
        notifyDataSetChanged();
    }

    /**
     * Null or empty input adds nothing but still triggers a redraw.
     */
    public void addData(ArrayList<NewsFavoriteInfo> news) {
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
    public Object getItem(int i) {
        return news.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the article's content id, not the row position.
        return news.get(i).getContentId();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.favorite_news_list_item, null);
            holder = new ViewHolder();
            holder.ivNewsThumb = (NetworkImageView) view.findViewById(R.id.news_news_list_item_image);
            holder.tvNewsTitle = (TextView) view.findViewById(R.id.news_news_list_item_title);
            holder.tvNewsMark = (TextView) view.findViewById(R.id.tv_news_list_item_marktime);
            holder.tvDelete = (TextView) view.findViewById(R.id.tvDelete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvNewsTitle.setText(news.get(position).getContentTitle());

        holder.tvNewsMark.setText(news.get(position).getTime() + "");

        String path = news.get(position).getImg();
        if (path != null && !"".equals(path)) {
            holder.ivNewsThumb.setVisibility(View.VISIBLE);
            if (!path.contains("http://"))
                path = "http://wap.news.example" + path;
            VolleyImageLoad.getInstance().netImgViewImageLoad(path,holder.ivNewsThumb);
        } else {
            holder.ivNewsThumb.setVisibility(View.GONE);
        }
        // Tags and the delete action are set for rows without a thumbnail too (the row tap reads both tags).
        {
            holder.tvNewsTitle.setTag(news.get(position).getContentId());
            holder.ivNewsThumb.setTag(news.get(position).getImg());
            // A new listener is attached on every bind, so a recycled row always carries the
            // position it was last bound to.
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("contentId", String.valueOf(news.get(position).getContentId()));
                    paramsMap.put("userId", String.valueOf(Constans.userEntity.getUserId()));
                    VolleyRequset.getInstance().PostRequest("http://wap.news.example/port/article/favorite/delete.jhtml",
                            "DeleteFavorite", new VolleyInterface() {
                        @Override
                        public void onMySuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Code 0 means success; any other code shows the server's msg
                                // text. A reply that is not JSON or lacks these keys only prints
                                // the stack trace and leaves the row in place.
                                if (jsonObject.getInt("code")==0) {
                                    news.remove(position);
                                    notifyDataSetChanged();
                                    listView.slideBack();
                                } else {
                                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onMyError(VolleyError error) {
                            // A network failure leaves the list unchanged and only shows the
                            // generic error string.
                            Toast.makeText(context, context.getString(R.string.volleyError), Toast.LENGTH_LONG).show();
                        }
                    }, paramsMap, 11);
                }
            });

        }
        return view;
    }


    /**
     * Cached in each row view's tag, so recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        private NetworkImageView ivNewsThumb;
        private TextView tvNewsTitle;
        private TextView tvNewsMark;
        private TextView tvDelete;
    }

}
