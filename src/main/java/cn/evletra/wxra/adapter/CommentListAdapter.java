/*
 * Shows the comments on an article, each with its author, text, date, avatar and a like toggle.
 * The rows come from a list of CommentInfo that changeData replaces and addData extends. getView
 * binds each row and puts a click handler on the like icon that posts a like or unlike request. On
 * success, updateView changes the like state and count in the model and, if the row is on screen,
 * patches that row directly rather than rebinding the whole list. setContentId must be called
 * before rows are bound, because its value goes into every like request.
 */
package cn.evletra.wxra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.entity.CommentInfo;
import cn.evletra.wxra.utils.VolleyImageLoad;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;
import cn.evletra.wxra.view.CircleImageView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommentListAdapter extends BaseAdapter {
    private ArrayList<CommentInfo> comments;
    private LayoutInflater inflater;
    private Context context;
    private String contentId;
    /**
     * This is the list the adapter feeds. It is used to find the on-screen row for a position, so
     * it must be the view this adapter is attached to.
     */
    private ListView mListView;

    public CommentListAdapter(Context context, ArrayList<CommentInfo> comments, ListView listView) {
        setComments(comments);
        this.context = context;
        inflater = LayoutInflater.from(context);
        mListView = listView;
    }

    /**
     * A null list is replaced with an empty one, so getCount and addData never see null. A
     * non-null list is kept by reference, so later changes made by the caller show up here too.
     */
    private void setComments(ArrayList<CommentInfo> comments) {
        if (comments != null) {
            this.comments = comments;
        } else {
            this.comments = new ArrayList<CommentInfo>();
        }
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void changeData(ArrayList<CommentInfo> comments) {
        setComments(comments);
        notifyDataSetChanged();
    }

    /**
     * Appends in place. Null or empty input leaves the data unchanged but still sends a
     * notification.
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
        // Child views are inflated and cached in a ViewHolder only for new rows; recycled rows
        // reuse the holder stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_comment_list, null);
            holder = new ViewHolder();
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_comment_name);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.tvCreateDate = (TextView) convertView.findViewById(R.id.tv_create_date);
            holder.upView = (ImageView) convertView.findViewById(R.id.iv_comment_up);
            holder.tvUps = (TextView) convertView.findViewById(R.id.tv_comment_ups);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_comment_avatar);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        final CommentInfo comment = comments.get(position);
        holder.tvUserName.setText(comment.getUserName());
        holder.tvContent.setText(comment.getText());
        holder.tvCreateDate.setText(comment.getCreateDate());
        // A zero count is hidden with INVISIBLE rather than GONE, so the row keeps its layout
        // space.
        if (comment.getUps() > 0) {
            holder.tvUps.setVisibility(View.VISIBLE);
            holder.tvUps.setText(comment.getUps() + "");
        } else
            holder.tvUps.setVisibility(View.INVISIBLE);
        VolleyImageLoad.getInstance().volleyImageLoad(comment.getUserImage(), holder.avatarView,
            R.drawable.a_new_avatar_icon, R.drawable.a_new_avatar_icon, R.drawable.a_new_avatar_icon);
        // type is the action the next tap asks for. It is "0" (remove the like) when the user has
        // already liked the comment (getIsUp() == 1) and "1" (add a like) otherwise, and the icon
        // is set to match the current state.
        final String type;
        if (comment.getIsUp() == 1) {
            type = "0";
            holder.upView.setImageResource(R.drawable.a_new_isup_icon);
        } else {
            type = "1";
            holder.upView.setImageResource(R.drawable.a_new_up_icon);
        }
        // The request parameters are built on each bind and captured by the listener. After each
        // success the handler flips type in this same map, so repeated taps on one row alternate
        // between like and unlike. The user id comes from the shared Constans.userEntity.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("userId", Constans.userEntity.getUserId() + "");
        map.put("commentId", comment.getId() + "");
        map.put("contentId", contentId);
        holder.upView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolleyRequset.getInstance().PostRequest("http://wap.newsapp.example/port/article/comment/ups.jhtml", "CommentGood", new VolleyInterface() {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            // A code of 0 means success. The type that was just sent sets the
                            // direction: "1" adds one to the count, and anything else subtracts
                            // one.
                            if (code == 0) {
                                if (map.get("type").equals("1")) {
                                    map.put("type", "0");
                                    updateView(position, 1);
                                } else {
                                    map.put("type", "1");
                                    updateView(position, 0);
                                }
                            } else {
                                Toast.makeText(context, "处理错误", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Toast.makeText(context, "网络错误", Toast.LENGTH_LONG).show();
                    }
                }, map);
            }
        });
        return convertView;
    }

    /**
     * The model is updated first, so a later getView shows the new state even if the row is off
     * screen now. Example: itemIndex 5, one header, first visible position 3, last visible
     * position 10. Adapter row 5 sits at list position 6, which lies within 3..10, so child 5 - 3
     * + 1 = 3 is patched.
     */
    private void updateView(int itemIndex, int type) {
        int visiblePosition = mListView.getFirstVisiblePosition();
        int last = mListView.getLastVisiblePosition();
        CommentInfo upComment = comments.get(itemIndex);
        if (type == 1) {
            upComment.setIsUp(type);
            upComment.setUps(upComment.getUps() + 1);
        } else {
            upComment.setIsUp(type);
            upComment.setUps(upComment.getUps() - 1);
        }
        int headers = mListView.getHeaderViewsCount();
        if (visiblePosition <= itemIndex + headers && itemIndex + headers <= last) {
            View view = mListView.getChildAt(itemIndex - visiblePosition + headers);
            ImageView upsView = (ImageView) view.findViewById(R.id.iv_comment_up);
            TextView tvUps = (TextView) view.findViewById(R.id.tv_comment_ups);
            if (type == 1) {
                upsView.setImageResource(R.drawable.a_new_isup_icon);
                if (tvUps.getVisibility() == View.INVISIBLE)
                    tvUps.setVisibility(View.VISIBLE);
                tvUps.setText("" + upComment.getUps());
            } else {
                upsView.setImageResource(R.drawable.a_new_up_icon);
                // On unlike, the count is hidden once it reaches 0 or below, which matches the
                // rule in getView.
                if (upComment.getUps() <= 0)
                    tvUps.setVisibility(View.INVISIBLE);
                tvUps.setText("" + upComment.getUps());
            }
        }
    }

    private static class ViewHolder {
        private TextView tvUserName;
        private TextView tvContent;
        private TextView tvCreateDate;
        private TextView tvUps;
        private CircleImageView avatarView;
        private ImageView upView;
    }
}
