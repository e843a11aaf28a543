/*
 * Logs a user in against the guestbook service and then opens the user's own guestbook screen.
 * onCreate builds the Handler, wires the views in prepareView and then fills in saved credentials
 * from the default SharedPreferences. A login click reads the trimmed username and password, and
 * login() posts them. The integer "text" field of the reply means wrong credentials (0) or phone
 * verification needed (2); any other value is taken as the user id. login_do stores that id and
 * the username in Constans.ystUserEntity, saves or clears the credentials according to the
 * checkbox, opens CongressGuestbookMyNewsActivity and finishes this screen. The Handler only shows
 * toasts.
 */
package cn.evletra.wxra.activity.news.expand;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CongressLoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageView setting_back;
    private Handler handler;
    /**
     * Default SharedPreferences. The keys "userNameCongress" and "passWordCongress" are read by
     * paddingEditTextData and written or removed by login_do.
     */
    private SharedPreferences pref;
    private EditText etUsername;
    private EditText etPassword;
    private CheckBox chkSaveAccount;
    private Button btn_login;
    private View registerView;
    /**
     * Taken from the input fields at each login attempt. login_do later uses them as the nickname
     * and as the saved credentials.
     */
    private String mUserName;
    private String mPassWord;
    /**
     * Message codes for handleMessage. MSG_TAG_DATA_ERROR expects a String in msg.obj, which is
     * shown as the toast text.
     */
    private static final int MSG_TAG_LOGIN_SUCCESS = 1;
    private static final int MSG_TAG_NETWORK_ERROR = 4;
    private static final int MSG_TAG_DATA_ERROR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.congress_login);

        pref = PreferenceManager.getDefaultSharedPreferences(this);

        // The order matters: init() writes into the views that prepareView looks up, so calling it
        // first would throw NullPointerException.
        initHandler();
        prepareView();
        init();
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_TAG_LOGIN_SUCCESS:
                        showShortToast("登陆成功");
                        break;

                    case MSG_TAG_NETWORK_ERROR:
                        showShortToast("网络出错!");
                        break;

                    // msg.obj is cast to String here, so any sender of this code must put the text
                    // in obj.
                    case MSG_TAG_DATA_ERROR:
                        showShortToast((String) msg.obj);
                        break;

                }
            }
        };
    }

    @Override
    protected void prepareView() {
        chkSaveAccount = (CheckBox) findViewById(R.id.chkSaveAccount);
        etUsername = (EditText) findViewById(R.id.et_mobile);
        etPassword = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        registerView = findViewById(R.id.tv_register);
        registerView.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.part_title);
        tvTitle.setText("用户登陆");

        setting_back = (ImageView) findViewById(R.id.part_back);
        setting_back.setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {
        paddingEditTextData();
    }

    /**
     * The checkbox is checked only when a saved username exists. The password is filled in only if
     * it was saved as well, and it is never filled in on its own.
     */
    private void paddingEditTextData() {
        String mobile = pref.getString("userNameCongress", null);
        String passWord = pref.getString("passWordCongress", null);
        if (mobile != null) {
            etUsername.setText(mobile);
            chkSaveAccount.setChecked(true);
            if (passWord != null) {
                etPassword.setText(passWord);
            }
        } else {
            chkSaveAccount.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                mUserName = etUsername.getText().toString().trim();
                mPassWord = etPassword.getText().toString().trim();
                login();
                break;

            case R.id.tv_register:
                startActivity(new Intent(this, CongressRegisterActivity.class));
                break;

            case R.id.part_back:
                finish();
                break;
        }
    }

    /**
     * The fields are read again here, so login() always sends what is on screen, whoever calls it.
     */
    private void login() {
        mUserName = etUsername.getText().toString().trim();
        mPassWord = etPassword.getText().toString().trim();
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", mUserName);
        map.put("password", mPassWord);
        VolleyRequset.getInstance().LoginPostRequest("http://service.example/rayst/members/logincheck", "YSTLogin",
                new VolleyInterface() {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getInt throws JSONException if "text" is missing or not a number.
                            // The catch below only prints the stack trace, so the user sees no
                            // message in that case.
                            int id = jsonObject.getInt("text");
                            // For example, a reply whose "text" is 17 logs the user in as id 17,
                            // while 0 or 2 keeps them on this screen.
                            if (id == 0) {
                                showLongToast("账号或密码错误");
                            } else if (id == 2) {
                                showCheckDialog();
                            } else {
                                login_do(id);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        showLongToast(R.string.volleyError);
                    }
                }, map, 12);
    }

    /**
     * Opens the phone-check dialog. When its verification request succeeds, the dialog is closed
     * and the "text" value of that reply is used as the user id for login_do. A reply that cannot
     * be parsed shows a toast and leaves the dialog open.
     */
    private void showCheckDialog() {
        final CheckPhoneDialog.Builder builder = new CheckPhoneDialog.Builder(this);
        builder.setPositiveButton("验证", null);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCheckPhoneVI(new VolleyInterface() {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int id = jsonObject.getInt("text");
                    builder.CloseDialog();
                    login_do(id);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLongToast("验证失败，请稍后重试");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                showLongToast(R.string.volleyError);
            }
        });
        builder.create().show();
    }

    private void login_do(int id) {
        // The id and nickname are stored in the static Constans.ystUserEntity, so they are
        // available after this activity finishes.
        Constans.ystUserEntity.setUserId(id);  //用户ID
        Constans.ystUserEntity.setNickName(mUserName);  //用户昵称
        SharedPreferences.Editor editor = pref.edit();
        // If the box is unchecked, the saved entries are removed, so the next visit starts with
        // empty fields and the box unchecked.
        if (chkSaveAccount.isChecked()) {
            editor.putString("userNameCongress", mUserName);
            editor.putString("passWordCongress", mPassWord);
        } else {
            editor.remove("userNameCongress");
            editor.remove("passWordCongress");
        }
        // apply() writes the preferences in the background, so this method does not wait for the
        // write to finish.
        editor.apply();
        handler.sendEmptyMessage(MSG_TAG_LOGIN_SUCCESS);

        Intent intent = new Intent();
        intent.setClass(CongressLoginActivity.this, CongressGuestbookMyNewsActivity.class);
        startActivity(intent);
        // Finishing the activity takes the login screen off the back stack, so Back from the
        // guestbook screen does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
