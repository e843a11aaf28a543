// Stand-in for the ShareSDK share/sign-in SDK (not on any registry), written from the app's callers.
// There is no outside platform: signing in makes a user of the stand-in's own (generated id and token,
// kept in the PlatformDb), and a share is checked, logged and reported as done.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

public abstract class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private static final long TOKEN_LIFE = 90L * 24 * 3600 * 1000;

	private final Context context;
	private final PlatformDb db;
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.db = new PlatformDb(this.context, getName());
	}

	public abstract String getName();

	/** The platform's number in the SDK's platform table. */
	public abstract int getId();

	/** Chinese label shown in the share grid. */
	protected abstract String getLabel();

	public Context getContext() {
		return context;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public boolean isAuthValid() {
		return db.isValid();
	}

	public void removeAccount(boolean removeCookie) {
		// removeCookie is ignored here, whereas in ShareSDK the flag also clears the sign-in
		// page's cookies.
		db.removeAccount();
	}

	/** Signs in: the stand-in's user for this platform is made (kept if already there) and a new token issued. */
	public void authorize() {
		// No sign-in page opens and no platform is contacted; a local user is saved at once, where
		// ShareSDK goes through the platform's own authorization.
		signIn();
		deliver(ACTION_AUTHORIZING, new HashMap<String, Object>(), null);
	}

	/** Fetches the user's profile (account null = the signed-in user), signing in first when needed. */
	public void showUser(String account) {
		if (!isAuthValid()) {
			signIn();
		}
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.getUserId());
		res.put("nickname", db.getUserName());
		res.put("gender", db.getUserGender());
		res.put("figureurl", db.getUserIcon());
		deliver(ACTION_USER_INFOR, res, null);
	}

	/** Shares to this platform; a share needs a title, a text or an image. */
	public void share(ShareParams sp) {
		String title = sp.get("title"), text = sp.get("text"), image = sp.get("imageUrl");
		if (empty(title) && empty(text) && empty(image)) {
			deliver(ACTION_SHARE, null, new IllegalArgumentException("分享内容为空"));
			return;
		}
		String shareId = Long.toHexString(System.currentTimeMillis()) + Integer.toHexString(new Random().nextInt(0xffff));
		Log.i("ShareSDK", getName() + " share " + shareId + ": " + sp.map);
		HashMap<String, Object> res = new HashMap<String, Object>(sp.map);
		res.put("id", shareId);
		deliver(ACTION_SHARE, res, null);
	}

	private void signIn() {
		String userId = db.getUserId();
		String name = db.getUserName();
		String gender = db.getUserGender();
		if (empty(userId)) {
			userId = UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
			name = getLabel() + "用户" + userId.substring(userId.length() - 4);
			gender = (userId.hashCode() & 1) == 0 ? "m" : "f";
		}
		String icon = "http://" + getName().toLowerCase() + ".sharesdk.example/avatar/" + userId + ".png";
		String token = UUID.randomUUID().toString().replace("-", "");
		db.save(token, userId, name, gender, icon, System.currentTimeMillis() + TOKEN_LIFE);
	}

	private void deliver(final int action, final HashMap<String, Object> res, final Throwable error) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		// Callbacks are posted to the main looper here; ShareSDK itself calls the listener from a
		// worker thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					l.onError(Platform.this, action, error);
				} else {
					l.onComplete(Platform.this, action, res);
				}
			}
		});
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	/** What is shared: title, text, url, titleUrl, imageUrl, site, siteUrl. */
	public static class ShareParams {
		final HashMap<String, Object> map;

		public ShareParams(HashMap<String, Object> map) {
			this.map = new HashMap<String, Object>(map);
		}

		String get(String key) {
			Object v = map.get(key);
			return v == null ? null : v.toString();
		}
	}
}
