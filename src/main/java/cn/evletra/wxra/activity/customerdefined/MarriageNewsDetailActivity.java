/*
 * Shows one dating profile. onCreate takes a photo Bitmap and a newsId from the extras and binds
 * the photo, name, completeness, ten field views and the header. It then starts a
 * MarriageDetailLoadThread. showProfile copies a MarriageProfile into those views. The photo comes
 * from the list screen, not from the profile.
 */
package cn.evletra.wxra.activity.customerdefined;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.entity.MarriageProfile;

//相亲档案详细内容界面
public class MarriageNewsDetailActivity extends Activity {

	Handler handler;
	ProgressDialog progressDialog;
	private Button backButton;
	private ImageView photoView;
	private TextView nameView;
	private TextView completenessView;
	private TextView field1View;
	private TextView field2View;
	private TextView field3View;
	private TextView field4View;
	private TextView field5View;
	private TextView field6View;
	private TextView field7View;
	private TextView field8View;
	private TextView field9View;
	private TextView field10View;
	private Bitmap photo;
	private TextView titleView;
	String newsId;
	
	//将相亲档案显示到view中
	public final void showProfile(MarriageProfile profile) {
		// photo is null when no "bm" extra was sent, and the image view then keeps whatever the
		// layout gives it.
		if(photo!=null){
			photoView.setImageBitmap(photo);
		}
		nameView.setText(profile.getName());
		// Completeness is shown as a percentage: a value of 80 displays "完善度：80%".
		completenessView.setText("完善度："+profile.getCompleteness()+"%");
		field1View.setText(profile.getField1());
		field2View.setText(profile.getField2());
		field3View.setText(profile.getField3());
		field4View.setText(profile.getField4());
		field5View.setText(profile.getField5());
		field6View.setText(profile.getField6());
		field7View.setText(profile.getField7());
		field8View.setText(profile.getField8());
		field9View.setText(profile.getField9());
		field10View.setText(profile.getField10());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No FEATURE_NO_TITLE is requested here, so the title bar follows the theme.
		setContentView(R.layout.marriagenewsdetail);

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The photo is read as a Bitmap under "bm", the key MarriageNewsListActivity uses; a
		// missing key gives null.
		photo = (Bitmap) bundle.get("bm");
		newsId = bundle.getString("newsId");
		// The handler is set before the load thread starts at the end of onCreate.
		handler = new MarriageDetailHandler(this);
		
		photoView = (ImageView)findViewById(R.id.detailProfilePhoto);
		nameView = (TextView)findViewById(R.id.detailProfileName);
		completenessView = (TextView)findViewById(R.id.detailProfileCompleteness);
		field1View = (TextView)findViewById(R.id.profileInfoListItem1);
		field2View = (TextView)findViewById(R.id.profileInfoListItem2);
		field3View = (TextView)findViewById(R.id.profileInfoListItem3);
		field4View = (TextView)findViewById(R.id.profileInfoListItem4);
		field5View = (TextView)findViewById(R.id.profileInfoListItem5);
		field6View = (TextView)findViewById(R.id.profileInfoListItem6);
		field7View = (TextView)findViewById(R.id.profileInfoListItem7);
		field8View = (TextView)findViewById(R.id.profileInfoListItem8);
		field9View = (TextView)findViewById(R.id.profileInfoListItem9);
		field10View = (TextView)findViewById(R.id.profileInfoListItem10);
		titleView=(TextView)findViewById(R.id.header_text);
		titleView.setText("示例婚恋平台");
		backButton = (Button) findViewById(R.id.header_btn_back);
		backButton.setOnClickListener(new MarriageDetailBackListener(this));
		
		new MarriageDetailLoadThread(this).start();
	}

}
