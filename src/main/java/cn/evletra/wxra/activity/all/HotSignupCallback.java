/*
 * Handles the sign-up reply. Code 0 greys out the button, relabels it and makes it unclickable, so
 * the same user cannot submit again from this screen. Any other code shows the server's msg and
 * leaves the button usable.
 */
package cn.evletra.wxra.activity.all;

import android.graphics.Color;
import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/** 报名结果 {code, msg}：0 提示报名成功，按钮变灰“已报名”；其他提示服务器的 msg。 */
public class HotSignupCallback extends AjaxCallBack<String> {
	private final CityHotDetailActivity activity;

	public HotSignupCallback(CityHotDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		try {
			JSONObject root = new JSONObject(json);
			if (root.getInt("code") == 0) {
				activity.signupButton.setBackgroundColor(Color.GRAY);
				activity.signupButton.setText("已报名");
				activity.signupButton.setClickable(false);
				Toast.makeText(activity, "报名成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, root.optString("msg", "报名失败"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// A malformed reply or a missing code falls through to the same network toast as a
			// failed request.
			onFailure(e, 0, e.getMessage());
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
