/*
 * Shows one pull-to-refresh list of disclosure items for an address prefix passed in the fragment
 * arguments. onCreate reads that prefix and creates the load handler. onCreateView builds the list
 * and starts the first load on a background RevealLoadThread. Later pull-down and load-more
 * gestures start a RevealRefreshTask thread or another load thread. Those helpers receive this
 * fragment and can work through its package-visible fields, such as items, pageItems, page and
 * handler. Tapping a row opens DiscloseDetailActivity with that item's id.
 */
package cn.evletra.wxra.activity.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.disclose.DiscloseDetailActivity;
import cn.evletra.wxra.adapter.DiscloseListAdapter;
import cn.evletra.wxra.expand.pullfresh.OnPullRefreshListener;
import cn.evletra.wxra.expand.pullfresh.PullDownView;
import cn.evletra.wxra.model.DiscloseItem;

import java.util.ArrayList;
import java.util.List;

public class DiscloseListUIFragment extends Fragment implements AdapterView.OnItemClickListener, OnPullRefreshListener {
	
	ArrayAdapter<String> labelAdapter;

	private Handler uiHandler = new RevealRefreshHandler(this);

	String urlPrefix;

	Context context;
	ProgressDialog progressDialog;
	PullDownView pullDownView;
	private ListView listView;
	
	ArrayList<DiscloseItem> items;
	ArrayList<DiscloseItem> pageItems;
	DiscloseListAdapter discloseAdapter;
	
	Handler handler;
	List<String> titles = new ArrayList<String>();
	/**
	 * Starts at 0; package-visible like items and pageItems, so the loader classes given this
	 * fragment can read and change it.
	 */
	int page = 0;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity().getApplicationContext();		
		// Requires arguments holding the urlprefix key; a fragment created without arguments fails
		// here.
		urlPrefix = getArguments().getString("urlprefix");
		
		// Created in onCreate, before onCreateView starts the first load thread that is given this
		// fragment.
		handler = new RevealLoadHandler(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(2130903088, container, false);

		pullDownView = (PullDownView) view.findViewById(R.id.pull_down_view);
		pullDownView.setListener(this);
		listView = pullDownView.getListView();
		
		discloseAdapter = new DiscloseListAdapter(context, "http://wap.portal.example");
		listView.setOnItemClickListener(this);
		listView.setAdapter(discloseAdapter);

		pullDownView.setFooterLoading(true);
		pullDownView.hideFooter();
		pullDownView.showFooter();
		pullDownView.enableOverScroll();
		pullDownView.disableOverScroll();
		
		
		//启动首页加载线程工作
		(new RevealLoadThread(this)).start();
		
		// The view is returned while the first page load is still running on its own thread.
		return view;
	}

	@Override
	public final void onRefresh() {
		// Each gesture starts its own thread, so a refresh and a load-more can be running at the
		// same time.
		new Thread(new RevealRefreshTask(this)).start();
	}

	@Override
	public final void onLoadMore() {
		new RevealLoadThread(this).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();  
	    intent.setClass(context, DiscloseDetailActivity.class);
	    // Positions are one ahead of items: tapping position 1 opens items.get(0). The code treats
	    // position 0 as a row without an item.
	    intent.putExtra("revealId", items.get(position - 1).getId());
	    startActivity(intent);
	}
}
