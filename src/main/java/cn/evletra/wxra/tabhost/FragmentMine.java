/*
 * Builds the personal-centre screen: onCreateView finds the views, shows the cache size and the
 * saved push setting, and makes this fragment the click listener for each clickable view, so
 * onClick routes every tap. Login state lives in the static Constans.userEntity, and a user ID of
 * 0 counts as logged out. Collect and comment taps send such a user to LoginActivity, and onResume
 * fetches fresh user data only for a non-zero ID. getUserData swaps in a new entity and redraws
 * either the whole logged-in area or only the name and points. Logout resets the stored id and the
 * entity. The push switch is changed asynchronously and is kept or reverted by the callback.
 * onPause cancels the user-data request by its tag.
 */
package cn.evletra.wxra.tabhost;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.BaseApplication;
import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.JFActivity;
import cn.evletra.wxra.activity.LoginActivity;
import cn.evletra.wxra.activity.MyCommentListActivity;
import cn.evletra.wxra.activity.MyFavoriteListActivity;
import cn.evletra.wxra.activity.MySetActivity;
import cn.evletra.wxra.activity.TextSetActivity;
import cn.evletra.wxra.entity.UserEntity;
import cn.evletra.wxra.parser.wxraJsonParser;
import cn.evletra.wxra.utils.DataCleanManager;
import cn.evletra.wxra.utils.UrlUtil;
import cn.evletra.wxra.utils.VolleyImageLoad;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;
import cn.evletra.wxra.version.UpdateManager;

import com.android.volley.VolleyError;
import com.umeng.message.IUmengCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 个人中心
 */
public class FragmentMine extends Fragment implements View.OnClickListener {

    // 登录区布局
    private View loginView;
    // 未登录布局
    private View noLoginView;
    // 已经登录布局
    private View hasLoginView;
    // 收藏布局
    private View collectView;
    // 评论布局
    private View commentView;
    // 积分入口
    private View jfView;
    // 清理缓存布局
    private View clearView;
    // 字体设置布局
    private View textView;
    // 版本更新布局
    private View versionView;
    // 个人邀请码布局
    private View myInviteCodeView;
    // “我的”设置布局
    private View mySetView;
    // 退出按钮布局
    private View loginOutView;
    //积分布局
    private View jfLayout;
    // 用户名
    private TextView tv_userName;
    // 用户积分
    private TextView tv_jf;
    // 用户头像
    private ImageView avatarImage;

    // 清除缓存text
    private TextView clearText;
    // 推送开关
    private CheckBox switchPush;

    /**
     * Read on creation and used by initData for the push flag, by upOutDatas for logout and by the
     * push callback to save the new state.
     */
    private SharedPreferences pref;

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tabhost_fragment_mine, container, false);
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        initView(view);
        initData();
        setListener();

        return view;
    }

    private void initView(View view) {
        loginView = view.findViewById(R.id.loginLayout);
        noLoginView = view.findViewById(R.id.nologin_layout);
        hasLoginView = view.findViewById(R.id.haslogin_layout);
        collectView = view.findViewById(R.id.imageView_collect);
        commentView = view.findViewById(R.id.imageView_comment);
        jfView = view.findViewById(R.id.imageView_jf);
        clearView = view.findViewById(R.id.clearLayout);
        textView = view.findViewById(R.id.textLayout);
        versionView = view.findViewById(R.id.versionLayout);
        clearText = (TextView) view.findViewById(R.id.clearText);
        switchPush = (CheckBox) view.findViewById(R.id.switch_push);
        myInviteCodeView = view.findViewById(R.id.myInviteCodeLayout);
        mySetView = view.findViewById(R.id.mySet);
        loginOutView = view.findViewById(R.id.btn_loginout);
        jfLayout = view.findViewById(R.id.jfLayout);
        
        tv_userName = (TextView) view.findViewById(R.id.user_name);
        tv_jf = (TextView) view.findViewById(R.id.myJF);
        avatarImage = (ImageView) view.findViewById(R.id.user_haslogin_avatar);
    }

    /**
     * 初始化
     */
    private void initData() {
        try {
            // The cache size is measured from a fixed directory on external storage, and any
            // exception leaves the label's layout text in place.
            clearText.setText(DataCleanManager.getCacheSize(new File("/mnt/sdcard/wxra/caches")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // When the key has never been saved, the switch defaults to on.
        boolean isPush = pref.getBoolean("isPush", true);
        switchPush.setChecked(isPush);
    }

    private void setListener() {
        loginView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        jfView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        textView.setOnClickListener(this);
        versionView.setOnClickListener(this);
        switchPush.setOnClickListener(this);
        mySetView.setOnClickListener(this);
        loginOutView.setOnClickListener(this);
        jfLayout.setOnClickListener(this);
    }

    /**
     * 获取用户昵称、头像、积分
     */
    private void getUserData() {
        Map<String,String> map = new HashMap<String,String>();
        // The request carries only the current user's ID, taken from the shared entity.
        map.put("userId", String.valueOf(Constans.userEntity.getUserId()));
        UrlUtil.wxra_GetUserData("GetUserData", new VolleyInterface() {
            
            @Override
            public void onMySuccess(String result) {
                try {
                    //解析返回的数据
                    UserEntity user = wxraJsonParser.getInstance().JP_GetUserData(result);
                    if(user != null){
                        //保存字段
                        user.setUserId(Constans.userEntity.getUserId());
                        //如果为空，保存用户默认名字
                        if(user.getNickName().trim().equals("")){
                            // A blank nickname becomes a default from the ID, for example an ID of
                            // 200 gives 19800 / 100 = 198, so the name ends in 198.
                            user.setNickName("读者_"+(user.getUserId()*99)/100);
                        }
                        
                        // When name and avatar are unchanged and the logged-in layout is already
                        // visible, only the name and points are redrawn, which skips reloading the
                        // avatar.
                        if(user.getNickName().equals(Constans.userEntity.getNickName()) 
                                && user.getAvatar().equals(Constans.userEntity.getAvatar())){
                            // The layout can still be hidden on the first fetch after login, so
                            // the full logged-in view is built even when name and avatar match.
                            if(hasLoginView.getVisibility() == TextView.GONE){
                                Constans.userEntity = user;
                                uploginUI();
                            }else{
                                Constans.userEntity = user;
                                upJFUI();
                            }
                        }else{
                            // A changed name or avatar always redraws the whole logged-in area,
                            // including the avatar image.
                            Constans.userEntity = user;
                            //更新UI
                            uploginUI();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onMyError(VolleyError error) {
            }
        },map);
    }

    private void uploginUI() {
        // 隐藏无登陆动画视图
        noLoginView.setVisibility(LinearLayout.GONE);

        // 显示已经登陆布局
        hasLoginView.setVisibility(LinearLayout.VISIBLE);
        // 显示退出按钮布局
        loginOutView.setVisibility(LinearLayout.VISIBLE);
        
        // The same drawable is passed in all three drawable slots, so the default avatar shows
        // whenever the loaded image is missing.
        VolleyImageLoad.getInstance().volleyImageLoad(Constans.userEntity.getAvatar(), avatarImage, R.drawable.f_mine_user_login_avatar, R.drawable.f_mine_user_login_avatar, R.drawable.f_mine_user_login_avatar);
        // Every full redraw also refreshes the name and points text.
        upJFUI();
    }
    
    private void upJFUI(){
        tv_userName.setText(Constans.userEntity.getNickName());
        tv_jf.setText(String.valueOf(Constans.userEntity.getPoint()));
    }

    /**
     * The invite-code layout is hidden on logout along with the logged-in views, and the
     * logged-out layout takes their place.
     */
    private void upOutUI() {
        hasLoginView.setVisibility(LinearLayout.GONE);
        loginOutView.setVisibility(LinearLayout.GONE);
        myInviteCodeView.setVisibility(LinearLayout.GONE);
        noLoginView.setVisibility(LinearLayout.VISIBLE);
    }

    /**
     * 退出更新数据
     */
    private void upOutDatas() {
        // 获得pref
        Editor editor = pref.edit();
        // Resets the stored id to 0, and the new empty entity follows, so onResume no longer
        // fetches user data.
        editor.putInt("id", 0);
        editor.apply();
        
        Constans.userEntity = new UserEntity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.loginLayout:
            startActivity(new Intent(getActivity(), LoginActivity.class));
            break;

        case R.id.jfLayout:
            startActivity(new Intent(getActivity(), JFActivity.class));
            break;
            
        case R.id.mySet:
            startActivity(new Intent(getActivity(), MySetActivity.class));
            break;

        case R.id.imageView_collect:
            // 我的收藏
            if (Constans.userEntity.getUserId() == 0) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                startActivity(new Intent(getActivity(), MyFavoriteListActivity.class));
            }
            break;

        case R.id.imageView_comment:
            // 我的评论
            if (Constans.userEntity.getUserId() == 0) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                startActivity(new Intent(getActivity(), MyCommentListActivity.class));
            }
            break;

        case R.id.imageView_jf:
            // 我的积分未实现
            Toast.makeText(getActivity(), "功能暂未开放", Toast.LENGTH_LONG).show();
            break;
            // 推送开关按键，switch_push

        case R.id.switch_push:
            // By the time onClick runs the CheckBox has already toggled, so editPush receives the
            // state the user asked for.
            editPush();
            break;

        case R.id.textLayout:
            // 字体设置
            startActivity(new Intent(getActivity(), TextSetActivity.class));
            break;

        case R.id.clearLayout:
            // 清理缓存
            DataCleanManager.cleanCustomCache("/mnt/sdcard/wxra/caches");
            clearText.setText("0.0Byte");
            Toast.makeText(getActivity(), "清除缓存成功!", Toast.LENGTH_LONG).show();
            break;

        case R.id.versionLayout:
            // 版本更新
            UpdateManager updateManager = new UpdateManager(getActivity());
            // Each tap builds a new UpdateManager for the current activity before checking.
            updateManager.checkUpdate(true, true);
            break;

        case R.id.btn_loginout:
            // 退出登录
            upOutDatas();
            upOutUI();
            Toast.makeText(getActivity(), "退出成功", Toast.LENGTH_LONG).show();
            break;

        default:
            break;
        }
    }

    // 设置推送开关
    private void editPush() {
        // 开关设置为不可点击状态
        switchPush.setClickable(false);

        BaseApplication.getInstance().editPush(switchPush.isChecked(), new IUmengCallback() {

            @Override
            public void onSuccess() {
                // 开关设置可点击
                switchPush.setClickable(true);

                // 设置成功修改本地数据
                Editor editor = pref.edit();
                // The preference is written only after the change succeeds, so initData shows the
                // confirmed state next time.
                editor.putBoolean("isPush", switchPush.isChecked());
                editor.apply();
            }

            @Override
            public void onFailure(String s, String s1) {
                // 设置失败，开关恢复原状态
                if (switchPush.isChecked()) {
                    switchPush.setChecked(false);
                } else {
                    switchPush.setChecked(true);
                }
                switchPush.setClickable(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取用户数据
        if(Constans.userEntity.getUserId() != 0){
            getUserData();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Cancels requests under the same tag that getUserData passes, so a reply that arrives
        // after the screen is left is not applied to it.
        VolleyRequset.getInstance().CancelRequset("GetUserData");
    }

}
