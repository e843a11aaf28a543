package cn.evletra.wxra.data.session.provider;

import cn.evletra.wxra.Constans;

/**
 * 议事厅会话: the id of the user signed in to the council hall (0 = not signed in), as kept by
 * CongressLoginActivity in Constans.ystUserEntity.
 */
public class SessionIdProvider {

	public static int getSessionId() {
		return Constans.ystUserEntity.getUserId();
	}
}
