/*
 * Shows a five-tab bottom navigation and keeps the user's session fresh. The tab host holds one
 * fragment per tab, and clickable RelativeLayout buttons switch tabs while their icons show which
 * tab is selected. A normal launch first starts a user-ticket request, an update check and the
 * font-size setup, then builds the tabs. A launch with the isChannelSet extra skips those steps
 * and opens tab 1. Each onResume compares the stored LoginDate with today and, if a user id is
 * set, logs in again with the stored phone and password; on success it records today, so the login
 * runs at most once per day. Leaving the app takes two back presses within two seconds.
 */
package cn.evletra.wxra.tabhost;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import cn.evletra.wxra.BaseApplication;
import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.entity.UserEntity;
import cn.evletra.wxra.utils.UrlUtil;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;
import cn.evletra.wxra.version.UpdateManager;
import cn.evletra.wxra.view.MySupportV4FragmentTabHost;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity_Weixin extends FragmentActivity implements
        View.OnClickListener {
    /**
     * Stays null until initView runs, so setCurrentTab, upFragment and onClick all depend on
     * initView having run first.
     */
    private MySupportV4FragmentTabHost mTabHost;

    /**
     * Button n (tab_rb_n) selects fragments[n-1] and highlights iv_rb_n; the three arrays of views
     * must stay in the same order.
     */
    private RelativeLayout tab_rb_1, tab_rb_2, tab_rb_3, tab_rb_4, tab_rb_5;// 5个Tab
    private ImageView iv_rb_1, iv_rb_2, iv_rb_3, iv_rb_4, iv_rb_5;

    /**
     * Tab order: the array index is both the tab index passed to setCurrentTab and the tab's tag
     * string.
     */
    private final Class[] fragments = {FragmentIndex.class,
            FragmentNews.class, FragmentService.class, FragmentFind2.class, FragmentMine.class};

    /**
     * localLoginDate is read again on every onResume. nowDate is set only in onCreate, so a
     * long-lived activity keeps comparing against the day it was created.
     */
    private String localLoginDate, nowDate;

    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabhost_main_activity);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        // The yyyy-MM-dd format makes string equality mean the same calendar day, which is all
        // that checkIsLogin compares.
        nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The isChannelSet path leaves out initUser, so it sends no ticket request, does no update
        // check and does not set Constans.fontSizeType or the window width.
        boolean isChannelSet = getIntent().getBooleanExtra("isChannelSet", false);
        if (isChannelSet) {
            initView();
            // Called after initView because mTabHost does not exist before it.
            mTabHost.setCurrentTab(1);
            iv_rb_2.setImageResource(R.drawable.tab2_new_pressed);
        } else {
            // Stored globally before any fragment is created, so fragments can read it.
            Constans.windowWidth = Constans.getWindowsWidth(this);
            initUser();
            initView();
            iv_rb_1.setImageResource(R.drawable.tab2_index_pressed);
        }
    }

    /**
     * 初始化Tab
     */
    private void initView() {
        tab_rb_1 = (RelativeLayout) findViewById(R.id.tab_rb_1);
        tab_rb_2 = (RelativeLayout) findViewById(R.id.tab_rb_2);
        tab_rb_3 = (RelativeLayout) findViewById(R.id.tab_rb_3);
        tab_rb_4 = (RelativeLayout) findViewById(R.id.tab_rb_4);
        tab_rb_5 = (RelativeLayout) findViewById(R.id.tab_rb_5);
        tab_rb_1.setOnClickListener(this);
        tab_rb_2.setOnClickListener(this);
        tab_rb_3.setOnClickListener(this);
        tab_rb_4.setOnClickListener(this);
        tab_rb_5.setOnClickListener(this);
        iv_rb_1 = (ImageView) findViewById(R.id.iv_selector_index);
        iv_rb_2 = (ImageView) findViewById(R.id.iv_selector_letters);
        iv_rb_3 = (ImageView) findViewById(R.id.iv_selector_service);
        iv_rb_4 = (ImageView) findViewById(R.id.iv_selector_congress);
        iv_rb_5 = (ImageView) findViewById(R.id.iv_selector_mine);

        mTabHost = (MySupportV4FragmentTabHost) this.findViewById(android.R.id.tabhost);
        // setup must come before addTab; each tab's fragment is placed into the realtabcontent
        // container.
        mTabHost.setup(this, this.getSupportFragmentManager(), R.id.realtabcontent);
        int count = fragments.length;

        for (int i = 0; i < count; i++) {
            // tab自定义
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec("" + i).setIndicator(i + "");
            mTabHost.addTab(tabSpec, fragments[i], null);
        }
    }

    /**
     * Switches tabs from code in the same way a click does. A value outside 0 to 4 leaves every
     * icon in its normal state and does not change the tab.
     */
    public void upFragment(int i) {
        clearImageSelected();
        switch (i) {
            case 0:
                mTabHost.setCurrentTab(0);
                iv_rb_1.setImageResource(R.drawable.tab2_index_pressed);
                break;
            case 1:
                mTabHost.setCurrentTab(1);
                iv_rb_2.setImageResource(R.drawable.tab2_new_pressed);
                break;
            case 2:
                mTabHost.setCurrentTab(2);
                iv_rb_3.setImageResource(R.drawable.tab2_service_pressed);
                break;
            case 3:
                iv_rb_4.setImageResource(R.drawable.tab2_find_pressed);
                mTabHost.setCurrentTab(3);
                break;
            case 4:
                iv_rb_5.setImageResource(R.drawable.tab2_mine_pressed);
                mTabHost.setCurrentTab(4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Resetting every icon first leaves exactly one icon pressed after the switch.
        clearImageSelected();
        switch (v.getId()) {
            case R.id.tab_rb_1:
                mTabHost.setCurrentTab(0);
                iv_rb_1.setImageResource(R.drawable.tab2_index_pressed);
                break;
            case R.id.tab_rb_2:
                mTabHost.setCurrentTab(1);
                iv_rb_2.setImageResource(R.drawable.tab2_new_pressed);
                break;
            case R.id.tab_rb_3:
                mTabHost.setCurrentTab(2);
                iv_rb_3.setImageResource(R.drawable.tab2_service_pressed);
                break;
            case R.id.tab_rb_4:
                iv_rb_4.setImageResource(R.drawable.tab2_find_pressed);
                mTabHost.setCurrentTab(3);
                break;
            case R.id.tab_rb_5:
                iv_rb_5.setImageResource(R.drawable.tab2_mine_pressed);
                mTabHost.setCurrentTab(4);
                break;
            default:
                break;
        }
    }

    private void clearImageSelected() {
        iv_rb_1.setImageResource(R.drawable.tab2_index_normal);
        iv_rb_2.setImageResource(R.drawable.tab2_new_normal);
        iv_rb_3.setImageResource(R.drawable.tab2_service_normal);
        iv_rb_4.setImageResource(R.drawable.tab2_find_normal);
        iv_rb_5.setImageResource(R.drawable.tab2_mine_normal);
    }

    /**
     * -1 means back has not been pressed yet.
     */
    long lastBackPressTime = -1;

    @Override
    public void onBackPressed() {
        // Example: a press at t=0 shows the toast, and a press at t=1500 finishes the activity. A
        // press at t=2500 instead shows the toast again and restarts the window. A press exactly
        // 2000 ms later matches neither check and does nothing.
        if (lastBackPressTime == -1 || System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initUser() {
        // Starts the update check with both flags false.
        final UpdateManager manager = new UpdateManager(this);
        manager.checkUpdate(false, false);
        // A missing "id" becomes 0, which checkIsLogin treats as no logged-in user.
        Constans.userEntity.setUserId(pref.getInt("id", 0));
        Map<String, String> map = new HashMap<String, String>();
        map.put("client", "android");
        // The device is identified by the application's uuid field.
        map.put("udid", ((BaseApplication) getApplication()).uuid);
        // The request is tagged GetUserTicket. A response with code 0 has its r.ticket stored
        // under "Ticket"; any other code shows the server's msg as a toast.
        VolleyRequset.getInstance().PostRequest(UrlUtil.URL_GetUserTicket,
                "GetUserTicket", new VolleyInterface() {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                JSONObject root = jsonObject.getJSONObject("r");
                                String Ticket = root.getString("ticket");
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("Ticket", Ticket);
                                editor.apply();
                            } else {
                                String MSG = jsonObject.getString("msg");
                                // Shows an empty toast when msg is null.
                                Toast.makeText(MainActivity_Weixin.this, MSG == null ? "" : MSG, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Toast.makeText(MainActivity_Weixin.this, "用户信息初始化失败，请确认网络状态，重新打开app",
                                Toast.LENGTH_LONG).show();
                    }
                }, map);
        // 0 means the user has not chosen a size, so it maps to the default 2; any stored value is
        // used as is.
        int fontSizeType = pref.getInt("fontSizeType", 0);//未设置时默认字号为2
        if (fontSizeType == 0) {
            Constans.fontSizeType = 2;
        } else {
            Constans.fontSizeType = fontSizeType;
        }
    }

    /**
     * Relies on onResume having loaded localLoginDate just before; it logs in only when a user id
     * is set and the last login day is not today.
     */
    private void checkIsLogin() {
        if (Constans.userEntity.getUserId() != 0) {
            if (!localLoginDate.equals(nowDate)) {
                LoginUser();
            }

        }
    }

    private void LoginUser() {
        String phone = pref.getString("Phone", "");
        String passWord = pref.getString("PassWord", "");
        // If either credential is missing, no request is sent; the stored id is reset to 0 and the
        // global user is replaced with a new UserEntity.
        if (passWord.equals("") || phone.equals("")) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("id", 0);
            editor.apply();
            Constans.userEntity = new UserEntity();
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", phone);
        map.put("password", passWord);
        // The "Login" tag is the one onPause cancels.
        VolleyRequset.getInstance().LoginPostRequest(UrlUtil.URL_Login, "Login",
                new VolleyInterface() {

                    @Override
                    public void onMySuccess(String result) {
                        try {
                            JSONObject root = new JSONObject(result);
                            int code = root.getInt("code");
                            if (code == 0) {
                                JSONObject r = root.getJSONObject("r");
                                // The point toast appears only when the response includes a point
                                // award.
                                if (r.has("point")) {
                                    Constans.showPointToast(MainActivity_Weixin.this, r.getInt("point"), "每日登录");
                                }
                                SharedPreferences.Editor editor = pref.edit();
                                // LoginDate is written only on success, so a failed or cancelled
                                // login is tried again on the next resume.
                                editor.putString("LoginDate", nowDate);
                                editor.apply();
                            } else {
                                Toast.makeText(MainActivity_Weixin.this, "登陆信息过时，请重新登录", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }
                }, map, 11);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Instead of restoring saved state, the app restarts from its launcher intent with
        // CLEAR_TOP.
        Intent launchIntent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launchIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics resume and pause calls must come in pairs; the matching call is in onPause.
        MobclickAgent.onResume(this);
        // Read here rather than in onCreate so a login recorded earlier the same day stops another
        // attempt.
        localLoginDate = pref.getString("LoginDate", "");
        checkIsLogin();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Cancelling by tag keeps the login callback from running while the activity is paused.
        VolleyRequset.getInstance().CancelRequset("Login");
    }
}
