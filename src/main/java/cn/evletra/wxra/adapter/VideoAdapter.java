/*
 * Feeds a ListView whose row 0 is a header of top stories and whose later rows are content items.
 * The constructor and resetData copy the first content item to index 1 because the header takes
 * row 0, so getView renders contentList[position] for rows from 1 on. The header is built in
 * getTopView and cached until resetData sets isUpTopView. With two or more top stories the header
 * holds a looping ViewPager that mRunnable advances every 5 seconds through viewHandler, and
 * endLoopRunnable stops that cycle.
 */
package cn.evletra.wxra.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.entity.NewsInfo;
import cn.evletra.wxra.utils.VolleyImageLoad;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseAdapter
{
	private Context context;
	private View topView;
	private ViewPager topImagePager;
	private TextView titleText;
    private ImageView markImage;
	private List<NewsInfo> topList;// 头部集合
	private List<NewsInfo> contentList;
    private NetworkImageView[] topImageViews;
	private boolean isUpTopView = true;
	private boolean isContinue = true;
	private int pageNum;
	private Handler mHandler = new Handler();
	/**
	 * Only the single-image header attaches this listener, so it opens the first top story; the
	 * NEW_TASK flag lets startActivity run from a non-Activity context.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NewsInfo newInfo= topList.get(0);
			Intent intent = Constans.newsIntentJump(context, newInfo);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	};

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Pager positions run far beyond the list size, so the modulo maps them back, e.g.
			// position 301 with 3 stories is story 1. Storing pageNum lets auto-scroll resume from
			// the page the user swiped to.
			titleText.setText(topList.get(position % topList.size()).getTitle()); // 更新文字
			pageNum = position;
			if (topList.get(position % topList.size()).getTopicId() > 0) {
				markImage.setVisibility(View.VISIBLE);
			} else {
				markImage.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged( int state) {
		}
	};
	public VideoAdapter(Context context, List<NewsInfo> topList,
			List<NewsInfo> contentList) {
		this.context = context;
		setTopList(topList);
		setContetList(contentList);
	}

	private void setTopList(List<NewsInfo> topList){
		if (topList != null) {
			this.topList = topList;
		} else {
			this.topList = new ArrayList<NewsInfo>();
		}
	}

	private void setContetList(List<NewsInfo> contentList){
		// Changes the passed list in place by duplicating item 0 at index 1, e.g. [A,B] becomes
		// [A,A,B], so A still shows as row 1 under the header in row 0. A null or empty list gives
		// an empty list, and getCount then returns 0, so the header never shows.
		if (contentList != null && contentList.size() > 0){
			NewsInfo  newsInfo=contentList.get(0);
			contentList.add(1,newsInfo);
			this.contentList = contentList;
		} else {
			this.contentList = new ArrayList<NewsInfo>();
		}
	}

	public void resetData(List<NewsInfo> topList,List<NewsInfo> contentList) {
		setTopList(topList== null ? new ArrayList<NewsInfo>() : topList);
		setContetList(contentList== null ? new ArrayList<NewsInfo>() : contentList);
		// Forces getTopView to rebuild the header from the new top list on the next getView for
		// row 0.
		isUpTopView = true;
		notifyDataSetChanged();
	}

	public void loadData(List<NewsInfo> contentList) {
		if (contentList==null)
			contentList=new ArrayList<NewsInfo>();
		// New items are appended after the existing rows; the header slot and the index-1
		// duplicate are left untouched.
		this.contentList.addAll(contentList);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 is the header, so the ListView never passes the header view as convertView to a
		// content row.
		return position > 0 ? 0 : 1;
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
		if (position == 0) {
			convertView = getTopView();
		} else {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_f_find_act, null);
				holder = new ViewHolder();
				holder.ivImage = (ImageView) convertView
						.findViewById(R.id.imageView);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.titleText);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.timeText);
				holder.usersText = (TextView) convertView
						.findViewById(R.id.usersText);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			NewsInfo newInfo = contentList.get(position);
			holder.titleText.setText(newInfo.getTitle());
			holder.timeText.setText(newInfo.getTime());
			holder.usersText.setText(""+newInfo.getReadNums());

		convertView.findViewById(R.id.divider_sj_view).setVisibility(View.VISIBLE);
			String path = newInfo.getThumbImagePath();
			// A thumbnail path equal to the bare host counts as having no image and is passed to
			// the loader as empty.
			if ("http://wap.news.example".equals(path)) {
				path = "";
			}
			VolleyImageLoad.getInstance().volleyImageLoad_ApplyHeight(path,
					holder.ivImage, (ViewGroup) holder.ivImage.getParent());
			holder.titleText.setTag(newInfo);
		}
		return convertView;
	}

	private View getTopView()
	{
		// Cancel any pending auto-scroll first, so a rebuild does not leave two loops advancing
		// the pager.
		if (topView == null || isUpTopView)
		{
			mHandler.removeCallbacks(mRunnable);
			topView = LayoutInflater.from(context).inflate(
					R.layout.pulldown_head_gallery, null);
            View topLayout=topView.findViewById(R.id.topLayout);
			NetworkImageView topImage = (NetworkImageView) topView
					.findViewById(R.id.imageview);
			topImagePager = (ViewPager) topView.findViewById(R.id.viewpager);
			titleText = (TextView) topView.findViewById(R.id.tv_news_head);
            markImage = (ImageView) topView.findViewById(R.id.iv_top_news_mark);
            if (topList.size() > 0 && topList.get(0).getTopicId() > 0) {
                markImage.setVisibility(View.VISIBLE);
            } else {
                markImage.setVisibility(View.GONE);
            }
			if (topList.size()<=1)
			{
				if (topList.size() > 0)
				{
					topImagePager.setVisibility(View.GONE);
					topImage.setVisibility(View.VISIBLE);
					NewsInfo newsInfo = topList.get(0);
					String imageUrl = "http://wap.news.example".equals(newsInfo
							.getThumbImagePath()) ? "" : newsInfo
							.getThumbImagePath();
					VolleyImageLoad.getInstance().netImgViewImageLoad(imageUrl,
							topImage);
					titleText.setText(newsInfo.getTitle());
					topImage.setOnClickListener(onClickListener);
				}else{
                    // With no top stories the header area is hidden; this early return skips
                    // clearing isUpTopView, so the header is rebuilt on the next call.
                    topLayout.setVisibility(View.GONE);
                    return topView;
                }
			}
			else
			{
				topImage.setVisibility(View.GONE);
				topImagePager.setVisibility(View.VISIBLE);
				topImageViews = new NetworkImageView[topList.size()];
				// Starting at size*100 leaves room to swipe backwards; e.g. 3 stories start at
				// page 300, which is story 0 under modulo 3 and matches the title set below.
				pageNum = topList.size() * 100;
				for (int i = 0; i < topList.size(); i++)
				{
					topImageViews[i] = new NetworkImageView(context);
					topImageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
					VolleyImageLoad.getInstance().netImgViewImageLoad(
							"http://wap.news.example".equals(topList.get(i)
									.getThumbImagePath()) ? ""
									: topList.get(i).getThumbImagePath(),
							topImageViews[i]);
					topImageViews[i].setTag(topList.get(i));
				}
				
				titleText.setText(topList.get(0).getTitle());
				LoopPagerAdapter adapter = new LoopPagerAdapter(context,
						topImageViews);
				topImagePager.setAdapter(adapter);
				topImagePager.setCurrentItem(pageNum);
				topImagePager.setOnPageChangeListener(pageChangeListener);
				mHandler.postDelayed(mRunnable, 5000);
			}
		}
		isUpTopView = false;
		return topView;
	}

	/**
	 * Stops the header's auto-scroll, for when the list's view is destroyed.
	 */
	public void endLoopRunnable() {
		mHandler.removeCallbacks(mRunnable);
	}

	private final Handler viewHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// msg.what carries the absolute pager page computed by mRunnable.
			topImagePager.setCurrentItem(msg.what);
		}
	};

	private Runnable mRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Reposting first keeps the 5-second cycle going on every run until removeCallbacks
			// cancels it.
			mHandler.postDelayed(mRunnable, 5000);
			if (isContinue)
			{
				pageNum++;
				Message message = Message.obtain();
				message.what = pageNum;
				viewHandler.sendMessage(message);
			}
		}
	};

	private class ViewHolder{
		private ImageView ivImage;
		private TextView titleText,timeText,usersText;
	}
}
