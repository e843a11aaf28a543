/*
 * Shows convenience services in a grid. onCreate reads the title and category link from the intent
 * and builds the adapter and handler. It then binds the grid, fills it from a locally cached JSON
 * file if one exists, and starts NativeServiceLoadThread to load data. The load thread, the
 * handler and the item-click listener all receive this activity and share its package-level
 * nativeServices list and adapter.
 */
package cn.evletra.wxra.activity.all;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.R;
import cn.evletra.wxra.adapter.NativeServiceGridAdapter;
import cn.evletra.wxra.entity.NativeServiceItem;
import cn.evletra.wxra.parser.StreamListReader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 以网格形式展示便民服务
 */
public class NativeServiceGridViewActivity extends BaseActivity {
	
	
	private final String tag = "NativeServiceGridViewActivity";
	
	private GridView gridView;

	private Button backButton;
	
	ArrayList<NativeServiceItem> nativeServices;

	NativeServiceGridAdapter adapter;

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
		// adapter must already exist here, which is why onCreate calls initData before initViews.
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new NativeServiceItemClickListener(this));
		//读取缓存的便民服务数据
		try{
			// Reads a file from the app's private storage by a fixed name, so it only finds data
			// that was saved under that same name.
			FileInputStream fin = this.getApplicationContext().openFileInput("nativeservice.json");
			StreamListReader slr = new StreamListReader();
			nativeServices = (ArrayList<NativeServiceItem>) slr.readList(fin);
			adapter.setData(nativeServices);
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}
	}

	@Override
	protected final void initListeners() {
		backButton.setOnClickListener(new NativeServiceBackClickListener(this));
	}

	@Override
	protected final void initData() {
		adapter=new NativeServiceGridAdapter(this);
		handler=new NativeServiceHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle=getIntent().getExtras();
		title = bundle.getString("title");
		categoryUrl = bundle.getString("categoryUrl");
		setContentView(R.layout.newspaper_list);
		initData();
		initViews();
		initListeners();
		
		//数据加载
		new NativeServiceLoadThread(this).start();
	}
}
