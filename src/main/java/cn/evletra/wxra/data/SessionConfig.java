/*
 * Process-wide static holder for the current login: the session value, the cookie and one shared
 * UserSession, all readable and replaceable from anywhere.
 */
package cn.evletra.wxra.data;

/**
 * 当前登录会话：会话值、Cookie与用户信息
 */
public class SessionConfig {
	public static String sessionValue = "";
	public static String cookie = "";
	/**
	 * The reference is fixed, so user details change only through its setters.
	 */
	public static final UserSession userSession = new UserSession();

	public static class UserSession {
		private int userId;
		/**
		 * name and mobile start empty rather than null.
		 */
		private String name = "";
		private String mobile = "";

		/**
		 * Static shortcut to the shared userSession's name, whichever instance it is called
		 * through.
		 */
		public static String getUserName() {
			return userSession.getName();
		}

		public int getUserId() {
			return userId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
	}
}
