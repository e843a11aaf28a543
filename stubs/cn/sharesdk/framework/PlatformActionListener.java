// Stand-in for the ShareSDK share/sign-in SDK (not on any registry), written from the app's callers.
package cn.sharesdk.framework;

import java.util.HashMap;

/** Result of a platform action (share, sign-in, user info); called back on the main thread. */
public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	/**
	 * The Platform here never calls this, as nothing can be cancelled.
	 */
	void onCancel(Platform platform, int action);
}
