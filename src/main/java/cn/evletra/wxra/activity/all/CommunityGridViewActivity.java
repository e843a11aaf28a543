/*
 * Shows a grid of community categories for the title and categoryUrl passed in the extras.
 * initData creates the adapter and handler, initViews attaches the adapter and the item listener,
 * and initListeners wires the back button. CommunityGridLoadThread starts only after all three
 * have run.
 */
package cn.evletra.wxra.activity.all;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.R;
import cn.evletra.wxra.adapter.CommunityGridAdapter;
import cn.evletra.wxra.model.CommunityItem;

import java.util.ArrayList;

public class CommunityGridViewActivity extends BaseActivity {
	
	private final String logTag = "CommunityGridViewActivity";
	
	private String pageTitle;
	private TextView titleView;
	private Button backButton;
	
	private GridView gridView;
	
	String categoryUrl;
	ArrayList<CommunityItem> items;
	
	CommunityGridAdapter gridAdapter;
	
	Handler handler;
	
	@Override
	protected final void initViews() {
		titleView = (TextView)findViewById(R.id.navStatusTextView);
		titleView.setText(pageTitle);
		
		backButton = (Button) findViewById(R.id.btnActionButton);
		gridView = (GridView)findViewById(R.id.categoryGrid);
								
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new CommunityGridItemClickListener(this));
	}

	@Override
	protected final void initListeners() {
		backButton.setOnClickListener(new CommunityGridBackClickListener(this));
	}

	@Override
	protected final void initData() {
		// The adapter must exist before initViews passes it to setAdapter, which is why onCreate
		// calls initData first.
		gridAdapter = new CommunityGridAdapter(this);
		handler = new CommunityGridHandler(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		Bundle bundle = getIntent().getExtras();
		pageTitle = bundle.getString("title");
		categoryUrl = bundle.getString("categoryUrl");
		setContentView(R.layout.activity_community_grid_view);
		// This order is required: initListeners uses backButton, and backButton is found in
		// initViews.
		initData();
		initViews();
		initListeners();
		
		new CommunityGridLoadThread(this).start();
	}

}
