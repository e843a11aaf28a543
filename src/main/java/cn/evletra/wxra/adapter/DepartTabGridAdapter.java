/*
 * Binds a list of column entries into tab cells for a grid. The cell at click_index gets the
 * selected colours and background, and every other cell gets the normal ones. upClickView moves
 * the selection and upData swaps the list, and each then redraws the grid. A null list is stored
 * as an empty one, so getCount and getView never see null.
 */
package cn.evletra.wxra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.entity.ColumnEntity;

import java.util.ArrayList;
import java.util.List;

public class DepartTabGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<ColumnEntity> mList;
    /**
     * Position drawn as selected; a value outside 0..count-1 leaves every cell unselected.
     */
    private int click_index;

    public DepartTabGridAdapter(Context mContext,List<ColumnEntity> mlist,int click_index) {
        this.mContext = mContext;
        setmList(mlist);
        this.click_index = click_index;
    }

    private void setmList(List<ColumnEntity> mlist){
        mList = (null == mlist ? new ArrayList<ColumnEntity>() : mlist);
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
        ViewHolder holder = null;
        // The selected cell is always inflated fresh and never tagged. When that view comes back
        // as convertView, its null tag forces a new inflate instead of reuse as a normal cell.
        if(click_index == position){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_f_depart_tab, null, false);
            holder.tv = (TextView) convertView.findViewById(R.id.nameText);
        }else if(null == convertView || null == convertView.getTag()){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_f_depart_tab, null, false);
            holder.tv = (TextView) convertView.findViewById(R.id.nameText);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Both styles set colour and background, so a reused cell never keeps the look it was last
        // drawn with.
        setTextRes(holder.tv,click_index == position);
        ColumnEntity columnEntity = mList.get(position);
        holder.tv.setText(columnEntity.getName());
        // The column id is stored on the text view so a click handler can read it back from the
        // cell.
        holder.tv.setTag(columnEntity.getId());
        return convertView;
    }

    private void setTextRes(TextView tv,boolean isClick){
        if(isClick){
            tv.setTextColor(mContext.getResources().getColorStateList(R.color.white));
            tv.setBackgroundResource(R.drawable.f_depart_tab_itme_rbg);
        }else{
            tv.setTextColor(mContext.getResources().getColorStateList(R.color.item_depart_tab_tcolor));
            tv.setBackgroundResource(R.drawable.f_depart_tab_item_bg);
        }
    }

    public void upClickView(int click_index){
        this.click_index = click_index;
        notifyDataSetChanged();
    }

    public void upData(List<ColumnEntity> mlist){
        setmList(mlist);
        notifyDataSetChanged();
    }

    private class ViewHolder{
        TextView tv;
    }

}
