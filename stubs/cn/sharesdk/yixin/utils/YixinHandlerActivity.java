// Stand-in for the ShareSDK Yixin plugin (not on any registry), written from the app's callers.
package cn.sharesdk.yixin.utils;

import android.app.Activity;
import android.os.Bundle;

/** The screen Yixin returns to after a share: hands the message to the app and closes. */
public class YixinHandlerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null && getIntent().getExtras() != null) {
			onReceiveMessageFromYX(YXMessage.fromBundle(getIntent().getExtras()));
		}
		finish();
	}

	public void onReceiveMessageFromYX(YXMessage message) {
	}
}
