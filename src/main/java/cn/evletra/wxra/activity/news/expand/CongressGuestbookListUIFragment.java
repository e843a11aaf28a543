/*
 * Shows a paged, pull-to-refresh list of guestbook entries filtered by the "rstatus" argument, and
 * opens a detail screen when an entry is tapped. onCreate builds the fixed query map and a
 * Handler; prepareView wires the PullDownView and adapter and posts page 1; onRefresh and onMore
 * post again with the page reset or advanced. Every reply goes to YSTListVI, which parses the JSON
 * and turns the outcome into a Handler message code (2 replace, 3 append, 4 error, 6 nothing
 * returned), so list and view updates all happen in handleMessage. currentPage and params are
 * shared by the request methods and the callback, and the callback picks replace or append by
 * reading currentPage when the reply arrives, not when the request was made.
 */
package cn.evletra.wxra.activity.news.expand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.news.YSTJsonParser;
import cn.evletra.wxra.adapter.CongressGuestbookListAdapter;
import cn.evletra.wxra.entity.CongressGuestbookEntity;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;
import cn.evletra.wxra.view.PullDownView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CongressGuestbookListUIFragment extends Fragment implements PullDownView.OnPullDownListener,
        AdapterView.OnItemClickListener {

    /* 刷新View */
    private PullDownView mPullDownView;

    /* 列表 */
    private CongressGuestbookListAdapter adapter;

    /**
     * Application context, used for the adapter, toasts and the detail Intent, so these do not
     * hold on to the hosting activity.
     */
    private Context context;
    /**
     * Page number of the most recent request. It stays 0 until prepareView sets it to 1, and
     * YSTListVI reads it to choose between replacing and appending.
     */
    private int currentPage = 0;
    /**
     * One map is reused for every request; after onCreate only the "page" entry changes.
     */
    private Map<String, String> params;
    private Handler handler;

    private String rstatus;

    /**
     * Every request from this fragment is posted under this tag, so onDestroy can cancel them all
     * in one call. Adding rstatus keeps the tags of fragments with different rstatus values apart.
     */
    private String VolleyTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity().getApplicationContext();

        // The arguments Bundle must be set before onCreate; if getArguments() returns null, this
        // call throws NullPointerException.
        rstatus = getArguments().getString("rstatus");
        VolleyTag = "YSTLIST" + rstatus;

        //默认查询条件
        params = new HashMap<String, String>();
        // These filters are the same for every request; the unused filters are sent as empty
        // strings instead of being left out.
        params.put("questionstatus", "1");
        params.put("rstatus", rstatus);
        params.put("infotype", "");
        params.put("questionstep", "");
        params.put("like", "");
        params.put("description", "");

        // The Handler is created in onCreate, so its messages are handled on the thread that runs
        // the fragment lifecycle, and all adapter and PullDownView changes happen there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    // First page: the new list replaces the adapter data, and the header refresh
                    // is ended.
                    case 2:
                        adapter.changeData((ArrayList<CongressGuestbookEntity>) msg.obj);
                        mPullDownView.notifyDidMore();
                        mPullDownView.RefreshComplete();
                        break;

                    // Later page: rows are appended to the adapter data. Only the footer is reset,
                    // because a load-more does not start the header refresh.
                    case 3:
                        adapter.addData((ArrayList<CongressGuestbookEntity>) msg.obj);
                        mPullDownView.notifyDidMore();
                        break;

                    case 4:
                        Toast.makeText(context, "网络连接超时，请重新连接。", Toast.LENGTH_LONG).show();
                        // onMore has already advanced the page, so a failure steps it back and the
                        // next onMore asks for the same page again. For example, if page 3 fails,
                        // currentPage goes back to 2 and the next onMore requests 3. The page
                        // never drops below 1.
                        if (currentPage > 1) {
                            currentPage--;// 失败的页下次重新加载
                        }
                        mPullDownView.notifyNoNetWork();
                        mPullDownView.RefreshComplete();
                        break;

                    case 5:
                        Toast.makeText(context, "请检查网络是否开启。", Toast.LENGTH_LONG).show();
                        break;

                    // Sent when the parser returns null or an empty list. The footer then shows
                    // that there is nothing more to load.
                    case 6:
                        mPullDownView.notifyDidNoMore();
                        mPullDownView.RefreshComplete();
                        break;

                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.news_list_fragment, container, false);
        prepareView(rootView);
        return rootView;
    }

    private void prepareView(View rootView) {
        mPullDownView = (PullDownView) rootView.findViewById(R.id.pull_down_view);
        mPullDownView.setOnPullDownListener(this);
        ListView lvNewsInfo = mPullDownView.getListView();

        adapter = new CongressGuestbookListAdapter(context, null);
        lvNewsInfo.setDividerHeight(0);
        lvNewsInfo.setOnItemClickListener(this);
        lvNewsInfo.setAdapter(adapter);

        mPullDownView.enableAutoFetchMore(true, 1);
        mPullDownView.setShowFooter();
        mPullDownView.setShowHeader();

        // The first load is started here, so page 1 is fetched each time the view is created.
        // params must already have been filled in onCreate.
        currentPage = 1;
        params.put("page", String.valueOf(currentPage));
        VolleyRequset.getInstance().PostRequest("http://service.example/rayst/comments/findall", VolleyTag,
                new YSTListVI(), params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent();
        intent.setClass(context, CongressGuestbookDetailActivity.class);

        // The entity is read from the tag on the row's title view, so the adapter must store the
        // CongressGuestbookEntity there when it binds the row.
        CongressGuestbookEntity entity = (CongressGuestbookEntity) view.findViewById(R.id.congress_guestbook_item_title).getTag();

        intent.putExtra("id", entity.getId());
        intent.putExtra("type", entity.getType());
        intent.putExtra("userName", entity.getUserName());
        intent.putExtra("title", entity.getTitle());
        intent.putExtra("department", entity.getDepartment());
        intent.putExtra("time", entity.getInputtime());
        intent.putExtra("content", entity.getContent());
        intent.putExtra("reply_content", entity.getReplyContent());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // A pull-down refresh always starts again from page 1, and its reply replaces the whole
        // list.
        currentPage = 1;
        params.put("page", String.valueOf(currentPage));
        VolleyRequset.getInstance().PostRequest("http://service.example/rayst/comments/findall", VolleyTag,
                new YSTListVI(), params);
    }

    @Override
    public void onMore() {
        // The page is advanced before the request. The error branch of the handler undoes this
        // step if the request fails.
        currentPage++;
        params.put("page", String.valueOf(currentPage));
        VolleyRequset.getInstance().PostRequest("http://service.example/rayst/comments/findall", VolleyTag,
                new YSTListVI(), params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request posted under VolleyTag when the fragment is destroyed.
        VolleyRequset.getInstance().CancelRequset(VolleyTag);// 取消请求队列
    }

    /**
     * One instance is created per request. It turns the JSON reply into a message for the handler
     * instead of touching the views itself.
     */
    private class YSTListVI extends VolleyInterface {

        @Override
        public void onMySuccess(String result) {
            List<CongressGuestbookEntity> list = YSTJsonParser.YSTNewsList(result);

            if (list != null && list.size() != 0) {
                Message message = Message.obtain();
                message.obj = list;
                // For example, after onRefresh currentPage is 1, so the reply replaces the list;
                // after onMore has moved it to 2, the reply is appended.
                if (currentPage == 1) {
                    message.what = 2;
                } else {
                    message.what = 3;
                }
                handler.sendMessage(message);
            } else {
                handler.sendEmptyMessage(6);
            }
        }

        @Override
        public void onMyError(VolleyError error) {
            handler.sendEmptyMessage(4);
        }
    }
}
