/*
 * Reads the council-hall login state kept in Constans. getSessionId() returns the stored user's
 * id, and getUserId() first copies the stored session cookie into cookie. Callers should call
 * getUserId() before reading cookie.
 */
package cn.evletra.wxra.data.session.provider;

import cn.evletra.wxra.Constans;

/**
 * 议事厅会话: the id of the user signed in to the council hall (0 = not signed in), as kept by
 * CongressLoginActivity in Constans.ystUserEntity, and the session cookie ("JSESSIONID=…") that the
 * login answer set (VolleyRequset keeps it in Constans.YST_JSESSIONID).
 */
public class SessionIdProvider {

	/** The session cookie, brought up to date by getUserId(). */
	public static String cookie = "";

	/**
	 * Returns the same user id as getUserId() but leaves cookie untouched.
	 */
	public static int getSessionId() {
		return Constans.ystUserEntity.getUserId();
	}

	/** The signed-in user's id; also refreshes cookie from the session kept by the login. */
	public static int getUserId() {
		cookie = Constans.YST_JSESSIONID;
		return getSessionId();
	}
}
