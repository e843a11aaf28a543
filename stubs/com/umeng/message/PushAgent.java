// Stand-in for the Umeng push SDK (not on any registry), written from the app's callers.
// No push server exists: the agent keeps whether push is on (in SharedPreferences) and reports back.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class PushAgent {
	private static PushAgent instance;
	private final Context context;
	private final SharedPreferences sp;
	private final Handler main = new Handler(Looper.getMainLooper());

	private PushAgent(Context context) {
		this.context = context;
		sp = context.getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
	}

	public static synchronized PushAgent getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != app) {
			instance = new PushAgent(app);
		}
		return instance;
	}

	/** Counts app starts (the SDK's start statistics). */
	public void onAppStart() {
		int starts = sp.getInt("starts", 0) + 1;
		sp.edit().putInt("starts", starts).apply();
		Log.d("PushAgent", "app start " + starts + ", push " + (isEnabled() ? "on" : "off"));
	}

	public void enable(IUmengCallback callback) {
		set(true, callback);
	}

	public void disable(IUmengCallback callback) {
		set(false, callback);
	}

	/** Push is on until disabled. */
	public boolean isEnabled() {
		return sp.getBoolean("enabled", true);
	}

	private void set(boolean on, final IUmengCallback callback) {
		sp.edit().putBoolean("enabled", on).apply();
		if (callback != null) {
			main.post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess();
				}
			});
		}
	}
}
