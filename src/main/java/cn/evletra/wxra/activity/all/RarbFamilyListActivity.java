/*
 * Lists account items for the title and category link in the intent, and opens a QR code screen
 * for the tapped item. initViews binds the list and starts RarbFamilyListLoadThread. The thread
 * and the handler both receive this activity, which gives them its package-level families,
 * adapter, handler and loadingDialog fields.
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
import cn.evletra.wxra.adapter.RarbFamilyListAdapter;
import cn.evletra.wxra.entity.RarbFamilyItem;

import java.util.ArrayList;

/***
 * 公众号列表页，点击条目进入对应的二维码页面
 */
public class RarbFamilyListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	ArrayList<RarbFamilyItem> families;

	RarbFamilyListAdapter adapter;

	Handler handler;

	ProgressDialog loadingDialog;
	/**
	 * 列表页标题
	 */
	private String title;
	/**
	 * 列表页栏目URL
	 */
	String categoryUrl;

	/**
	 * 列表页控件
	 */
	private ListView listView;
	private Button backButton;

	
	

	@Override
	protected final void initViews() {
		((TextView) findViewById(R.id.header_title_text)).setText(title);
		backButton = (Button) findViewById(R.id.header_back_button);
		backButton.setOnClickListener(backClickListener);
		
		listView = (ListView) findViewById(R.id.family_list);
		// The adapter is given the list view itself as well as this activity.
		adapter = new RarbFamilyListAdapter(this, listView);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		Thread loadThread = new RarbFamilyListLoadThread(this);
		// Loading starts as soon as the list is bound; onCreate calls initData first, so handler
		// is already set.
		loadThread.start();
	}
	
	View.OnClickListener backClickListener = new RarbFamilyListBackClickListener(this);

	@Override
	protected final void initListeners() {

	}

	@Override
	protected final void initData() {
		handler = new RarbFamilyListHandler(this);
	}

	@Override
	public void finish() {
		super.finish();
		// Replaces the default close transition with the translucent secondary animations each
		// time this screen finishes.
		overridePendingTransition(R.anim.secondary_enter_anim_translucent,
				R.anim.secondary_exit_anim_translucent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		categoryUrl = bundle.getString("categoryUrl");
		setContentView(R.layout.v4_native_list);
		initData();
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//跳转到对应公众号的二维码页面
		RarbFamilyItem family = families.get(position);
		// These five keys match exactly what QrCodeActivity reads in its onCreate; renaming one on
		// either side leaves that field null there.
		Bundle bundle = new Bundle();
		bundle.putString("name", family.getName());
		bundle.putString("logo", family.getLogo());
		bundle.putString("weixin", family.getWeixin());
		bundle.putString("desc", family.getDesc());
		bundle.putString("qrcode", family.getQrcode());
		openActivity(QrCodeActivity.class, bundle);
	}
}
