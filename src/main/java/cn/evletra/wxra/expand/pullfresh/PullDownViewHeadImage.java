/*
 * Builds a ScrollOverListView with an image header, sized to the screen width and filled from a
 * path, plus a clickable loading footer, and acts as the list's PullDownTrigger. Touch callbacks
 * check drag distance, footer state and the loading flag, then hand load-more and refresh requests
 * to a HeadImageListener that defaults to one bound to this view. startLoading, stopLoading and
 * showNoMore only post message codes 5, 7 and 9 to a handler holding this view.
 */
package cn.evletra.wxra.expand.pullfresh;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.view.pulldownwithslide.ScrollOverListView;

import net.tsz.afinal.FinalBitmap;

public class PullDownViewHeadImage extends LinearLayout implements PullDownTrigger {

    private Handler handler = new HeadImageHandler(this);
    ScrollOverListView listView;
    boolean loadingMore;
    TextView footerText;
    ProgressBar footerProgress;
    HeadImageListener listener;
    private RelativeLayout footerView;// 加载更多的view
    private FrameLayout headerView;
    private boolean footerShown;
    private float lastTouchY;
    private boolean pullCancelled;
    private FinalBitmap imageLoader;
    /**
     * Last width passed to setWindowWidth; it stays 720 until that is called.
     */
    private int windowWidth = 720;
    private ImageView headerImage;
    private TextView headerText;

    public PullDownViewHeadImage(Context context) {
        super(context);
        initImageLoader(context);
        initViews(context);
    }

    public PullDownViewHeadImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initImageLoader(context);
        initViews(context);
    }

    private void initImageLoader(Context context) {
        imageLoader = FinalBitmap.create(context);

        // The error drawable is shown when a load fails and the null drawable while an image is
        // loading.
        imageLoader.configLoadfailImage(R.drawable.image_error);
        imageLoader.configLoadingImage(R.drawable.image_null);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        footerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_footer_loading, null);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_progress);
        footerView.setOnClickListener(new HeadImageFooterClickListener(this));

        headerView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_header_image, null);
        headerImage = (ImageView) headerView.findViewById(R.id.header_image);
        headerText = (TextView) headerView.findViewById(R.id.header_text);

        listView = new ScrollOverListView(context);
        listView.setPullDownTrigger(this);
        listView.setCacheColorHint(Color.TRANSPARENT);
        addView(listView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        listener = new HeadImageListenerImpl(this);

        listView.addFooterView(footerView);
        listView.addHeaderView(headerView);
    }

    public final void startLoading() {
        handler.sendEmptyMessage(5);
    }

    public final void setWindowWidth(int width) {
        windowWidth = width;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headerImage.getLayoutParams();
        params.width = width;
        // Keeps a 60:31 width-to-height ratio with integer division, e.g. 720 gives 22320 / 60 =
        // 372 pixels high.
        params.height = width * 31 / 60;
        // Setting the edited params back on the view is what gets the new size laid out.
        headerImage.setLayoutParams(params);
        Log.i("PullDownViewHeadImage", "windowWidth = " + width);
    }

    public final void setListener(HeadImageListener listener) {
        this.listener = listener;
    }

    public final void setHeaderContent(String headerImagePath, String headerText) {
        String url = headerImagePath;
        // Paths not starting with the plain http scheme are treated as relative and prefixed with
        // a fixed site base; full http URLs pass through unchanged.
        if (!headerImagePath.startsWith("http://")) {
            url = "http://wap.example" + headerImagePath;
        }

        imageLoader.display(headerImage, url);

        this.headerText.setText(headerText);
    }

    public final void setFooterLoading(boolean loading) {
        if (loading) {
            listView.prepareLoadMore();
            footerProgress.setVisibility(View.VISIBLE);
        } else {
            footerText.setText("");
            footerProgress.setVisibility(View.GONE);
        }
        // canLoadMore only starts a load while this flag is true, so hideFooter and showFooter
        // both route through here.
        footerShown = loading;
    }

    @Override
    public final boolean onTouchDown(MotionEvent event) {
        pullCancelled = false;
        lastTouchY = event.getRawY();
        return false;
    }

    public final void stopLoading() {
        handler.sendEmptyMessage(7);
    }

    @Override
    public final boolean canPull(MotionEvent event) {
        // Compares the raw-Y distance from the touch-down point with 50 pixels: down at 200 and
        // now at 245 gives 45, allowed; at 260 gives 60, refused unless pullCancelled.
        return pullCancelled || (int) Math.abs(event.getRawY() - lastTouchY) < 50;
    }

    public final void showNoMore() {
        handler.sendEmptyMessage(9);
    }

    public final ListView getListView() {
        return listView;
    }

    @Override
    public final boolean canLoadMore() {
        boolean started = false;

        if (footerShown && !loadingMore) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();

            // true when not all list items fit on screen
            // Only footers are subtracted. With 1 header, 1 footer, first 0, last 8 and count 30:
            // 8 < 29, so true.
            boolean hasHiddenItems = (listView.getLastVisiblePosition() - listView.getFooterViewsCount()) - firstVisiblePosition + 1 < listView.getCount() - listView.getFooterViewsCount();

            if (hasHiddenItems) {
                // Setting the flag before onLoadMore keeps a call made during the listener from
                // starting a second load.
                loadingMore = true;
                footerText.setText("\u52A0\u8F7D\u66F4\u591A\u4E2D...");
                footerProgress.setVisibility(View.VISIBLE);
                listener.onLoadMore();
                started = true;
            }
        }

        return started;
    }

    @Override
    public final boolean onScrollEnd() {
        if (ScrollOverListView.scrollEnded) {
            // The shared static flag is cleared first so a later onScrollEnd does not refresh
            // again without a new scroll end.
            ScrollOverListView.scrollEnded = false;
            listener.onRefresh();
        }
        return false;
    }

    public final void disableOverScroll() {
        listView.overScrollEnabled = false;
    }

    public final void enableOverScroll() {
        listView.overScrollEnabled = true;
    }

    public final void hideFooter() {
        // The footer itself and both of its children are hidden before footerShown is cleared.
        footerView.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
        setFooterLoading(false);
    }

    public final void showFooter() {
        // Showing restores all three views and re-arms loading, which also calls prepareLoadMore
        // on the list.
        footerView.setVisibility(View.VISIBLE);
        footerText.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.VISIBLE);
        setFooterLoading(true);
    }
}
