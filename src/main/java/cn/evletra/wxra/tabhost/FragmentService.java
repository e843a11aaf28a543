/*
 * Service screen: a ListView whose header shows weather and four shortcut entries, filled by two
 * independent Volley requests started in loadstart. The weather result fills the header through
 * upWeatherView, and weather failures are ignored. The service result is split into paired
 * category and content lists and handed to ServiceListViewAdapter; a parse or network failure
 * there shows the error view, which retries when tapped. mHashMap stays null until the list loads,
 * and onResume calls loadstart again while it is null.
 */
package cn.evletra.wxra.tabhost;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.ImageActivity;
import cn.evletra.wxra.activity.WebViewHtmlActivity;
import cn.evletra.wxra.activity.news.expand.CongressNewsActivity;
import cn.evletra.wxra.adapter.ServiceListViewAdapter;
import cn.evletra.wxra.entity.ServiceEntity;
import cn.evletra.wxra.entity.WeatherEntity;
import cn.evletra.wxra.parser.newJsonParser;
import cn.evletra.wxra.utils.VolleyImageLoad;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;

import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentService extends Fragment  implements View.OnClickListener{

    private TextView cityText,wenduText,fengText,typeText,timeText;
    private ImageView typeImage;
    /**
     * Null until the service list parses fully; holds "tagList" and "contentList", whose indexes
     * are paired.
     */
    private HashMap<String,Object> mHashMap;
    private ServiceListViewAdapter mListViewAdapter;
    /**
     * Only this tag is cancelled on pause; the weather request is tagged "weather".
     */
    private String VolleyTag="ServiceList";
    private View loadLayout,errorLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.tabhost_fragment_service,container,false);
        loadLayout=view.findViewById(R.id.loadLayout);
        errorLayout=view.findViewById(R.id.errorLayout);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadstart();
            }
        });
        View listHead=setHeadView(inflater);
        ListView listView=(ListView)view.findViewById(R.id.lv_services);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(listHead);
        mListViewAdapter=new ServiceListViewAdapter(getActivity());
        listView.setAdapter(mListViewAdapter);

        // On first show onResume also runs after this, and mHashMap is still null then, so
        // loadstart is called again.
        loadstart();
        return view;
    }

    //加list的head
    private View setHeadView(LayoutInflater inflater){
        View view=inflater.inflate(R.layout.service_list_head,null);
        View yst=view.findViewById(R.id.ystLayout);
        yst.setOnClickListener(this);
        View rat=view.findViewById(R.id.ratLayout);
        rat.setOnClickListener(this);
        View yzsf=view.findViewById(R.id.yzsfLayout);
        yzsf.setOnClickListener(this);
        View esjy=view.findViewById(R.id.esjyLayout);
        esjy.setOnClickListener(this);
        cityText=(TextView)view.findViewById(R.id.cityText);
        wenduText=(TextView)view.findViewById(R.id.wenduText);
        fengText=(TextView)view.findViewById(R.id.fengText);
        typeText=(TextView)view.findViewById(R.id.typeText);
        timeText=(TextView)view.findViewById(R.id.timeText);
        typeImage=(ImageView)view.findViewById(R.id.typeImage);
        return view;
    }

    //加载数据
    private void loadstart(){
        loadLayout.setVisibility(View.VISIBLE);
        VolleyRequset.getInstance().GetRequest("http://service.news.example/cp/weather/index.do", "weather", new VolleyInterface() {

            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    int code=jsonObject.getInt("code");
                    // Only code 0 updates the header; other codes and parse errors leave it as it
                    // was. The city name is fixed rather than read from the response.
                    if(code==0){
                        JSONObject nowObject=jsonObject.getJSONObject("r").getJSONObject("now");
                        WeatherEntity entity=new WeatherEntity();
                        entity.setWendu(nowObject.getString("tmp"));
                        entity.setType(nowObject.getString("txt"));
                        entity.setCity("瑞安");
                        entity.setKqzl(nowObject.getString("qlty"));
                        entity.setCode(nowObject.getString("code"));
                        upWeatherView(entity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });

        //加载listview数据
        VolleyRequset.getInstance().GetRequest("http://wap.news.example/port/app/service/list.jhtml", VolleyTag, new VolleyInterface() {
            @Override
            public void onMySuccess(String result) {
                List<Map<String, String>> tagList = new ArrayList<Map<String, String>>();
                List<List<ServiceEntity>> contentList = new ArrayList<List<ServiceEntity>>();
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    JSONObject object=jsonObject.getJSONObject("r");
                    JSONArray cateArray=object.getJSONArray("categories");
                    // Each category's id is also the key of its service array inside "r".
                    // Categories with no services are skipped, so tagList and contentList stay
                    // paired: A (3), B (0), C (2) gives [A, C] and [[3 items], [2 items]].
                    for (int i = 0; i < cateArray.length(); i++) {
                        Map<String,String> map=new HashMap<>();
                        String id=cateArray.getJSONObject(i).getString("id");
                        String name=cateArray.getJSONObject(i).getString("name");
                        map.put("id",id);
                        map.put("name",name);
                        List<ServiceEntity> theList= newJsonParser.getInstance().JP_ServiceList(object.getJSONArray(id));
                        if (theList.size() > 0) {
                            tagList.add(map);
                            contentList.add(theList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // an answer that can't be read fails like a network error: the error view, retried on resume
                    onMyError(null);
                    return;
                }
                // Assigned only after the whole response parsed, so a failed parse keeps onResume
                // retrying.
                mHashMap = new HashMap<String, Object>();
                mHashMap.put("tagList", tagList);
                mHashMap.put("contentList", contentList);
                mListViewAdapter.changeData(mHashMap);
                loadLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
            }

            @Override
            public void onMyError(VolleyError error) {
                loadLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    //根据临时bean 更改天气布局
    private void upWeatherView(WeatherEntity entity){
        cityText.setText(entity.getCity());
        wenduText.setText(entity.getWendu()+"℃");
        fengText.setText("空气质量："+entity.getKqzl());
        typeText.setText(entity.getType());
        Date mDate=new Date();
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(mDate);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes wd from Sunday at 0;
        // Wednesday is 4, giving wd[3], "星期三".
        int weekDay=calendar.get(Calendar.DAY_OF_WEEK)-1;
        SimpleDateFormat mFormat=new SimpleDateFormat("yyyy-MM-dd");
        String strDate= mFormat.format(mDate);
        final String[] wd={"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
        // Date and weekday are joined with a tab.
        strDate=strDate+"\t"+wd[weekDay];
        timeText.setText(strDate);
        //图片加载Code的值
        if(entity.getCode()!=null){
            // The code from the response replaces the CODE placeholder in the icon URL; with no
            // code, the icon keeps its previous image.
            VolleyImageLoad.getInstance().volleyImageLoad("http://service.news.example/front/weather_icon/CODE.png".replace("CODE", entity.getCode()),typeImage);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override public void onPause() {
        super.onPause();
        // Cancels only the service list request.
        VolleyRequset.getInstance().CancelRequset(VolleyTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mHashMap==null){
            loadstart();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ystLayout:
                startActivity(new Intent(getActivity(), CongressNewsActivity.class));
                break;
            case R.id.ratLayout:
                // Opens the shop page in the web view screen with a title and the isHideBottom
                // flag set.
                startActivity(new Intent(getActivity(),WebViewHtmlActivity.class)
                        .putExtra("url","https://shop.example/v2/showcase/homepage")
                        .putExtra("title","瑞安淘")
                        .putExtra("isHideBottom",true));
                break;
            case R.id.esjyLayout://点击二手交易
                // Both image entries open the same ImageActivity and differ only in image URL and
                // title.
                startActivity(new Intent(getActivity(),ImageActivity.class)
                        .putExtra("imgUrl","http://wap.news.example/appdown/service/esjy.jpg")
                        .putExtra("title","二手交易"));
                break;
            case R.id.yzsfLayout:
                startActivity(new Intent(getActivity(), ImageActivity.class)
                        .putExtra("imgUrl", "http://wap.news.example/appdown/service/yzsf.jpg")
                        .putExtra("title", "燕子搜房"));
                break;
            default:
                break;
        }
    }
}
