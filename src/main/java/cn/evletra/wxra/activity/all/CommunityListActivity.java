/*
 * Lists community items under the title and categoryUrl from the extras, reusing the event-list
 * layout. initData creates CommunityListHandler before initViews binds the adapter and starts
 * CommunityListLoadThread. A tap routes by item type: type 0 opens the item URL in
 * WebViewHtmlActivity, and types 1 and 2 open a fixed weather page only when the item URL is "tq".
 */
package cn.evletra.wxra.activity.all;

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

public class CommunityListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	ProgressDialog loadingDialog;
	
	private String pageTitle;
	private Button backButton;
	
	private ListView listView;
	
	String categoryUrl;
	ArrayList<CommunityItem> items;
	
	CommunityListAdapter listAdapter;
	
	Handler handler;
	
	@Override
	protected final void initViews() {

		TextView titleView = (TextView)findViewById(R.id.navStatusTextView);
		titleView.setText(pageTitle);
		backButton = (Button) findViewById(R.id.btnActionButton);
		backButton.setOnClickListener(clickListener);
		
		listView = (ListView)findViewById(R.id.newslist);
								
		listAdapter = new CommunityListAdapter(this, listView);
		listView.setOnItemClickListener(this);
		listView.setAdapter(listAdapter);
		
		new CommunityListLoadThread(this).start();
	}
			
	@Override
	protected final void initListeners() {
	}

	@Override
	protected final void initData() {
		handler = new CommunityListHandler(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		pageTitle = bundle.getString("title");
		categoryUrl = bundle.getString("categoryUrl");
		setContentView(R.layout.activity_hot_list);
		initData();
		initViews();
	}

	View.OnClickListener clickListener = new CommunityListBackClickListener(this);
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();	
		// Any other type, or a type 1 or 2 item whose URL is not "tq", does nothing. Only the url
		// extra is set, so WebViewHtmlActivity reads a null title and its defaults for the other
		// extras.
		switch(items.get(position).getType()) {
		case 0: {
			intent.setClass(CommunityListActivity.this, 
				WebViewHtmlActivity.class);
			intent.putExtra("url", items.get(position).getUrl());
			startActivity(intent);
			break;
		}
		case 1:
		case 2: {
			if ("tq".equals(items.get(position).getUrl())) {
				intent.setClass(CommunityListActivity.this, 
						WebViewHtmlActivity.class);
				intent.putExtra("url", "http://weather1.sina.cn/?vt=4");
				startActivity(intent);
			}
			break;
		}
		}
	}

}
