/*
 * Shows the user's point total and a paged history of point records. onResume loads page 1 while
 * nothing has been loaded yet, and the pull-down view's load-more calls onMore for the next page.
 * Both go through loadData, whose callback turns the parsed list into a message for the handler.
 * The handler replaces or appends rows and advances mPage, which decides both the next page number
 * and whether a result replaces or extends the list. onPause cancels the request by tag.
 */
package cn.evletra.wxra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.adapter.JFListAdapter;
import cn.evletra.wxra.entity.JFEntity;
import cn.evletra.wxra.parser.wxraJsonParser;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;
import cn.evletra.wxra.view.PullDownView;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;

/**
 * 我的积分页面
 */
public class JFActivity extends Activity implements View.OnClickListener,PullDownView.OnPullDownListener{
    private View backView;
    private TextView titleText;
    private TextView gzText;
    private TextView jfText, tipsText;
    private PullDownView pullDownView;
    private JFListAdapter adapter;
    private String volleyTag = "PointLog";
    /**
     * Number of the last page shown, where 0 means none yet. It only advances in the handler after
     * a successful load, so a failed or cancelled first request leaves it at 0 and the next
     * onResume asks for page 1 again.
     */
    private int mPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jf);

        initView();
        String[] tips = {"每天登陆都可以获取积分哦，常来看看吧！","阅读分享新闻都可以获取积分哦，多看看内容吧！","每天获取的积分有上限哦，点击规则查看详情"};
        Random random = new Random();
        // nextInt(3) returns 0, 1 or 2, matching the three tips, so one tip is picked at random
        // each time the screen is created.
        int index = random.nextInt(3);
        tipsText.setText(tips[index]);
    }

    private void initView(){
        jfText = (TextView) findViewById(R.id.jfText);
        tipsText = (TextView) findViewById(R.id.tipsText);
        backView = findViewById(R.id.part_back);
        titleText = (TextView) findViewById(R.id.part_title);
        gzText = (TextView) findViewById(R.id.gzText);
        pullDownView = (PullDownView) findViewById(R.id.pullDownView);

        ListView listView = pullDownView.getListView();
        listView.setDividerHeight(2);
        listView.setVerticalScrollBarEnabled(false);

        adapter = new JFListAdapter(this, null);
        listView.setAdapter(adapter);

        pullDownView.enableAutoFetchMore(true, 1);
        pullDownView.setShowFooter();
        pullDownView.setHideHeader();
        pullDownView.setOnPullDownListener(this);

        backView.setOnClickListener(this);

        titleText.setText("我的积分");

        // The total is read from the stored user entity once, at creation, and is not updated by
        // the history loads.
        jfText.setText(Constans.userEntity.getPoint()+"");

        gzText.setVisibility(View.VISIBLE);
        gzText.setOnClickListener(this);
    }

    /**
     * Sends the user id and the page number as strings; a new JFVI handles each response.
     */
    private void loadData(String page){
        Map<String, String> map = new HashMap<>();
        map.put("userId",String.valueOf(Constans.userEntity.getUserId()));
        map.put("page",page);
        VolleyRequset.getInstance().PostRequest("http://wap.newsapp.example/port/user/point/log.jhtml", volleyTag, new JFVI(),map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.part_back:
                finish();
                break;
            case R.id.gzText:
                startActivity(new Intent(this,JFRuleActivity.class));
                break;
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Message 2 is a first page: it replaces whatever the adapter holds and sets mPage
                // to 1. Message 3 is a later page: a non-empty list is appended and mPage advances
                // (for example from 2 to 3), while an empty list tells the view there is nothing
                // more. Message 4 is a network failure and 7 a parse failure, and each shows a
                // toast.
                case 2:
                    adapter.changeData((List<JFEntity>) msg.obj);
                    mPage = 1;
                    pullDownView.notifyDidMore();
                    break;
                case 3:
                    List<JFEntity> list = (List<JFEntity>) msg.obj;
                    if(list.size() > 0){
                        adapter.addData(list);
                        mPage = mPage + 1;
                        pullDownView.notifyDidMore();
                    }
                    else{
                        pullDownView.notifyDidNoMore();
                    }
                    break;
                case 4:
                    pullDownView.notifyNoNetWork();
                    Toast.makeText(JFActivity.this,getString(R.string.volleyError),Toast.LENGTH_LONG).show();
                    break;
                case 7:
                    pullDownView.notifyDidNoMore();
                    Toast.makeText(JFActivity.this,getString(R.string.jsonError),Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {}

    @Override
    public void onMore() {
        // Requests the page after the last one shown; with mPage at 2 this asks for page 3.
        int index = mPage + 1;
        loadData(String.valueOf(index));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mPage == 0){
            loadData("1");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        VolleyRequset.getInstance().CancelRequset(volleyTag);
        // Tells the pull-down view that the current fetch is over once its request has been
        // cancelled.
        pullDownView.notifyDidMore();
    }

    private class JFVI extends VolleyInterface{

        @Override
        public void onMySuccess(String result) {
            try {
                List<JFEntity> list = wxraJsonParser.getInstance().JP_GetJFList(result);
                Message message = Message.obtain();
                message.obj = list;
                // The message kind depends on mPage when the response arrives: if it is still 0,
                // the result is a first page and replaces the list.
                if(mPage == 0){
                    message.what = 2;
                }
                else{
                    message.what = 3;
                }
                handler.sendMessage(message);
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(7);
            }
        }

        @Override
        public void onMyError(VolleyError error) {
            handler.sendEmptyMessage(4);
        }
    }
}
