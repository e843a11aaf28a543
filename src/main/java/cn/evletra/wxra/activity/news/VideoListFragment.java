/*
 * Shows a paged, pull-to-refresh list of NewsInfo items fetched over HTTP, and opens the matching
 * screen when a row is tapped. Each page request goes out through VolleyRequset with a NewsListVI
 * callback. The callback's type says whether the result replaces the list or is appended to it.
 * The callback parses the JSON and posts a message to handler, which updates the adapter, the
 * PullDownView and currentPage on the handler's thread. currentPage is the shared state: 0 means
 * nothing has loaded yet, and it decides both the next page number and whether an error shows the
 * full error layout or only a toast.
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

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.WebViewHtmlActivity;
import cn.evletra.wxra.adapter.VideoAdapter;
import cn.evletra.wxra.addfunction.specialtopic.SpecialItemActivity;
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
import org.json.JSONObject;

import uk.co.senab.photoview.ImagePagerActivityByInternet;

/**
 * 新闻列表的fragment
 */
public class VideoListFragment extends Fragment implements PullDownView.OnPullDownListener, AdapterView.OnItemClickListener
{
    private Context context;
    private VideoAdapter adapter;
    private PullDownView pullDownView;
    private View loadLayout;
    private View errorLayout;
    /**
     * Base request address; a page number is appended straight onto it, e.g. url + "3" for page
     * three.
     */
    private String url;
    /**
     * Tag shared by every request of this fragment, built from the "id" argument, so cancelling in
     * onPause only drops this instance's requests.
     */
    private String volleyTag;
    /**
     * Number of the last page shown, and 0 until the first successful load; a reset sets it to 1
     * and each appended page raises it by one.
     */
    private int currentPage;

    /**
     * Receives the results posted by NewsListVI: what 2 replaces the list, 3 appends a page, and 4
     * reports a failed request or an unparseable reply.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Replaces both the top and content lists and ends the footer and pull-down
                // states, then treats the shown data as page 1, so the next onMore asks for page
                // 2.
                case 2:
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    List<NewsInfo> topList = (List<NewsInfo>) map.get("topList");
                    List<NewsInfo> contentList = (List<NewsInfo>) map.get("contentList");
                    adapter.resetData(topList, contentList);
                    pullDownView.notifyDidMore();
                    pullDownView.RefreshComplete();
                    currentPage = 1;
                    loadLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    map = (Map<String, Object>) msg.obj;
                    // Only the content list is appended; the top list that NewsListVI also parses
                    // is ignored for later pages.
                    contentList = (List<NewsInfo>) map.get("contentList");
                    adapter.loadData(contentList);
                    pullDownView.notifyDidMore();
                    // Example: after page 2 is shown, a successful onMore fetches page 3 and
                    // currentPage goes from 2 to 3.
                    currentPage++;
                    break;
                case 4:
                    // With nothing loaded yet, the error layout takes over the screen and its
                    // click handler retries through startLoad; otherwise the rows already shown
                    // stay, and only a toast and the list's no-network state report the failure.
                    if (currentPage == 0)
                    {
                        loadLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    } else
                    {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.volleyError), Toast.LENGTH_LONG).show();
                        pullDownView.notifyNoNetWork();
                        pullDownView.RefreshComplete();
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The arguments must carry "url" and "id"; both are read unconditionally.
        context = getActivity();
        Bundle bundle = getArguments();
        url = bundle.getString("url");
        volleyTag = "NewsList" + bundle.getInt("id");

        View view = inflater.inflate(R.layout.news_list_fragment, container, false);
        initView(view);

        // Reset on every new view, so onResume loads page 1 again after the view is recreated.
        currentPage = 0;
        return view;
    }

    private void initView(View view)
    {
        loadLayout = view.findViewById(R.id.loadLayout);
        errorLayout = view.findViewById(R.id.errorLayout);
        errorLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startLoad();
            }
        });

        pullDownView = (PullDownView) view.findViewById(R.id.pull_down_view);
        pullDownView.setOnPullDownListener(this);
        ListView listView = pullDownView.getListView();
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(this);
        // Starts with no data; both lists arrive later through resetData in the handler.
        adapter = new VideoAdapter(getActivity(), null, null);
        listView.setAdapter(adapter);
        pullDownView.enableAutoFetchMore(true, 1);
        pullDownView.setShowFooter();
        pullDownView.setShowHeader();
    }

    /** 点击按钮重新加载数据 */
    private void startLoad()
    {
        loadLayout.setVisibility(View.VISIBLE);
        // Asks for page currentPage + 1, which is page 1 on both the first load and a retry after
        // a failed first load, because currentPage is still 0 then; type 1 makes the result
        // replace the list.
        VolleyRequset.getInstance().GetRequest(url + (currentPage + 1), volleyTag, new NewsListVI(1));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Row 0 is ignored; only positions above zero open a screen.
        if (position > 0)
        {
            // The NewsInfo is read from the tag on the row's title view, so the adapter must have
            // stored it there.
            NewsInfo newsInfo = (NewsInfo) view.findViewById(R.id.titleText).getTag();
            Intent intent = new Intent();
            // Checks run in order and the first match wins. A positive topic id opens the topic
            // screen even when modelId is 2; model 2 opens the image pager; a null or empty link
            // opens the news detail; any other link opens the web view. Example: topicId 0,
            // modelId 1 and an empty link give NewsDetailActivity.
            if (newsInfo.getTopicId() > 0)
            {// 专题
                intent.setClass(context, SpecialItemActivity.class);
                intent.putExtra("topicId", newsInfo.getTopicId());
            } else if (newsInfo.getModelId() == 2)
            {// 图集
                intent.setClass(context, ImagePagerActivityByInternet.class);
                intent.putExtra("newsId", String.valueOf(newsInfo.getId()));
            } else if ("".equals(newsInfo.getLink()) || newsInfo.getLink() == null)
            {// 无外链，进入新闻详情
                intent.setClass(context, NewsDetailActivity.class);
                intent.putExtra("newsId", String.valueOf(newsInfo.getId()));
                intent.putExtra("title", newsInfo.getTitle());
                intent.putExtra("newsThumbImagePath", newsInfo.getThumbImagePath());
            } else
            {// 外链
                intent.setClass(context, WebViewHtmlActivity.class);
                intent.putExtra("url", newsInfo.getLink());
                intent.putExtra("title",context.getResources().getString(R.string.app_name));
                intent.putExtra("contentTitle",newsInfo.getTitle());
                intent.putExtra("newsId",String.valueOf(newsInfo.getId()));
            }
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh()
    {
        // Always asks for page 1; type 2 makes the handler replace the list and set currentPage to
        // 1.
        VolleyRequset.getInstance().GetRequest(url + "1", volleyTag, new NewsListVI(2));
    }

    @Override
    public void onMore()
    {
        // currentPage changes only when a reply arrives, so a failed fetch leaves it as it was and
        // the same page is asked for again next time.
        int nowPage = currentPage + 1;
        VolleyRequset.getInstance().GetRequest(url + nowPage, volleyTag, new NewsListVI(3));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Loads only while nothing is shown, so returning to the fragment keeps the list already
        // loaded.
        if (currentPage == 0)
        {
            startLoad();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Cancels every pending request tagged with volleyTag, then ends the load-more state with
        // notifyDidMore, the same call the handler makes after a page arrives.
        VolleyRequset.getInstance().CancelRequset(volleyTag);
        pullDownView.notifyDidMore();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        adapter.endLoopRunnable();
    }


    /** 新闻列表VolleyInterface */
    private class NewsListVI extends VolleyInterface
    {
        /**
         * 1 is a first load or retry, 2 a pull-down refresh and 3 the next page; 1 and 2 both lead
         * to a full reset.
         */
        private int type;

        public NewsListVI(int type)
        {
            this.type = type;
        }

        @Override
        public void onMySuccess(String result)
        {
            List<NewsInfo> contentlist = new ArrayList<>();
            List<NewsInfo> toplist = new ArrayList<>();
            try
            {
                // Expects an object "r" holding the arrays "list" and "top"; a missing key or
                // malformed text throws and ends in the error path below.
                JSONObject secObj = new JSONObject(result).getJSONObject("r");
                JSONArray jcontent = secObj.getJSONArray("list");
                JSONArray jtop = secObj.getJSONArray("top");
                newJsonParser parser = newJsonParser.getInstance();
                contentlist = parser.JP_NewList(jcontent);
                toplist = parser.JP_NewList(jtop);
            } catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(context, context.getResources().getString(R.string.jsonError), Toast.LENGTH_LONG).show();
                // Handled the same way as a network error, so a bad reply to the first load shows
                // the error layout.
                handler.sendEmptyMessage(4);
                return;
            }

            Map<String, Object> map = new HashMap<>();
            map.put("topList", toplist);
            map.put("contentList", contentlist);
            Message message = Message.obtain();
            message.obj = map;
            if (type == 1 || type == 2)
            {
                message.what = 2;
            } else
            {
                message.what = 3;
            }
            handler.sendMessage(message);
        }

        @Override
        public void onMyError(VolleyError error)
        {
            Toast.makeText(context, context.getResources().getString(R.string.volleyError), Toast.LENGTH_LONG).show();
            handler.sendEmptyMessage(4);
        }
    }
}
