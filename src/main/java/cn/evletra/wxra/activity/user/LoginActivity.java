/*
 * Implements the login screen. afterInit fills the mobile and password fields from default
 * SharedPreferences under the keys "mobile" and "password" and shakes the form. The login button
 * copies the trimmed inputs into fields and starts a LoginThread, and a LoginHandler is built in
 * onCreate. The forgotten-password and register links start FindPasswordActivity and
 * RegisterActivityForVerification for a result, and both return a mobile and password that are
 * written back into the inputs.
 */
package cn.evletra.wxra.activity.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.R;

public class LoginActivity extends BaseActivity implements View.OnClickListener
{
	/** ActivityView组件 */
	private EditText mobileEdit,passwordEdit;
	private TextView titleText; 
	private TextView forgotPasswordText;
	
	private ImageView rotateImage,registerImage;
	private Button backButton,loginButton;
	private RelativeLayout loginLayout;
	
	/** 动画 */
    private Animation shakeAnimation, rotateAnimation;
	
    /** 字符值 */
	String mobile,password;
	
	/** 是否返回个人中心 */
	boolean isZone=false; 
	/** 保存状态 */
	CheckBox rememberCheckBox;
	/**
	 * onCreate assigns this before afterInit reads from it.
	 */
	SharedPreferences prefs;

	Handler handler;
	
    /** 默认抽象方法 */
    @Override
    protected final void initViews() {
		rememberCheckBox=(CheckBox) findViewById(R.id.savePassword);
		mobileEdit=(EditText) findViewById(R.id.edittext_userinfo_mobile);
		passwordEdit=(EditText) findViewById(R.id.edittext_userinfo_password); 
		forgotPasswordText=(TextView)findViewById(R.id.forget_pwd_text);
		forgotPasswordText.setOnClickListener(this);
		

		//设备图片和事件
		loginLayout=(RelativeLayout) findViewById(R.id.loginLayout);
		rotateImage= (ImageView)findViewById(R.id.rotateImage);
		rotateImage.setOnClickListener(this);
		registerImage=(ImageView)findViewById(R.id.register_image);
		registerImage.setOnClickListener(this);
		loginButton=(Button)findViewById(R.id.bt_login);
		loginButton.setOnClickListener(this);
		
		
		titleText = (TextView)findViewById(R.id.title_textview);
		titleText.setText("用户登陆");
		backButton = (Button)findViewById(R.id.title_left_button);
		backButton.setOnClickListener(clickListener);
	}
    @Override
    protected final void bindListeners() {  
    }
    @Override
    protected final void afterInit() {  
        // A saved password is filled in only when a saved mobile exists, and the checkbox shows
        // whether a mobile was found.
        String phoneNo = prefs.getString("mobile", null);
        String password = prefs.getString("password", null);
        if (phoneNo != null) {
        	mobileEdit.setText(phoneNo);
            rememberCheckBox.setChecked(true);
            if (password != null) {
            	passwordEdit.setText(password);
            }      
        }else{
        	rememberCheckBox.setChecked(false);
        }
        
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		loginLayout.startAnimation(shakeAnimation);
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
		// Called after super.onCreate but still before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_login);
		
		// getExtras() returns null when the intent has no extras, so the launching intent must
		// carry extras here.
		isZone=this.getIntent().getExtras().getBoolean("isZone");
		prefs=PreferenceManager.getDefaultSharedPreferences(this);
		handler=new LoginHandler(this);
		
		// bindListeners is not called because initViews attaches the click listeners itself;
		// afterInit needs prefs and the views, so it must come after both.
		initViews();
		afterInit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        // Both cases do the same thing. Code 1 comes from RegisterActivityForVerification and code
        // 2 from FindPasswordActivity, and both expect data to be non-null. Any other code,
        // including a cancel, leaves the fields unchanged.
        switch (resultCode) {
        case 1: 
            mobileEdit.setText(data.getStringExtra("mobile"));
            passwordEdit.setText(data.getStringExtra("password")); 
        	break; 
        case 2: 
            mobileEdit.setText(data.getStringExtra("mobile"));
            passwordEdit.setText(data.getStringExtra("password")); 
        	break; 
        }
        super.onActivityResult(requestCode, resultCode,data);  
    }

	@Override
	public void onClick(View v){
		switch (v.getId()){
			case R.id.forget_pwd_text: 
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, FindPasswordActivity.class);
				LoginActivity.this.startActivityForResult(intent, 0); 
				break;	
			case R.id.register_image:
				Intent registerIntent = new Intent(LoginActivity.this, RegisterActivityForVerification.class);
				LoginActivity.this.startActivityForResult(registerIntent, 0);  
				break;
			case R.id.rotateImage: 
				Toast.makeText(getBaseContext(),"旋转",Toast.LENGTH_SHORT).show();
				// The rotate animation was loaded in afterInit, which onCreate runs first.
				rotateImage.startAnimation(rotateAnimation);
		        break;
			case R.id.bt_login: 
				// The inputs are trimmed and stored in fields before LoginThread is given this
				// activity.
				mobile=mobileEdit.getText().toString().trim();
				password=passwordEdit.getText().toString().trim();
				new LoginThread(this).start();
		        break;
		}
	}
	
	/**
	 * The back button uses this separate listener, not this class's onClick.
	 */
	View.OnClickListener clickListener = new LoginBackListener(this); 
	

}
