/*
 * Screen for resetting a forgotten password with a phone number, an SMS code and a new password.
 * Clicks are routed through onClick: the code button checks the phone, requests an SMS and starts
 * a 60-second countdown that hides the button until it reaches zero. The submit button checks all
 * three fields and posts them. Each request carries its own tag so that onPause can cancel it, and
 * after a successful reset the phone and new password are handed back to the caller through
 * setResult before the screen closes.
 */
package cn.evletra.wxra.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.R;
import cn.evletra.wxra.parser.wxraJsonParser;
import cn.evletra.wxra.utils.DigestUtil;
import cn.evletra.wxra.utils.UrlUtil;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener{
	private View findPassWordView, backView, getRandView, resetRandView;
	private EditText etPhone, etVCode, etPassWord;
	private TextView resetSecondText, tvTitle;
	private Context mContext;
	/**
	 * Kept so that onDestroy can cancel a countdown that is still running; it stays null until the
	 * first code request.
	 */
	private ValueAnimator valueAnimator;
	
	/**
	 * Each request is sent with one of these tags, and onPause passes the same tags to
	 * CancelRequset; the two purposes use separate tags.
	 */
	private String volleyTag_findPassWord = "wxra_FindPassWord";
	private String volleyTag_getCode = "wxra_GetCode";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_find_password_activity);
		mContext = this;
		prepareView();
		setListener();
	}

	@Override
	protected void prepareView() {
		findPassWordView = findViewById(R.id.findPassWordView);
		backView = findViewById(R.id.part_back);
		
		etPhone = (EditText) findViewById(R.id.et_findpsd__phone);
		etVCode = (EditText) findViewById(R.id.et_findpsd_vcode);
		etPassWord = (EditText) findViewById(R.id.et_findpsd_password);
		
		getRandView = findViewById(R.id.get_rand);
		resetRandView = findViewById(R.id.reset_layout);
		resetSecondText = (TextView) findViewById(R.id.reset_second);
		
		tvTitle = (TextView) findViewById(R.id.part_title);
		tvTitle.setText("用户密码修改找回");
	}

	@Override
	protected void init() {

	}

	@Override
	protected void setListener() {
		findPassWordView.setOnClickListener(this);
		backView.setOnClickListener(this);
		getRandView.setOnClickListener(this);
	}
	
	/**
	 * 找回密码
	 */
	private void doFindPassWord(){
		final String phone = etPhone.getText().toString();
		final String passWord = etPassWord.getText().toString();
		String vcode = etVCode.getText().toString();
		
		// The checks run in order and only the first failure is shown: phone format, then
		// password, then code. A password that is shorter than six characters or only whitespace
		// is rejected, so "abc123" (six characters) passes and "abc12" does not.
		if(!DigestUtil.checkPhone(phone)){
			Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_LONG).show();
		}
		else if(passWord.trim().equals("") || passWord.length() < 6){
			Toast.makeText(this, "请输入大于6位的密码", Toast.LENGTH_LONG).show();
		}
		else if(vcode.trim().equals("")){
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
		}
		else{
			Map<String, String> map = new HashMap<String, String>();
			map.put("phone", phone);
			map.put("password", passWord);
			map.put("vcode", vcode);
			// The reset request goes out only after all three checks pass. A failure to parse the
			// reply and a network error are reported with different messages.
			UrlUtil.wxra_FindPassWord(volleyTag_findPassWord, new VolleyInterface() {
				@Override
				public void onMySuccess(String result) {
					try {
						boolean isok = wxraJsonParser.getInstance().JP_FindPassWord(result);
						if(isok){
							Toast.makeText(mContext, "操作成功", Toast.LENGTH_LONG).show();
							// Reuses the intent that started this screen and returns it with
							// result code 1, so the caller receives the phone and the new password
							// under the keys "phone" and "password".
							Intent intent = getIntent();
							intent.putExtra("phone", phone);
							intent.putExtra("password", passWord);
							setResult(1, intent);
							finish();
						}
						else{
							Toast.makeText(mContext, "操作失败，请稍后重试", Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						Toast.makeText(mContext, mContext.getString(R.string.jsonError), Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
				
				@Override
				public void onMyError(VolleyError error) {
					Toast.makeText(mContext, mContext.getString(R.string.volleyError), Toast.LENGTH_LONG).show();
				}
			}, map);
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void doSendCode(){
		String phone = etPhone.getText().toString();
		if(!DigestUtil.checkPhone(phone)){
			Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_LONG).show();
		}
		else{
			Map<String, String> map = new HashMap<String, String>();
			map.put("phone", phone);
			UrlUtil.wxra_GetRand_SMS(volleyTag_getCode, new VolleyInterface() {
				@Override
				public void onMySuccess(String result) {
					try {
						boolean isok = wxraJsonParser.getInstance().JP_SendCode(result);
						if(isok){
							Toast.makeText(mContext, "验证码已发送，请稍等", Toast.LENGTH_LONG).show();
						}
						else{
							Toast.makeText(mContext, "操作失败，请稍后重试", Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						Toast.makeText(mContext, mContext.getString(R.string.jsonError), Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
				
				@Override
				public void onMyError(VolleyError error) {
					Toast.makeText(mContext, "验证码获取失败，请稍后重试", Toast.LENGTH_LONG).show();
				}
			}, map);
			// The countdown starts as soon as the request is issued, whatever its outcome, so the
			// code button stays hidden for the full 60 seconds even if sending fails.
			resetRand();
		}		
	}
	
	/**
	 * 重新获取验证码
	 */
	private void resetRand(){
		getRandView.setVisibility(View.GONE);
		resetRandView.setVisibility(View.VISIBLE);
		
		// Counts from 60 down to 0 over 60000 ms with a linear interpolator, so the number shown
		// drops by about one each second; for example, 30 seconds in, the text reads 30.
		valueAnimator = ValueAnimator.ofInt(60, 0);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setTarget(resetSecondText);
        valueAnimator.setDuration(60000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is an Integer, and the String round trip yields the same
                // number. When it reaches 0 the countdown layout is swapped back for the code
                // button, which allows a new request.
                int seconds = Integer.valueOf(String.valueOf(animation.getAnimatedValue()));
                resetSecondText.setText(seconds+"");
                if(seconds == 0){
                	resetRandView.setVisibility(View.GONE);
                    getRandView.setVisibility(View.VISIBLE);
                }
            }
        });
        valueAnimator.start();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Both tags are cancelled whenever the screen leaves the foreground, including a reset
		// that is still in flight.
		VolleyRequset.getInstance().CancelRequset(volleyTag_findPassWord);
		VolleyRequset.getInstance().CancelRequset(volleyTag_getCode);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开页面时停止倒计时
		if (valueAnimator != null) {
			valueAnimator.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches clicks from the three views registered in setListener; any other id is
		// ignored.
		switch (v.getId()) {
		case R.id.get_rand:
			doSendCode();
			break;
		case R.id.part_back:
			finish();
			break;
		case R.id.findPassWordView:
			doFindPassWord();
			break;
		default:
			break;
		}
	}
}
