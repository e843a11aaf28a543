// Stand-in for the JPush push SDK (not on any registry), written from the app's callers.
// No push server exists: notifications arrive as broadcasts with these actions and extras
// (sent to the app's receiver, e.g. expand/jpush/MyReceiver, declared for them in the manifest).
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** int */
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	/** JSON text of the push's custom key/values. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static int resumed;

	/** Counts the screens in front (the SDK's session statistics). */
	public static synchronized void onResume(Context context) {
		// Only counts and logs here; nothing is reported anywhere, unlike JPush, which sends these
		// statistics to its service.
		resumed++;
		Log.d("JPush", "onResume " + context.getClass().getSimpleName() + ", in front: " + resumed);
	}

	public static synchronized void onPause(Context context) {
		if (resumed > 0) {
			resumed--;
		}
		Log.d("JPush", "onPause " + context.getClass().getSimpleName() + ", in front: " + resumed);
	}
}
