/*
 * Shows one news channel as a pull-to-refresh list, embedded as a fragment and configured from its
 * arguments. The arguments supply the base page URL, the channel id used for the child-tab URL and
 * the request tags, and whether child tabs are fetched first. List and child-tab callbacks post
 * messages to the handler, which updates the adapter, the loading and error views, and currentPage
 * on the main thread. currentPage staying 0 until the first page arrives drives both the first
 * load in onResume and the choice of error display.
 */
package cn.evletra.wxra.activity.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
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

public class NewsListFragment extends Fragment implements PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {
    private String url;
    private int currentPage;
    private PullDownView pullDownView;
    private NewAdapter adapter;
    private String listVolleyTag,childTabVolleyTag;
    private List<ColumnEntity> tabList;
    private int tabId;
    private boolean needLoadChild;
    private View loadLayout,errorLayout;
    /**
     * Host activity captured in onCreateView; used for the toast on parse failure and for building
     * the news intent.
     */
    private Context context;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context=getActivity();
        Bundle bundle=getArguments();
        // The page number is appended directly to this URL, as url+"2" for page 2; needLoadChild
        // counts as true when absent.
        url=bundle.getString("url");
        tabId=bundle.getInt("id");
        needLoadChild=bundle.getBoolean("needLoadChild",true);
        listVolleyTag="NewsList"+tabId;
        childTabVolleyTag="NewsChildTab"+tabId;
        View view= inflater.inflate(R.layout.news_list_fragment,container,false);
        initView(view);
        // onCreateView runs again whenever the view is rebuilt, so this and the new adapter start
        // from scratch and onResume loads afresh.
        currentPage=0;
        return view;
    }
    private void initView(View view) {
        loadLayout=view.findViewById(R.id.loadLayout);
        errorLayout=view.findViewById(R.id.errorLayout);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoad();
            }
        });
        pullDownView= (PullDownView) view.findViewById(R.id.pull_down_view);
        pullDownView.setOnPullDownListener(this);
        ListView listView=pullDownView.getListView();
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(this);
        // Starts empty; the handler fills it later through resetData and loadData.
        adapter=new NewAdapter(getActivity(),null,null,null);
        listView.setAdapter(adapter);
        pullDownView.enableAutoFetchMore(true, 1);
        pullDownView.setShowFooter();
        pullDownView.setShowHeader();
    }
    /**
     * Shows the loading view and requests page 1 as a replace, fetching child tabs first when
     * needLoadChild is set; the error view's tap also lands here.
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
     * loadContent(3,3) requests url+"3" and appends.
     */
    private void loadContent(int page, int type){
        VolleyRequset.getInstance().GetRequest(url+page,listVolleyTag,new NewsListVI(type));
    }

    private class NewsListVI extends VolleyInterface {
        private int type;

        public NewsListVI(int type) {
            this.type = type;
        }

        @Override
        public void onMySuccess(String result) {
            // Placeholders only; any failure below returns before they are used.
            List<NewsInfo> contentlist = new ArrayList<NewsInfo>();
            List<NewsInfo> toplist = new ArrayList<NewsInfo>();
            try {
                // The answer must hold "r" with "list" and "top" arrays; a missing member throws
                // into the catch, which sends message 4 like a network error.
                JSONObject secObj=new JSONObject(result).getJSONObject("r");
                JSONArray jcontent=secObj.getJSONArray("list");
                JSONArray jtop=secObj.getJSONArray("top");
                contentlist = newJsonParser.getInstance().JP_NewList(jcontent);
                toplist = newJsonParser.getInstance().JP_NewList(jtop);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, context.getResources().getString(R.string.jsonError), Toast.LENGTH_LONG).show();
                handler.sendEmptyMessage(4);
                return;
            }
            // One map carries both lists; append messages read only contentList.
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
     * failure alike; on failure tabList keeps its previous value.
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
     * Created on the main thread with the fragment, so messages are handled there. Message 2
     * replaces, 3 appends, 4 is a network error or an unreadable answer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Map<String, Object> map= (Map<String, Object>) msg.obj;
                    List<NewsInfo> topList = (List<NewsInfo>) map.get("topList");
                    List<NewsInfo> contentList = (List<NewsInfo>) map.get("contentList");
                    // tabList may still be null if no child-tab fetch has succeeded.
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
                    // Before any page is shown, the spinner gives way to the tappable error view;
                    // otherwise the list stays, a toast appears and load-more and refresh both
                    // end.
                    if (currentPage==0) {
                        loadLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.volleyError), Toast.LENGTH_LONG).show();
                        pullDownView.notifyDidMore();
                        pullDownView.RefreshComplete();
                    }
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Position 0 opens nothing; other rows keep their NewsInfo as the tag of their titleText
        // view.
        if (position>0){
            NewsInfo newsInfo= (NewsInfo) v.findViewById(R.id.titleText).getTag();
            Intent intent= Constans.newsIntentJump(context,newsInfo);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Same requests as startLoad but without the loading view; the answer replaces the list.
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
        // Loads only while nothing is shown, so returning keeps the current list.
        if (currentPage==0){
            startLoad();
        }
        adapter.startLoopRunnable();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Cancelling by tag drops pending answers while paused; if the first page was pending,
        // currentPage stays 0 and onResume retries.
        VolleyRequset.getInstance().CancelRequset(listVolleyTag);
        VolleyRequset.getInstance().CancelRequset(childTabVolleyTag);
        pullDownView.notifyDidMore();
        adapter.endLoopRunnable();
    }
}
