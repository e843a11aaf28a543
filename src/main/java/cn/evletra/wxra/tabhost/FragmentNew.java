/*
 * Shows a horizontally scrolling strip of channel tabs above a ViewPager that holds one list page
 * per channel. Until a load has succeeded, each resume calls startLoading, which fetches the
 * channel list with Volley, inserts a "专题" entry and posts the result to the Handler. The Handler
 * either builds the pager adapter and rebuilds the tab strip, or shows the error view when the
 * list is null or the request failed. Tab taps move the pager, and page changes restyle and center
 * the matching tab, so tab index, list index and page index must stay equal. The pending channel
 * request is cancelled by its tag on pause.
 */
package cn.evletra.wxra.tabhost;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.ChannelSetActivity;
import cn.evletra.wxra.activity.news.NewsListFragment;
import cn.evletra.wxra.activity.news.VideoListFragment;
import cn.evletra.wxra.addfunction.specialtopic.SpecialTopicListFragmentUsePullDownView;
import cn.evletra.wxra.animate.ZoomOutPageTransformer;
import cn.evletra.wxra.database.CustomTabDB;
import cn.evletra.wxra.entity.ColumnEntity;
import cn.evletra.wxra.parser.newJsonParser;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;
import cn.evletra.wxra.view.ColumnHorizontalScrollView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 * 
 */
public class FragmentNew extends Fragment implements View.OnClickListener{
	private FragmentActivity context;
	
	/**
	 * Created by initHandler in onCreateView; network callbacks reach the views only through it,
	 * using what codes 1 (show loading), 2 (channel list in obj, possibly null) and 4 (request
	 * failed).
	 */
	private Handler handler;
	
	/** 自定义HorizontalScrollView */
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	/** 放置标题的容器 */
	private LinearLayout mRadioGroup_content;
	private RelativeLayout rl_column;
	/** 整个Tab内容区域 */
	private ViewPager mViewPager;
	/** 表征位置左边和右边的阴影图 */
	public ImageView shade_left;
	public ImageView shade_right;
	/** 标题下拉换箭头的图片 */
	private View arrowView;
	/** 屏幕的尺寸 */
	private int mScreenWidth = 0;
	/** 每个条目的宽 **/
	private int mItemWidth = 0;
	/** 当前用户选择栏目的索引 */
	private int columnSelectIndex = 0;
	/** 所有的栏目数据 */
	private List<ColumnEntity> list;
	/**栏目适配器*/
	private TabFragmentPagerAdapter mAdapter;
	/**网络请求的tag*/
	private final String volleyTag="NewsTab";
	
	/**
	 * Set only after a non-null list has been shown; it stops onResume from reloading and gates
	 * the arrow's channel-settings screen.
	 */
	private boolean isLoad = false;
	private View loadLayout,errorLayout;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		mScreenWidth = Constans.windowWidth;
		// Each tab slot is one sixth of the screen width, e.g. 1080 px gives 180 px per tab, so
		// six tabs span the screen.
		mItemWidth = mScreenWidth / 6;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.tabhost_fragment_new, container, false);
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) parentView.findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) parentView.findViewById(R.id.mRadioGroup_content);
		rl_column = (RelativeLayout) parentView.findViewById(R.id.rl_column);
		mViewPager = (ViewPager) parentView.findViewById(R.id.mViewPager);
		shade_left = (ImageView) parentView.findViewById(R.id.shade_left);
		shade_right = (ImageView) parentView.findViewById(R.id.shade_right);
		arrowView = parentView.findViewById(R.id.arrowView);
		arrowView.setOnClickListener(this);
		//loadstarttip
		loadLayout = parentView.findViewById(R.id.loadLayout);
		errorLayout = parentView.findViewById(R.id.errorLayout);
		errorLayout.setOnClickListener(this);
		initFragment();
		// The handler must exist before onResume calls startLoading, which posts to it straight
		// away.
		initHandler();
		return parentView;
	}
	
	private void initHandler(){
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					loadLayout.setVisibility(View.VISIBLE);
					break;
				case 2:
					// A null list means parsing failed: the error view shows, isLoad stays false,
					// and the next resume loads again.
					if(msg.obj!=null){
						// obj is the List<ColumnEntity> built in onMySuccess, so this unchecked
						// cast matches what is sent.
						list = (List<ColumnEntity>) msg.obj;
						initTab();
						isLoad = true;
						loadLayout.setVisibility(View.GONE);
						errorLayout.setVisibility(View.GONE);
					}else{
						loadLayout.setVisibility(View.GONE);
						errorLayout.setVisibility(View.VISIBLE);
					}
					break;
				case 4:
					loadLayout.setVisibility(View.GONE);
					errorLayout.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		};
	}
	
	private void initTab(){
		// The list returned by CustomTabDB replaces the fetched one, and both the adapter and the
		// tab strip are built from this returned list, so their indexes line up.
		list = CustomTabDB.getInstance(getActivity()).getAndUpList(list);
		mAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), list);
		mViewPager.setAdapter(mAdapter);
		reSetTabColumn();
	}
	
	/**
	 * viewpager
	 */
	private void initFragment() {
		mViewPager.setOnPageChangeListener(pageListener);
		mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
	}
	
	/**
	 * ViewPage切换监听
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position);
			selectTab(position);
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	
	/**
	 * 选择的Column里面的Tab
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		// The scroll offset puts the tab's center at the screen center: a tab at left 540 with
		// width 180 on a 1080 px screen gives 540 + 90 - 540 = 90.
		if (mRadioGroup_content.getChildCount() > 0) {
			/**每次选中之后，要将选中的消息条目居中，还有传过去一个参数为我选择的是哪一个*/
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int itemWidth = checkView.getMeasuredWidth();
			int itemLeft = checkView.getLeft();
			int scrollX = itemLeft + itemWidth / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
		}

		// Each child is the LinearLayout wrapper built in reSetTabColumn, with its TextView at
		// index 0; the casts depend on that structure.
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			LinearLayout layout = (LinearLayout) mRadioGroup_content
					.getChildAt(j);
			TextView checkView = (TextView) layout.getChildAt(0);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
				checkView.setTextColor(getResources().getColorStateList(R.color.head_bg));
				checkView.setBackgroundResource(R.drawable.f_new_nav_item_bg);
			} else {
				ischeck = false;
				checkView.setTextColor(Color.rgb(97,95,96));
				checkView.setBackgroundResource(R.color.transparent);
			}
			layout.setSelected(ischeck);
		}
	}
	
	/**
	 * 加载entity数据
	 */
	private void startLoading(){
		// Message 1 is queued before the request starts, so the loading view shows before any
		// result arrives.
		handler.sendEmptyMessage(1);
		VolleyRequset.getInstance().GetRequest("http://wap.news.example/port/channel/news/list.jhtml?v=2", volleyTag, new VolleyInterface() {
			
			@Override
			public void onMySuccess(String result) {
				List<ColumnEntity> list = null;
				try {
					// If parsing throws, list stays null or the exception skips the insert; in
					// both cases the message below still goes out and case 2 chooses from whether
					// obj is null.
					list = newJsonParser.getInstance().JP_TopNavList(result);
					//“专题”加进去
					ColumnEntity specialHolder = new ColumnEntity();
					specialHolder.setName("专题");
					// With more than six channels it becomes the seventh entry (index 6);
					// otherwise it is appended. For example, 10 channels put it at index 6 of 11,
					// and 4 channels put it at index 4.
					if(list.size()>6){
						list.add(6, specialHolder);
					}else{
						list.add(specialHolder);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, context.getResources().getString(R.string.jsonError), Toast.LENGTH_LONG).show();
				}
				Message message = Message.obtain();
				message.what=2;
				message.obj = list;
				handler.sendMessage(message);
			}

			@Override
			public void onMyError(VolleyError error) {
				handler.sendEmptyMessage(4);
			}
		});
	}
	
	
	/**
	 * 设置栏目
	 */
	private void reSetTabColumn() {
		// A null list leaves the current strip untouched.
		if(list != null){
			mRadioGroup_content.removeAllViews();
			int count = list.size();
			/** 逐个填入 */
			mColumnHorizontalScrollView.setParam(context, mScreenWidth, mRadioGroup_content, shade_left, shade_right, rl_column);
			for (int i = 0; i < count; i++) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
				TextView columnTextView = new TextView(context);
				columnTextView.setTextAppearance(context, R.style.top_category_scroll_view_item_text);
				columnTextView.setGravity(Gravity.CENTER);
				// Ids equal positions, but the click handler below finds the position by view
				// identity, not by id.
				columnTextView.setId(i);
				columnTextView.setText(list.get(i).getName());
				columnTextView.setTextColor(Color.rgb(97,95,96));
				// columnSelectIndex survives rebuilds, so the tab selected before a rebuild stays
				// highlighted.
				if (columnSelectIndex == i)
				{
					columnTextView.setTextColor(getResources().getColorStateList(R.color.head_bg));
					columnTextView.setBackgroundResource(R.drawable.f_new_nav_item_bg);
				}
				LinearLayout layout = new LinearLayout(context);
				layout.setLayoutParams(new ViewGroup.LayoutParams(mItemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
				layout.setGravity(Gravity.CENTER);
				layout.addView(columnTextView, params);
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position is the child's index in the container, and it is applied to
						// the pager; the pager's onPageSelected then restyles the text through
						// selectTab.
						for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
							View tab = mRadioGroup_content.getChildAt(i);
							if (tab == v){
								tab.setSelected(true);
								mViewPager.setCurrentItem(i);
							}
							if (tab != v){
								tab.setSelected(false);
							}
						}
					}
				});
				// Adding at index i keeps container order equal to list and page order.
				mRadioGroup_content.addView(layout, i);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.errorLayout:
			startLoading();
			break;
		case R.id.arrowView:
			// Does nothing until a list has been shown. The list goes along as parcelable extras
			// only when it is an ArrayList, and the hosting activity finishes after the settings
			// screen starts.
			if(isLoad){
				Intent intent = new Intent(context,ChannelSetActivity.class);
				if (list instanceof ArrayList) {
					intent.putParcelableArrayListExtra("tabList",
							(ArrayList<ColumnEntity>) list);
				}
				context.startActivity(intent);
				context.finish();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * ViewPager适配器
	 */
	public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Never null: a null list is replaced with an empty one, so getCount returns 0.
		 */
		private List<ColumnEntity> mlist;
		public TabFragmentPagerAdapter(FragmentManager fm,List<ColumnEntity> list) {
			super(fm);
			setArrayList(list);
		}

		private void setArrayList(List<ColumnEntity> list){
			if(list != null){
				mlist  = list;
			}
			else{
				mlist = new ArrayList<ColumnEntity>();
			}
			
		}
		
		@Override
		public Fragment getItem(int position) {
			Fragment ft;
			// Routing is by name: "专题" gets the topic page with no arguments, "视界" gets the video
			// list, and every other name gets the news list. Both list kinds receive a URL ending
			// in an empty page parameter, plus the channel id.
			if(mlist.get(position).getName().equals("专题")){
				ft = new SpecialTopicListFragmentUsePullDownView();
			}else{
				if(mlist.get(position).getName().equals("视界")){
					
					ft = new VideoListFragment();
					Bundle bundle = new Bundle();
					bundle.putString("url","http://wap.news.example/port/article/list.jhtml?v=2&channelId="+mlist.get(position).getId()+"&page=");
					bundle.putInt("id",mlist.get(position).getId());
					ft.setArguments(bundle);
					
				}else{
					
					ft = new NewsListFragment();
					Bundle bundle = new Bundle();
					bundle.putString("url","http://wap.news.example/port/article/list.jhtml?v=2&channelId="+mlist.get(position).getId()+"&page=");
					bundle.putInt("id",mlist.get(position).getId());
					// Only "头条" is given needLoadChild false; other channels leave the key unset.
					if(mlist.get(position).getName().equals("头条")){
						bundle.putBoolean("needLoadChild",false);
					}
					ft.setArguments(bundle);
				}
			}
			return ft;
		}
		
		@Override
		public int getCount() {
			return mlist.size();
		}
	}
	
	@Override public void onPause() {
		super.onPause();
		// Cancels only requests tagged with volleyTag.
		VolleyRequset.getInstance().CancelRequset(volleyTag);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A failed or empty load is retried on every resume until one succeeds.
		if(!isLoad){
			startLoading();
		}
	}
}
