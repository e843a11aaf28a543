/*
 * Lays out the bike page as one flat list built from BikeActivity's topics, newsItems and
 * sectionStarts. Row 0 is the picture, each entry in sectionStarts is a group header row, the last
 * row is "more", and the rows in between are news items. Picture, header and "more" rows are
 * disabled so list item clicks reach only news rows.
 */
package cn.evletra.wxra.activity.expand.bike;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evletra.wxra.R;

/**
 * 公共自行车分组列表：第 0 行是自行车图片（点开看大图），每组一个标题行加该组新闻，最后一行“更多”（租车点列表）。
 * 图片、标题和“更多”行不走列表的点击。
 */
public class BikeAdapter extends BaseAdapter {
	private final BikeActivity activity;

	public BikeAdapter(BikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Count is the news rows plus one header per topic plus the picture and "more" rows. For
		// example, 5 items in 2 topics gives 9 rows, and no topics gives 0 rows even if newsItems
		// is not empty.
		return activity.topics.isEmpty() ? 0 : activity.newsItems.size() + activity.topics.size() + 2;
	}

	/**
	 * Linear search returning the topic index whose header sits at this row, or -1 when the row is
	 * not a header.
	 */
	private int section(int position) {
		for (int i = 0; i < activity.sectionStarts.length; i++)
			if (activity.sectionStarts[i] == position)
				return i;
		return -1;
	}

	@Override
	public boolean isEnabled(int position) {
		// Disables row 0, the last row and every header row.
		return position > 0 && position < getCount() - 1 && section(position) < 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are never recycled; each call builds a new view and convertView is ignored.
		if (position == 0) {
			ImageView image = new ImageView(activity);
			image.setImageResource(R.drawable.bike_picture);
			image.setAdjustViewBounds(true);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picture opens full-size in ImageScrollActivity with the drawable id
					// passed as "resource".
					activity.startActivity(new Intent(activity, ImageScrollActivity.class).putExtra("resource",
							R.drawable.bike_picture));
				}
			});
			return image;
		}
		TextView text = new TextView(activity);
		text.setPadding(24, 20, 24, 20);
		int sectionIndex = section(position);
		if (sectionIndex >= 0) {
			text.setText(activity.topics.get(sectionIndex).getTitle());
			text.setBackgroundColor(0xffeeeeee);
			text.setTextColor(Color.RED);
		} else if (position == getCount() - 1) {
			text.setText("更多租车点");
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, BikeMainListActivity.class).putExtra("title", "公共自行车")
							.putExtra("categoryUrl", "http://wap.dailynews.example/port/app/bike/points.jhtml"));
				}
			});
		} else {
			// Subtracting 2 skips the picture and the first header, which the formula expects at
			// row 1, and each later header before this row subtracts one more. For example, with
			// headers at rows 1 and 4, row 5 gives 3 then 2, so it shows newsItems[2].
			int index = position - 2;
			for (int i = 1; i < activity.sectionStarts.length && position > activity.sectionStarts[i]; i++)
				index--;
			text.setText(activity.newsItems.get(index).getTitle());
		}
		return text;
	}
}
