/*
 * Second step of user sign-up: it takes the user name and password passed from the previous screen
 * plus the app-wide session values, then collects a phone number and verification code. Clicks on
 * submit, back, get-code and login all go to one shared listener. Server replies are turned into
 * toasts, or into a finished sign-up, by the three handle methods. onCreate must finish its view
 * lookups before calling initListeners, and onDestroy stops a countdown timer if one was created.
 */
package cn.evletra.wxra.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.BaseApplication;
import cn.evletra.wxra.R;

import java.util.Timer;

import org.json.JSONObject;

/**
 * 用户注册 第二部 输入手机验证码
 *
 */
public class RegisterActivityStepTwo extends BaseActivity {

    /**
     * 用户名
     */
    String userName;
    /**
     * 密码
     */
    String passWord;
    /**
     * 校验码
     */
    String verifyCode;
    String referrerName;
    String sessionId;
    String sessionKey;
    /**
     * 提交按钮
     */
    private Button btnSubmit;
    /**
     * 立即登录
     */
    private TextView tvLogin;
    /**
     * 获取验证码
     */
    TextView tvGetCode;
    /**
     * 用户注册时填写的推荐人，可为空
     */
    TextView tvReferrer;
    private Button btnBack;
    /**
     * 标题文本控件
     */
    private TextView tvTitle;

    /**
     * 用户注册时填写的手机号码
     */
    EditText etPhone;
    /**
     * 用户注册时填写的验证码
     */
    EditText etVerifyCode;

    int countdownSeconds = 60;
    /**
     * 60秒计时器
     */
    Timer countdownTimer;

    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step_two);
        // The session id and key are copied from the application object once, at creation, so
        // later changes there are not seen by this screen.
        BaseApplication app = (BaseApplication) getApplication();
        sessionId = app.sessionId;
        sessionKey = app.sessionKey;
        // The starting intent must carry extras; userName and passWord are read from them and kept
        // in fields for the rest of this step.
        Bundle bundle = getIntent().getExtras();// 获得前一个 Activity 传过来的参数包
        userName = bundle.getString("userName");
        passWord = bundle.getString("passWord");

        handler = new RegisterHandler(this);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        tvGetCode = (TextView) findViewById(R.id.tvGetCode);
        tvReferrer = (TextView) findViewById(R.id.tvReferrer);
        btnBack = (Button) findViewById(R.id.btnBack);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etVerifyCode = (EditText) findViewById(R.id.etVerifyCode);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("注册新用户");
        // Runs after every findViewById above, because it attaches the click listener to those
        // views and needs them already looked up.
        initListeners();

    }

    @Override
    protected final void initViews() {

    }

    @Override
    protected final void initListeners() {
        btnSubmit.setOnClickListener(clickListener);
        btnBack.setOnClickListener(clickListener);
        tvGetCode.setOnClickListener(clickListener);
        tvLogin.setOnClickListener(clickListener);

    }

    @Override
    protected final void initData() {

    }

    /**
     * 处理注册接口返回的结果，空结果时不做提示
     */
    void handleRegisterResult(String result) {
        // A null or empty reply returns at once without showing any message.
        if (result == null || "".equals(result)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            int code = object.getInt("code");
            // Code 0 means success: result code 1 goes back to the caller with the original intent
            // and this screen closes. Code 100 shows the server's msg text, and any other code
            // shows the maintenance notice; for example {"code":100,"msg":"x"} shows x.
            if (code == 0) {
                showNotice("注册成功");
                setResult(1, getIntent());
                finish();
                return;
            }
            if (code == 100) {
                showMessage(object.getString("msg"));
                return;
            }
            showMessage("服务器维护中。。。");
        } catch (Exception e) {
            showMessage("服务器繁忙，请稍后再试。");
            e.printStackTrace();
        }
    }

    /**
     * 处理获取验证码接口返回的结果，空结果时不做提示
     */
    void handleVerifyCodeResult(String result) {
        if (result == null || "".equals(result)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            int code = object.getInt("code");
            if (code == 0) {
                showMessage("验证码已发出,请稍等片刻");
                return;
            }
            if (code == 100) {
                showMessage(object.getString("msg"));
                return;
            }
            showMessage("服务器维护中。。。");
        } catch (Exception e) {
            // Unlike handleRegisterResult, a parse failure here shows the same maintenance notice
            // as an unknown code.
            showMessage("服务器维护中。。。");
            e.printStackTrace();
        }
    }

    /**
     * 处理推荐人查询结果，成功时显示推荐人姓名
     */
    void handleReferrerResult(String result) {
        // Unlike the other two handlers, an empty reply here shows an error toast instead of
        // returning silently.
        if (result == null || "".equals(result)) {
            showMessage("访问服务器出错，请稍后再试。");
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            // On code 0 the name under r.name is both toasted and shown in tvReferrer after a
            // prefix, so {"code":0,"r":{"name":"A"}} sets the label to the prefix followed by A;
            // any other code shows msg.
            if (object.getInt("code") == 0) {
                showMessage(object.getJSONObject("r").getString("name"));
                tvReferrer.setText("推荐人：" + object.getJSONObject("r").getString("name"));
                return;
            }
            showMessage(object.getString("msg"));
        } catch (Exception e) {
            showMessage("服务器繁忙，请稍后再试。");
            e.printStackTrace();
        }
    }

    void showResourceToast() {
        // Shows a short toast with the text of a string resource looked up by its numeric id.
        Toast.makeText(this, getString(2131165252), Toast.LENGTH_SHORT).show();
    }

    /**
     * 按钮处理事件
     */
    View.OnClickListener clickListener = new RegisterClickListener(RegisterActivityStepTwo.this);

    @Override
    public void onDestroy() {
        // Cancelling the timer stops its scheduled tasks before teardown; the null check covers a
        // screen where no countdown was ever started.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

}
