/*
 * Shows a paged, pull-to-refresh list of topics, and tapping a row opens SpecialItemActivity for
 * that topic. The first load and each refresh request page 1, while onMore requests currentPage +
 * 1. Each reply is parsed by NewsSpecialVI and posted to the handler as message 2 (replace), 3
 * (append) or 4 (error). currentPage stays 0 until a first page is shown, then counts the pages
 * the adapter holds, and onResume starts a load only while it is 0. Row images load through
 * SpecialImageListener, which compares the request url with the view's tag so that a recycled row
 * shows only its own image.
 */
package cn.evletra.wxra.addfunction.specialtopic;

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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.utils.VolleyImageLoad;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;
import cn.evletra.wxra.view.PullDownView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文件名：SpecialTopicListFragmentUsePullDownView.java 功能说明：专题列表Fragment
 */
public class SpecialTopicListFragmentUsePullDownView extends Fragment implements PullDownView.OnPullDownListener,
	AdapterView.OnItemClickListener {
    /* 上下文 */
    private Context mContext;
    /* Handler */
    private Handler handler;
    private PullDownView mPullDownView;
    private ListView listView;
    private MyAdapter adapter;
    /* 加载布局 */
    private View loadLayout;
    /* 错误布局 */
    private View errorLayout;
    /* VolleyTag */
    private static final String VolleyTag = "NewsSpecial";
    /* 当前Page */
    private int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The application context is kept for the adapter's inflater and for building intents.
	mContext = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View rootView = inflater.inflate(R.layout.news_list_fragment, container, false);
	// The counter is reset whenever the view is recreated, so onResume fetches the list again.
	currentPage = 0;
	initHandler();
	prepareView(rootView);
	return rootView;
    }

    /**
     * 初始化控件
     * 
     * @param rootView
     *            跟视图
     */
    private void prepareView(View rootView) {
	// 下拉刷新
	mPullDownView = (PullDownView) rootView.findViewById(R.id.pull_down_view);
	mPullDownView.setOnPullDownListener(this);
	// 获取Listview
	listView = mPullDownView.getListView();
	listView.setDividerHeight(0);
	// 初始化Adapter
	adapter = new MyAdapter(mContext, null);
	listView.setOnItemClickListener(this);
	// The adapter starts with an empty list because setEntityList replaces null with a new one.
	listView.setAdapter(adapter);
	/* enable auto fetch more */
	mPullDownView.enableAutoFetchMore(true, 1);
	/* show footer */
	mPullDownView.setShowFooter();
	/* show header */
	mPullDownView.setShowHeader();
	loadLayout = rootView.findViewById(R.id.loadLayout);
	errorLayout = rootView.findViewById(R.id.errorLayout);
	errorLayout.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		startLoad();
	    }
	});
    }

    /**
     * 初始化主Handler对象
     */
    @SuppressWarnings("unchecked")
    private void initHandler() {
	handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2: {
		    // A refresh replaces the whole list, and the page counter becomes 1 because page 1 is
		    // now shown.
		    adapter.changeData((ArrayList<SpecialTopicEntity>) msg.obj);
		    // Both the pull-down header and the more footer are reset, because a refresh can
		    // follow either gesture.
		    mPullDownView.RefreshComplete();
		    mPullDownView.notifyDidMore();
		    loadLayout.setVisibility(View.GONE);
		    errorLayout.setVisibility(View.GONE);
		    currentPage = 1;
		    break;
		}
		case 3: {
		    // An empty page is treated as the end of the data.
		    if (((ArrayList<SpecialTopicEntity>) msg.obj).size() > 0) {
			/* 加载更多 */
			adapter.addData((ArrayList<SpecialTopicEntity>) msg.obj);
			mPullDownView.notifyDidMore();
			currentPage++;
		    } else {
			/* 没有更多数据 */
			mPullDownView.notifyDidNoMore();
		    }
		    break;
		}
		case 4: {
		    // With no page shown yet, the full-screen error layout appears. After that, a failure
		    // only shows a toast and resets both indicators, leaving the current list in place.
		    if (currentPage == 0) {
			/* 第一次加载 */
			loadLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		    } else {
			/* 加载更多 */
			Toast.makeText(getActivity(), getActivity().getString(R.string.volleyError), Toast.LENGTH_LONG)
				.show();
			mPullDownView.notifyDidMore();
			mPullDownView.RefreshComplete();
		    }
		    break;
		}
		}
	    }
	};
    }

    /**
     * 开始加载
     */
    private void startLoad() {
	// Used for the first load from onResume and for retries from the error layout.
	loadLayout.setVisibility(View.VISIBLE);
	VolleyRequset.getInstance().GetRequest(
		"http://wap.portal.example/port/article/topics.jhtml?page=1", VolleyTag,
		new NewsSpecialVI(1));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	Intent intent = new Intent();
	intent.setClass(mContext, SpecialItemActivity.class);
	// The tag is the int topic id that getView set on the title view. It is turned into a string
	// and parsed back into an Integer.
	intent.putExtra("topicId", Integer.valueOf(v.findViewById(R.id.tv_specialtop_title).getTag().toString()));
	startActivity(intent);
    }

    @Override
    public void onRefresh() {
	VolleyRequset.getInstance().GetRequest(
		"http://wap.portal.example/port/article/topics.jhtml?page=1", VolleyTag,
		new NewsSpecialVI(1));
    }

    @Override
    public void onMore() {
	// With currentPage at 2 this requests page 3. The counter only advances when the handler
	// appends a non-empty page.
	VolleyRequset.getInstance().GetRequest(
		"http://wap.portal.example/port/article/topics.jhtml?page=" + (currentPage + 1), VolleyTag,
		new NewsSpecialVI(2));
    }

    @Override
    public void onResume() {
	super.onResume();
	if (currentPage == 0) {
	    startLoad();
	}
    }

    @Override
    public void onPause() {
	super.onPause();
	// A cancelled fetch never reaches the handler, so notifyDidMore is called here to release the
	// more footer.
	VolleyRequset.getInstance().CancelRequset(VolleyTag);
	mPullDownView.notifyDidMore();
    }

    /**
     * Turns a reply into a list of topics and tags the message by type: 1 becomes message 2, which
     * replaces the list, and any other type becomes message 3, which appends.
     */
    private class NewsSpecialVI extends VolleyInterface {
	/* 1：刷新，其他：加载更多 */
	private int type;

	public NewsSpecialVI(int type) {
	    this.type = type;
	}

	@Override
	public void onMySuccess(String result) {
	    // A reply that fails to parse, or lacks a field on any item, is handled as an error and
	    // nothing is sent.
	    List<SpecialTopicEntity> list = new ArrayList<SpecialTopicEntity>();
	    try {
		JSONObject jobj = new JSONObject(result);
		// Topics are read from the array under the "r" key, and each item must have all five
		// fields.
		JSONArray jtopics = jobj.getJSONArray("r");
		for (int i = 0; i < jtopics.length(); i++) {
		    JSONObject topic = (JSONObject) jtopics.get(i);
		    SpecialTopicEntity entity = new SpecialTopicEntity();
		    entity.setTopicId(topic.getInt("topicId"));
		    entity.setTopicName(topic.getString("topicName"));
		    entity.setTitleImg(topic.getString("titleImg"));
		    entity.setContentImg(topic.getString("contentImg"));
		    entity.setCreateTime(topic.getString("createTime"));
		    list.add(entity);
		}
	    } catch (Exception e) {
		e.printStackTrace();
		handler.sendEmptyMessage(4);
		return;
	    }
	    Message message = Message.obtain();
	    message.obj = list;
	    if (type == 1) {
		message.what = 2;
	    } else {
		message.what = 3;
	    }
	    // An empty list still goes out as message 3 when loading more. The handler treats that as
	    // the end of the data.
	    handler.sendMessage(message);
	}

	@Override
	public void onMyError(VolleyError error) {
	    handler.sendEmptyMessage(4);
	}
    }

    /**
     * 功能 ： Listview Adapter
     */
    public class MyAdapter extends BaseAdapter {

	private ArrayList<SpecialTopicEntity> list;

	private LayoutInflater inflater;

	public MyAdapter(Context context, ArrayList<SpecialTopicEntity> entitiesList) {
	    inflater = LayoutInflater.from(context);
	    setEntityList(entitiesList);
	}

	/**
	 * A null list becomes a new empty list, so getCount and the other methods never see null. A
	 * non-null list is kept as passed, not copied.
	 */
	private void setEntityList(ArrayList<SpecialTopicEntity> entitiesList) {
	    if (entitiesList != null) {
		list = entitiesList;
	    } else {
		list = new ArrayList<SpecialTopicEntity>();
	    }
	}

	/**
	 * 更新数据
	 * 
	 * @param entitiesList
	 */
	public void changeData(ArrayList<SpecialTopicEntity> entitiesList) {
	    setEntityList(entitiesList);
	    notifyDataSetChanged();
	}

	/**
	 * 加载更多
	 * 
	 * @param entitiesList
	 */
	public void addData(ArrayList<SpecialTopicEntity> entitiesList) {
	    // Appends to whatever list changeData last stored.
	    list.addAll(entitiesList);
	    notifyDataSetChanged();
	}

	// 当列表中所列出条数据的个数
	@Override
	public int getCount() {
	    return list.size();
	}

	// 根据在列表中的位置，从列表中获取某一项
	@Override
	public Object getItem(int position) {
	    return list.get(position);
	}

	// 根据在列表中的位置，以专题id作为该项的id
	@Override
	public long getItemId(int position) {
	    // Uses the topic id as the row id.
	    return list.get(position).getTopicId();
	}

	// 获得要显示的view
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder;
	    // A new row finds its views once and keeps them in a ViewHolder. A recycled row reads them
	    // back from its tag.
	    if (convertView == null) {
		holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.addfunction_specialtopiclist_item, null);
		holder.titleImg = (ImageView) convertView.findViewById(R.id.iv_specialtopiclist_picture);
		holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_specialtop_title);
		holder.timeText = (TextView) convertView.findViewById(R.id.timeText);
		holder.usersText = (TextView) convertView.findViewById(R.id.usersText);
		convertView.setTag(holder);

	    } else {
		holder = (ViewHolder) convertView.getTag();
	    }
	    SpecialTopicEntity entity = list.get(position);
	    holder.tvTitle.setText(entity.getTopicName());
	    holder.timeText.setText(entity.getCreateTime());
	    /* 设置标签 */
	    holder.tvTitle.setTag(entity.getTopicId());
	    String path = entity.getContentImg();
	    if (path != null && !"".equals(path)) {
		if (!path.contains("http://")) {
		    path = "http://wap.portal.example/" + path;
		}
		// The tag records the url this view now wants, and SpecialImageListener compares against
		// it before showing a result.
		holder.titleImg.setTag(path);
		VolleyImageLoad.getInstance().volleyImageLoad(path, new SpecialImageListener(holder.titleImg, path), 0, 0);
	    } else {
		// A null tag makes any pending listener for this view drop its result, because
		// url.equals(null) is false.
		holder.titleImg.setTag(null);
		holder.titleImg.setImageResource(R.drawable.app_net_default_icon);
	    }
	    return convertView;
	}

	/**
	 * ViewHolder
	 * 
	 */
	public final class ViewHolder {
	    public TextView tvTitle;
	    public ImageView titleImg;
	    /* 发布时间 */
	    public TextView timeText;
	    /* 多少用户参与 */
	    public TextView usersText;
	}
    }

    /**
     * Each listener is bound to one ImageView and the url it was started for.
     */
    private class SpecialImageListener implements ImageLoader.ImageListener {
	private ImageView view;
	/* 请求的图片地址：行被复用后view的tag已换，迟到的结果不再显示 */
	private String url;

	public SpecialImageListener(ImageView view, String url) {
	    super();
	    this.view = view;
	    this.url = url;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	    if (!url.equals(view.getTag())) {
		return;
	    }
	    view.setImageResource(R.drawable.app_net_default_icon);
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer res, boolean isImmediate) {
	    if (!url.equals(view.getTag())) {
		return;
	    }
	    if (res.getBitmap() != null) {
		view.setImageBitmap(res.getBitmap());
		int w = Constans.windowWidth;
		// The width is set to the window width and the height is scaled to keep the aspect ratio.
		// A window width of 720 with a 360x200 bitmap gives 720 / 360 * 200 = 400.
		int h = (int) (((float) w / res.getBitmap().getWidth()) * res.getBitmap().getHeight());
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
	    } else {
		view.setImageResource(R.drawable.app_net_default_icon);
	    }
	}
    }
}
