// Stand-in for the ShareSDK share/sign-in SDK (not on any registry), written from the app's callers.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	private static Context context;
	private static final Map<String, Platform> platforms = new LinkedHashMap<String, Platform>();

	public static synchronized void initSDK(Context c) {
		Context app = c.getApplicationContext() != null ? c.getApplicationContext() : c;
		if (context != app) { // a new application (process) starts afresh; accounts stay in its store
			context = app;
			platforms.clear();
		}
	}

	public static synchronized void stopSDK(Context c) {
		// Platforms and their signed-in accounts stay; only open listeners are dropped.
		for (Platform p : platforms.values()) {
			p.setPlatformActionListener(null);
		}
	}

	/** The platform of that name, or null before initSDK or for an unknown name. */
	public static synchronized Platform getPlatform(String name) {
		if (context == null || name == null) {
			return null;
		}
		Platform p = platforms.get(name);
		if (p == null) {
			if (QQ.NAME.equals(name)) p = new QQ(context);
			else if (Wechat.NAME.equals(name)) p = new Wechat(context);
			else if (WechatMoments.NAME.equals(name)) p = new WechatMoments(context);
			else if (WechatFavorite.NAME.equals(name)) p = new WechatFavorite(context);
			else if (SinaWeibo.NAME.equals(name)) p = new SinaWeibo(context);
			else return null;
			platforms.put(name, p);
		}
		return p;
	}

	/** The share targets, in the order of the share grid. */
	public static Platform[] getPlatformList() {
		String[] names = { Wechat.NAME, WechatMoments.NAME, WechatFavorite.NAME, QQ.NAME, SinaWeibo.NAME };
		Platform[] list = new Platform[names.length];
		for (int i = 0; i < names.length; i++) {
			list[i] = getPlatform(names[i]);
		}
		return list;
	}
}
