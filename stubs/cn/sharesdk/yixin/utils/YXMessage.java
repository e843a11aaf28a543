// Stand-in for the ShareSDK Yixin plugin (not on any registry), written from the app's callers.
package cn.sharesdk.yixin.utils;

import android.os.Bundle;

/** A message Yixin hands back to the app: title and description from the intent's extras. */
public class YXMessage {
	public String title;
	public String description;

	public static YXMessage fromBundle(Bundle b) {
		YXMessage m = new YXMessage();
		if (b != null) {
			m.title = b.getString("_yxmessage_title");
			m.description = b.getString("_yxmessage_description");
		}
		return m;
	}
}
