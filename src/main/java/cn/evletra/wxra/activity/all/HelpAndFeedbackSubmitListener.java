/*
 * Reads both inputs trimmed and keeps them on the activity. It posts them as the content and
 * contact form fields through VolleyRequset with the tag HelpAndFeedback. The response body goes
 * to handleSubmitResult, and any Volley error shows a busy toast.
 */
package cn.evletra.wxra.activity.all;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.VolleyError;

import android.view.View;

import cn.evletra.wxra.utils.UrlUtil;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;

/** 帮助与反馈：提交反馈内容和联系方式，结果交给 handleSubmitResult */
public class HelpAndFeedbackSubmitListener implements View.OnClickListener {
	private final HelpAndFeedbackActivity activity;

	public HelpAndFeedbackSubmitListener(HelpAndFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.feedbackContent = activity.feedbackInput.getText().toString().trim();
		activity.contactContent = activity.contactInput.getText().toString().trim();
		Map<String, String> map = new HashMap<String, String>();
		// Fields are sent even when they are empty after trimming.
		map.put("content", activity.feedbackContent);
		map.put("contact", activity.contactContent);
		VolleyRequset.getInstance().PostRequest(UrlUtil.URL_FeedBack, "HelpAndFeedback", new VolleyInterface() {
			public void onMySuccess(String response) {
				HelpAndFeedbackActivity.handleSubmitResult(activity, response);
			}
			public void onMyError(VolleyError error) {
				activity.showToast("服务器繁忙，请稍后再试。");
			}
		}, map);
	}
}
