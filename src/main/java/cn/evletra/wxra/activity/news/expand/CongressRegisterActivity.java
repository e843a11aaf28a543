/*
 * Collects a username, a password and its confirmation, a phone number and an SMS code, then posts
 * them to the server as a registration. onCreate looks up the views in setUpView and only then
 * wires listeners in setListener, because setListener uses the fields that setUpView fills. One
 * click listener tells the views apart by id: the back image closes the screen, the register
 * button checks the input locally before sending it, and the code button requests an SMS code.
 * Requesting a code also starts a 60-second countdown that hides the code button until the count
 * reaches zero. onDestroy cancels any countdown still running.
 */
package cn.evletra.wxra.activity.news.expand;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.R;
import cn.evletra.wxra.utils.DigestUtil;
import cn.evletra.wxra.utils.UrlUtil;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CongressRegisterActivity extends Activity {
    private Button registerButton;
    private ImageView setting_back;
    private EditText etUserName, etPassWord, etSurePassWord, etPhone, etRand;
    private View getRand;
    private View resetLayout;
    private TextView resetSecond;
    /**
     * Drives the countdown label. It stays null until the first code request, and each new request
     * replaces it.
     */
    private ValueAnimator valueAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.congress_register);
        // The views must be bound before setListener attaches handlers to them, or the listener
        // calls would reach null fields.
        setUpView();
        setListener();
    }

    private TextView tvTitle;

    private void setUpView() {
        registerButton = (Button) findViewById(R.id.register_button);
        setting_back = (ImageView) findViewById(R.id.part_back);
        etUserName = (EditText) findViewById(R.id.register_username);
        etPassWord = (EditText) findViewById(R.id.register_password);
        etSurePassWord = (EditText) findViewById(R.id.register_sure_password);
        etPhone = (EditText) findViewById(R.id.register_phone);
        etRand = (EditText) findViewById(R.id.phone_rand);

        tvTitle = (TextView) findViewById(R.id.part_title);
        tvTitle.setText("瑞网议事厅-注册");

        getRand = findViewById(R.id.get_rand);
        resetLayout = findViewById(R.id.reset_layout);
        resetSecond = (TextView) findViewById(R.id.reset_second);
    }

    private void setListener() {
        registerButton.setOnClickListener(myOnClickListener);
        setting_back.setOnClickListener(myOnClickListener);
        // Shows a warning once the confirm field has lost focus while its text differs from the
        // password field. The warning is only advisory, because the register path checks equality
        // again.
        etSurePassWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!etSurePassWord.hasFocus() && !etSurePassWord.getText().toString().equals(etPassWord.getText().toString())) {
                    Toast.makeText(CongressRegisterActivity.this, "密码不一致", Toast.LENGTH_SHORT).show();
                }
            }
        });
        getRand.setOnClickListener(myOnClickListener);
    }

    /**
     * A single listener is shared by the back, register and code views and is switched on the view
     * id. The get_rand case is the last one, so it needs no break.
     */
    View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.part_back:
                    finish();
                    break;
                case R.id.register_button:
                    String username = etUserName.getText().toString();
                    String password = etPassWord.getText().toString();
                    String surePass = etSurePassWord.getText().toString();
                    String phone = etPhone.getText().toString();
                    String rand = etRand.getText().toString();
                    // The checks run in a fixed order and stop at the first failure with a toast:
                    // a non-empty username, a password of at least 6 characters, a matching
                    // confirmation, then DigestUtil.checkPhone. For example, the password "abc12"
                    // (5 characters) shows the length message even when the phone number is also
                    // wrong. The SMS code is sent exactly as typed, with no local check.
                    if (!"".equals(username) && username != null) {
                        if (password.length() < 6) {
                            Toast.makeText(CongressRegisterActivity.this, "密码长度不能少于6位！", Toast.LENGTH_SHORT).show();
                        } else if (!password.equals(surePass)) {
                            Toast.makeText(CongressRegisterActivity.this, "两次密码不一致！", Toast.LENGTH_SHORT).show();
                        } else if (!DigestUtil.checkPhone(phone)) {
                            Toast.makeText(CongressRegisterActivity.this, "电话号码格式不正确！", Toast.LENGTH_SHORT).show();
                        } else {
                            Map<String, String> map = new HashMap<>();
                            map.put("username", username);
                            map.put("password", password);
                            map.put("phone", phone);
                            map.put("rand", rand);
                            // Posts the four fields under the request tag "YST_Register". The
                            // "text" of the JSON reply is always shown, and the screen closes only
                            // when that text equals the exact success message. A reply without
                            // "text" throws a JSONException, which is only logged.
                            VolleyRequset.getInstance().PostRequest(UrlUtil.URL_YST_Register, "YST_Register", new VolleyInterface() {
                                @Override
                                public void onMySuccess(String result) {
                                    try {
                                        String msg = new JSONObject(result).getString("text");
                                        Toast.makeText(CongressRegisterActivity.this, msg, Toast.LENGTH_LONG).show();
                                        if (msg.equals("注册成功"))
                                            finish();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onMyError(VolleyError error) {
                                    // A network failure only shows the shared volleyError string.
                                    // The form keeps its input, so the user can tap register
                                    // again.
                                    Toast.makeText(CongressRegisterActivity.this, getString(R.string.volleyError), Toast.LENGTH_SHORT).show();
                                }
                            }, map);
                        }

                    } else {
                        Toast.makeText(CongressRegisterActivity.this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.get_rand:
                    sendRand();
            }
        }
    };

    /**
     * Checks the phone number, asks the server for an SMS code, and starts the countdown without
     * waiting for the reply. The button is therefore hidden even if the request later fails.
     */
    private void sendRand() {
        String phone = etPhone.getText().toString();
        if (!DigestUtil.checkPhone(phone)) {
            Toast.makeText(this, "电话号码格式不正确！", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        UrlUtil.YST_GetRand_SMS(new VolleyInterface() {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // The server message is shown only when it is present; a reply without "text"
                    // shows nothing.
                    if (object.has("text")) {
                        Toast.makeText(CongressRegisterActivity.this, object.getString("text"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Toast.makeText(CongressRegisterActivity.this, getString(R.string.volleyError), Toast.LENGTH_SHORT).show();
            }
        }, map);
        // This is called right after the request is queued, not from a callback.
        resetRand();
    }

    /**
     * Swaps the code button for the countdown layout and animates an int from 60 down to 0 over
     * 60000 ms with a linear interpolator, so the value drops about once per second. Each update
     * writes the number into resetSecond, and the final value 0 brings the button back.
     */
    private void resetRand() {
        getRand.setVisibility(View.GONE);
        resetLayout.setVisibility(View.VISIBLE);
        valueAnimator = ValueAnimator.ofInt(60, 0);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setTarget(resetSecond);
        valueAnimator.setDuration(60000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // For an ofInt animator the animated value is a boxed Integer; here it is read
                // back through its string form.
                int secondsLeft = Integer.valueOf(String.valueOf(animation.getAnimatedValue()));
                resetSecond.setText(secondsLeft + "");
                // A linear animation ends exactly at 0, so this branch runs on the last frame and
                // lets the user request a code again.
                if (secondsLeft == 0) {
                    resetLayout.setVisibility(View.GONE);
                    getRand.setVisibility(View.VISIBLE);
                }
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The animator is null when no code was ever requested. Cancelling it stops updates from
        // touching the views of a finished activity.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }
}
