/*
 * Shows one event and lets the user sign up for it. onCreate reads the id, isend and signup extras
 * before calling initViews, so the sign-up button reflects them. initData then fetches the event
 * page with the session cookie and passes the response to HotDetailLoadCallback. btnOnclick posts
 * a sign-up request for the same id to HotSignupCallback.
 */
package cn.evletra.wxra.activity.all;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.R;
import cn.evletra.wxra.data.SessionConfig;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class CityHotDetailActivity extends BaseActivity {
	
	String activityCoverUrl;
	String activityTitle;
	String activityPlace;
	String activityTime;
	String activityDesc;
	String activityContact;
	String activityOrganizer;
	String activityFee;
	
	private int activityId;
	private int activityEnded;
	private int signedUp;
	
	WebView detailWebView;
	
	private Button actionButton;
	private RelativeLayout bottomBar;
	Button signupButton;
	
	View.OnClickListener clickListener = new HotDetailClickListener(this);

	@Override
	protected final void initViews() {
		
		((TextView)findViewById(R.id.navStatusTextView)).setText("活动报名");
		actionButton = (Button) findViewById(R.id.btnActionButton);
		actionButton.setOnClickListener(new HotDetailActionClickListener(this));
		
		bottomBar = (RelativeLayout)findViewById(2131034212);
		signupButton = (Button)findViewById(R.id.footerSignButton);
		// Being signed up takes priority, so signup 1 greys out the button whatever isend is.
		// Otherwise isend 0 leaves the button clickable in red, 1 marks the event ended, and 2
		// marks it full. Any other isend value leaves the button as the layout defines it.
		if (signedUp == 1) { // 已报名
			signupButton.setBackgroundColor(Color.GRAY);
			signupButton.setText("已报名");
			signupButton.setClickable(false);
		} else {
			switch (activityEnded) {
			case 0:
				signupButton.setBackgroundColor(Color.RED);
				signupButton.setText("报名参加");
				break;
			case 1:
				signupButton.setBackgroundColor(Color.GRAY);
				signupButton.setText("活动已结束");
				signupButton.setClickable(false);
				break;
			case 2:
				signupButton.setBackgroundColor(Color.GRAY);
				signupButton.setText("报名人数已满");
				signupButton.setClickable(false);
				break;
			default:
				break;
			}
		}
				
		detailWebView = (WebView)findViewById(R.id.activityWebview);
		WebSettings webSettings = detailWebView.getSettings();
		// File access is allowed, and the single-column layout fits content to the screen width.
		webSettings.setAllowFileAccess(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}
	@Override
	protected final void initListeners() {
	}
	
	/**
	 * Being public, taking one View and returning void matches what a layout onClick attribute
	 * needs.
	 */
	public void btnOnclick(View v) { // 处理按钮单击事件
		AjaxParams params = new AjaxParams();
		// The numeric id is sent as a string form field.
		params.put("activityId", String.valueOf(activityId));
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.addHeader("Cookie", SessionConfig.cookie);
		String url = "http://wap.citynews.example/port/activity/signup.jhtml";
		finalHttp.post(url, params, new HotSignupCallback(this));
	}
	@Override
	protected final void initData() {
		
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.addHeader("Cookie", SessionConfig.cookie);
		// The id is read from extras with getInt, so a missing id becomes 0 in this query.
		String url = "http://wap.citynews.example/port/activity/view.jhtml?id=" + activityId;
		finalHttp.get(url, new HotDetailLoadCallback(this));
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_hot_detail);
		
		Bundle bundle = getIntent().getExtras();
		activityId = bundle.getInt("id");
		activityEnded = bundle.getInt("isend");
		signedUp = bundle.getInt("signup");
		
		// Both calls need activityId, activityEnded and signedUp, which are read just above.
		initViews();
		initData();
	}

}
