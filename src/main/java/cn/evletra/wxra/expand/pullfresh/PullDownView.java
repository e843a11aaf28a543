/*
 * Wraps a ScrollOverListView with a clickable load-more footer and acts as its PullDownTrigger,
 * deciding when a touch may pull and when scrolling should start loading more. The list calls
 * onTouchDown, canPull, canLoadMore and onScrollEnd; these update the touch and footer state kept
 * here and forward refresh and load-more requests to the OnPullRefreshListener. startLoading,
 * stopLoading and showNoMore do no work directly but post coded messages to a handler that holds
 * this view.
 */
package cn.evletra.wxra.expand.pullfresh;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.view.pulldownwithslide.ScrollOverListView;

public class PullDownView extends LinearLayout implements PullDownTrigger {

    /**
     * Built at field initialisation with a reference to this view; the public loading methods only
     * post message codes 5, 7 and 9 to it.
     */
    private Handler handler = new PullDownHandler(this);
    ScrollOverListView listView;
    /**
     * Set true when canLoadMore starts a load, which blocks further loads; nothing in this class
     * sets it back, and it is package-visible.
     */
    boolean loadingMore;
    TextView footerText;
    ProgressBar footerProgress;
    OnPullRefreshListener listener;
    private RelativeLayout footerView;// 加载更多的view
    /**
     * Mirrors the last setFooterLoading argument and gates canLoadMore.
     */
    private boolean footerShown;
    private float lastTouchY;
    private boolean pullCancelled;

    public PullDownView(Context context) {
        super(context);
        initViews(context);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        footerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_footer_loading, null);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_progress);
        footerView.setOnClickListener(new FooterClickListener(this));

        listView = new ScrollOverListView(context);
        listView.setPullDownTrigger(this);
        // A transparent cache colour hint keeps the list background visible while scrolling.
        listView.setCacheColorHint(Color.TRANSPARENT);
        addView(listView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        // A default listener bound to this view is installed here; setListener replaces it.
        listener = new LoadMoreImpl(this);

        listView.addFooterView(footerView);
    }

    public final void startLoading() {
        handler.sendEmptyMessage(5);
    }

    public final void setListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    public final void setFooterLoading(boolean loading) {
        if (loading) {
            listView.prepareLoadMore();
            footerProgress.setVisibility(View.VISIBLE);
        } else {
            footerText.setText("");
            footerProgress.setVisibility(View.GONE);
        }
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
        // True while the finger has moved less than 50 pixels vertically from where it went down,
        // e.g. down at 300 and now at 340 gives 40, which allows a pull; at 360 it gives 60 and
        // only pullCancelled allows it.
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
            // Example: 1 footer, first 0, last 10, count 21. Then (10 - 1) - 0 + 1 = 10 < 20, so
            // more items exist.
            boolean hasHiddenItems = (listView.getLastVisiblePosition() - listView.getFooterViewsCount()) - firstVisiblePosition + 1 < listView.getCount() - listView.getFooterViewsCount();

            if (hasHiddenItems) {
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
        // scrollEnded is a static flag shared by every ScrollOverListView; clearing it before
        // onRefresh means one setting of the flag produces at most one refresh here.
        if (ScrollOverListView.scrollEnded) {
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
        footerView.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
        // setFooterLoading(false) also clears footerShown, so canLoadMore starts nothing while the
        // footer is hidden.
        setFooterLoading(false);
    }

    public final void showFooter() {
        footerView.setVisibility(View.VISIBLE);
        footerText.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.VISIBLE);
        setFooterLoading(true);
    }
}
