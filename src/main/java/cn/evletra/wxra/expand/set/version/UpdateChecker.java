/*
 * Thin subclass of UpdateManager. Its one-argument checkUpdate forwards to the two-argument form,
 * passing isInitiative on and false as the second flag.
 */
package cn.evletra.wxra.expand.set.version;

import android.content.Context;

import cn.evletra.wxra.version.UpdateManager;

/** The old start's name for the update check: version.UpdateManager, checked silently (not from "mine"). */
public class UpdateChecker extends UpdateManager {

	public UpdateChecker(Context context) {
		super(context);
	}

	public void checkUpdate(boolean isInitiative) {
		checkUpdate(isInitiative, false);
	}
}
