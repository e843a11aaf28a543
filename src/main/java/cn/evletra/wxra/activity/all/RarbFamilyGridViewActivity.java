/*
 * Shows a grid of account items for the category link and title given in the intent. onCreate
 * builds the adapter and handler, binds the grid with its click and back listeners, then starts
 * RarbFamilyGridLoadThread. The thread, handler and listeners all receive this activity, whose
 * package-level fields hold the families list, adapter and categoryUrl. Nothing is read from local
 * storage first, so the grid is empty until loading finishes.
 */
package cn.evletra.wxra.activity.all;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.R;
import cn.evletra.wxra.adapter.RarbFamilyGridAdapter;
import cn.evletra.wxra.entity.RarbFamilyItem;

import java.util.ArrayList;

public class RarbFamilyGridViewActivity extends BaseActivity {
	
	
	private final String tag = "RarbFamilyGridViewActivity";
	
	private GridView gridView;

	private Button backButton;

	ArrayList<RarbFamilyItem> families;

	RarbFamilyGridAdapter adapter;

	Handler handler;
	
	/**
	 * 列表页标题
	 */
	private TextView titleText;
	private String title;
	/**
	 * 列表页栏目URL
	 */
	String categoryUrl;

	@Override
	protected final void initViews() {
		titleText = (TextView) findViewById(R.id.header_title_text);
		titleText.setText(title);
		backButton = (Button) findViewById(R.id.header_back_button);
		gridView=(GridView)findViewById(R.id.newspaper_list);
		// Depends on initData having created the adapter first.
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new RarbFamilyGridItemClickListener(this));
	}

	@Override
	protected final void initListeners() {
		// backButton is assigned in initViews, so initListeners has to run after it.
		backButton.setOnClickListener(new RarbFamilyGridBackListener(this));
	}

	@Override
	protected final void initData() {
		adapter=new RarbFamilyGridAdapter(this);
		handler=new RarbFamilyGridHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle=getIntent().getExtras();
		title = bundle.getString("title");
		categoryUrl = bundle.getString("categoryUrl");
		setContentView(R.layout.family_grid);
		initData();
		initViews();
		initListeners();
		
		//数据加载
		new RarbFamilyGridLoadThread(this).start();
	}
}
