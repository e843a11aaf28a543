/*
 * Lists the news inside one special topic. onCreate reads topicId from the extras, which
 * SpecialTopicListActivityUsePullDownView puts there, then creates the handler and runs initViews
 * and initListeners. initViews wires the PullDownView to this activity, builds the adapter over
 * newsList and starts an AssignTopicLoadThread. showTopicHeader fills the cover image and
 * description, and tapping a row opens either an image pager or the news detail screen, depending
 * on the item type.
 */
package cn.evletra.wxra.addfunction.specialtopic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.addfunction.bean.BeanAssignSpecialTopicNewsTransit;
import cn.evletra.wxra.entity.NewsItem;
import cn.evletra.wxra.expand.pullfresh.OnPullRefreshListener;
import cn.evletra.wxra.expand.pullfresh.PullDownView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import uk.co.senab.photoview.ImagePagerActivityByInternet;

/**
 * 专题频道指定专题内的新闻列表
 * 
 */
public class AssignSpecialTopicListActivityUsePullDownView extends BaseActivity implements AdapterView.OnItemClickListener, OnPullRefreshListener {

    /**
     * 返回按钮
     */
    private Button btnBack;

    private ListView listView;
    ProgressDialog progressDialog;

    ImageView coverImage;
    TextView tvTopicTitle;

    AssignTopicNewsAdapter adapter;
    PullDownView pullDownView;

    private int pageIndex = 1;
    /**
     * 专题新闻数据数组            
     */
    ArrayList<NewsItem> newsList;
    /**
     * 头条新闻数据数组             
     */
    ArrayList<NewsItem> topNewsList;
    /**
     * 专题内新闻传递数据       
     */
    BeanAssignSpecialTopicNewsTransit topicData;
    Handler handler;
    /**
     * 专题ID，请求专题内的新闻需要传递给内容接口  
     */
    int topicId;

    /**
     * 显示专题封面图片和专题描述
     */
    void showTopicHeader(String imageUrl, String description) {
        // The description, not a title, is shown in tvTopicTitle; the method needs initViews to
        // have run first, so that both views exist.
        tvTopicTitle.setText(description);
        // The image loader fetches the cover asynchronously into coverImage and reports loading
        // events to the listener.
        ImageLoader.getInstance().displayImage(imageUrl, coverImage, new CoverImageLoadingListener(this));
    }

    @Override
    protected final void initViews() {
        TextView tvTitle = ((TextView) findViewById(R.id.tvTitle));
        tvTitle.setText("专题");

        coverImage = (ImageView) findViewById(R.id.coverImage);
        tvTopicTitle = (TextView) findViewById(R.id.tvTopicTitle);
        pullDownView = (PullDownView) findViewById(R.id.pullDownView);
        pullDownView.setListener(this);
        listView = pullDownView.getListView();
        // An opaque gray divider 2 pixels tall separates the rows.
        ColorDrawable divider = new ColorDrawable(0xffe9e9e9);
        listView.setDivider(divider);
        listView.setDividerHeight(2);
        adapter = new AssignTopicNewsAdapter(this, this, listView, newsList);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        pullDownView.setFooterLoading(true);
        pullDownView.hideFooter();
        pullDownView.showFooter();
        pullDownView.enableOverScroll();
        pullDownView.disableOverScroll();
        // This final hideFooter decides the end state, so the footer stays hidden after the calls
        // above.
        pullDownView.hideFooter();
        new AssignTopicLoadThread(this).start();
    }

    @Override
    protected final void initListeners() {
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new AssignTopicBackListener(this));
    }

    @Override
    protected final void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_special_topic_news);
        Bundle bundle = getIntent().getExtras();// 获得前一个 Activity 传过来的参数包
        // The starting intent must carry extras, or getExtras gives nothing to read the topic id
        // from.
        topicId = bundle.getInt("topicId");
        handler = new AssignTopicHandler(this);
        initViews();
        initListeners();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The position is reduced by one before indexing newsList, so row position 1 opens element
        // 0.
        NewsItem newsItem = newsList.get(position - 1);
        // 图片新闻，单独显示一个图片浏览界面
        if (newsItem.getType() == 2) {
            // Picture news (type 2) opens the image pager with only the news id, passed as a
            // string.
            intent.setClass(AssignSpecialTopicListActivityUsePullDownView.this, ImagePagerActivityByInternet.class);
            intent.putExtra("newsId", String.valueOf(newsItem.getId()));
        } else {// 普通新闻
            // Any other type opens the detail screen with its id, title and thumbnail path.
            intent.setClass(AssignSpecialTopicListActivityUsePullDownView.this, NewsDetailActivity.class);
            intent.putExtra("newsId", String.valueOf(newsItem.getId()));
            intent.putExtra("title", newsItem.getTitle());
            intent.putExtra("newsThumbImagePath", newsItem.getThumbImagePath());
        }
        startActivity(intent);
    }

    @Override
    public final void onRefresh() {
        // Refresh work runs on a new background thread rather than the UI thread.
        new Thread(new AssignTopicRefreshRunnable(this)).start();
    }

}
