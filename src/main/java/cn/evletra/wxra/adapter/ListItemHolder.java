/*
 * Holds the three views of one profile row so recycled rows skip repeated findViewById lookups.
 */
package cn.evletra.wxra.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** 交友档案列表一行的视图（行的 tag）。 */
public class ListItemHolder {
	public ImageView photoView;
	public TextView nameView;
	public TextView introView;
}
