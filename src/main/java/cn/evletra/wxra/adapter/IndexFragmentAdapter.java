/*
 * Builds the home screen as a single list row holding a search bar, an auto-scrolling image
 * carousel, a grid of services and two news lists. All of them are filled from one map keyed
 * "imgList", "serList", "newList" and "actList". getView inflates a new row, rebinds the view
 * fields, and upDataView gives each section its own adapter. Taps open articles, services, web
 * pages or other tabs of MainActivity_Weixin. The carousel advances every 5 seconds through
 * mRunnable and viewHandler, pauses while dragged, and is stopped or restarted from outside with
 * endLoopRunnable and startLoopRunnable.
 */
package cn.evletra.wxra.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.WebViewHtmlActivity;
import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.activity.news.NewsSearchActivity;
import cn.evletra.wxra.activity.news.expand.CongressNewsActivity;
import cn.evletra.wxra.addfunction.specialtopic.SpecialItemActivity;
import cn.evletra.wxra.entity.NewsInfo;
import cn.evletra.wxra.entity.ServiceEntity;
import cn.evletra.wxra.expand.weather.ezweather.EZWeatherActivity;
import cn.evletra.wxra.tabhost.MainActivity_Weixin;
import cn.evletra.wxra.utils.VolleyImageLoad;
import cn.evletra.wxra.view.MySimpleGalleryViewPager;
import cn.evletra.wxra.view.NoScrollGridView;
import cn.evletra.wxra.view.NoScrollListView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.ImagePagerActivityByInternet;

public class IndexFragmentAdapter extends BaseAdapter implements View.OnClickListener{

    private Map<String, Object> map;
    private Context context;
    /**
     * Either 0 or 1: the whole screen is one row, present only while a map is bound.
     */
    private int mCount;


    /***声明控件***/
    private View searchLayout;
    private View imageLayout;
    private MySimpleGalleryViewPager viewPager;
    private TextView itemTitleText;
    private ImageView markImage;
    private NoScrollGridView gridView;
    private NoScrollListView ttListView;
    private NoScrollListView hdListView;
    private TextView  showMoreText;
    private TextView  showMoreFind;

    /**
     * A null map hides the row but keeps the previous map reference. A non-null map replaces it,
     * and the next getView rebuilds every section from it.
     */
    public void upData(Map<String, Object> map){
        if(null == map) {
            mCount = 0;
        }else{
            mCount = 1;
            this.map = map;
        }
        notifyDataSetChanged();
    }

    /**
     * Created without a Looper argument, so it runs mRunnable on the thread that built the
     * adapter.
     */
    private Handler mHandler = new Handler();
    /**
     * Cleared while a finger drags the pager; the timer keeps ticking but skips page changes.
     */
    private boolean isContinue = true;
    /**
     * Current carousel page as a pager position, not a list index. onPageSelected keeps it in
     * step, and mRunnable increments it.
     */
    private int imgPageNum;

    public void endLoopRunnable(){
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Starts only when a map is bound and it holds more than one image. Calling this while a loop
     * is already posted adds a second self-reposting loop, so pair it with endLoopRunnable.
     */
    public void startLoopRunnable(){
        if(null != map && null != imgList){
            if(imgList.size() > 1)
                mHandler.postDelayed(mRunnable, 5000);
        }
    }

    /** 使用Handler使当前页切换到index 页 **/
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(msg.what);
        }
    };

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposting before the check keeps the timer alive while paused, so advancing resumes
            // at the first tick after release.
            mHandler.postDelayed(mRunnable, 5000);
            if (isContinue) {
                imgPageNum++;
                // The new page goes to the pager through viewHandler's message; for example, from
                // page 3000 the next tick sends what=3001.
                viewHandler.sendEmptyMessage(imgPageNum );
            }
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener(){
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        }

        @Override
        public void onPageSelected(int index) {
            // Pager positions run past the list size, so the modulo maps them back; with 3 images,
            // position 3001 shows image 1's title and topic mark.
            itemTitleText.setText(imgList.get(index%imgList.size()).getTitle());
            // Keeps imgPageNum in step with swipes, so the next automatic step continues from the
            // page the user chose.
            imgPageNum = index;
            if(imgList.get(index%imgList.size()).getTopicId() > 0 ){
                markImage.setVisibility(View.VISIBLE);
            }else{
                markImage.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Pauses auto-advance while a finger moves and resumes on release or cancel. Returning false
     * leaves the touch to the pager.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    isContinue = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    isContinue = true;
                    break;
                default:
                    isContinue = true;
                    break;
            }
            return false;
        }

    };


    private List<NewsInfo> imgList;

    public IndexFragmentAdapter(Context context, Map<String, Object> map) {
        this.context = context;
        this.map = map;
        if(null == map){
            mCount = 0;
        }else{
            mCount = 1;
        }
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int i) {
        // No item object; the row's content comes entirely from the map.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // convertView is ignored, so each call inflates a new layout and repoints every view field
        // at it. The carousel and listeners then belong to the newest row.
        view = LayoutInflater.from(context).inflate(R.layout.item_f_index_all, null);
        searchLayout = view.findViewById(R.id.searchLayout);
        imageLayout = view.findViewById(R.id.imageLayout);
        viewPager = (MySimpleGalleryViewPager) view.findViewById(R.id.viewPager);
        itemTitleText = (TextView) view.findViewById(R.id.itemName);
        markImage = (ImageView) view.findViewById(R.id.markImage);
        gridView = (NoScrollGridView) view.findViewById(R.id.gridView);
        ttListView = (NoScrollListView) view.findViewById(R.id.ttListView);
        hdListView = (NoScrollListView) view.findViewById(R.id.hdListView);
        showMoreText = (TextView) view.findViewById(R.id.showMoreText);
        showMoreFind = (TextView) view.findViewById(R.id.showMoreFind);
        searchLayout.setOnClickListener(this);
        showMoreText.setOnClickListener(this);
        showMoreFind.setOnClickListener(this);
        upDataView(map);
        return view;
    }

    /**
     * getView runs only while mCount is 1, so the map is non-null here. Values are cast without
     * checks. A missing "imgList" hides the carousel, and IndexActListAdapter treats a missing
     * "actList" as empty.
     */
    private void upDataView(Map<String, Object> map){
        imgList = (List<NewsInfo>) map.get("imgList");
        upImagePager();

        IndexGridAdapter gridAdapter = new IndexGridAdapter(context, (List<ServiceEntity>) map.get("serList"));
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(gridItemListener);

        IndexListAdapter listAdapter = new IndexListAdapter(context, (List<NewsInfo>) map.get("newList"));
        ttListView.setAdapter(listAdapter);
        ttListView.setOnItemClickListener(listItemListener);

        IndexActListAdapter actListAdapter = new IndexActListAdapter(context, (List<NewsInfo>) map.get("actList"));
        hdListView.setAdapter(actListAdapter);
        hdListView.setOnItemClickListener(listItemListener);
    }

    private void upImagePager() {
        // Cancels any running loop first; otherwise each rebuilt row would add another
        // self-reposting timer.
        mHandler.removeCallbacks(mRunnable);
        if(null == imgList || imgList.size() == 0){
            imageLayout.setVisibility(View.GONE);
        }else{
            if(imgList.size() == 1){
                imageLayout.setVisibility(View.VISIBLE);
                // A single image opens at page 0 and gets no auto-advance below.
                imgPageNum = 0;
            }else{
                imageLayout.setVisibility(View.VISIBLE);
                // A multiple of the size keeps position % size at 0, so the pager opens on the
                // first image; with 3 images it opens at 3000.
                imgPageNum =  imgList.size() * 1000;
            }

            List<NetworkImageView> imageViews = new ArrayList<NetworkImageView>();
            for(int k=0;k<imgList.size();k++){
                NewsInfo newsInfo = imgList.get(k);
                // The page listener is attached only after setCurrentItem, so the first image's
                // title and topic mark are filled in here instead.
                if(k == 0){
                    itemTitleText.setText(newsInfo.getTitle());
                    if(newsInfo.getTopicId() > 0 ){
                        markImage.setVisibility(View.VISIBLE);
                    }else{
                        markImage.setVisibility(View.GONE);
                    }
                }

                NetworkImageView iv = new NetworkImageView(context);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                VolleyImageLoad.getInstance().netImgViewImageLoad(newsInfo.getThumbImagePath(),iv);
                // Each image view carries its NewsInfo, so the entry can be read back from the
                // view.
                iv.setTag(newsInfo);
                imageViews.add(iv);
            }

            LoopPagerAdapter pagerAdapter=new LoopPagerAdapter(context,imageViews);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(imgPageNum);
            viewPager.setOnPageChangeListener(pageChangeListener);
            viewPager.setOnTouchListener(touchListener);
            if(imgList.size() > 1)
                mHandler.postDelayed(mRunnable, 5000);
        }
    }

    /**
     * Shared by both news lists. Each row must tag its R.id.titleText view with a NewsInfo, as
     * IndexActListAdapter does.
     */
    AdapterView.OnItemClickListener listItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            NewsInfo newsInfo = (NewsInfo)view.findViewById(R.id.titleText).getTag();
            newsIntent(newsInfo);
        }
    };

    AdapterView.OnItemClickListener gridItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            ServiceEntity serviceEntity = (ServiceEntity)view.findViewById(R.id.nameText).getTag();
            // String.valueOf turns a null link into "null", which fails both link checks and falls
            // through to the title match.
            String link = String.valueOf(serviceEntity.getLink());
            // "tq" opens the weather screen. An http link opens the web view with its bottom bar
            // hidden. Otherwise only one fixed title has a screen of its own, and every other
            // entry shows a toast.
            if("tq".equals(link)){
                Intent intent = new Intent();
                intent.setClass(context,EZWeatherActivity.class);
                context.startActivity(intent);
            }else if(null != link && !"".equals(link) && link.startsWith("http://")){
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(context, WebViewHtmlActivity.class);
                bundle.putString("url", String.valueOf(serviceEntity.getLink()));
                bundle.putString("title", String.valueOf(serviceEntity.getTitle()));
                bundle.putString("contentTitle", String.valueOf(serviceEntity.getTitle()));
                bundle.putBoolean("isHideBottom", true);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }else{
                if(serviceEntity.getTitle().equals("议事厅")){
                    context.startActivity(new Intent(context, CongressNewsActivity.class));
                }else{
                    Toast.makeText(context,"功能暂未发布！",Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private void newsIntent(NewsInfo newInfo){
        Intent intent = new Intent();
        // Checks run in order, so a topic id above 0 wins over model id 2 and over a link. An
        // entry matching none of them opens the article detail with its id, title and thumbnail.
        if (newInfo.getTopicId() > 0) {
            intent.setClass(context, SpecialItemActivity.class);
            intent.putExtra("topicId", newInfo.getTopicId());
        } else if (newInfo.getModelId() == 2) {// 图集
            intent.setClass(context, ImagePagerActivityByInternet.class);
            intent.putExtra("newsId", String.valueOf(newInfo.getId()));//传入图集ID
        } else if(!"".equals(newInfo.getLink()) && null != newInfo.getLink()){
            intent.setClass(context, WebViewHtmlActivity.class);
            intent.putExtra("url", newInfo.getLink());
            intent.putExtra("title", context.getResources().getString(R.string.app_name));
            intent.putExtra("contentTitle", newInfo.getTitle());
            intent.putExtra("newsId", String.valueOf(newInfo.getId()));
        }else {
            intent.setClass(context, NewsDetailActivity.class);
            intent.putExtra("newsId", String.valueOf(newInfo.getId()));
            intent.putExtra("title", newInfo.getTitle());
            intent.putExtra("newsThumbImagePath", newInfo.getThumbImagePath());
        }
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // The two "more" cases cast context to MainActivity_Weixin and switch it to tab 1 or 3, so
        // this adapter must be built with that activity as its context.
        switch (view.getId()){
            case R.id.searchLayout :
                context.startActivity(new Intent(context, NewsSearchActivity.class));
                break;
            case R.id.showMoreText :
                ((MainActivity_Weixin)context).upFragment(1);
                break;
            case R.id.showMoreFind :
                ((MainActivity_Weixin)context).upFragment(3);
                break;
        }
    }

}
