/*
 * Implements the first registration step, where the user enters a mobile number and a code. Clicks
 * go to a shared RegisterClickListener. When the send-code reply has code 0, the activity starts
 * RegisterActivityStepTwo for a result, passing the mobile and password under "userName" and
 * "passWord". A cancelled step two clears the inputs, and result 1 passes the mobile and password
 * back with code 1, which LoginActivity copies into its fields.
 */
package cn.evletra.wxra.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.R;

import org.json.JSONObject;

public class RegisterActivityForVerification extends BaseActivity{
		
	EditText mobileEdit,codeEdit;
	private Button sendCodeButton;
	private Button nextButton;
	private TextView titleText; 
	
	/**
	 * This class reads these fields but never assigns them; the callbacks forward whatever they
	 * hold.
	 */
	String password, mobile;

	/** 处理发送验证码请求的返回结果 */
	static void onSendCodeResult(RegisterActivityForVerification verification, String result) {
		try {
			if (result != null && !"".equals(result)) {
				JSONObject json = new JSONObject(result);
				int code = json.getInt("code");
				if (code == 0) {
					verification.showToast("验证码已发出,请稍等片刻");
					Bundle bundle = new Bundle();
					// These keys differ from the "mobile" and "password" keys used in the result
					// returned to LoginActivity.
					bundle.putString("userName", verification.mobile);
					bundle.putString("passWord", verification.password);
					Intent intent = new Intent();
					intent.setClass(verification, RegisterActivityStepTwo.class);
					intent.putExtras(bundle);
					verification.startActivityForResult(intent, 0);
					// The transition animations are given as numeric resource literals.
					verification.overridePendingTransition(2130968583, 2130968584);
				} else if (code == 100) {
					verification.showToast(json.getString("msg"));
				} else {
					verification.showToast("服务器维护中。。。");
				}
			}
		} catch (Exception e) {
			verification.showToast("服务器繁忙，请稍后再试。");
			e.printStackTrace();
		}
	}
	
    /** 默认抽象方法 */
	@Override
    protected final void initViews() {

    }
    @Override
    protected final void bindListeners() { 
    	sendCodeButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener); 
    }
    @Override
    protected final void afterInit() {  }
    
    @Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register_verification);
		
		// The views are looked up here instead of in initViews, which is empty, and this must come
		// before bindListeners or the buttons would still be null.
		sendCodeButton=(Button) RegisterActivityForVerification.this.findViewById(R.id.button_send_authcode);
		nextButton=(Button)RegisterActivityForVerification.this.findViewById(R.id.title_left_button);
		mobileEdit=(EditText) RegisterActivityForVerification.this.findViewById(R.id.edittext_register_userinfo_mobile);
		codeEdit= (EditText) RegisterActivityForVerification.this.findViewById(R.id.edittext_register_userinfo_authcode);
		
		titleText = (TextView)findViewById(R.id.title_textview);
		titleText.setText("注册新用户");
		 
		bindListeners();
	}

	/** ActivityResult */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		switch (resultCode) {
		// When step two is cancelled, the mobile and code inputs are cleared.
		case RESULT_CANCELED: 
			mobileEdit.setText("");
            codeEdit.setText(""); 
        	break; 
		case 1: 
			// The launching intent is reused for the result, and code 1 matches LoginActivity's
			// first case.
			Intent retData=this.getIntent();
            Bundle bundle=new Bundle();
            bundle.putString("mobile", mobile);
            bundle.putString("password", password); 
            retData.putExtras(bundle);
            this.setResult(1, retData);
            finish();  
            break;
        } 
		super.onActivityResult(requestCode, resultCode, data);  
	}

	View.OnClickListener clickListener = new RegisterClickListener(this); 
}
