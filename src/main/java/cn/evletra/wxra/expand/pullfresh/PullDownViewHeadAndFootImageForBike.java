/*
 * Hosts a ScrollOverListView with an inflated image-and-text header and a clickable loading
 * footer, and answers the list's PullDownTrigger callbacks from state kept in fields. onTouchDown
 * records the drag origin that canPull measures against, canLoadMore marks a load as started and
 * shows footer progress, and onScrollEnd clears the static scrollEnded flag shared by all
 * ScrollOverListView instances.
 */
package cn.evletra.wxra.expand.pullfresh;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.view.pulldownwithslide.ScrollOverListView;

import net.tsz.afinal.FinalBitmap;

public class PullDownViewHeadAndFootImageForBike extends LinearLayout implements PullDownTrigger {

	ScrollOverListView listView;
	/**
	 * Set by canLoadMore to keep a second load from starting; package-visible and not reset in
	 * this class.
	 */
	boolean loadingMore;
	TextView footerText;
	ProgressBar footerProgress;
	BikeLoadListener listener;
	private RelativeLayout footerView;// 加载更多的view
	private FrameLayout headerView;
	private boolean footerShown;
	private float lastTouchY;
	private boolean pullCancelled;
	private FinalBitmap imageLoader;
	private int defaultWidth = 720;
	private ImageView headerImage;
	private TextView headerText;

	private Handler handler = new BikeHandler(this);

	public PullDownViewHeadAndFootImageForBike(Context context, AttributeSet attrs) {
		super(context, attrs);

		imageLoader = FinalBitmap.create(context);

		setOrientation(LinearLayout.VERTICAL);

		footerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_footer_loading, null);
		footerText = (TextView) footerView.findViewById(R.id.footer_text);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_progress);
		footerView.setOnClickListener(new BikeFooterClickListener(this));

		headerView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_header_image, null);
		headerImage = (ImageView) headerView.findViewById(R.id.header_image);
		headerText = (TextView) headerView.findViewById(R.id.header_text);

		listView = new ScrollOverListView(context);
		listView.setPullDownTrigger(this);
		listView.setCacheColorHint(Color.TRANSPARENT);
		addView(listView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		listener = new BikeLoadListenerImpl(this);

		listView.addFooterView(footerView);
		// ListView keeps headers and footers apart, so adding the footer first still leaves the
		// header above the items.
		listView.addHeaderView(headerView);
	}

	@Override
	public final boolean onTouchDown(MotionEvent event) {
		pullCancelled = false;
		lastTouchY = event.getRawY();
		return false;
	}

	@Override
	public final boolean canPull(MotionEvent event) {
		// A drag of 30 pixels from the touch-down point passes the under-50 check; 80 pixels fails
		// it unless pullCancelled is set.
		return pullCancelled || (int) Math.abs(event.getRawY() - lastTouchY) < 50;
	}

	@Override
	public final boolean canLoadMore() {
		boolean started = false;

		if (footerShown && !loadingMore) {
			int firstVisiblePosition = listView.getFirstVisiblePosition();

			// true when not all list items fit on screen
			// Only footers are subtracted, so the header counts as a list item.
			boolean hasHiddenItems = (listView.getLastVisiblePosition() - listView.getFooterViewsCount()) - firstVisiblePosition + 1 < listView.getCount() - listView.getFooterViewsCount();

			if (hasHiddenItems) {
				// Marking loadingMore before returning true means the next call returns false
				// until the flag is cleared.
				loadingMore = true;
				footerText.setText("\u52A0\u8F7D\u66F4\u591A\u4E2D...");
				footerProgress.setVisibility(View.VISIBLE);
				started = true;
			}
		}

		return started;
	}

	@Override
	public final boolean onScrollEnd() {
		if (ScrollOverListView.scrollEnded) {
			// Only the static flag is cleared here; no refresh is requested and false is always
			// returned.
			ScrollOverListView.scrollEnded = false;
		}
		return false;
	}
}
