/*
 * Builds the QR code screen from account extras, checks the account line and saves the QR picture
 * through btnOnClick. The picture is written as a PNG named after the weixin extra under the
 * external storage's wxra folder, and the outcome is toasted.
 */
package cn.evletra.wxra.activity.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.evletra.wxra.R;
import cn.evletra.wxra.support.ServerTest;

public class QrCodeTest extends ServerTest {

	@Test
	public void showsAccountAndSavesQrPicture() {
		Intent i = new Intent().putExtra("name", "新闻公号").putExtra("weixin", "newsapp").putExtra("desc", "每日新闻")
				.putExtra("logo", "/upload/logo.png").putExtra("qrcode", "/upload/qr.png");
		QrCodeActivity a = Robolectric.buildActivity(QrCodeActivity.class, i).setup().get();
		assertEquals("微信号：newsapp", ((TextView) a.findViewById(R.id.weixin)).getText().toString());
		// A null view is passed because the test calls the button's handler directly.
		a.btnOnClick(null);
		assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
		// A nonzero length shows that the picture data was written, not merely that the file
		// exists.
		assertTrue(new File(Environment.getExternalStorageDirectory() + "/wxra", "newsapp.png").length() > 0);
	}
}
