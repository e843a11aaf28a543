/*
 * Pull-to-refresh list of dating profiles. onCreate sets the header text, connects the
 * PullDownView's ListView to a MarriageListAdapter and starts a MarriageListLoadThread. Refresh
 * runs MarriageListRefreshTask on a new thread, and load-more starts another load thread. A row
 * tap opens MarriageNewsDetailActivity with the profile id and a copy of that row's photo. page
 * starts at 1 here, where the journalist list starts at 0.
 */
package cn.evletra.wxra.activity.customerdefined;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.adapter.ListItemHolder;
import cn.evletra.wxra.adapter.MarriageListAdapter;
import cn.evletra.wxra.entity.MarriageListItem;
import cn.evletra.wxra.expand.pullfresh.OnPullRefreshListener;
import cn.evletra.wxra.expand.pullfresh.PullDownView;

import java.util.ArrayList;

public class MarriageNewsListActivity extends Activity implements
		AdapterView.OnItemClickListener, OnPullRefreshListener {
	private final String logTag = "MarriageNewsListActivity";
	int page = 1;
	private ListView listView;
	ArrayList<MarriageListItem> profiles;
	ArrayList<MarriageListItem> moreProfiles;
	private Button backButton;
	MarriageListAdapter adapter;
	Handler handler;
	PullDownView pullDownView;
	ProgressDialog progressDialog;


	View.OnClickListener clickListener = new MarriageListBackListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_pull);

		handler = new MarriageListHandler(this);
		TextView titleView=(TextView)findViewById(R.id.header_text);
		titleView.setText("示例交友平台");
		backButton = (Button) findViewById(R.id.header_btn_back);
		backButton.setOnClickListener(clickListener);

		pullDownView = (PullDownView) findViewById(R.id.pull_down_view);
		pullDownView.setListener(this);
		listView = pullDownView.getListView();

		adapter = new MarriageListAdapter(MarriageNewsListActivity.this,
				listView,"http://www.marriage.example");
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		// The net state of these calls is a visible loading footer with over-scroll turned off.
		pullDownView.setFooterLoading(true);
		pullDownView.hideFooter();
		pullDownView.showFooter();
		pullDownView.enableOverScroll();
		pullDownView.disableOverScroll();

		new MarriageListLoadThread(this).start();

	}

	@Override
	public void onItemClick(AdapterView<?> parent,final View view, int position,
			long id) {
		Intent marriageprofile=new Intent();
		marriageprofile.setClass(this, MarriageNewsDetailActivity.class);
		// Position 0 is treated as a row ahead of the items, so position 1 maps to profiles index
		// 0.
		MarriageListItem   profiles_item= profiles.get(position -1);
			// The row's tag is cast to ListItemHolder to reach the photo shown in that row.
			ImageView imageview=((ListItemHolder)view.getTag()).photoView;
	  // The drawing cache is on only long enough to copy it. createBitmap returns a separate
	  // Bitmap, so it stays usable after the cache is switched off.
	  imageview.setDrawingCacheEnabled(true);
	  Bitmap bitmap = Bitmap.createBitmap(imageview.getDrawingCache());
		imageview.setDrawingCacheEnabled(false);

		// The Bitmap travels in the Intent as a Parcelable under "bm", where the detail screen
		// reads it.
		marriageprofile.putExtra("bm", bitmap);


		// The id is sent as a String because the detail screen reads it with getString.
		marriageprofile.putExtra("newsId", String.valueOf(profiles_item.getId()));
		startActivity(marriageprofile);
	}

	@Override
	public final void onRefresh() {
		new Thread(new MarriageListRefreshTask(this)).start();
	}

	@Override
	public final void onLoadMore() {
		new MarriageListLoadThread(this).start();
	}
}
