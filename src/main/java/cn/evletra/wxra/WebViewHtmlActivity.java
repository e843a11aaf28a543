/*
 * Shows one web page described by intent extras: url, title, finishDirection and isHideBottom.
 * onCreate configures the WebView for zooming, wide viewport and JavaScript, and attaches its own
 * view and chrome clients. It then hides the built-in zoom buttons through reflection, wires the
 * title-bar buttons, and prepares the progress dialog and handler. Last, it hands the URL to
 * PageLoadThread. finishDirection decides which exit animation finish plays.
 */
package cn.evletra.wxra;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import java.lang.reflect.Field;

public class WebViewHtmlActivity extends Activity {
	
	WebView webView;
	
	private String pageUrl;
	private String pageTitle;
	private boolean hideBottom;
	private int finishDirection; // 0 - 原地消失
	
	ProgressDialog progressDialog;
	Handler handler;
	
	private TextView titleView;
	private Button actionButton;
	private ImageView backButton;
	private ImageView closeButton;
	
	@Override
	public void finish() {
		super.finish();
		
		// finishDirection 1 and 2 each apply their own pair of animations. A value of 0, the
		// default when the extra is absent, or any other value finishes with no override.
		switch(finishDirection) {
		case 1:
			overridePendingTransition(2130968589, 2130968592);
			break;
		case 2:
			overridePendingTransition(2130968590, 2130968591);
	        break;
	    default: // 原地消失
	    	break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView, and here it is requested
		// even before super.onCreate.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);	
		
		// The extras bundle must be present, or the calls below throw. A missing url or title
		// string is read as null.
		Bundle bundle = getIntent().getExtras();
		pageUrl = bundle.getString("url");
		pageTitle = bundle.getString("title");
		finishDirection = bundle.getInt("finishDirection", 0);
		hideBottom = bundle.getBoolean("isHideBottom", false);

		webView = (WebView) findViewById(R.id.html_webview);
		WebSettings webSettings = webView.getSettings();
				 
		webView.setInitialScale(100);
		webSettings.setSupportZoom(true); // 是否可以缩放
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		
		webView.setWebViewClient(new HtmlWebViewClient(this));
		
		webView.requestFocusFromTouch();
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		// Runs after the built-in zoom controls are enabled, replacing the controller they would
		// otherwise use.
		setZoomControlGone(webView);
		webView.setWebChromeClient(new HtmlWebChromeClient(this));
		
		// With isHideBottom true, the view with this id is removed from the layout.
		if (hideBottom) {
			findViewById(2131034506).setVisibility(View.GONE);
		}
		
		titleView = (TextView)findViewById(R.id.navStatusTextView);
		titleView.setText(pageTitle);
		actionButton = (Button) findViewById(R.id.btnActionButton);
		actionButton.setOnClickListener(new ActionButtonClickListener(this));
		
		backButton = (ImageView)findViewById(R.id.backButton);
		closeButton = (ImageView)findViewById(R.id.closeButton);
		
		backButton.setOnClickListener(new BackButtonClickListener(this));
		closeButton.setOnClickListener(new CloseButtonClickListener(this));
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在加载...");

		// The handler is assigned before the load thread starts below.
		handler = new WebViewHandler(this);

		new PageLoadThread(this, webView, pageUrl).start();
		
	}

	public void setZoomControlGone(View view) {
		// Puts a new ZoomButtonsController with hidden controls into WebView's private
		// mZoomButtonsController field. If the field is missing or access fails, the error is
		// printed and the WebView keeps its own controller.
		Class classType;
		Field field;
		try {
			classType = WebView.class;
			field = classType.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(view, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}
	
}
