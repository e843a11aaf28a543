/*
 * Drives a news list whose position 0 is a header and whose remaining positions are ordinary news
 * rows. The header, built by getTopView and rebuilt after resetData, shows either an
 * auto-advancing image carousel (two or more top items), a single tappable image (one item) or
 * nothing, plus a grid of child columns when there are at least two. The carousel timer runs on
 * mHandler every 5000 ms, bumps the shared pageNum and asks viewHandler to move the pager, while
 * swipes update pageNum and a touch listener pauses advancing. endLoopRunnable stops the timer.
 */
package cn.evletra.wxra.adapter;

import android.content.Context;
import android.content.Intent;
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

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.news.NewsListActivity;
import cn.evletra.wxra.entity.ColumnEntity;
import cn.evletra.wxra.entity.NewsInfo;
import cn.evletra.wxra.utils.VolleyImageLoad;
import cn.evletra.wxra.view.NoScrollGridView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表适配器，已加入头部视图
 */
public class NewAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Cached header returned for position 0; rebuilt only when it does not exist yet or
	 * isUpTopView is true.
	 */
	private View topView;
	private List<NewsInfo> topList;
	/**
	 * Its element 0 only occupies the header position, so the row count equals the list size and
	 * an empty list shows no header even when topList has items.
	 */
	private List<NewsInfo> contentList;
	private List<ColumnEntity> childList;
	private NoScrollGridView gridView;

	private ViewPager topImagePager; // 顶部图片轮播
	private TextView titleText; // 顶部显示标题
	private NetworkImageView[] topImageViews;
	private ImageView markImage;

	/**
	 * Set by resetData to force getTopView to rebuild the header from the new lists; cleared once
	 * a header with top items has been built.
	 */
	private boolean isUpTopView = true;

	private DepartTabGridAdapter gridAdapter;

	public NewAdapter(Context context, List<NewsInfo> topList,
			List<NewsInfo> contentList, List<ColumnEntity> childList) {
		this.context = context;

		setTopList(topList);
		setContetList(contentList);
		setChildList(childList);

	}

	private void setChildList(List<ColumnEntity> childList) {
		if (childList == null) {
			this.childList = new ArrayList<ColumnEntity>();
		} else {
			this.childList = childList;
		}
	}

	private void setTopList(List<NewsInfo> topList) {
		if (topList != null) {
			this.topList = topList;
		} else {
			this.topList = new ArrayList<NewsInfo>();
		}
	}

	/**
	 * The first item is inserted a second time at index 1 of the caller's own list. Position 0 is
	 * drawn as the header, so the first item itself still appears as the first row. An empty or
	 * null list becomes a new empty list.
	 */
	private void setContetList(List<NewsInfo> contentList) {
		if (contentList != null && contentList.size() > 0) {
			NewsInfo newsInfo = contentList.get(0);
			contentList.add(1, newsInfo);
			this.contentList = contentList;
		} else {
			this.contentList = new ArrayList<NewsInfo>();
		}
	}

	/**
	 * Replaces all three lists, marks the header for rebuilding and refreshes. The content list
	 * goes through setContetList again, so its first item is duplicated in the new list too.
	 */
	public void resetData(List<NewsInfo> topList, List<NewsInfo> contentList,
			List<ColumnEntity> childList) {

		if (topList == null) {
			topList = new ArrayList<NewsInfo>();
		}
		setTopList(topList);
		if (contentList == null) {
			contentList = new ArrayList<NewsInfo>();
		}
		setContetList(contentList);
		setChildList(childList);
		isUpTopView = true;
		notifyDataSetChanged();

	}

	/**
	 * Appends to the current content list without duplicating anything, so the header slot stays
	 * at position 0; when that list came in non-empty it is the caller's own list that grows.
	 */
	public void loadData(List<NewsInfo> contentList) {

		if(contentList==null){
			contentList = new ArrayList<NewsInfo>();
		}
		this.contentList.addAll(contentList);

		notifyDataSetChanged();
	}

	// ==================顶部轮播
	private boolean isContinue = true;
	private Handler mHandler = new Handler();
	/**
	 * Absolute pager index, not an index into topList; both the timer and onPageSelected write it,
	 * and onPageSelected and LoopPagerAdapter reduce it by modulo.
	 */
	private int pageNum;
	/**
	 * Used only for the single-image header; it always opens the first top item, adding
	 * FLAG_ACTIVITY_NEW_TASK to the intent.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NewsInfo newInfo = topList.get(0);
			Intent intent = Constans.newsIntentJump(context, newInfo);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	};

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Maps the endless page index back to a top item, e.g. position 301 with 3 items shows
			// item 1's title, and saves the index so the timer resumes from the page the user
			// reached.
			titleText
					.setText(topList.get(position % topList.size()).getTitle());
			pageNum = position;
			if(topList.get(position % topList.size()).getTopicId()>0){//专题
				markImage.setVisibility(View.VISIBLE);
			}else{
				markImage.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * MOVE pauses auto-advance, and UP, CANCEL or any other action resumes it. DOWN leaves the
	 * flag as it is. Returning false lets the pager still handle the swipe.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {// 用户手指滑动时轮播暂停

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;

			case MotionEvent.ACTION_MOVE:
				isContinue = false;
				break;

			case MotionEvent.ACTION_CANCEL:
			default:
				isContinue = true;
				break;
			}
			return false;
		}
	};

	/**
	 * Reads the column name and id back from the clicked grid item's nameText view; its tag must
	 * be an Integer for the cast to succeed, and both go to NewsListActivity as the Name and Id
	 * extras.
	 */
	AdapterView.OnItemClickListener gridItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TextView tv = (TextView) view.findViewById(R.id.nameText);
			String name = tv.getText().toString();
			int columnId = (Integer) (tv.getTag());
			Intent intent = new Intent(context, NewsListActivity.class);
			intent.putExtra("Name", name);
			intent.putExtra("Id", columnId);
			context.startActivity(intent);
		}
	};

	/**
	 * msg.what carries the absolute page index to jump to; nothing happens before a header pager
	 * has been built.
	 */
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (topImagePager != null) {
				topImagePager.setCurrentItem(msg.what);
			}
		}
	};

	public void endLoopRunnable() {
		mHandler.removeCallbacks(mRunnable);
	}

	/**
	 * Posts the timer only when there are at least two top items, the same condition under which
	 * getTopView builds the carousel.
	 */
	public void startLoopRunnable() {
		if (topList != null && topList.size() > 1) {
			mHandler.postDelayed(mRunnable, 5000);
		}
	}

	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Reposting first keeps the timer ticking every 5000 ms even while paused; a pause
			// only skips the advance.
			mHandler.postDelayed(mRunnable, 5000);
			if (isContinue) {
				pageNum++;
				Message message = Message.obtain();
				message.what = pageNum;
				viewHandler.sendMessage(message);
			}
		}
	};

	// ================================

	@Override
	public int getItemViewType(int position) {
		// Giving the header its own view type keeps ListView from handing the header to ordinary
		// rows for reuse, or a row view to position 0.
		if (position > 0) {
			return 0;// 返回0为正常新闻
		} else {
			return 1;// 返回1为顶部滚动
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		return contentList.size();
	}

	@Override
	public Object getItem(int position) {
		return contentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The header is cached in topView and returned regardless of convertView.
		if (position == 0) { // 轮播顶部新闻
			return getTopView();
		} else {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_f_index_new, null);
				viewHolder = new ViewHolder();
				viewHolder.ivImage = (NetworkImageView) convertView
						.findViewById(R.id.imageView);
				viewHolder.titleText = (TextView) convertView
						.findViewById(R.id.titleText);
				viewHolder.timeText = (TextView) convertView
						.findViewById(R.id.timeText);
				viewHolder.sumText = (TextView) convertView
						.findViewById(R.id.sumText);
				viewHolder.itemTagImage = (ImageView) convertView
						.findViewById(R.id.itemTagImage);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			NewsInfo newInfo = contentList.get(position);
			if (newInfo.getTopicId() > 0) {// 专题
				viewHolder.itemTagImage.setVisibility(View.VISIBLE);
				viewHolder.itemTagImage
						.setImageResource(R.drawable.mark_special_top);
			} else if (newInfo.getModelId() == 2) {// 图集
				viewHolder.itemTagImage.setVisibility(View.VISIBLE);
				viewHolder.itemTagImage
						.setImageResource(R.drawable.mark_picture_set);
			} else {
				viewHolder.itemTagImage.setVisibility(View.INVISIBLE);
			}
			viewHolder.titleText.setText(newInfo.getTitle());
			if (newInfo.getTime() != null
					&& !newInfo.getTime().trim().equals("")) {
				convertView.findViewById(R.id.timeLayout).setVisibility(
						View.VISIBLE);
				viewHolder.timeText.setText(newInfo.getTime());
			} else {
				convertView.findViewById(R.id.timeLayout).setVisibility(
						View.GONE);
			}

			
			// The read count is always hidden in this list.
			convertView.findViewById(R.id.sumLayout)
					.setVisibility(View.GONE);

			String path = newInfo.getThumbImagePath();
			// Same empty-string substitution for this exact thumbnail address as in the header
			// images.
			if ("http://m.newsportal.example".equals(path)) {
				path = "";
			}
			VolleyImageLoad.getInstance().netImgViewImageLoad(path,
					viewHolder.ivImage);
			viewHolder.titleText.setTag(newInfo);

			return convertView;

		}

	}

	private static class ViewHolder {
		private NetworkImageView ivImage;//列表展示的图片
        private TextView titleText;//列表显示的新闻标题
        private TextView timeText;//时间
        private TextView sumText;//数量
        private ImageView itemTagImage;

	}

	/**
	 * Returns the cached header unless it is missing or marked stale. Rebuilding first removes any
	 * pending timer run, so the rebuilt header starts with a single timer.
	 */
	private View getTopView() {
		if (topView == null || isUpTopView) {

			mHandler.removeCallbacks(mRunnable);
			topView = LayoutInflater.from(context).inflate(
					R.layout.pulldown_head_gallery, null);
			View topLayout = topView.findViewById(R.id.topLayout);
			// 单个新闻时的顶部图片
			NetworkImageView topImage = (NetworkImageView) topView.findViewById(R.id.imageview);
			topImagePager = (ViewPager) topView.findViewById(R.id.viewpager);
			titleText = (TextView) topView.findViewById(R.id.tv_news_head);
			markImage = (ImageView) topView.findViewById(R.id.iv_top_news_mark);
			gridView = (NoScrollGridView) topView
					.findViewById(R.id.gridView);
            gridView.setOnItemClickListener(gridItemListener);
            // The grid appears only with two or more child columns, and gets a fresh
            // DepartTabGridAdapter on each rebuild.
            if (childList.size() > 1) {
				gridView.setVisibility(View.VISIBLE);
				gridAdapter = new DepartTabGridAdapter(context, childList, -1);
				gridView.setAdapter(gridAdapter);
			} else {
				gridView.setVisibility(View.GONE);
			}

			if (!topList.isEmpty() && topList.get(0).getTopicId() > 0) {
				markImage.setVisibility(View.VISIBLE);
			} else {
				markImage.setVisibility(View.GONE);
			}

			if (topList.size() > 1) {

				topImage.setVisibility(View.GONE);
				topImagePager.setVisibility(View.VISIBLE);
				topImageViews = new NetworkImageView[topList.size()];
				// Starting at size × 100 leaves room to swipe backwards and still lands on item 0:
				// with 3 items the pager opens at page 300, and 300 % 3 = 0.
				pageNum = topList.size() * 100;

				for (int i = 0; i < topList.size(); i++) {
					topImageViews[i] = new NetworkImageView(context);
					topImageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
					VolleyImageLoad.getInstance().netImgViewImageLoad(
							"http://m.newsportal.example".equals(topList.get(i)
									.getThumbImagePath()) ? ""
									: topList.get(i).getThumbImagePath(),
							topImageViews[i]);
					// Each image view is tagged with its NewsInfo, which LoopPagerAdapter reads on
					// click.
					topImageViews[i].setTag(topList.get(i));
				}
				titleText.setText(topList.get(0).getTitle());

				LoopPagerAdapter adapter = new LoopPagerAdapter(context,
						topImageViews);
				topImagePager.setAdapter(adapter);
				topImagePager.setCurrentItem(pageNum);// 设置ViewPager的初始界面为第一个界面
				topImagePager.setOnPageChangeListener(pageChangeListener);// 设置一个监听器，当ViewPager中的页面改变时调用
				topImagePager.setOnTouchListener(touchListener);
				// Starts the carousel timer for this header; the first advance comes 5000 ms
				// later.
				mHandler.postDelayed(mRunnable, 5000);

			} else if (topList.size() > 0) {// 一条不滚动

				topImagePager.setVisibility(View.GONE);
				topImage.setVisibility(View.VISIBLE);
				NewsInfo newsInfo = topList.get(0);
				titleText.setText(newsInfo.getTitle());
				VolleyImageLoad.getInstance().netImgViewImageLoad(
						"http://m.newsportal.example".equals(newsInfo
								.getThumbImagePath()) ? "" : newsInfo
								.getThumbImagePath(), topImage);
				topImage.setOnClickListener(onClickListener);
			} else {
				// With no top items the whole top layout is hidden, and returning here skips
				// clearing isUpTopView, so the header is inflated again on every call until there
				// is a top item.
				topLayout.setVisibility(View.GONE);
				return topView;
			}

			

		}
		isUpTopView = false;
		return topView;

	}
}
