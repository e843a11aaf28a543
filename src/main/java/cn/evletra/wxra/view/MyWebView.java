package cn.evletra.wxra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 新闻正文的WebView(放在可滚动的页面中，由外层滚动)
 */
public class MyWebView extends WebView {

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
	}
}
