/*
 * Shows a single drawable under a fixed "public bike" title bar. The caller passes the drawable's
 * resource id in the "resource" extra. onCreate sets the layout and the image before prepare wires
 * the back button.
 */
package cn.evletra.wxra.activity.expand.bike;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.R;

/**
 * 公共自行车图片
 * 
 */
public class ImageScrollActivity extends BaseActivity {

	private Button backButton;

	private int resourceId;

	private ImageView imageView;

	@Override
	protected final void prepare() {
		((TextView) findViewById(R.id.expand_top_text_title)).setText("公共自行车");
		backButton = (Button) findViewById(R.id.expand_top_btn_back);
		backButton.setOnClickListener(backListener);
	}

	@Override
	protected final void initListeners() {

	}

	@Override
	protected final void initData() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		imageView = (ImageView) findViewById(R.id.activity_image_image);
		// If the extra is missing, getInt gives 0.
		resourceId = getIntent().getExtras().getInt("resource");
		imageView.setImageResource(resourceId);
		prepare();
	}

	/**
	 * Created as a field initializer, so it exists before prepare attaches it.
	 */
	View.OnClickListener backListener = new ImageBackClickListener(this);

}
