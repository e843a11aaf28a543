/*
 * Lists the news of a topic grouped under section headers, and opens a tapped entry in
 * NewsDetailActivity. onCreate reads topicId, and prepare sets up the list and requests the topic
 * list, whose reply goes to TopicsCallback. buildSectionIndex flattens every topic's items into
 * newsItems and records the list position of each header. onItemClick then uses those positions,
 * through indexOf and findSection, to map a list row back to an index in newsItems. share offers
 * the current topic's page through the one-key share dialog.
 */
package cn.evletra.wxra.activity.expand.bike;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.utils.ShareCallback;
import cn.evletra.wxra.entity.NewsItem;
import cn.evletra.wxra.entity.Topic;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

/**
 * 公共自行车detailActivity
 * 
 */
public class BikeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	Topic currentTopic;

	private Button backButton;

	private Button shareButton;

	private ListView listView;

	BikeAdapter adapter;

	String tag = "BikeActivity";

	List<Topic> topics = new ArrayList<Topic>();
	List<NewsItem> newsItems = new ArrayList<NewsItem>();

	/** 标题索引 */
	int[] sectionStarts;
	/**
	 * Falls back to 1 when the extra is missing.
	 */
	int topicId;

	@Override
	protected final void prepare() {
		((TextView) findViewById(R.id.expand_top_text_title)).setText("公共自行车");
		backButton = (Button) findViewById(R.id.expand_top_btn_back);
		backButton.setOnClickListener(backListener);
		shareButton = (Button) findViewById(R.id.expand_top_btn_share);
		shareButton.setOnClickListener(shareListener);
		listView = (ListView) findViewById(R.id.activity_listview);
		adapter = new BikeAdapter(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(null);
		new FinalHttp().get("http://wap.dailynews.example/port/article/topic/list.jhtml?topicId="
				+ topicId, new TopicsCallback(this));
	}

	@Override
	protected final void initListeners() {

	}

	@Override
	protected final void initData() {

	}

	/** 根据索引分析出position位置的标题的索引 */
	private int findSection(int pos) {
		// Returns the group whose header comes before pos and whose next header comes after it.
		// For the last group, sectionStarts[i + 1] throws, and the catch returns i. For example,
		// with {1,5,9}, pos 7 gives 1 and pos 12 gives 2. onItemClick filters out header positions
		// before calling this.
		for (int i = 0; i < sectionStarts.length; i++) {
			try {
				if (pos > sectionStarts[i] && pos < sectionStarts[i + 1]) {
					return i;
				}
			} catch (Exception e) {
				// 最后一个标题之后的位置属于最后一组
				return i;
			}
		}
		return 0;
	}

	/** 分享当前专题 */
	static void share(BikeActivity activity) {
		String title;
		// A null or empty topic title falls back to the app name.
		if (!"".equals(activity.currentTopic.getTitle())
				&& activity.currentTopic.getTitle() != null) {
			title = activity.currentTopic.getTitle();
		} else {
			title = "掌上新闻";
		}
		String url = "http://wap.dailynews.example/port/article/topic/share/view.jhtml?topicId="
				+ activity.topicId;
		OnekeyShare share = new OnekeyShare();
		share.setNotification(2130837722, "掌上新闻");
		share.setTitle(title);
		share.setText(title + "@城市日报-城市网");
		share.setUrl(url);
		share.setTitleUrl(url);
		share.setSite("掌上新闻");
		share.setSiteUrl("http://app.dailynews.example");
		share.setImageUrl("http://wap.dailynews.example/appdown/Icon.png");
		share.setCallback(new ShareCallback());
		share.show(activity);
	}

	/** 合并所有专题的新闻，并计算每个标题在列表中的位置 */
	static void buildSectionIndex(BikeActivity activity) {
		// Items are appended in topic order, so newsItems lines up with the header positions
		// computed below.
		for (int t = 0; t < activity.topics.size(); t++) {
			activity.newsItems.addAll(activity.topics.get(t).getNewsItems());
		}
		// Needs at least one topic, because index 0 is always written.
		activity.sectionStarts = new int[activity.topics.size()];
		activity.sectionStarts[0] = 1;
		// Each header sits after the previous header and its items. For example, topics with 3 and
		// 2 items give {1,5}: header at 1, items at 2–4, header at 5, items at 6–7.
		for (int i = 0; i < activity.topics.size() - 1; i++) {
			activity.sectionStarts[i + 1] = activity.topics.get(i)
					.getNewsItems().size() + activity.sectionStarts[i] + 1;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		topicId = getIntent().getExtras().getInt("topicId", 1);
		setContentView(R.layout.activity_listview);
		prepare();
	}

	// 如果找到相同的返回，如果没有则返回-1
	private static int indexOf(int[] data, int target) {
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				if (data[i] == target)
					return i;
			}
		}
		return -1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Log.i(tag, "onItemClick.position = " + position);
		// 如果点击了标题
		if (indexOf(sectionStarts, position) >= 0)
			return;
		// 如果点击更多
		if (position == newsItems.size() + topics.size() + 1)
			return;
		// Subtracts the row before the first header, the first header, and one header for each
		// earlier group. With {1,5}, position 6 is in group 1, so 6-2-1=3: the first item of the
		// second topic.
		NewsItem newsItem = newsItems.get(position - 2
				- findSection(position));
		Intent intent = new Intent();
		intent.setClass(BikeActivity.this, NewsDetailActivity.class);
		intent.putExtra("newsId", String.valueOf(newsItem.getId()));
		intent.putExtra("title", newsItem.getTitle());
		intent.putExtra("newsThumbImagePath","");
		startActivity(intent);
	}

	/**
	 * Field initializers run before onCreate, so both listeners exist by the time prepare attaches
	 * them.
	 */
	View.OnClickListener backListener = new BackListener(this);
	
	View.OnClickListener shareListener = new ShareListener(this);
}
