/*
 * Lists city events and opens the detail screen for the one tapped. onCreate calls initData first
 * to create HotsListHandler. It then calls initViews, which binds the list and adapter and starts
 * HotsListLoadThread, so the handler exists before that thread starts. A tap passes the chosen
 * item's id, isend and signup values to CityHotDetailActivity.
 */
package cn.evletra.wxra.activity.all;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.R;
import cn.evletra.wxra.adapter.HotListAdapter;
import cn.evletra.wxra.model.HotActivityItem;

import java.util.ArrayList;

public class CityHotsListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	ProgressDialog loadingDialog;
	
	Handler handler;
	private ListView listView;
	HotListAdapter hotListAdapter;
	
	ArrayList<HotActivityItem> hotActivities;
	
	private Button backButton;
	
	String listUrl = "http://wap.citynews.example/port/activity/list.jhtml"; 
	
	@Override
	protected final void initViews() {
		
		TextView titleView = (TextView)findViewById(R.id.navStatusTextView);
		titleView.setText("城市热点");
		backButton = (Button) findViewById(R.id.btnActionButton);
		backButton.setOnClickListener(clickListener);
		
		listView = (ListView)findViewById(R.id.newslist);
								
		hotListAdapter = new HotListAdapter(CityHotsListActivity.this, listView);
		listView.setOnItemClickListener(this);
		listView.setAdapter(hotListAdapter);
		
		new HotsListLoadThread(this).start();
	}
			
	@Override
	protected final void initListeners() {
	}

	@Override
	protected final void initData() {
		handler = new HotsListHandler(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_list);
		// initData must come first so that handler is set when initViews starts the load thread.
		initData();
		initViews();
	}

	/**
	 * This is assigned at construction, so it is already set when initViews attaches it to the
	 * back button.
	 */
	View.OnClickListener clickListener = new HotsListBackClickListener(this);
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 跳转页面
		Bundle bundle = new Bundle();
		// position indexes hotActivities directly, with no header offset, so the list must hold at
		// least position+1 items.
		bundle.putInt("id", hotActivities.get(position).getId());
		bundle.putInt("isend", hotActivities.get(position).getIsEnd());
		bundle.putInt("signup", hotActivities.get(position).getSignup());
		openActivity(CityHotDetailActivity.class, bundle);
	}

}
