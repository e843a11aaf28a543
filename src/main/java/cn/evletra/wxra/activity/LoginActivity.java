/*
 * Signs a user in either by posting a phone number and password through VolleyRequset, or by
 * asking ShareSDK for a third-party platform's user info. Both paths report back through one
 * Handler. The Volley callback and the PlatformActionListener callbacks post message codes, and
 * handleMessage turns them into toasts on the main thread. A successful password login fills
 * Constans.userEntity, saves the id, date, phone and password to the default SharedPreferences,
 * sets result 1 and finishes. The register and find-password screens are started with request code
 * 1, and the phone and password they return go into the same login.
 */
package cn.evletra.wxra.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener {

	/**
	 * Codes read by handleMessage for the password login; the third-party callbacks post the
	 * literal codes 61, 62 and 63 instead.
	 */
	private final static int MSG_TAG_LOGIN_SUCCESS = 1;
	private final static int MSG_TAG_DATA_ERROR = 2;
	private final static int MSG_TAG_NETWORK_ERROR = 4;
	private SharedPreferences pref;
	private EditText etMobileNumber, etPassword;
	private ImageView eyeView;
	private View loginView, backView;
	private View wxLoginView, qqLoginView, wbLoginView;
	private TextView tvTitle, tvFindPassword, tvRegister;
	private Handler handler;
	/**
	 * Tag attached to every login request so that onPause can cancel whichever one is still
	 * pending.
	 */
	private String volleyTag = "wxra_Login";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_login);
		// ShareSDK must be initialised here, before authorize calls getPlatform on a click.
		ShareSDK.initSDK(this);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		// The handler must exist before any callback can post to it, and prepareView must find the
		// views before setListener attaches clicks to them.
		initHandler();
		prepareView();
		setListener();
		init();

	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Built with the default constructor on the thread running onCreate, so messages from the
		// network and platform callbacks are handled on the main thread, where toasts may be
		// shown.
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_TAG_LOGIN_SUCCESS:
					showShortToast("登录成功");
					break;
				case MSG_TAG_NETWORK_ERROR:
					showShortToast("网络出错!");
					break;
				case MSG_TAG_DATA_ERROR:
					// For code 100, msg.obj carries the server's own msg text, which is shown as
					// received.
					showShortToast((String) msg.obj);
					break;
				case 61: {// 第三方用户信息获取成功
					PlatformDb platDB = (PlatformDb) msg.obj;
					String token = platDB.getToken(); // 获取授权token
					String userId = platDB.getUserId(); // 获取用户id
					String userName = platDB.getUserName(); // 获取用户名字
					String userGender = platDB.getUserGender(); // 获取用户性别
					String userIcon = platDB.getUserIcon(); // 获取用户头像
					// Fields are joined with ';' in the order token, name, icon, gender, id, so an
					// empty field still leaves its separator in place.
					String userInfo = token + ";" + userName + ";" + userIcon + ";"
							+ userGender + ";" + userId;
					showLongToast(userInfo);
					break;
				}
				case 62: {// 第三方用户信息获取出错
					Throwable throwable = (Throwable) msg.obj;
					showLongToast(throwable.getMessage());
					break;
				}
				case 63: {// 第三方用户信息获取被取消
					showLongToast("取消了");
					break;
				}

				default:
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register:
			// Request code 1 is shared with find-password, and onActivityResult logs in with
			// whatever phone and password either screen returns.
			startActivityForResult(new Intent(this, RegisterActivity.class), 1);
			break;
		case R.id.part_back:
			finish();
			break;
		case R.id.eyeView:
			int input_password_Type = etPassword.getInputType();
			// Only the exact text-plus-password combination counts as hidden. Any other input
			// type, including the multi-line one set below, is treated as visible and switched
			// back to password.
			if (input_password_Type == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {// 显示明文
				etPassword
						.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				eyeView.setImageResource(R.drawable.a_login_eye);
			} else {
				etPassword
						.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				eyeView.setImageResource(R.drawable.a_login_eye_hide);
			}
			break;
		case R.id.tv_findpassword:
			startActivityForResult(
					new Intent(this, FindPasswordActivity.class), 1);
			break;
		case R.id.loginView:
			userLogin();
			break;
		case R.id.wxLoginView: {// 微信登录
			Log.e("AAAAA", "WX");
			authorize(ShareSDK.getPlatform(Wechat.NAME));
			break;
		}
		case R.id.qqLoginView:// QQ登录
			authorize(ShareSDK.getPlatform(QQ.NAME));
			break;
		case R.id.wbLoginView: {// 微博登录
			Log.e("AAAAA", "WB");
			authorize(ShareSDK.getPlatform(SinaWeibo.NAME));
			break;
		}
		default:
			break;
		}
	}

	/** 授权方法 */
	private void authorize(Platform plat) {
		// Returns without any feedback when ShareSDK gives no platform for the name.
		if (plat == null) {
			Log.e("AAAAA", "NULL");
			return;
		}
		plat.setPlatformActionListener(this);
		// The result arrives later through the listener set above, in onComplete, onError or
		// onCancel.
		plat.showUser(null);
		return;
	}

	/**
	 * 退出QQ授权
	 */

	public void outAuth() {
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		// removeAccount runs only for a valid authorization; with no platform or an invalid one,
		// the user is just told they are not logged in.
		if (qq != null && qq.isAuthValid()) {
			qq.removeAccount(true);
			showShortToast("退出成功");
		} else {
			showShortToast("还未登录");
		}
		return;
	}

	private void userLogin() {
		// Both fields are trimmed, so surrounding spaces are never sent; empty values are not
		// checked here and are posted as they are.
		String phone = etMobileNumber.getText().toString().trim();
		String passWord = etPassword.getText().toString().trim();
		doLogin(phone, passWord);
	}

	@Override
	protected void prepareView() {
		etMobileNumber = (EditText) findViewById(R.id.et_mobile);
		etPassword = (EditText) findViewById(R.id.et_password);
		tvFindPassword = (TextView) findViewById(R.id.tv_findpassword);
		tvRegister = (TextView) findViewById(R.id.tv_register);
		eyeView = (ImageView) findViewById(R.id.eyeView);
		loginView = findViewById(R.id.loginView);
		tvTitle = (TextView) findViewById(R.id.part_title);
		tvTitle.setText("用户登录");
		backView = findViewById(R.id.part_back);
		wxLoginView = findViewById(R.id.wxLoginView);
		qqLoginView = findViewById(R.id.qqLoginView);
		wbLoginView = findViewById(R.id.wbLoginView);

	}

	@Override
	protected void setListener() {
		tvFindPassword.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		eyeView.setOnClickListener(this);
		loginView.setOnClickListener(this);
		backView.setOnClickListener(this);
		wxLoginView.setOnClickListener(this);
		qqLoginView.setOnClickListener(this);
		wbLoginView.setOnClickListener(this);
	}

	/**
	 * Sends username and password as form fields. phone and password are final because the success
	 * callback stores them once the server accepts them.
	 */
	private void doLogin(final String phone, final String password) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", phone);
		map.put("password", password);
		VolleyRequset.getInstance().LoginPostRequest(
				"http://wap.news.example/port/user/login.jhtml", volleyTag,
				new VolleyInterface() {

					@Override
					public void onMySuccess(String result) {
						try {
							JSONObject root = new JSONObject(result);
							int code = root.getInt("code");
							// Code 0 means success, with user data under r. Code 100 means the
							// server refused the login and explains why in msg. Any other code
							// leads to neither a toast nor a finish.
							if (code == 0) {
								JSONObject r = root.getJSONObject("r");
								Constans.userEntity.setMobile(phone);
								Constans.userEntity.setUserId(r.getInt("id"));
								// The login day is stored in yyyy-MM-dd form, using the device's
								// default time zone.
								String nowDate = new SimpleDateFormat(
										"yyyy-MM-dd").format(new Date());
								SharedPreferences.Editor editor = pref.edit();
								editor.putInt("id", r.getInt("id"));
								editor.putString("LoginDate", nowDate);
								editor.putString("Phone", phone);
								editor.putString("PassWord", password);
								// apply() writes in the background, so finish() below does not
								// wait for the disk.
								editor.apply();

								// 返回积分时提示每日登录积分
								if (r.has("point")) {
									Constans.showPointToast(LoginActivity.this,
											r.getInt("point"), "每日登录");
								}

								handler.sendEmptyMessage(MSG_TAG_LOGIN_SUCCESS);
								// Result 1 tells the calling screen that the login succeeded.
								setResult(1);
								finish();

							} else if (code == 100) {
								Message msg = Message.obtain(handler,
										MSG_TAG_DATA_ERROR,
										root.getString("msg"));
								msg.sendToTarget();

							}

						} catch (Exception e) {
							// Any parsing failure, such as a missing r or id, is reported as a
							// network error.
							handler.sendEmptyMessage(MSG_TAG_NETWORK_ERROR);
							e.printStackTrace();
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						handler.sendEmptyMessage(MSG_TAG_NETWORK_ERROR);
					}
				}, map, 11);

	}

	@Override
	protected void init() {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling by tag drops a pending login when the screen leaves the foreground, so Volley
		// does not deliver its callback afterwards.
		VolleyRequset.getInstance().CancelRequset(volleyTag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// data is null when the child screen returns no intent. resultCode is not checked, so
			// any returned phone and password start a login.
			if (data != null) {
				String phone = data.getStringExtra("phone");
				String password = data.getStringExtra("password");
				doLogin(phone, password);
			}

			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		StringBuilder str = new StringBuilder("");
		Iterator<Map.Entry<String, Object>> it = res.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Object> entry = it.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			str.append(key + "：" + value + ";");

		}

		// Only user-info results are forwarded. platform.getDb() holds the token and profile that
		// handleMessage reads for code 61.
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = Message.obtain();
			msg.what = 61;
			msg.obj = platform.getDb();
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// The error text is shown here directly, and again through message 62 when the failure
		// concerns user info.
		showLongToast(t.getMessage());
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = Message.obtain();
			msg.what = 62;
			msg.obj = t;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			// A cancelled user-info request has no payload, so only the code is sent.
			handler.sendEmptyMessage(63);
		}
	}

}
