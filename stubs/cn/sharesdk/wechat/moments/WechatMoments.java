// Stand-in for the ShareSDK share/sign-in SDK (not on any registry), written from the app's callers.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public int getId() {
		return 5;
	}

	@Override
	protected String getLabel() {
		return "微信朋友圈";
	}
}
