/*
 * Shows picture sets in a PullDownView list. onCreate sets the layout and creates the handler,
 * then runs initViews and initListeners in that order. initViews points the pull-down callbacks at
 * this activity, builds the adapter and starts a PictureLoadThread for the first load. A pull-down
 * refresh runs a PictureRefreshRunnable on a new thread, and reaching the end starts another load
 * thread; each helper receives this activity.
 */
package cn.evletra.wxra.addfunction.pictureset;

import android.app.ProgressDialog;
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
import cn.evletra.wxra.addfunction.bean.BeanPictureRoot_r_list;
import cn.evletra.wxra.expand.pullfresh.OnPullRefreshListener;
import cn.evletra.wxra.expand.pullfresh.PullDownView;

import java.util.ArrayList;

/**
 * 精彩图集页面
 * 
 */
public class PictureListActivityUsePullDownView extends BaseActivity implements AdapterView.OnItemClickListener, OnPullRefreshListener {

    /**
     * 返回按钮
     */
    private Button btnBack;

    private ListView listView;
    PictureListAdapter adapter;
    PullDownView pullDownView;
    ProgressDialog progressDialog;

    int pageIndex = 1;
    /**
     * 图集数据数组              
     */
    ArrayList<BeanPictureRoot_r_list> pictureList;
    /**
     * 顶部/推荐图集数据数组
     */
    ArrayList<BeanPictureRoot_r_list> topPictureList;

    Handler handler;

    @Override
    protected final void initViews() {
        TextView tvTitle = ((TextView) findViewById(R.id.tvTitle));
        tvTitle.setText("精彩图集");
        pullDownView = (PullDownView) findViewById(R.id.pullDownView);
        pullDownView.setListener(this);
        listView = pullDownView.getListView();
        // A white divider 5 pixels tall separates the rows.
        ColorDrawable divider = new ColorDrawable(Color.WHITE);
        listView.setDivider(divider);
        listView.setDividerHeight(5);
        // pictureList is passed as it stands here, and nothing above assigns it; assigning the
        // field later does not change the reference the adapter already received.
        adapter = new PictureListAdapter(this, this, listView, pictureList);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        pullDownView.setFooterLoading(true);
        pullDownView.hideFooter();
        pullDownView.showFooter();
        pullDownView.enableOverScroll();
        pullDownView.disableOverScroll();
        new PictureLoadThread(this).start();
    }

    @Override
    protected final void initListeners() {
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new PictureBackListener(this));
    }

    @Override
    protected final void initData() {
 
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list_home_new);
        // Assigned before initViews, because initViews already starts a load thread with this
        // activity.
        handler = new PictureListHandler(PictureListActivityUsePullDownView.this);
        initViews();
        initListeners();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public final void onRefresh() {
        // Runs on a fresh background thread so the refresh work stays off the UI thread.
        new Thread(new PictureRefreshRunnable(this)).start();
    }

    @Override
    public final void onLoadMore() {
        new PictureLoadThread(this).start();
    }

}
