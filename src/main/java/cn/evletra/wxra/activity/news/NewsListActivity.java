/*
 * Shows one news channel as a pull-to-refresh list that loads further pages on demand. The channel
 * id from the launching intent builds both the page URL and the request tags. When needLoadChild
 * is set, the channel's child tabs are fetched first, and page 1 follows whether that fetch
 * succeeds or fails. Each page answer is parsed in NewsListVI and posted to the handler, which
 * updates the adapter and currentPage on the main thread. currentPage stays 0 until the first page
 * arrives; that makes onResume start a load and makes errors show the retry view.
 */
package cn.evletra.wxra.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.adapter.NewAdapter;
import cn.evletra.wxra.entity.ColumnEntity;
import cn.evletra.wxra.entity.NewsInfo;
import cn.evletra.wxra.parser.newJsonParser;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;
import cn.evletra.wxra.view.PullDownView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListActivity extends Activity implements PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {
    private View backView;
    private TextView titleText;
    private String Name;
    /**
     * Page URL without its page number; callers append it, so page 3 becomes "...&page=3".
     */
    private String url;
    /**
     * Pages shown so far: 0 before the first answer, set to 1 by a replace and raised by one per
     * appended page, so onMore always asks for currentPage+1.
     */
    private int currentPage;
    private PullDownView pullDownView;
    private NewAdapter adapter;
    /**
     * Both tags include the channel id, so onPause cancels only this screen's list and child-tab
     * requests.
     */
    private String listVolleyTag,childTabVolleyTag;
    /**
     * Child tabs from the last successful child-tab fetch; null until then, and left unchanged
     * when a fetch or its parsing fails.
     */
    private List<ColumnEntity> tabList;
    private int tabId;
    private boolean needLoadChild;
    private View loadLayout,errorLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_list);
        Intent intent=getIntent();
        Name=intent.getStringExtra("Name");
        // A missing Id gives channel 0, and a missing needLoadChild counts as true.
        tabId=intent.getIntExtra("Id",0);
        needLoadChild=intent.getBooleanExtra("needLoadChild",true);
        url="http://wap.portal.example/port/article/list.jhtml?v=2&channelId="+tabId+"&page=";
        listVolleyTag="NewsList"+tabId;
        childTabVolleyTag="NewsChildTab"+tabId;
        initView();
        // Zero marks nothing loaded, so onResume, which follows onCreate, starts the first load.
        currentPage=0;
    }
    private void initView() {
        titleText= (TextView) findViewById(R.id.part_title);
        backView=findViewById(R.id.part_back);
        titleText.setText(Name);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadLayout=findViewById(R.id.loadLayout);
        errorLayout=findViewById(R.id.errorLayout);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoad();
            }
        });
        pullDownView= (PullDownView) findViewById(R.id.pull_down_view);
        pullDownView.setOnPullDownListener(this);
        ListView listView=pullDownView.getListView();
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(this);
        // Starts empty; the handler fills it later through resetData and loadData.
        adapter=new NewAdapter(this,null,null,null);
        listView.setAdapter(adapter);
        pullDownView.enableAutoFetchMore(true, 1);
        pullDownView.setShowFooter();
        pullDownView.setShowHeader();
    }
    /**
     * Shows the loading view and requests page 1 as a replace, going through the child-tab fetch
     * first when needLoadChild is set; the error view's tap also lands here.
     */
    private void startLoad(){
        loadLayout.setVisibility(View.VISIBLE);
        if (needLoadChild){
            loadChildTab();
        }else {
            VolleyRequset.getInstance().GetRequest(url+"1",listVolleyTag,new NewsListVI(1));
        }

    }
    /**
     * A type of 1 or 2 makes the answer replace the list, and any other type appends it;
     * loadContent(4,3), for example, requests url+"4" and appends.
     */
    private void loadContent(int page, int type){
        VolleyRequset.getInstance().GetRequest(url+page,listVolleyTag,new NewsListVI(type));
    }

    /**
     * Callback for one list request; the type fixed at construction decides between replace and
     * append.
     */
    private class NewsListVI extends VolleyInterface{
        private int type;

        public NewsListVI(int type) {
            this.type = type;
        }

        @Override
        public void onMySuccess(String result) {
            // These empty lists are placeholders only; any failure below returns before they are
            // used.
            List<NewsInfo> contentlist = new ArrayList<NewsInfo>();
            List<NewsInfo> toplist = new ArrayList<NewsInfo>();
            try {
                // The answer must be an object whose "r" member holds a "list" array and a "top"
                // array; a missing member throws and lands in the catch.
                JSONObject secObj=new JSONObject(result).getJSONObject("r");
                JSONArray jcontent=secObj.getJSONArray("list");
                JSONArray jtop=secObj.getJSONArray("top");
                contentlist = newJsonParser.getInstance().JP_NewList(jcontent);
                toplist = newJsonParser.getInstance().JP_NewList(jtop);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(NewsListActivity.this, NewsListActivity.this.getResources().getString(R.string.jsonError), Toast.LENGTH_LONG).show();
                handler.sendEmptyMessage(4);
                return;
            }
            // Both lists travel in one map so a single message carries them; append messages read
            // only contentList.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("topList", toplist);
            map.put("contentList", contentlist);
            Message message=Message.obtain();
            message.obj=map;
            if (type == 1||type==2) {
                message.what = 2;
            } else {
                message.what = 3;
            }
            handler.sendMessage(message);

        }

        @Override
        public void onMyError(VolleyError error) {
            handler.sendEmptyMessage(4);
        }
    }
    /**
     * Fills tabList, then requests page 1 as a replace on success, parse failure and network
     * failure alike, so the list still loads without new tabs.
     */
    private void loadChildTab() {
        VolleyRequset.getInstance().GetRequest("http://wap.portal.example/port/channel/children.jhtml?id="+tabId, childTabVolleyTag, new VolleyInterface() {
            @Override
            public void onMySuccess(String result) {
                try {
                    tabList=newJsonParser.getInstance().JP_TopNavList(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadContent(1,1);
            }

            @Override
            public void onMyError(VolleyError error) {
                loadContent(1,1);
            }
        });
    }


    /**
     * Created while the activity is built on the main thread, so messages are handled there.
     * Message 2 replaces the list, 3 appends a page, 4 reports a network error or an unreadable
     * answer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Map<String, Object> map= (Map<String, Object>) msg.obj;
                    List<NewsInfo> topList = (List<NewsInfo>) map.get("topList");
                    List<NewsInfo> contentList = (List<NewsInfo>) map.get("contentList");
                    // tabList may still be null here if the child-tab fetch was skipped or never
                    // succeeded.
                    adapter.resetData(topList,contentList,tabList);
                    pullDownView.notifyDidMore();
                    pullDownView.RefreshComplete();
                    // Reset to 1 so the next onMore asks for page 2.
                    currentPage=1;
                    loadLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    List<NewsInfo> list= (List<NewsInfo>) ((Map<String, Object>)msg.obj).get("contentList");
                    adapter.loadData(list);
                    pullDownView.notifyDidMore();
                    currentPage++;
                    break;
                case 4:
                    // Nothing shown yet: swap the spinner for the error view, which retries on
                    // tap. Otherwise the current list stays, a toast reports the failure and the
                    // refresh or load-more ends.
                    if (currentPage==0) {
                        loadLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }else {
                        Toast.makeText(NewsListActivity.this, NewsListActivity.this.getString(R.string.volleyError), Toast.LENGTH_LONG).show();
                        pullDownView.notifyNoNetWork();
                        pullDownView.RefreshComplete();
                    }
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Position 0 opens nothing; other rows carry their NewsInfo as the tag of their titleText
        // view.
        if (position>0){
            NewsInfo newsInfo= (NewsInfo) v.findViewById(R.id.titleText).getTag();
            Intent intent= Constans.newsIntentJump(this,newsInfo);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Same requests as startLoad but without the loading view; the answer replaces the list
        // and resets currentPage to 1.
        if (needLoadChild){
            loadChildTab();
        }else {
            VolleyRequset.getInstance().GetRequest(url+"1",listVolleyTag,new NewsListVI(1));
        }
    }

    @Override
    public void onMore() {
        // With 2 pages shown, for example, this requests page 3 as an append.
        loadContent(currentPage+1,3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while nothing is shown, so returning to the screen keeps the existing list.
        if (currentPage==0){
            startLoad();
        }
        // Paired with endLoopRunnable in onPause.
        adapter.startLoopRunnable();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Cancelling drops pending answers, so no callback updates the list while paused; if the
        // first page was still pending, currentPage stays 0 and onResume loads again.
        VolleyRequset.getInstance().CancelRequset(listVolleyTag);
        VolleyRequset.getInstance().CancelRequset(childTabVolleyTag);
        // Ends any load-more in progress, since its answer has just been cancelled.
        pullDownView.notifyDidMore();
        adapter.endLoopRunnable();
    }
}
