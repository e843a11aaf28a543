// Stand-in for the ShareSDK share/sign-in SDK (not on any registry), written from the app's callers.
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	public SinaWeibo(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public int getId() {
		return 1;
	}

	@Override
	protected String getLabel() {
		return "新浪微博";
	}
}
