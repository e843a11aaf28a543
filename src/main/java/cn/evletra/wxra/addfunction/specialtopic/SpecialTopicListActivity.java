/*
 * Topic channel screen built on the PullToRefreshListView library. onCreate sets the layout, then
 * runs initViews, initListeners and initData in that order. Back and refresh events go to listener
 * objects that receive this activity.
 */
package cn.evletra.wxra.addfunction.specialtopic;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 专题频道主页面
 * 
 */
public class SpecialTopicListActivity extends BaseActivity {

    /**
     * 返回按钮
     */
    private Button btnBack;
    
    PullToRefreshListView listView;
    
    ArrayList<TopicItem> topicList;
    
    TopicChannelAdapter adapter;

    @Override
    protected final void initViews() {
        TextView tvTitle = ((TextView) findViewById(R.id.tvTitle));
        tvTitle.setText("专题频道");
        
        btnBack = (Button) findViewById(R.id.btnBack);
        listView = (PullToRefreshListView) findViewById(R.id.pullDownView);
        listView.setOnRefreshListener(new TopicRefreshListener(SpecialTopicListActivity.this));
    }

    @Override
    protected final void initListeners() {
        // btnBack is looked up in initViews, so this must run after it.
        btnBack.setOnClickListener(new TopicListBackListener(SpecialTopicListActivity.this));
    }

    @Override
    protected final void initData() {
        adapter = new TopicChannelAdapter(this, this);
        // The adapter goes on the inner ListView returned by getRefreshableView, not on the
        // pull-to-refresh wrapper itself.
        listView.getRefreshableView().setAdapter(adapter);   
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        initViews();
        initListeners();
        initData();
    }

}
