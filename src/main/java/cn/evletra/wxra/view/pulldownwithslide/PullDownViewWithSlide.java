package cn.evletra.wxra.view.pulldownwithslide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import cn.evletra.wxra.view.PullDownView;

/**
 * 与PullDownView相同的下拉刷新、加载更多，列表为可左滑删除的ScrollOverListView(getListView可转成它)
 */
public class PullDownViewWithSlide extends PullDownView {

	public interface OnPullDownListener extends PullDownView.OnPullDownListener {
	}

	public PullDownViewWithSlide(Context context) {
		super(context);
	}

	public PullDownViewWithSlide(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createListView(Context context) {
		return new ScrollOverListView(context);
	}
}
