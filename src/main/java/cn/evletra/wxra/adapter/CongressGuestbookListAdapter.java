/*
 * Turns a list of CongressGuestbookEntity entries into rows that show each entry's title, question
 * type, department and input time. changeData replaces the list and addData extends it, and both
 * then call notifyDataSetChanged. getView reuses rows through a ViewHolder and formats the input
 * time with DigestUtil.convertTimeToDate.
 */
package cn.evletra.wxra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.entity.CongressGuestbookEntity;
import cn.evletra.wxra.utils.DigestUtil;

import java.util.ArrayList;

public class CongressGuestbookListAdapter extends BaseAdapter {
    private ArrayList<CongressGuestbookEntity> congressGuestbookList;
    private LayoutInflater inflater;

    public CongressGuestbookListAdapter(Context context, ArrayList<CongressGuestbookEntity> guestbookList) {
        setGuestbookList(guestbookList);
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null list becomes an empty one, so getCount is 0 rather than failing. A non-null list is
     * kept by reference.
     */
    private void setGuestbookList(ArrayList<CongressGuestbookEntity> entries) {
        if (entries != null) {
            this.congressGuestbookList = entries;
        } else {
            this.congressGuestbookList = new ArrayList<CongressGuestbookEntity>();
        }
    }

    public void changeData(ArrayList<CongressGuestbookEntity> entries) {
        setGuestbookList(entries);
        notifyDataSetChanged();
    }

    /**
     * Appends in place. Null or empty input changes nothing but still notifies the list.
     */
    public void addData(ArrayList<CongressGuestbookEntity> entries) {
        if (entries != null && entries.size() > 0)
            this.congressGuestbookList.addAll(entries);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return congressGuestbookList.size();
    }

    @Override
    public Object getItem(int position) {
        return congressGuestbookList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The entry's own id serves as the item id.
        return congressGuestbookList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are inflated and looked up only for new rows. Recycled rows take their
        // holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.congress_guestbook_item, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.congress_guestbook_item_title);
            holder.tvQuestionType = (TextView) convertView.findViewById(R.id.tv_question_type);
            holder.tvDepartment = (TextView) convertView.findViewById(R.id.congress_guestbook_item_department);
            holder.tvTime = (TextView) convertView.findViewById(R.id.congress_guestbook_item_time);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        CongressGuestbookEntity congressGuestbook = congressGuestbookList.get(position);
        holder.tvTitle.setText(congressGuestbook.getTitle());
        holder.tvDepartment.setText(congressGuestbook.getDepartment());
        holder.tvQuestionType.setText(congressGuestbook.getType());
        holder.tvTime.setText(DigestUtil.convertTimeToDate(congressGuestbook.getInputtime()));
        // The entity is stored on the title view's tag, so code holding the row can read the whole
        // entry back from it.
        holder.tvTitle.setTag(congressGuestbook);
        return convertView;
    }

    private static class ViewHolder {
        private TextView tvTitle;
        private TextView tvDepartment;
        private TextView tvTime;
        private TextView tvQuestionType;

    }
}
