/*
 * Submits feedback twice. An empty submit has the server's refusal toasted and the screen stays
 * open; a submit with text and contact finishes the screen, and the stub server stores the entry.
 */
package cn.evletra.wxra.activity.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.evletra.wxra.R;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import stubserver.NewsServer;

public class HelpAndFeedbackTest extends ServerTest {

	@Test
	public void emptyFeedbackGetsServerMessageThenFeedbackIsKept() {
		HelpAndFeedbackActivity a = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
		a.findViewById(R.id.submit_button).performClick();
		// String.valueOf turns a missing toast into "null", so equals can be polled before any
		// toast exists.
		Wait.until(() -> "请填写反馈内容".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertTrue(!a.isFinishing());

		((EditText) a.findViewById(R.id.feedback_input)).setText("字体太小");
		((EditText) a.findViewById(R.id.contact_input)).setText("13800000001");
		a.findViewById(R.id.submit_button).performClick();
		// The finish follows the server's answer, so it is waited for rather than asserted at
		// once.
		Wait.until(a::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The content the server stored as its first feedback is the text typed above.
		assertEquals("字体太小", NewsServer.list("feedbacks").get(0).getAsJsonObject().get("content").getAsString());
	}
}
