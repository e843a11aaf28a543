/*
 * Implements the password-reset screen. initViews finds the fields and buttons, bindListeners
 * attaches a shared FindPasswordClickListener, and a FindPasswordHandler is created first in
 * onCreate. The two static callbacks parse JSON replies: code 0 is success, 100 shows the server's
 * "msg", any other code shows a maintenance toast, and a parse failure shows a busy toast. A
 * successful reset returns the mobile and password to the caller with result code 2.
 */
package cn.evletra.wxra.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.R;

import java.util.Timer;

import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity{
 
	EditText mobileEdit,codeEdit,passwordEdit;
	TextView loginLinkText;
	private TextView titleText; 
	private Button submitButton;
	private Button sendCodeButton; 
	
	String mobile, code, password;
	
    /**
     * onDestroy cancels this timer if one was set, so no countdown task keeps running after the
     * activity is gone.
     */
    Timer countdownTimer;
	/**
	 * Starts at 60; nothing in this class changes it.
	 */
	int secondsLeft = 60;
	Handler handler;

	/** 处理修改密码请求的返回结果 */
	static void onResetPasswordResult(FindPasswordActivity activity, String result) {
		try {
			// A null or empty reply is ignored without any toast.
			if (result != null && !"".equals(result)) {
				JSONObject json = new JSONObject(result);
				int code = json.getInt("code");
				if (code == 0) {
					activity.showSuccessToast("修改密码成功");
					// The launching intent is reused as the result data, and the mobile and
					// password fields are added to it.
					Intent retData = activity.getIntent();
					Bundle bundle = new Bundle();
					bundle.putString("mobile", activity.mobile);
					bundle.putString("password", activity.password);
					retData.putExtras(bundle);
					// In LoginActivity, result code 2 copies "mobile" and "password" into its
					// input fields.
					activity.setResult(2, retData);
					activity.finish();
				} else if (code == 100) {
					activity.showToast(json.getString("msg"));
				} else {
					activity.showToast("服务器维护中。。。");
				}
			}
		} catch (Exception e) {
			activity.showToast("服务器繁忙，请稍后再试。");
			e.printStackTrace();
		}
	}

	/** 处理发送验证码请求的返回结果 */
	static void onSendCodeResult(FindPasswordActivity activity, String result) {
		try {
			if (result != null && !"".equals(result)) {
				JSONObject json = new JSONObject(result);
				int code = json.getInt("code");
				if (code == 0) {
					activity.showToast("验证码已发出,请稍等片刻");
				} else if (code == 100) {
					activity.showToast(json.getString("msg"));
				} else {
					activity.showToast("服务器维护中。。。");
				}
			}
		} catch (Exception e) {
			activity.showToast("服务器繁忙，请稍后再试。");
			e.printStackTrace();
		}
	}
	
    /** 默认抽象方法 */
    @Override
    protected final void initViews() {
		// The send-code button is found by a numeric id literal rather than an R constant.
		sendCodeButton=(Button) FindPasswordActivity.this.findViewById(2131034479);
		loginLinkText=(TextView)FindPasswordActivity.this.findViewById(R.id.login_link_text);
		submitButton=(Button)FindPasswordActivity.this.findViewById(R.id.title_left_button);
		
		mobileEdit=(EditText) FindPasswordActivity.this.findViewById(R.id.edittext_find_userinfo_mobile);
		passwordEdit=(EditText) FindPasswordActivity.this.findViewById(R.id.edittext_find_userinfo_password);
		codeEdit= (EditText) FindPasswordActivity.this.findViewById(R.id.edittext_find_userinfo_authcode);
		
		titleText = (TextView)findViewById(R.id.title_textview);
		titleText.setText("用户密码找回");
    }
    @Override
    protected final void bindListeners() { 
    	sendCodeButton.setOnClickListener(clickListener);
    	submitButton.setOnClickListener(clickListener);
    	loginLinkText.setOnClickListener(clickListener);
    }
    @Override
    protected final void afterInit() {  
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_find_password);
		 
		// The handler exists before the listeners are bound; afterInit, which is empty here, is
		// not called.
		handler=new FindPasswordHandler(this);
		initViews();
		bindListeners();
	}
    
	@Override
	public void onDestroy(){
		if(countdownTimer!=null) countdownTimer.cancel();
		super.onDestroy();
	} 
	
	/**
	 * Field initializers run at construction, before onCreate, so this is non-null when
	 * bindListeners uses it.
	 */
	View.OnClickListener  clickListener=new FindPasswordClickListener(this);
	 
    }
