/*
 * Shows a list whose title and source URL come from the "title" and "categoryUrl" extras, and
 * opens chosen entries in WebViewHtmlActivity. onCreate reads the extras, then calls initData
 * before prepare, so handler is already set when prepare starts LoadTask. onItemClick reads the
 * entry at the tapped position in items and chooses what to open from its type.
 */
package cn.evletra.wxra.activity.expand.bike;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.R;
import cn.evletra.wxra.WebViewHtmlActivity;
import cn.evletra.wxra.adapter.CommunityListAdapter;
import cn.evletra.wxra.model.CommunityItem;

import java.util.ArrayList;

/**
 * 分类列表activity，标题和分类地址由intent传入
 * 
 */
public class BikeMainListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private Button backButton;

	private ListView listView;

	ProgressDialog progressDialog;

	/**
	 * onItemClick indexes this by list position, so it has to follow the adapter's order.
	 */
	ArrayList<CommunityItem> items;

	CommunityListAdapter adapter;

	Handler handler;

	private String title;

	String categoryUrl;

	@Override
	protected final void prepare() {
		((TextView) findViewById(R.id.expand_top_text_title)).setText(title);
		backButton = (Button) findViewById(R.id.expand_top_btn_back);
		backButton.setOnClickListener(backListener);

		listView = (ListView) findViewById(R.id.activity_community_list);
		adapter = new CommunityListAdapter(this, listView);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		new LoadTask(this).start();
	}

	@Override
	protected final void initListeners() {

	}

	@Override
	protected final void initData() {
		handler = new ItemsHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bike_list);
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		categoryUrl = bundle.getString("categoryUrl");
		initData();
		prepare();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Type 0 opens the entry's own URL. Types 1 and 2 open a fixed weather page, and only when
		// the entry's URL is "tq". Any other type or URL does nothing.
		switch (items.get(position).getType()) {
		case 0:
			intent.setClass(BikeMainListActivity.this, WebViewHtmlActivity.class);
			intent.putExtra("url", items.get(position).getUrl());
			startActivity(intent);
			break;
		case 1:
		case 2:
			if("tq".equals(items.get(position).getUrl())){
				intent.setClass(BikeMainListActivity.this, WebViewHtmlActivity.class);
				intent.putExtra("url", "http://weather1.sina.cn/?vt=4");
				startActivity(intent);
			}
			break;
		}
	}

	View.OnClickListener backListener = new BackClickListener(this);

}
