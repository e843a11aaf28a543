/*
 * Settings screen that shows a title and a visible, clickable feedback entry. Tapping the entry
 * opens the help and feedback activity, and the screen inherits the gesture setup and doBack from
 * BaseActivity.
 */
package cn.evletra.wxra.slidmenu;

import android.content.Intent;
import android.os.Bundle;

import cn.evletra.wxra.R;
import android.view.View;
import android.widget.TextView;

public class SettingsActivity extends BaseActivity implements View.OnClickListener{
	
	TextView feedbackView;
	TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slidmenu_settings);
		titleView = (TextView) findViewById(R.id.title);
		feedbackView = (TextView) findViewById(R.id.feedback);
		feedbackView.setVisibility(View.VISIBLE);
		feedbackView.setClickable(true);
		feedbackView.setOnClickListener(this);
		titleView.setText("设置");
		feedbackView.setText("意见反馈");
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.feedback) {
			// The target is named by a class name string, so renaming that class is not caught at
			// compile time and fails only when the intent starts.
			startActivity(new Intent().setClassName(this, "cn.evletra.wxra.activity.all.HelpAndFeedbackActivity"));
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
