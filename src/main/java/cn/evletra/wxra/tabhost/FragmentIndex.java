/*
 * Shows the home list: data is fetched over the network, parsed off the main thread's flow in the
 * request callback, and posted as a message to a Handler that updates the adapter and the loading
 * and error views on the main thread. A load starts from onResume while nothing has loaded yet,
 * from a pull-down refresh, or from a tap on the error layout. The shared isLoadData flag decides
 * whether the loading and error views appear, so they only cover an empty screen. onPause cancels
 * the tagged request and stops the adapter's loop, and onResume restarts the loop.
 */
package cn.evletra.wxra.tabhost;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import cn.evletra.wxra.R;
import cn.evletra.wxra.adapter.IndexFragmentAdapter;
import cn.evletra.wxra.parser.newJsonParser;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;
import cn.evletra.wxra.view.PullDownView;

import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;

/**
 * 首页
 */
public class FragmentIndex extends Fragment implements View.OnClickListener, PullDownView.OnPullDownListener {

    // 下拉刷新
    private PullDownView pullDownView;
    // 通过pullDownView获得listView
    private ListView listView;

    /**
     * Set to the host activity in onCreateView and used for the adapter and the JSON error toast.
     */
    private Context context;
 // 加载动画
    private View loadLayout;
    // 加载失败布局
    private View errorLayout;
    // listView适配器
    private IndexFragmentAdapter adapter;
    // 主线程
    private Handler handler;
    /**
     * The same tag is given to the request in loadData and to the cancel call in onPause, so both
     * act on the same request.
     */
    private String volleyTag = "indexList";
    // 判断是否加载完成数据
    private boolean isLoadData = false;

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tabhost_fragment_index, container, false);
        context = getActivity();
        // The handler must exist before any load starts, because onResume, which runs after
        // onCreateView, may call loadData at once.
        initHander();
        initView(view);

        return view;
    }

    /**
     * 初始化handler
     */
    private void initHander() {
        // Created while onCreateView runs on the main thread, so handleMessage runs there too.
        // Codes: 1 shows the loading view, 2 delivers parsed data, 4 ends a failed load (the error
        // layout until data was shown), 7 reports a JSON parse error.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 1:
                    loadLayout.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    @SuppressWarnings("unchecked")
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    adapter.upData(map);
                    pullDownView.RefreshComplete();
                    
                    // Once true, later loads skip the loading view, onResume stops reloading, and
                    // a failed refresh keeps the current list instead of showing the error layout.
                    isLoadData = true;

                    loadLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);

                    break;

                case 4:
                    pullDownView.RefreshComplete();
                    loadLayout.setVisibility(View.GONE);
                    // The error layout replaces the list only when no data has been shown yet.
                    if (!isLoadData)
                        errorLayout.setVisibility(View.VISIBLE);
                    break;

                case 7:
                    // json解析错误
                    Toast.makeText(context, context.getString(R.string.jsonError), Toast.LENGTH_LONG).show();
                    break;
                }
            }

        };
    }

    private void initView(View view) {
        loadLayout = view.findViewById(R.id.loadLayout);
        errorLayout = view.findViewById(R.id.errorLayout);

        pullDownView = (PullDownView) view.findViewById(R.id.pull_down_view);
        pullDownView.setOnPullDownListener(this);
        listView = pullDownView.getListView();
        // 去分割线
        listView.setDividerHeight(0);
        // 去滚动条
        listView.setVerticalScrollBarEnabled(false);
        // The adapter starts with no data until the first successful load reaches upData.
        adapter = new IndexFragmentAdapter(context, null);
        listView.setAdapter(adapter);
        // 隐藏尾部，显示头部
        pullDownView.setHideFooter();
        // The footer is hidden and the header is shown, so the list offers pull-down refresh.
        pullDownView.setShowHeader();

        // A tap on the error layout goes to onClick, which retries the load.
        errorLayout.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // 如果还没有填充数据则运行加载动画
        if(!isLoadData){
            // The loading view is shown only while the list is still empty, so a refresh does not
            // cover rows already shown.
            handler.sendEmptyMessage(1);
        }
        // 开启线程联网网络
        VolleyRequset.getInstance().GetRequest("http://wap.portal.example/port/article/index.jhtml", volleyTag, new VolleyInterface() {

            @Override
            public void onMySuccess(String result) {
                try {
                    // The response is parsed before the handler runs, so the handler gets a ready
                    // map under code 2.
                    Map<String, Object> map = newJsonParser.getInstance().JP_IndexList(result);
                    Message message = Message.obtain();
                    message.obj = map;
                    message.what = 2;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure shows a toast, then ends the load as a failed request does.
                    handler.sendEmptyMessage(7);
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // A network failure takes the same path as a parse failure, minus the toast.
                handler.sendEmptyMessage(4);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // 取消网络请求
        VolleyRequset.getInstance().CancelRequset(volleyTag);
        // 停止轮播
        adapter.endLoopRunnable();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(!isLoadData){
            loadData();
        }
        
        //开启轮播
        adapter.startLoopRunnable();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.errorLayout:
            loadData();
            break;

        default:
            break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull-down always reloads, even after data has been shown, and the handler's
        // RefreshComplete calls close the header.
        loadData();
    }

    @Override
    public void onMore() {

    }

}
