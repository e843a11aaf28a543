/*
 * Created once per process before any activity. onCreate stores itself in a static for
 * getInstance, builds the single Volley queue returned by getQueues, and loads or creates the
 * device id kept in default shared preferences. It also records the OS version text and the screen
 * width at start. The network checks are static and need only a Context.
 */
package cn.evletra.wxra;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.util.UUID;

/**
 * 应用入口：全局Volley请求队列、设备标识、屏幕宽度与推送开关
 */
public class BaseApplication extends Application {
	private static BaseApplication instance;
	private static RequestQueue queues;

	/** 设备唯一标识，首次启动时生成并保存 */
	public String uuid;
	/** 客户端版本描述，随请求头发送 */
	public String device_version;
	public String sessionId = "";
	public String sessionKey = "";
	private int screenWidth;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		queues = Volley.newRequestQueue(this);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		uuid = pref.getString("uuid", "");
		// An empty stored value means first run, so a random UUID is made and saved. apply writes
		// in the background, and later launches read back the same id.
		if (uuid.equals("")) {
			uuid = UUID.randomUUID().toString();
			pref.edit().putString("uuid", uuid).apply();
		}
		device_version = "android " + Build.VERSION.RELEASE;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public static RequestQueue getQueues() {
		return queues;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public static boolean isWifiDataEnable(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_WIFI);
	}

	public static boolean isMobileDataEnable(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_MOBILE);
	}

	private static boolean isConnected(Context context, int type) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// True only when an active network exists, is connected and has the asked type. For
		// example, asking for TYPE_WIFI while on mobile data gives false.
		return info != null && info.isConnected() && info.getType() == type;
	}

	/**
	 * 打开或关闭推送，结果由callback返回
	 */
	public void editPush(boolean isOpen, IUmengCallback callback) {
		PushAgent pushAgent = PushAgent.getInstance(this);
		if (isOpen) {
			pushAgent.enable(callback);
		} else {
			pushAgent.disable(callback);
		}
	}
}
