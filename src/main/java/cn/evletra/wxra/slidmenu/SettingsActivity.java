package cn.evletra.wxra.slidmenu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class SettingsActivity extends BaseActivity implements View.OnClickListener{
	
	TextView feedbackView;
	TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		feedbackView.setVisibility(View.VISIBLE);
		feedbackView.setClickable(true);
		feedbackView.setOnClickListener(this);
		titleView.setText("设置");
		feedbackView.setText("意见反馈");
	}
	
	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	@Override
	public void onBackPressed() {
		// Keeps BaseActivity's back behaviour. doBack also ends up here.
		super.onBackPressed();
	}
}
