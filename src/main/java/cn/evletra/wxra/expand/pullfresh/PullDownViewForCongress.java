/*
 * Hosts a ScrollOverListView with an inflated plain header and a clickable footer, and answers the
 * list's PullDownTrigger callbacks to gate pulls and start refreshes or further loading. Touch
 * position, footer visibility and the loading flag live in fields here; load-more and refresh
 * requests go to a RefreshListener, which defaults to one bound to this view. startLoading,
 * stopLoading and showNoMore only post message codes to a handler that holds this view.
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

public class PullDownViewForCongress extends LinearLayout implements PullDownTrigger {

    ScrollOverListView listView;
    /**
     * Becomes true once canLoadMore starts a load and keeps further loads from starting; this
     * class never resets it, though other classes in the package can.
     */
    boolean loadingMore;
    TextView footerText;
    ProgressBar footerProgress;
    RefreshListener listener;
    private RelativeLayout footerView;// 加载更多的view
    /**
     * Follows the flag given to setFooterLoading; canLoadMore starts nothing while it is false.
     */
    private boolean footerShown;
    /**
     * Raw screen Y recorded on touch-down, used by canPull as the drag origin.
     */
    private float lastTouchY;
    private boolean pullCancelled;
    private Handler handler = new CongressHandler(this);
    private RelativeLayout headerView;

    public PullDownViewForCongress(Context context) {
        super(context);
        initViews(context);
    }

    public PullDownViewForCongress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        footerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_footer_loading, null);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_progress);
        footerView.setOnClickListener(new CongressFooterClickListener(this));

        headerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_header, null);

        listView = new ScrollOverListView(context);
        listView.setPullDownTrigger(this);
        listView.setCacheColorHint(Color.TRANSPARENT);
        addView(listView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        listener = new CongressRefreshListener(this);

        listView.addFooterView(footerView);
        // ListView keeps headers and footers in separate lists, so adding the header after the
        // footer still places it above the items.
        listView.addHeaderView(headerView);

    }

    public final void startLoading() {
        handler.sendEmptyMessage(5);
    }

    public final void setListener(RefreshListener listener) {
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
        // Allows a pull when the vertical drag from touch-down is under 50 pixels: down at 500 and
        // now at 451 gives 49, allowed; at 450 it gives 50, refused unless pullCancelled.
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
            // Only footers are subtracted. With 1 header, 1 footer, first 0, last 10 and count 22:
            // 10 < 21, so true.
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
        // The static scrollEnded flag is shared across all ScrollOverListView instances, so
        // whichever trigger sees it first clears it and refreshes.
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
        // Delegating to setFooterLoading(false) also blanks the footer text and clears
        // footerShown.
        setFooterLoading(false);
    }

    public final void showFooter() {
        footerView.setVisibility(View.VISIBLE);
        footerText.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.VISIBLE);
        // setFooterLoading(true) re-arms canLoadMore and calls prepareLoadMore on the list.
        setFooterLoading(true);
    }
}
