// Stand-in for the Umeng push SDK (not on any registry), written from the app's callers.
package com.umeng.message;

/** Result of PushAgent.enable/disable, called back on the main thread. */
public interface IUmengCallback {
	void onSuccess();

	void onFailure(String s, String s1);
}
