/*
 * Opens the phone's dial screen with the number taken from the hotline link text.
 */
package cn.evletra.wxra.activity.disclose;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** 爆料热线：拨号界面打开链接文字里的号码。 */
public class LinkClickListener implements View.OnClickListener {
	private final DiscloseActivity activity;

	public LinkClickListener(DiscloseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Every non-digit is removed, so text such as "Tel: 12-34" becomes "1234". Text with no
		// digits yields an empty "tel:" URI.
		String number = activity.linkView.getText().toString().replaceAll("[^0-9]", "");
		// ACTION_DIAL only fills in the number; the user must still place the call.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}
}
