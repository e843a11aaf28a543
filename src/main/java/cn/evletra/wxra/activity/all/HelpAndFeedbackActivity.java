/*
 * Shows a feedback form with a content box and a contact box, hands the back and submit buttons to
 * separate listener classes that receive this activity, and turns the server's JSON reply into a
 * toast.
 */
package cn.evletra.wxra.activity.all;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.R;

import org.json.JSONObject;

public class HelpAndFeedbackActivity extends BaseActivity {
	
	//用户提交内容，联系方式输入框
	EditText feedbackInput;
	EditText contactInput;
	String feedbackContent;
	String contactContent;
	//页面控件
	private TextView titleText;
	private Button backButton;
	private Button submitButton;

	/**
	 * 处理提交反馈后服务器返回的JSON结果
	 */
	static void handleSubmitResult(HelpAndFeedbackActivity activity, String result) {
		// A null or empty reply is ignored with no toast, and the screen stays open.
		if (result != null && !"".equals(result)) {
			try {
				JSONObject object = new JSONObject(result);
				int code = object.getInt("code");
				// Code 0 shows success and closes the screen; code 100 shows the server's own
				// "msg" text; any other code shows a maintenance notice. For
				// {"code":100,"msg":"x"} the toast reads x.
				if (code == 0) {
					activity.showToast("提交成功");
					activity.finish();
				} else if (code == 100) {
					activity.showToast(object.getString("msg"));
				} else {
					activity.showToast("服务器维护中。。。");
				}
			} catch (Exception e) {
				activity.showToast("服务器繁忙，请稍后再试。");
				e.printStackTrace();
			}
		}
	}

	@Override
	protected final void initViews() {
		// 初始化控件
		feedbackInput = (EditText) findViewById(R.id.feedback_input);
		contactInput = (EditText) findViewById(R.id.contact_input);
		submitButton = (Button) findViewById(R.id.submit_button);
		backButton = (Button) findViewById(R.id.header_back_button);
		titleText = (TextView) findViewById(R.id.header_title_text);
		titleText.setText("帮助与反馈");
		
	}

	@Override
	protected final void initListeners() {
		//事件监听
		backButton.setOnClickListener(new HelpAndFeedbackBackListener(this));
		submitButton.setOnClickListener(new HelpAndFeedbackSubmitListener(this));
	}

	@Override
	protected final void initData() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_and_feedback_list);
		// initViews must run before initListeners, because the listeners attach to buttons that
		// initViews looks up.
		initViews();
		initListeners();
	}
	

}
