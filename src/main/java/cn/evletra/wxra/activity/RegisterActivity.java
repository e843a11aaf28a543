/*
 * Registers a new account from a phone number, a password, an SMS code and an optional invite
 * code. The code button checks the phone number, asks the server to send an SMS and starts a
 * 60-second countdown that hides the button. The register button checks the fields, posts them
 * and, on code 0, hands the phone number and password back to the caller with result code 1 before
 * finishing. Both requests carry tags so onPause can cancel them, and onDestroy stops the
 * countdown.
 */
package cn.evletra.wxra.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.BaseApplication;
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
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
    private View backView, registerView, getRandView, resetRandView;
    private TextView titleText, resetSecondText;
    private EditText phoneText, passwordText, validationText, inviteCodeText;
    /**
     * Taken from BaseApplication in onCreate and sent with the registration as "uuid" and
     * "client".
     */
    private String uuid, device_version;
    /**
     * Tags attached to the two requests so onPause can cancel each one by name.
     */
    private String volleyTag_regiest = "wxra_Regiest", volleyTag_getCode = "wxra_GetCode";
    private ValueAnimator valueAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        BaseApplication application = (BaseApplication) getApplication();
        uuid = application.uuid;
        device_version = application.device_version;
        initView();
    }

    private void initView() {
        phoneText = (EditText) findViewById(R.id.phoneText);
        passwordText = (EditText) findViewById(R.id.passwordText);
        validationText = (EditText) findViewById(R.id.validationText);
        inviteCodeText = (EditText) findViewById(R.id.inviteCodeText);
        registerView = findViewById(R.id.registerView);
        getRandView = findViewById(R.id.get_rand);
        resetRandView = findViewById(R.id.reset_layout);
        resetSecondText = (TextView) findViewById(R.id.reset_second);
        registerView.setOnClickListener(this);
        getRandView.setOnClickListener(this);
        resetRandView.setOnClickListener(this);
        backView = findViewById(R.id.part_back);
        titleText = (TextView) findViewById(R.id.part_title);
        titleText.setText("新用户注册");
        backView.setOnClickListener(this);
    }

    //提交注册
    private void doRegister() {
        final String phone = phoneText.getText().toString();
        final String password = passwordText.getText().toString();
        String validation = validationText.getText().toString();
        String inviteCode = inviteCodeText.getText().toString();
        // Checks run in order and the first failure shows a toast and stops. Blank or
        // shorter-than-6 passwords are rejected, so "abc123", six characters long, passes.
        if (!DigestUtil.checkPhone(phone)) {
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_LONG).show();
        } else if (password.trim().equals("") || password.length() < 6) {
            Toast.makeText(this, "请输入大于6位的密码", Toast.LENGTH_LONG).show();
        } else if (validation.trim().equals("")) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("username", phone);
            map.put("password", password);
            map.put("vcode", validation);
            // The invite code is always sent, as an empty string when the field is blank.
            map.put("inviter", inviteCode);
            // The nickname starts out as the phone number.
            map.put("nickname", phone);
            map.put("client", device_version);
            map.put("uuid", uuid);
            UrlUtil.wxra_Register(volleyTag_regiest, new VolleyInterface() {
                @Override
                public void onMySuccess(String result) {
                    JSONObject root;
                    try {
                        root = new JSONObject(result);
                        int code = root.getInt("code");
                        if (code == 0) {
                            Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
                            // Reuses the launching intent as the result data, so the caller
                            // receives "phone" and "password" together with result code 1.
                            Intent intent = getIntent();
                            intent.putExtra("phone", phone);
                            intent.putExtra("password", password);
                            RegisterActivity.this.setResult(1, intent);
                            finish();
                        } else if (code == 100) {
                            Toast.makeText(RegisterActivity.this, root.getString("msg"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(RegisterActivity.this, "操作失败，请稍后重试", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(RegisterActivity.this, getString(R.string.jsonError),
                                Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyError(VolleyError error) {
                    Toast.makeText(RegisterActivity.this, getString(R.string.volleyError), Toast.LENGTH_LONG).show();
                }
            }, map);


        }
    }

    //获取验证码
    private void doSendCode() {
        String phone = phoneText.getText().toString();
        if (!DigestUtil.checkPhone(phone)) {
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_LONG).show();
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("phone", phone);
            UrlUtil.wxra_GetRand_SMS(volleyTag_getCode, new VolleyInterface() {
                @Override
                public void onMySuccess(String result) {
                    try {
                        boolean isok = wxraJsonParser.getInstance().JP_SendCode(result);
                        if (isok) {
                            Toast.makeText(RegisterActivity.this, "验证码已发送，请稍等", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(RegisterActivity.this, "操作失败，请稍后重试", Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        Toast.makeText(RegisterActivity.this, getString(R.string.jsonError), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyError(VolleyError error) {
                    Toast.makeText(RegisterActivity.this, "验证码获取失败，请稍后重试", Toast.LENGTH_LONG).show();
                }
            }, map);
            //重置
            resetRand();
        }
    }

    //重置验证码
    private void resetRand() {
        getRandView.setVisibility(View.GONE);
        resetRandView.setVisibility(View.VISIBLE);
        // Counts 60 down to 0 over 60000 ms with a linear interpolator, about one unit per second.
        // Updates arrive every frame, so the same number is often set several times.
        valueAnimator = ValueAnimator.ofInt(60, 0);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setTarget(resetSecondText);
        valueAnimator.setDuration(60000);
        // While counting, taps on reset_layout reach onClick's default case and do nothing.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getAnimatedValue returns an Object, so it goes through String to get an int.
                // Once it reaches 0 the countdown view is hidden and the code button shows again.
                int secondsLeft = Integer.valueOf(String.valueOf(animation.getAnimatedValue()));
                resetSecondText.setText("" + secondsLeft);
                if (secondsLeft == 0) {
                    resetRandView.setVisibility(View.GONE);
                    getRandView.setVisibility(View.VISIBLE);
                }
            }
        });
        valueAnimator.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_rand:
                doSendCode();
                break;
            case R.id.registerView:
                doRegister();
                break;
            case R.id.part_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels both tagged requests on every pause, including when another screen covers this
        // one, so a reply still in flight is dropped through VolleyRequset.
        VolleyRequset.getInstance().CancelRequset(volleyTag_getCode);
        VolleyRequset.getInstance().CancelRequset(volleyTag_regiest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开页面时停止倒计时
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }
}
