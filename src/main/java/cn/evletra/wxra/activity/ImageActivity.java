/*
 * Shows one picture loaded from the imgUrl extra under a title bar that shows the title extra. The
 * back button finishes the activity.
 */
package cn.evletra.wxra.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.utils.VolleyImageLoad;

/**
 * 图片页: shows one picture from the net (extras imgUrl, title), e.g. 二手交易 / 燕子搜房.
 */
public class ImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before content is set, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		((TextView) findViewById(R.id.part_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.part_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView imageView = (ImageView) findViewById(R.id.imageView);
		String imgUrl = getIntent().getStringExtra("imgUrl");
		// A missing or empty imgUrl loads nothing, and the image view keeps what the layout gives
		// it.
		if (imgUrl != null && !imgUrl.equals("")) {
			VolleyImageLoad.getInstance().volleyImageLoad(imgUrl, imageView);
		}
	}
}
