package cn.evletra.wxra.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 栏目的横向滚动条：内容超出屏幕时，按滚动位置显示左右两侧的阴影
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	/** 栏目的容器 */
	private View ll_content;
	/** 右侧"更多栏目"的布局 */
	private View rl_column;
	/** 左阴影 */
	private ImageView leftImage;
	/** 右阴影 */
	private ImageView rightImage;
	/** 屏幕宽度 */
	private int mScreenWitdh = 0;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 传入父类布局中的资源文件
	 */
	public void setParam(Activity activity, int mScreenWitdh, LinearLayout content, ImageView leftShade,
			ImageView rightShade, RelativeLayout columnLayout) {
		this.mScreenWitdh = mScreenWitdh;
		ll_content = content;
		leftImage = leftShade;
		rightImage = rightShade;
		rl_column = columnLayout;
		updateShade(getScrollX());
	}

	/**
	 * 侧滑菜单版本的参数(多了"更多栏目"箭头的布局，不需要处理)
	 */
	public void setParams(Activity activity, int mScreenWitdh, LinearLayout content, ImageView leftShade,
			ImageView rightShade, LinearLayout arrowLayout, RelativeLayout columnLayout) {
		setParam(activity, mScreenWitdh, content, leftShade, rightShade, columnLayout);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShade(l);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShade(getScrollX());
	}

	/**
	 * 在最左边时不显示左阴影，在最右边时不显示右阴影，内容不足一屏时两侧都不显示
	 */
	private void updateShade(int scrollX) {
		if (ll_content == null || leftImage == null || rightImage == null) {
			return;
		}
		int visibleWidth = getWidth() > 0 ? getWidth() : mScreenWitdh;
		int contentWidth = ll_content.getWidth();
		if (contentWidth <= visibleWidth) {
			leftImage.setVisibility(View.GONE);
			rightImage.setVisibility(View.GONE);
			return;
		}
		leftImage.setVisibility(scrollX <= 0 ? View.GONE : View.VISIBLE);
		rightImage.setVisibility(scrollX + visibleWidth >= contentWidth ? View.GONE : View.VISIBLE);
	}
}
