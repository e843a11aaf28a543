/*
 * Lists the current user's own comments, each with its text, date, like count and a delete button,
 * on a ScrollOverListView. changeData swaps the data and addData appends to it. getView binds a
 * row and wires its delete button to a POST request. When the reply's code is 0, the item is
 * removed from the backing list, the list is refreshed, and slideBack is called on the list view.
 * The user id for the deletion is read from Constans.userEntity when the button is tapped.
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
import cn.evletra.wxra.entity.CommentInfo;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;
import cn.evletra.wxra.view.pulldownwithslide.ScrollOverListView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的评论列表
 *
 */
public class CommentListAdapterMy extends BaseAdapter {
    private ArrayList<CommentInfo> comments;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Kept so that slideBack can be called after a successful delete.
     */
    private ScrollOverListView listView;

    public CommentListAdapterMy(Context context, ArrayList<CommentInfo> comments, ScrollOverListView listView) {
        setComments(comments);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.listView = listView;
    }

    /**
     * Null becomes an empty list, so the count and append paths never see null. A non-null list is
     * shared with the caller by reference.
     */
    private void setComments(ArrayList<CommentInfo> comments) {
        if (comments != null) {
            this.comments = comments;
        } else {
            this.comments = new ArrayList<CommentInfo>();
        }
    }

    public void changeData(ArrayList<CommentInfo> comments) {
        setComments(comments);
        notifyDataSetChanged();
    }

    /**
     * Null or empty input adds nothing but still refreshes the view.
     */
    public void addData(ArrayList<CommentInfo> comments) {
        if (comments != null && comments.size() > 0)
            this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return comments.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_comment_list_my, null);
            holder = new ViewHolder();
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.tvCreateDate = (TextView) convertView.findViewById(R.id.tv_create_date);
            holder.tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
            holder.upsView = convertView.findViewById(R.id.layout_good);
            holder.tvUps = (TextView) convertView.findViewById(R.id.tv_comment_good_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentInfo comment = comments.get(position);
        holder.tvContent.setText(comment.getText());
        holder.tvCreateDate.setText(comment.getCreateDate());
        // The whole like block is set to GONE when there are no likes, so rows with zero likes
        // collapse that area.
        if (comment.getUps() > 0) {
            holder.upsView.setVisibility(View.VISIBLE);
            holder.tvUps.setText("" + comment.getUps());
        } else {
            holder.upsView.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, so the button of a recycled row acts on the
        // position that row now shows.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                // The comment id is looked up through the captured position when the button is
                // tapped, not when the row is bound.
                map.put("commentId", String.valueOf(comments.get(position).getId()));
                map.put("userId", String.valueOf(Constans.userEntity.getUserId()));
                VolleyRequset.getInstance().PostRequest("http://wap.newsapp.example/port/article/comment/delete.jhtml", "DeleteComment", new VolleyInterface() {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A code of 0 means the comment was deleted: the item at the captured
                            // position is dropped, the list is refreshed and slideBack is called.
                            // Any other code shows the server's "msg".
                            if (jsonObject.getInt("code") == 0) {
                                comments.remove(position);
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
                        Toast.makeText(context, context.getString(R.string.volleyError), Toast.LENGTH_LONG).show();
                    }
                }, map, 11);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        private TextView tvContent;
        private TextView tvCreateDate;
        private TextView tvUps;
        private TextView tvDelete;
        private View upsView;
    }
}
