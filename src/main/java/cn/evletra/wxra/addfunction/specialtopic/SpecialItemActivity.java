/*
 * Shows one topic as a header (image, description text and a grid of section shortcuts) above a
 * list of its news items, fetched by topic id. onResume calls loadData until a load succeeds; the
 * Volley callback parses the reply and posts it to the handler, which fills the views on message 2
 * or shows the error layout on message 4, whose click retries. titleName, imagePath and descNote
 * are set only by that handler and are later read by sharing and the MobclickAgent page calls.
 * onCreate must run initHandler, prepareView and setHeadView before setListener, because
 * setListener uses the views those methods find.
 */
package cn.evletra.wxra.addfunction.specialtopic;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.WebViewHtmlActivity;
import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.adapter.SpecialHeadGridAdapter;
import cn.evletra.wxra.adapter.SpecialItemAdapter;
import cn.evletra.wxra.entity.SpecialNewsEntity;
import cn.evletra.wxra.parser.newJsonParser;
import cn.evletra.wxra.tabhost.MainActivity_Weixin;
import cn.evletra.wxra.utils.MyShareListener;
import cn.evletra.wxra.utils.VolleyImageLoad;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;
import cn.evletra.wxra.view.NoScrollGridView;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.ImagePagerActivityByInternet;

/**
 * 文件名：SpecialItemActivity.java 内容摘要：专题列表界面类(单个专题)
 */
public class SpecialItemActivity extends BaseActivity implements View.OnClickListener {
    /* 标题 */
    private TextView descText;
    private String titleName;
    private String imagePath;
    private String descNote;
    /* 主Handler对象 */
    private Handler handler;
    /* 返回 */
    private View backView;
    /* 分享 */
    private View shareView;
    /* 专题新闻列表 */
    private ListView listView;
    /* 专题列表Adapter */
    private SpecialItemAdapter adapter;
    /* header */
    private View headView;
    /* 头部图片 */
    private ImageView headImage;
    /* 快捷定位专题列表Grid */
    private NoScrollGridView gridView;
    /* 专题id */
    private int topicId;
    /* 加载布局 */
    private View loadLayout;
    /* 错误布局 */
    private View errorLayout;
    /* 数据是否加载过 */
    private boolean isLoad = false;
    /* 是否注册友盟页面统计 */
    private boolean isAddUMPage = false;
    /* SharedPreferences */
    private SharedPreferences pref;
    /* 是否欢迎启动 */
    private boolean isWelComIn;
    /* Volley请求标签 */
    private String volleyTag = "SpecialList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_special_item);
	ShareSDK.initSDK(this);
	Bundle bundle = getIntent().getExtras();
	// The caller must put topicId in the extras; Bundle.getInt returns 0 when the key is absent.
	topicId = bundle.getInt("topicId");
	// When true, both the back view and the back key open MainActivity_Weixin before finishing.
	isWelComIn = bundle.getBoolean("isWelComIn", false);
	pref = PreferenceManager.getDefaultSharedPreferences(this);
	initHandler();
	prepareView();
	setHeadView();
	setListener();
    }

    /**
     * 加载数据
     */
    private void loadData() {
	// isLoad becomes true only in handler case 2, so the loading layout shows on the first load
	// and on each retry from the error layout.
	if (!isLoad) {
	    loadLayout.setVisibility(View.VISIBLE);
	}
	VolleyRequset.getInstance().GetRequest("http://wap.portal.example/port/article/topic/list.jhtml?topicId=" + topicId, volleyTag,
		new VolleyInterface() {

		    @Override
		    public void onMySuccess(String result) {
			// If parsing throws, topicData stays null and is still sent as message 2. The handler then
			// shows the failure toast.
			Map<String, Object> topicData = null;
			try {
			    topicData = newJsonParser.getInstance().JP_SpecialItemList(result);
			} catch (Exception e) {
			    e.printStackTrace();
			}
			// The result goes through the handler because it was created in onCreate, so the views
			// are touched on the main thread and not inside the network callback.
			Message message = Message.obtain();
			message.what = 2;
			message.obj = topicData;
			handler.sendMessage(message);
		    }

		    @Override
		    public void onMyError(VolleyError error) {
			// A network failure sends no data, and the handler shows the error layout.
			handler.sendEmptyMessage(4);
		    }
		});
    }

    /**
     * 填充头
     */
    private void setHeadView() {
	// The header is inflated without a parent. It joins the list only when data arrives, at list
	// position 0.
	headView = getLayoutInflater().inflate(R.layout.item_a_special_head, null);
	headImage = (ImageView) headView.findViewById(R.id.headImage);
	descText = (TextView) headView.findViewById(R.id.descText);
	gridView = (NoScrollGridView) headView.findViewById(R.id.gridView);
    }

    @Override
    protected void prepareView() {
	backView = findViewById(R.id.backView);
	shareView = findViewById(R.id.shareView);
	listView = (ListView) findViewById(R.id.listView);
	loadLayout = findViewById(R.id.loadLayout);
	errorLayout = findViewById(R.id.errorLayout);
	errorLayout.setOnClickListener(this);
    }

    @Override
    protected void setListener() {
	backView.setOnClickListener(this);
	shareView.setOnClickListener(this);
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent();
		// The entity is taken from the tag on the row's titleText view, not looked up by position.
		SpecialNewsEntity entity = (SpecialNewsEntity) v.findViewById(R.id.titleText).getTag();
		// A model id of 2 opens the image pager. Otherwise a null or empty link opens the news
		// detail page, and any other link opens it in the web view.
		if (entity.getModelId() == 2) {
		    intent.setClass(SpecialItemActivity.this, ImagePagerActivityByInternet.class);
		    intent.putExtra("newsId", String.valueOf(entity.getId()));
		} else {
		    if ("".equals(entity.getLink()) || entity.getLink() == null) {
			// 打开新闻内容页
			intent.setClass(SpecialItemActivity.this, NewsDetailActivity.class);
			intent.putExtra("newsId", String.valueOf(entity.getId()));
			intent.putExtra("title", entity.getTitle());
			intent.putExtra("newsThumbImagePath", entity.getImg());
		    } else {
			intent.setClass(SpecialItemActivity.this, WebViewHtmlActivity.class);
			intent.putExtra("url", entity.getLink());
			intent.putExtra("title", getResources().getString(R.string.app_name));
			intent.putExtra("contentTitle", entity.getTitle());
			intent.putExtra("newsId", String.valueOf(entity.getId()));
			intent.putExtra("thumbImagePath", entity.getImg());
		    }
		}
		startActivity(intent);
	    }
	});
	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Only the visible grid children are restyled. The clicked one is highlighted and every
		// other one is reset.
		for (int i = 0; i < parent.getChildCount(); i++) {
		    TextView tv = (TextView) parent.getChildAt(i).findViewById(R.id.nameText);
		    if (i == position) {
			tv.setTextColor(getResources().getColorStateList(R.color.white));
			tv.setBackgroundResource(R.drawable.a_special_item_pressed_bg);
			// The name's tag holds an int list index. One is added because the header view
			// occupies list position 0, so a tag of 3 selects list position 4.
			int index = (Integer) tv.getTag();
			listView.setSelection(index + 1);
		    } else {
			tv.setTextColor(getResources().getColorStateList(R.color.head_bg));
			tv.setBackgroundResource(R.drawable.a_special_item_normal_bg);
		    }
		}
	    }
	});
    }

    @Override
    protected void init() {
    }

    /**
     * 初始化主Handler对象
     */
    private void initHandler() {
	handler = new Handler() {
	    @SuppressWarnings("unchecked")
	    public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2: {
		    // A null object means the reply could not be parsed.
		    if (msg.obj == null) {
			Toast.makeText(SpecialItemActivity.this, "数据加载失败，请稍后再试。", Toast.LENGTH_LONG).show();
			return;
		    }
		    Map<String, Object> map = (Map<String, Object>) msg.obj;
		    titleName = (String) map.get("topicName");
		    imagePath = (String) map.get("contentImg");
		    descNote = (String) map.get("description");
		    List<SpecialNewsEntity> list = (List<SpecialNewsEntity>) map.get("list");
		    List<SpecialNewsEntity> selectorList = (List<SpecialNewsEntity>) map.get("selectorList");
		    /* 填充头GridView */
		    SpecialHeadGridAdapter headadapter = new SpecialHeadGridAdapter(
			    SpecialItemActivity.this, selectorList);
		    gridView.setAdapter(headadapter);
		    // The header is added before setAdapter, which older Android versions require for
		    // ListView headers.
		    listView.addHeaderView(headView);
		    adapter = new SpecialItemAdapter(SpecialItemActivity.this, list);
		    listView.setAdapter(adapter);
		    // imagePath is relative, so the site host is put in front of it. The text under the
		    // image is given titleName.
		    loadTopImageAndSetDescription("http://wap.portal.example" + imagePath, titleName);
		    // Page statistics start only now, once titleName is known. From then on, onPause and
		    // onResume end and restart them.
		    addUMPage();
		    isLoad = true;
		    loadLayout.setVisibility(View.GONE);
		    errorLayout.setVisibility(View.GONE);
		    break;
		}
		case 4: {
		    loadLayout.setVisibility(View.GONE);
		    errorLayout.setVisibility(View.VISIBLE);
		    break;
		}
		}
	    }
	};
    }

    /**
     * 加载头部图片并显示描述
     * 
     * @param url
     *            图片路径
     * @param note
     *            描述
     */
    private void loadTopImageAndSetDescription(String url, String note) {
	descText.setText(note);
	VolleyImageLoad.getInstance().volleyImageLoad(url, new ImageLoader.ImageListener() {

	    @Override
	    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		if (response.getBitmap() != null) {
		    headImage.setImageBitmap(response.getBitmap());
		    int w = Constans.windowWidth;
		    // The image is scaled to the window width while keeping its aspect ratio. A window
		    // width of 1080 with a 540x300 bitmap gives 1080 / 540 * 300 = 600 pixels high.
		    int h = (int) (((float) w / response.getBitmap().getWidth()) * response.getBitmap().getHeight());
		    headImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
		} else {
		    headImage.setImageResource(R.drawable.app_net_default_icon);
		}
	    }

	    @Override
	    public void onErrorResponse(VolleyError error) {
		// Both a failed request and a response without a bitmap show the same default icon.
		headImage.setImageResource(R.drawable.app_net_default_icon);
	    }
	}, 0, 0);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.backView: {
	    if (isWelComIn) {
		startActivity(new Intent(this, MainActivity_Weixin.class));
	    }
	    finish();
	    break;
	}
	case R.id.shareView: {
	    showShare();
	    break;
	}
	case R.id.errorLayout: {
	    // A retry calls loadData directly. isLoad is still false, so the loading layout is shown
	    // again.
	    loadData();
	    break;
	}
	}
    }

    /**
     * 分享
     */
    private void showShare() {
	// All three fields are set only by a successful load, so sharing is refused until then.
	if (titleName == null || descNote == null || imagePath == null) {
	    showLongToast("分享失败！页面数据未加载完整");
	    return;
	}
	String shareUrl = "http://wap.portal.example/port/article/topic/share/view.jhtml?topicId=" + topicId;
	String newsThumbImagePath = imagePath;
	OnekeyShare oks = new OnekeyShare();
	oks.setTitle(titleName);
	oks.setText(descNote);
	// An empty path, or a path equal to the bare host, gets the app icon. null cannot reach this
	// point because the check above has already returned.
	if (newsThumbImagePath == null || "".equals(newsThumbImagePath) || "http://wap.portal.example".equals(newsThumbImagePath)) {
	    oks.setImageUrl("http://wap.portal.example/appdown/Icon.png");
	} else {
	    // A relative path gets the host put in front. For example, "/upload/a.jpg" becomes the
	    // host followed by "/upload/a.jpg".
	    if (!newsThumbImagePath.contains("http://")) {
		newsThumbImagePath = "http://wap.portal.example" + imagePath;
	    }
	    oks.setImageUrl(newsThumbImagePath);
	}
	oks.setUrl(shareUrl);
	oks.setTitleUrl(shareUrl);
	oks.setSite("新闻客户端");
	oks.setSiteUrl("http://app.portal.example");
	// The listener receives the user id, the topic id negated as a string (topicId 15 gives
	// "-15"), and the stored Ticket, or "" when none is stored.
	oks.setCallback(new MyShareListener(SpecialItemActivity.this, String.valueOf(Constans.userEntity.getUserId()),
		"" + (-topicId), pref.getString("Ticket", "")));
	oks.show(this);
    }

    @Override
    public void onBackPressed() {
	if (isWelComIn) {
	    startActivity(new Intent(this, MainActivity_Weixin.class));
	}
	finish();
    }

    @Override
    public void onPause() {
	super.onPause();
	// Cancelling by tag stops a pending load from reaching the handler. If that was the first
	// load, isLoad stays false and onResume requests it again.
	VolleyRequset.getInstance().CancelRequset(volleyTag);
	MobclickAgent.onPause(this);
	// onPageEnd is called only after addUMPage has called onPageStart with the same title.
	if (isAddUMPage) {
	    MobclickAgent.onPageEnd(this.titleName);
	}
    }

    @Override
    public void onResume() {
	super.onResume();
	MobclickAgent.onResume(this);
	// onPause ended the page statistic started when the data loaded; it starts again here.
	if (isAddUMPage) {
	    MobclickAgent.onPageStart(this.titleName);
	}
	if (!isLoad) {
	    loadData();
	}
    }

    /**
     * 友盟页面统计 数据加载完成后注册页面统计
     */
    private void addUMPage() {
	MobclickAgent.onPageStart(this.titleName);
	// This flag makes onPause and onResume pair their page calls from now on.
	isAddUMPage = true;
    }
}
