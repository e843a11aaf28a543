/*
 * Binds a caller-owned list of channels to a drag-sortable grid; exchange reorders that list for
 * drags, and in edit mode each cell's cross removes its channel from the same list before telling
 * the listener, so the caller's list always matches what is drawn.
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
import cn.evletra.wxra.view.dragexpandgrid.DragGridView;

import java.util.List;

/**
 * 频道管理格子: the channels of one list. In edit mode (setVisibleCross(true)) each cell shows a
 * cross; a tap on it removes the channel from this list and hands it to the DeleteOnClickListener.
 * exchange(from, to) moves a channel (drag sorting).
 */
public class DragAdapter extends BaseAdapter implements DragGridView.DragGridBaseAdapter {

	public interface DeleteOnClickListener {
		void onDelete(ColumnEntity entity);
	}

	private Context context;
	private List<ColumnEntity> list;
	/**
	 * Starts false, so crosses stay hidden until setVisibleCross(true) redraws every cell.
	 */
	private boolean visibleCross = false;
	/**
	 * Optional; when null a removal still happens, it just is not reported.
	 */
	private DeleteOnClickListener deleteListener;

	public DragAdapter(Context context, List<ColumnEntity> list) {
		this.context = context;
		this.list = list;
	}

	public void setDeleteListener(DeleteOnClickListener listener) {
		this.deleteListener = listener;
	}

	public void setVisibleCross(boolean visible) {
		this.visibleCross = visible;
		notifyDataSetChanged();
	}

	public boolean getVisibleCross() {
		return visibleCross;
	}

	/** Moves the channel at from to position to, shifting those between. */
	public void exchange(int from, int to) {
		// Equal or out-of-range positions are ignored silently, with no redraw.
		if (from == to || from < 0 || to < 0 || from >= list.size() || to >= list.size()) {
			return;
		}
		// The insert index counts in the list after removal; e.g. [A,B,C,D] with from 0, to 2
		// becomes [B,C,D] then [B,C,A,D].
		list.add(to, list.remove(from));
		notifyDataSetChanged();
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
		// Ids are positions, so they change whenever exchange or a delete moves items.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_channel_drag, parent, false);
		}
		final ColumnEntity entity = list.get(position);
		((TextView) convertView.findViewById(R.id.nameText)).setText(entity.getName());
		View deleteView = convertView.findViewById(R.id.deleteText);
		deleteView.setVisibility(visibleCross ? View.VISIBLE : View.GONE);
		// The listener is set on every bind because a recycled cell must capture the entity now
		// shown, not the one it last held.
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removal is by object through equals, so with equal duplicates the first match
				// goes, not necessarily this cell's position.
				list.remove(entity);
				notifyDataSetChanged();
				if (deleteListener != null) {
					deleteListener.onDelete(entity);
				}
			}
		});
		return convertView;
	}
}
