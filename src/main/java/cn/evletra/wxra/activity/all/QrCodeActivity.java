/*
 * Shows one WeChat official account's logo, name, account id, description and QR code from intent
 * extras, loading the two images over the network. It can also write the displayed QR code to
 * external storage as a PNG. onCreate looks up the views first and only then fills them. The save
 * method reads back whatever image the QR view is currently showing.
 */
package cn.evletra.wxra.activity.all;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalBitmap;

/***
 * 展示微信公众号信息及二维码，并可将二维码保存到本地
 */
public class QrCodeActivity extends BaseActivity {
	
	private String tag = "QrCodeActivity";
	
	/**
	 * 公众号 logo地址，名称，微信号，描述，二维码地址
	 */
	private String logoUrl,name,weixin,desc,qrCodeUrl;
	/**
	 * 页面控件
	 */
	private ImageView logoImage,qrCodeImage;
	private TextView nameText,weixinText,descText;
	private Button backButton;
	/**
	 * Bitmap 二维码
	 */
	private Bitmap qrBitmap;
	/**
	 * Image loader that fetches the logo and QR images asynchronously into their views.
	 */
	private FinalBitmap bitmapUtils;
	

	@Override
	protected final void initViews() {
		((TextView) findViewById(R.id.header_title_text)).setText("微信公号");
		backButton = (Button) findViewById(R.id.header_back_button);
		backButton.setOnClickListener(backClickListener);
		logoImage = (ImageView) findViewById(R.id.logo);
		nameText = (TextView) findViewById(R.id.name);
		weixinText = (TextView) findViewById(R.id.weixin);
		descText = (TextView) findViewById(R.id.desc);
		qrCodeImage = (ImageView) findViewById(R.id.qrcode);
		
	}
	
	View.OnClickListener backClickListener = new QrCodeBackClickListener(this);

	@Override
	protected final void initListeners() {
		
	}

	@Override
	protected final void initData() {
		// These setters rely on initViews having run, since the view fields are null before it.
		nameText.setText(name);
		weixinText.setText("微信号："+weixin);
		descText.setText(desc);
		bitmapUtils = FinalBitmap.create(this);
		// The placeholder drawable is shown while each image is still loading.
		bitmapUtils.configLoadingImage(R.drawable.placeholder);
		bitmapUtils.display(logoImage, "http://wap.news.example"+logoUrl);
		bitmapUtils.display(qrCodeImage, "http://wap.news.example"+qrCodeUrl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_code);
		Bundle bundle = getIntent().getExtras();
		// The keys read here are the same five that RarbFamilyListActivity puts into its bundle.
		logoUrl = bundle.getString("logo");
		name = bundle.getString("name");
		weixin = bundle.getString("weixin");
		desc = bundle.getString("desc");
		qrCodeUrl = bundle.getString("qrcode");
		initViews();
		initData();
	}

	
	/**
	 * 保存二维码到本地
	 * @param view
	 */
	public void btnOnClick(View view){
		qrCodeImage.setDrawingCacheEnabled(true);
        // The drawing cache is copied into a new bitmap before caching is switched off, so the
        // saved image does not depend on the cache staying valid.
        qrBitmap = Bitmap.createBitmap(qrCodeImage.getDrawingCache());  
        qrCodeImage.setDrawingCacheEnabled(false);  
        //文件地址
        File qrCodeFile = new File(Environment.getExternalStorageDirectory()+"/wxra",weixin+".png");
		if (qrCodeFile.exists()){
			qrCodeFile.delete();
        }
        qrCodeFile.getParentFile().mkdirs();
        //输出流
        try{
        	FileOutputStream out = new FileOutputStream(qrCodeFile);
        	// PNG is lossless, so the quality value 100 does not change the output.
        	qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        	out.flush();
        	out.close();
        	showToast("图片保存成功");
        	Uri uri = Uri.fromFile(qrCodeFile);
        	// Asks the media scanner to index the new file so that it shows up in gallery apps.
        	sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }catch(FileNotFoundException e){
        	e.printStackTrace();
        }catch(IOException e){
        	e.printStackTrace();
        }
	}
	

}
