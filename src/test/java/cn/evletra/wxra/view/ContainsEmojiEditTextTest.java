/*
 * Checks that ContainsEmojiEditText drops emoji as text is entered and shows a toast when it does,
 * while setText of plain Chinese text passes with no toast. It runs on the plain Application, so
 * the app's own application class is not started.
 */
package cn.evletra.wxra.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContainsEmojiEditTextTest {

	@Test
	public void emojiIsRefusedOtherTextKept() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ContainsEmojiEditText edit = new ContainsEmojiEditText(activity);
		edit.setText("好新闻");
		assertEquals(null, ShadowToast.getLatestToast());
		edit.append("\uD83D\uDE00赞\u2764\uFE0F!");
		// Only the emoji are removed from the appended text; the Chinese character and "!" stay,
		// in order.
		assertEquals("好新闻赞!", edit.getText().toString());
		assertEquals("不支持输入表情符号", ShadowToast.getTextOfLatestToast());
	}
}
