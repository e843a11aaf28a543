/*
 * Feeds a news ListView whose row 0 is a headline banner and whose other rows show a thumbnail and
 * title from mList. The banner is built from mTopList in getViewNewsListTop and then cached. With
 * one headline it shows a single image; with more it fills a ViewPager through LoopPagerAdapter.
 * mRunnable, posted on mHandler every 5 seconds, advances pagenum and sends it to viewHandler,
 * which moves the pager, while touches pause it through isContinue. Taps on the banner start
 * NewsDetailActivity from the owning fragment, and endLoopRunnable must be called to stop the
 * repeating post.
 */
package cn.evletra.wxra.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.entity.NewsInfo;
import cn.evletra.wxra.utils.VolleyImageLoad;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class YSTNewsAdapter extends BaseAdapter{

	/**
	 * Cleared while a finger drags the banner so mRunnable skips advancing; the runnable keeps
	 * reposting either way.
	 */
	private boolean isContinue=true;
	/**
	 * Set by changeData_Top so the cached banner is rebuilt on the next getView for row 0, which
	 * then resets it.
	 */
	private boolean isUpTopView=false;
	private Context mContext;
	private Fragment mFragment;
	private List<NewsInfo> mList;
	private List<NewsInfo> mTopList;
	
	private View mTopView_gallery;
	private ViewPager mNewsViewPager;
	private NetworkImageView[] mImageViews_gallery;
	private ArrayList<NetworkImageView> mNewsImageView;
	private LoopPagerAdapter mAdapter_gallery;
	private ImageView iv_top_news_mark;
	private NetworkImageView OneTopImgView;
	private TextView tv_title;
	private TextView tv_num;
	
	/**
	 * Absolute pager position rather than a headline index: it grows without wrapping, and readers
	 * reduce it modulo the headline count.
	 */
	private int pagenum;
	private android.os.Handler mHandler = new android.os.Handler();
	/**
	 * 用来接收要更新图片的ID
	 */
	private final android.os.Handler viewHandler = new android.os.Handler(){
		// msg.what carries the absolute pager position computed by mRunnable.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mNewsViewPager.setCurrentItem(msg.what);
		};
	};
	/**
	 * 用来控制轮播图头条播放
	 */
	private Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Reposting first keeps the 5-second cycle alive even while paused, so only
			// removeCallbacks ends it.
			mHandler.postDelayed(mRunnable, 5000);
			if (isContinue) {
				pagenum++;
				android.os.Message msg = android.os.Message.obtain();
				msg.what = pagenum;
				viewHandler.sendMessage(msg);
			}
		}
	};
	public YSTNewsAdapter(Fragment fragment,Context context,ArrayList<NewsInfo> newsListCont,ArrayList<NewsInfo> newsListTop) {
		mFragment = fragment;
		mContext = context;
		setNewListCont(newsListCont);
		setNewListTop(newsListTop);
	}
	
	private void setNewListCont(ArrayList<NewsInfo> newsListCont){
		if (newsListCont!=null) {
			mList = newsListCont;
		} else {
			mList = new ArrayList<NewsInfo>();
		}
	}
	
	private void setNewListTop(ArrayList<NewsInfo> newListTop){
		if (newListTop!=null) {
			mTopList = newListTop;
		} else {
			mTopList = new ArrayList<NewsInfo>();
		}
	}
	
	/**
	 * Replaces the rows without copying the first item to index 1, and leaves the cached banner as
	 * it is.
	 */
	public void changeData(ArrayList<NewsInfo> news){
		setNewListCont(news);
		notifyDataSetChanged();
	}

	public void changeData_Top(ArrayList<NewsInfo> newsListCont,ArrayList<NewsInfo> newsListTop){
		// Row 0 is always drawn as the banner and never shows mList.get(0), so the first item is
		// copied to index 1 to keep it visible. This changes the caller's list, e.g. [A,B] becomes
		// [A,A,B].
		if (newsListCont != null && newsListCont.size() > 0) {
			NewsInfo newsInfo = newsListCont.get(0);
			newsListCont.add(1, newsInfo);
		}
		setNewListCont(newsListCont);
		setNewListTop(newsListTop);
		isUpTopView = true;
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemViewType(int position) {
		// Row 0 gets type 1 and every other row type 0, so the banner view is never handed back as
		// convertView for a list row.
		return position>0?0:1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from NewsInfo, so after changeData_Top rows 0 and 1 report the same id.
		return mList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (position == 0) {
			// Position 0 ignores convertView and returns the cached banner.
			return getViewNewsListTop();
		} else {
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.simple_news_list_item, null);
				holder = new ViewHolder();
				holder.ivNewsThumb = (NetworkImageView) convertView.findViewById(R.id.news_news_list_item_image);
				holder.tvNewsTitle = (TextView) convertView.findViewById(R.id.news_news_list_item_title);
				holder.ivNewsMark = (ImageView) convertView.findViewById(R.id.iv_news_list_item_markimage);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			NewsInfo newInfo = mList.get(position);
			
			if (newInfo.getTopicId() > 0) {
				holder.ivNewsMark.setVisibility(View.VISIBLE);
				holder.ivNewsMark.setImageResource(R.drawable.mark_special_top);
			} else if (newInfo.getModelId() == 2) {
				holder.ivNewsMark.setVisibility(View.VISIBLE);
				holder.ivNewsMark.setImageResource(R.drawable.mark_picture_set);
			} else {
				// GONE is set explicitly because a recycled row keeps the visibility left by the
				// item it showed before.
				holder.ivNewsMark.setVisibility(View.GONE);
			}
			

			holder.tvNewsTitle.setText(newInfo.getTitle());
			holder.tvNewsTitle.setTag(newInfo.getId());
			String path = newInfo.getThumbImagePath();
			// A thumbnail path equal to this fixed URL is loaded as an empty path instead.
			if ("http://wap.newsportal.example".equals(path)) {
				path = "";
			}
			VolleyImageLoad.getInstance().netImgViewImageLoad(path, holder.ivNewsThumb);

			return convertView;
		}
	}
	
	private View getViewNewsListTop(){
		if (mTopList.isEmpty()) {
			// A channel without top items gets an empty header row.
			return new View(mContext);
		}
		// Rebuilds only on first use or after changeData_Top; otherwise the same inflated banner
		// is returned.
		if (mTopView_gallery == null || isUpTopView) {

			// Drops any pending rotation before ScorllImgTop posts a new one, so a rebuild does
			// not start a second cycle.
			mHandler.removeCallbacks(mRunnable);
			if(mNewsImageView == null){
				mNewsImageView = new ArrayList<NetworkImageView>();
			}else{
				mNewsImageView.clear();
			}
			mImageViews_gallery = new NetworkImageView[mTopList.size()];
			// Starts at a multiple of the headline count so pagenum % size is 0 and the first
			// headline matches the title and the 1/n counter; e.g. 3 headlines give 300.
			pagenum = mImageViews_gallery.length*100;
			mTopView_gallery = LayoutInflater.from(mContext).inflate(R.layout.pulldown_head_gallery, null);
			OneTopImgView = (NetworkImageView) mTopView_gallery.findViewById(R.id.imageview);
			mNewsViewPager = (ViewPager) mTopView_gallery.findViewById(R.id.viewpager);
			tv_title = (TextView) mTopView_gallery.findViewById(R.id.tv_news_head);
			iv_top_news_mark = (ImageView) mTopView_gallery.findViewById(R.id.iv_top_news_mark);
			tv_num  = (TextView) mTopView_gallery.findViewById(R.id.tv_num_flag);
			
			tv_num.setText("1/"+mTopList.size());
			tv_title.setText(mTopList.get(0).getTitle());
			
			if(mTopList.get(0).getTopicId()>0){
				iv_top_news_mark.setVisibility(View.VISIBLE);
			}
			
			if(mTopList.size() == 1){
				TopIsOneImg();
			}else{
				ScorllImgTop();
			}
			
		}
		isUpTopView = false;
		return mTopView_gallery;
	}
	
	
	/**
	 * 头条是一张图片
	 */
	private void TopIsOneImg(){
		
		OneTopImgView.setVisibility(View.VISIBLE);
		mNewsViewPager.setVisibility(View.GONE);
		
		OneTopImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The fixed URL gets the congress_top drawable instead of a network image.
		if("http://wap.newsportal.example".equals(mTopList.get(0).getThumbImagePath())){
			VolleyImageLoad.getInstance().netImgViewImageLoad("", OneTopImgView,R.drawable.congress_top);
		}else{
			VolleyImageLoad.getInstance().netImgViewImageLoad(mTopList.get(0).getThumbImagePath(), OneTopImgView);
		}
		
		OneTopImgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent  = new Intent();
				intent.setClass(mContext, NewsDetailActivity.class);
				NewsInfo newInfo = mTopList.get(0);
				// The id travels as a String under newsId and the title under title, the same
				// extras the carousel tap sends.
				intent.putExtra("newsId", String.valueOf(newInfo.getId()));
				intent.putExtra("title", newInfo.getTitle());
				mFragment.startActivity(intent);
			}
		});
		
	}
	
	/**
	 * 轮播
	 */
	private void ScorllImgTop(){
		OneTopImgView.setVisibility(View.GONE);
		mNewsViewPager.setVisibility(View.VISIBLE);
		
		// Each headline gets its own image view, collected into mNewsImageView, which
		// LoopPagerAdapter receives.
		for (int i = 0; i < mTopList.size(); i++) {
			mImageViews_gallery[i] = new NetworkImageView(mContext);
			mImageViews_gallery[i].setBackgroundColor(Color.WHITE);
			mImageViews_gallery[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
			if("http://wap.newsportal.example".equals(mTopList.get(i).getThumbImagePath())){
				VolleyImageLoad.getInstance().netImgViewImageLoad("",mImageViews_gallery[i], R.drawable.congress_top);
			}else{
				VolleyImageLoad.getInstance().netImgViewImageLoad(mTopList.get(i).getThumbImagePath(),mImageViews_gallery[i]);
			}
			mNewsImageView.add(mImageViews_gallery[i]);
		}
		mAdapter_gallery = new LoopPagerAdapter(mContext,mNewsImageView);
		mNewsViewPager.setAdapter(mAdapter_gallery);
		// Jumps to the large starting position set in getViewNewsListTop.
		mNewsViewPager.setCurrentItem(pagenum);
		
		ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				tv_title.setText(mTopList.get(position%mTopList.size()).getTitle());
				// The counter is 1-based; e.g. position 301 with 3 images shows 2/3.
				tv_num.setText((position%mImageViews_gallery.length+1)+"/"+mImageViews_gallery.length);
				
				// Storing the position lets the next auto-advance continue from where the user
				// swiped and lets a tap resolve the visible headline.
				pagenum = position;
				if(mTopList.get(position%mTopList.size()).getTopicId()>0){
					iv_top_news_mark.setVisibility(View.VISIBLE);
				}else{
					iv_top_news_mark.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};
		mNewsViewPager.setOnPageChangeListener(pageChangeListener);
		
		// A tap is a DOWN followed by UP with no MOVE in between; it opens the headline at pagenum
		// % size.
		mNewsViewPager.setOnTouchListener(new View.OnTouchListener() {
			private boolean isDown = false;
			private boolean isMove = false;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Intent intent  = new Intent();
				NewsInfo newInfo = mTopList.get(pagenum%mTopList.size());
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isDown = true;
					isMove = false;
					break;
				case MotionEvent.ACTION_MOVE:
					// Dragging pauses auto-advance, and ACTION_UP or ACTION_CANCEL turns it back on.
					isContinue=false;
					isMove = true;
					break;
				case MotionEvent.ACTION_UP:
					isContinue=true;
					if(isDown && !isMove){
						intent.setClass(mContext, NewsDetailActivity.class);
						intent.putExtra("newsId", String.valueOf(newInfo.getId()));
						intent.putExtra("title", newInfo.getTitle());
						mFragment.startActivity(intent);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					isContinue=true;
					break;
				default:
					isContinue=true;
					break;
				}

				// Returning false leaves the event to the ViewPager so swiping still works.
				return false;
			}
		});
		
		// The first advance comes 5 seconds after the banner is built.
		mHandler.postDelayed(mRunnable, 5000);
	}
	
	
	/**
	 * Cached child views of a list row, stored as the row's tag in getView.
	 */
	public class ViewHolder{
		public NetworkImageView ivNewsThumb;
		public TextView tvNewsTitle;
		public ImageView ivNewsMark;
	}

	/**
	 * Stops the headline rotation, for when the list's view is destroyed.
	 */
	public void endLoopRunnable() {
		mHandler.removeCallbacks(mRunnable);
	}

	public int getPagenum() {
		// Maps the pager position back to a headline index, e.g. 302 with 3 headlines gives 2; a
		// single headline gives 0 because no pager is used.
		return mTopList.size()==1?0:pagenum%mTopList.size();
	}
	
}
