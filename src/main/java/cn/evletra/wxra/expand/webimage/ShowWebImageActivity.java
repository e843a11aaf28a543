/*
 * Full-screen viewer for one picture. onCreate reads the image url from the launching intent and
 * hands it to the shared VolleyImageLoad for the NetworkImageView; any tap on the image closes the
 * screen.
 */
package cn.evletra.wxra.expand.webimage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.evletra.wxra.R;
import cn.evletra.wxra.utils.VolleyImageLoad;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 文章图片大图: the picture tapped in an article's web page (extra image = its url); a tap closes.
 */
public class ShowWebImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_webimage);
		NetworkImageView imageView = (NetworkImageView) findViewById(R.id.imageView);
		// The extra is passed on as read; when the intent carries none, getStringExtra gives null.
		VolleyImageLoad.getInstance().netImgViewImageLoad(getIntent().getStringExtra("image"), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
