/*
 * Topic channel screen built on PullDownView. onCreate measures the screen width, creates the
 * handler, then runs initViews and initListeners. initViews builds the adapter over topicList and
 * starts a TopicLoadThread; refresh and load-more start further background work, each given this
 * activity. Tapping a topic opens AssignSpecialTopicListActivityUsePullDownView with that topic's
 * id.
 */
package cn.evletra.wxra.addfunction.specialtopic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.R;
import cn.evletra.wxra.expand.pullfresh.OnPullRefreshListener;
import cn.evletra.wxra.expand.pullfresh.PullDownView;
import cn.evletra.wxra.slidmenu.util.DisplayUtil;

import java.util.ArrayList;

/**
 * 专题频道主页面
 * 
 */
public class SpecialTopicListActivityUsePullDownView extends BaseActivity implements AdapterView.OnItemClickListener, OnPullRefreshListener {

    /**
     * 返回按钮
     */
    private Button btnBack;

    private ListView listView;
    ProgressDialog progressDialog;

    TopicNewsAdapter adapter;
    PullDownView pullDownView;

    int pageIndex = 1;
    /**
     * 专题数据数组        
     */
    ArrayList<TopicItem> topicList;
    /**
     * 头条专题数据数组    
     */
    ArrayList<TopicItem> topTopicList;

    Handler handler;

    /**
     * Starts at 720; onCreate overwrites it with the measured screen width before initViews runs.
     */
    int screenWidth = 720;

    int pageSize = 4;

    @Override
    protected final void initViews() {
        TextView tvTitle = ((TextView) findViewById(R.id.tvTitle));
        tvTitle.setText("专题频道");
        pullDownView = (PullDownView) findViewById(R.id.pullDownView);
        pullDownView.setListener(this);
        listView = pullDownView.getListView();
        // A white divider 5 pixels tall separates the rows.
        ColorDrawable divider = new ColorDrawable(Color.WHITE);
        listView.setDivider(divider);
        listView.setDividerHeight(5);
        adapter = new TopicNewsAdapter(this, this, listView, topicList);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        pullDownView.setFooterLoading(true);
        pullDownView.hideFooter();
        pullDownView.showFooter();
        pullDownView.enableOverScroll();
        pullDownView.disableOverScroll();
        new TopicLoadThread(this).start();
    }

    @Override
    protected final void initListeners() {
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new TopicBackListener(this));
    }

    @Override
    protected final void initData() {
 
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list_home_new);
        // Measured before the handler and views are built, so the stored width is already current
        // when initViews runs.
        screenWidth = DisplayUtil.getScreenWidth(this);
        handler = new TopicHandler(SpecialTopicListActivityUsePullDownView.this);
        initViews();
        initListeners();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(SpecialTopicListActivityUsePullDownView.this, AssignSpecialTopicListActivityUsePullDownView.class);
        // The row position is reduced by one, so position 1 maps to element 0. The topicId key
        // matches the one the next screen reads with getInt.
        intent.putExtra("topicId", topicList.get(position - 1).getId());
        startActivity(intent);
    }

    @Override
    public final void onRefresh() {
        // Runs the refresh on a fresh thread, while load-more starts a TopicLoadThread instead.
        new Thread(new TopicRefreshRunnable(this)).start();
    }

    @Override
    public final void onLoadMore() {
        new TopicLoadThread(this).start();
    }

}
