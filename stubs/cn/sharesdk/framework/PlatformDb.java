// Stand-in for the ShareSDK share/sign-in SDK (not on any registry), written from the app's callers.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

/** A platform's signed-in account, kept in SharedPreferences like the SDK's own store. */
public class PlatformDb {
	private final SharedPreferences sp;

	PlatformDb(Context context, String platformName) {
		sp = context.getSharedPreferences("cn_sharesdk_db_" + platformName, Context.MODE_PRIVATE);
	}

	public String getToken() {
		return sp.getString("token", "");
	}

	public String getUserId() {
		return sp.getString("userId", "");
	}

	public String getUserName() {
		return sp.getString("userName", "");
	}

	/** "m" or "f". */
	public String getUserGender() {
		return sp.getString("gender", "");
	}

	public String getUserIcon() {
		return sp.getString("icon", "");
	}

	public long getExpiresTime() {
		return sp.getLong("expiresTime", 0);
	}

	public boolean isValid() {
		return getToken().length() > 0 && getExpiresTime() > System.currentTimeMillis();
	}

	void save(String token, String userId, String userName, String gender, String icon, long expiresTime) {
		sp.edit().putString("token", token).putString("userId", userId).putString("userName", userName)
				.putString("gender", gender).putString("icon", icon).putLong("expiresTime", expiresTime).apply();
	}

	void removeAccount() {
		sp.edit().clear().apply();
	}
}
