// Stand-in for the ShareSDK share/sign-in SDK (not on any registry), written from the app's callers.
package cn.sharesdk.wechat.favorite;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatFavorite extends Platform {
	public static final String NAME = "WechatFavorite";

	public WechatFavorite(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public int getId() {
		return 6;
	}

	@Override
	protected String getLabel() {
		return "微信收藏";
	}
}
