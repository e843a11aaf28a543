/*
 * Shows a web page in an in-app WebView, with a back button, history buttons, refresh, share and a
 * JavaScript bridge that can hand the stored login ticket to the page. onCreate reads the launch
 * extras and configures the WebView. It then wires the title bar and bottom bar, and sets up the
 * progress handler and the optional article request. Only after that does it load the page,
 * sending a version header and a ticket header. The WebView client records each page's host in
 * pageHost, and the bridge compares that host with the host of the launch url before returning the
 * ticket.
 */
package cn.evletra.wxra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evletra.wxra.BaseApplication;
import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.tabhost.MainActivity_Weixin;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;
import cn.sharesdk.framework.ShareSDK;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewHtmlActivity extends Activity {

	private WebView webView;
	private TextView setting_title;
	private ImageView setting_back;
	private ImageButton goforward,goback,ibtn_refresh,ibtn_share;
	private String url;
	private String title;
	private String thumbImagePath;
	private String newsId;
	private String contentTitle;
	private boolean isHideBottom;
	private SharedPreferences pref;
	private boolean isWelComIn;
	private View pb_layout;
    private Handler mHandler;
	private boolean isAddJsInt;
	// host of the page now loading; the bridge gives the ticket only to the host the screen was opened for
	private volatile String pageHost;
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds the content, or
		// Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_html);
		ShareSDK.initSDK(this);
		Bundle bundle = getIntent().getExtras();
		url=bundle.getString("url");
		title=bundle.getString("title");
		contentTitle=bundle.getString("contentTitle","");
		thumbImagePath=bundle.getString("thumbImagePath","");
		newsId=bundle.getString("newsId", "");
		isWelComIn=bundle.getBoolean("isWelComIn", false);
		// Defaults to true, so the wxra bridge is attached unless the caller passes false.
		isAddJsInt = bundle.getBoolean("isAddJsInt",true);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		isHideBottom=bundle.getBoolean("isHideBottom",false);
		webView = (WebView)this.findViewById(R.id.webview);		
		// setWebView runs before init, but its progress callback only fires after loadUrl at the
		// end of onCreate, by which time init has set pb_layout and mHandler.
		setWebView();
		setUpView();
		init();
		Map<String,String> map = new HashMap<String,String>();
		// The value is the device version and the app version joined by one space.
		map.put("wxra-version", ((BaseApplication) getApplication()).device_version+" "+getResources().getString(R.string.app_version));
		// An empty string is sent when no ticket has been stored, so the header is always present.
		map.put("wxra-ticket", pref.getString("Ticket", ""));
		webView.loadUrl(url,map);
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		pb_layout=findViewById(R.id.pb_layout);
        // Created on the main thread, so the progress layout is hidden on the UI thread; only
        // message 100 is acted on.
        mHandler=new Handler() {  
            @Override  
            public void handleMessage(Message msg) {  
                if (msg.what==100) {  
                    pb_layout.setVisibility(View.GONE);  
                }  
            }  
        };
        
        // Runs only when a newsId extra was passed; the empty default skips the request.
        if (!newsId.equals("")) {
        	Map<String,String> map = new HashMap<String,String>();
    		map.put("wxra-version", ((BaseApplication) getApplication()).device_version+" "+getResources().getString(R.string.app_version));
    		map.put("wxra-ticket", pref.getString("Ticket", ""));
        	// This local url shadows the field, so the page that is loaded and shared still comes
        	// from the launch extras.
        	String url = "http://wap.news.example/port/article/view.jhtml?contentId=" + newsId + "&client=android";
			if (Constans.isLogin())
				url += "&userId=" + Constans.userEntity.getUserId();
			VolleyRequset.getInstance().GetRequest(url, "NewsView", new VolleyInterface() {
				@Override
				public void onMySuccess(String result) {
					try {
						// The response must hold an object "r"; "point" is optional and shows a
						// toast only when present; a parse failure is only logged.
						JSONObject job=new JSONObject(result).getJSONObject("r");
						if (job.has("point"))
							Constans.showPointToast(WebViewHtmlActivity.this,
									job.getInt("point"), "阅读文章");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					}				
				@Override
				public void onMyError(VolleyError error) {
					}
				},map);
		}
	}
	private void setUpView(){
		if (isHideBottom)
			this.findViewById(R.id.ll_webview_bottom).setVisibility(View.GONE);
		setting_title = (TextView) findViewById(R.id.part_title);
		setting_title.setText(this.title);

		setting_back = (ImageView) findViewById(R.id.part_back);		
		setting_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When opened from the welcome screen there is no main screen beneath this one, so
				// it is started before finishing.
				if (isWelComIn){
					Intent i = new Intent(WebViewHtmlActivity.this, MainActivity_Weixin.class);
					startActivity(i);
				}
				finish();
			}
		});
		goforward=(ImageButton) findViewById(R.id.goforward);
		goback=(ImageButton) findViewById(R.id.goback);
		ibtn_refresh=(ImageButton) findViewById(R.id.ibtn_refresh);
		ibtn_share=(ImageButton) findViewById(R.id.ibtn_share);
		// By the calls it makes, goforward steps back in history and goback steps forward; at
		// either end of the history the tap does nothing.
		goforward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
					isAddJsInt=true;
				}
			}
		});
		goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoForward()) {
					webView.goForward();
					isAddJsInt=true;
				}
			}
		});
		ibtn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
				isAddJsInt=true;
			}
		});
		ibtn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares the launch url and extras, not whatever page is currently shown.
				Constans.showShare(WebViewHtmlActivity.this, url, contentTitle, thumbImagePath,
						newsId, pref.getString("Ticket", ""));
			}
		});
	}
	/**
	 * WebView设置
	 */
	private void setWebView() {
		WebSettings webSetting = webView.getSettings();		
		// Starts at 100 percent, while overview mode with a wide viewport fits wide pages to the
		// screen width.
		webView.setInitialScale(100);
		webSetting.setLoadWithOverviewMode(true);
    	webSetting.setUseWideViewPort(true);
    	webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded in this WebView and true suppresses default handling, so
				// onPageStarted then updates pageHost for the new page.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// getHost is null for urls without a host; in that case the bridge returns an
				// empty ticket.
				pageHost = Uri.parse(url).getHost();
				super.onPageStarted(view, url, favicon);
			}
		});
		webView.requestFocusFromTouch();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setAppCacheEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 页面加载完成后隐藏进度布局
                if (pb_layout.getVisibility() == View.VISIBLE&&newProgress==100)
					mHandler.sendEmptyMessage(100);  
                super.onProgressChanged(view, newProgress);  
            }
		});
		String ua = webSetting.getUserAgentString();
        // The "/wxra" suffix lets pages tell that they are running inside this app.
        webSetting.setUserAgentString(ua + "/wxra");
        if (isAddJsInt)
        	webView.addJavascriptInterface(new AndroidIntForJs(), "wxra");//调用安卓中的方法
	}
	@Override
	protected void onDestroy() {
		// 退出分享SDK
		ShareSDK.stopSDK(this);
		super.onDestroy();
		webView.destroy();
	}
	@Override
	public void onBackPressed(){  
	    if (isWelComIn){
			Intent i = new Intent(WebViewHtmlActivity.this, MainActivity_Weixin.class);
			startActivity(i);
		}
	    finish();
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Instead of restoring saved state, this starts the app's launch activity with CLEAR_TOP,
		// removing the activities above it.
		Intent i = getBaseContext().getPackageManager()
	      .getLaunchIntentForPackage( getBaseContext().getPackageName() );
	    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(i);
	}
	@Override  
	protected void onResume() {  
	    super.onResume();  
	    webView.onResume();
	    MobclickAgent.onPageStart(title); 
		MobclickAgent.onResume(this); 
	}  
	@Override  
	protected void onPause() {
		// The page is reloaded every time the screen pauses.
		webView.reload();
	    super.onPause();  
	    MobclickAgent.onPageEnd(title); 
		MobclickAgent.onPause(this); 	
	}
	private void AddJsInt(){
		String js = "function getuserinfo(){" +
              "login.getUserInfo();" +
              "}";
		webView.loadUrl("javascript:" + js);
	}
	class AndroidIntForJs{
	    @SuppressWarnings("unused")
		@JavascriptInterface
	    public String getAccessToken(){//可被JS调用的安卓方法需要添加@JavascriptInterface注解
	    	String Ticket = pref.getString("Ticket","");
	        // The ticket goes out only while the current page's host equals the launch url's host.
	        // If the screen opened on host A and a link moved to host B, the call returns "". A
	        // null pageHost also gives "".
	        return pageHost != null && pageHost.equals(Uri.parse(url).getHost()) ? Ticket : "";//安卓方法将数据返回给JS
	    }
	}
}
