/*
 * Lets the user write a news tip with a title, body text and up to four photos, then posts it to
 * the server as a URL-encoded form. onCreate sets the layout, creates the handler, then runs
 * prepare and initListeners to find the views and wire the buttons. The camera and album buttons
 * start other activities with request codes 1 and 2. onActivityResult loads the returned image,
 * adds a square thumbnail to imageContainer and appends the same bitmap to bitmaps, which keeps
 * the two lists in step. Submit passes the title and detail to an UploadTask on a new thread, and
 * uploadDisclosure reports its outcome to handler as message 2, 3 or 4.
 */
package cn.evletra.wxra.activity.disclose;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.R;
import cn.evletra.wxra.data.SessionConfig;
import cn.evletra.wxra.util.BitmapLoader;
import cn.evletra.wxra.util.ImageEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 爆料activity
 * 
 */
public class DiscloseActivity extends BaseActivity implements
		View.OnClickListener {

	TextView linkView;
	
	private Button backButton;

	private Button cameraButton;

	private Button albumButton;

	private Button clearButton;

	private Button submitButton;

	private EditText titleEdit;

	EditText detailEdit;

	private LinearLayout imageContainer;
	
	/**
	 * Side length in pixels of every thumbnail, copied from the container's height so each
	 * thumbnail is square and fills the strip's height.
	 */
	private int imageSize;

	/**
	 * Name of the file the camera app is asked to write in the external storage root. onClick sets
	 * it before the capture starts, onActivityResult reads it back, and onSaveInstanceState keeps
	 * it if the activity is recreated.
	 */
	private String photoFileName;

	/**
	 * Decoded images in the order they were added, one for each thumbnail view. Its size enforces
	 * the limit of four, and uploadDisclosure sends every entry.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	/**
	 * Created in onCreate, so it exists before submit can start an upload; it receives the result
	 * codes from the upload thread.
	 */
	Handler handler;

	boolean uploading = false;
	private String[] spareStrings = null;
	ProgressDialog progressDialog;
	
	@Override
	protected final void prepare() {
		linkView = (TextView) findViewById(R.id.disclose_activity_link);
		// 标题编辑
		titleEdit = (EditText) findViewById(R.id.disclose_activity_title);

		// 爆料内容
		detailEdit = (EditText) findViewById(R.id.disclose_activity_detail);

		imageContainer = (LinearLayout) findViewById(R.id.disclose_activity_image_container);
		// This only gives a pixel size if the layout sets a fixed height for the container.
		// MATCH_PARENT or WRAP_CONTENT would come back as a negative constant.
		imageSize = imageContainer.getLayoutParams().height;
		Log.i("DiscloseActivity.prepare()", imageSize+"");
		// 拍照按钮
		cameraButton = (Button) findViewById(R.id.disclose_activity_capture);

		// 选择图片按钮
		albumButton = (Button) findViewById(R.id.disclose_activity_album);

		// 清除图片按钮
		clearButton = (Button) findViewById(R.id.disclose_activity_clear);

		// 提交按钮
		submitButton = (Button) findViewById(R.id.disclose_activity_submit);

		backButton = (Button) findViewById(R.id.base_top_btn_back);
		backButton.setOnClickListener(new BackClickListener(this));
	}

	@Override
	protected final void initListeners() {
		cameraButton.setOnClickListener(this);
		albumButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		linkView.setOnClickListener(new LinkClickListener(this));
	}

	@Override
	protected final void initData() {

	}

	// 处理拍照和相册选择的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap;
		// The request codes match those passed to startActivityForResult in onClick: 1 for the
		// camera and 2 for the album. resultCode is not checked; a thumbnail is added only when a
		// non-null bitmap loads.
		switch (requestCode) {
		// 拍摄新图片
		case 1:
			// The camera writes to the file named in EXTRA_OUTPUT, so the image is read back from
			// that same external storage path rather than from the returned intent.
			bitmap = BitmapLoader.load(Environment.getExternalStorageDirectory()
					.getPath()
					+ "/" + photoFileName);
			if (bitmap != null) {
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setImageBitmap(bitmap);
				imageContainer.addView(imageView);
				bitmaps.add(bitmap);
			}
			break;
		// 从相册选择新图片
		case 2:
			if (data != null) {
				Uri uri = data.getData();
				// The picked content URI is turned into a file path through the DATA column, and
				// the image is loaded from that path.
				Cursor cursor = managedQuery(uri,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				bitmap = BitmapLoader.load(cursor.getString(column_index));
				if (bitmap != null) {
					ImageView imageView = new ImageView(this);
					imageView.setLayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageView.setImageBitmap(bitmap);
					// Album thumbnails get one pixel of padding on each side; camera thumbnails
					// get none.
					imageView.setPadding(1, 0, 1, 0);
					imageContainer.addView(imageView);
					bitmaps.add(bitmap);
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		String title = null;
		String detail = null;
		switch (view.getId()) {
		case R.id.disclose_activity_capture:
			// The limit is checked before the picker starts, so the number of images at launch
			// time is what counts.
			if (bitmaps.size() >= 4) {
				showMessage("图片最多不能超过4张！");
				return;
			}
			Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// "wxra" followed by the current time in milliseconds, so each capture gets a new file
			// name.
			photoFileName = "wxra" + System.currentTimeMillis() + ".jpg";
			System.out.println(photoFileName);
			capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), photoFileName)));
			startActivityForResult(capture, 1);
			break;
		case R.id.disclose_activity_album:
			if (bitmaps.size() >= 4) {
				showMessage("图片最多不能超过4张！");
				return;
			}
			Intent pick = new Intent(Intent.ACTION_PICK, null);
			pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(pick, 2);
			break;
		case R.id.disclose_activity_clear:
			// Removing the list from itself empties it. The views are cleared as well, so
			// thumbnails and bitmaps stay paired.
			bitmaps.removeAll(bitmaps);
			imageContainer.removeAllViewsInLayout();
			showMessage("图片删除成功！");
			break;
		case R.id.disclose_activity_submit:
			title = titleEdit.getText().toString();
			detail = detailEdit.getText().toString();
			if (!"".equals(title) && title != null) {
				if (!"".equals(detail) && detail != null) {
					// The network call in uploadDisclosure blocks, so it runs on its own thread;
					// results come back through handler.
					new Thread(new UploadTask(this, title, detail)).start();
				} else {
					Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "标题不能为空！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disclose);
		handler = new UploadHandler(DiscloseActivity.this);
		// 拍照时activity可能被系统回收重建，照片文件名从保存的状态中取回
		if (savedInstanceState != null) {
			photoFileName = savedInstanceState.getString("photoFileName");
		}
		prepare();
		initListeners();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept so that onActivityResult can still find the photo file after the activity is
		// rebuilt during a capture.
		outState.putString("photoFileName", photoFileName);
	}

	/**
	 * Runs on the upload thread. It builds one "formPics" field per bitmap in list order, then the
	 * title and detail, and posts them with the session cookie.
	 */
	public final void uploadDisclosure(String title, String detail) {
		HttpClient client = new DefaultHttpClient();
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		for (int i = 0; i < bitmaps.size(); i++) {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// Each image is compressed again to JPEG at quality 60. The output of
			// ImageEncoder.encode is turned into a String to become the field value.
			bitmaps.get(i).compress(Bitmap.CompressFormat.JPEG, 60,
					byteArrayOutputStream);
			byte[] datas = byteArrayOutputStream.toByteArray();
			String fileString = new String(ImageEncoder.encode(datas));
			formparams.add(new BasicNameValuePair("formPics", fileString));
		}
		formparams.add(new BasicNameValuePair("title", title));
		formparams.add(new BasicNameValuePair("detail", detail));
		HttpPost post = new HttpPost("http://wap.dailynews.example/port/reveal/add.jhtml");
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams,
					HTTP.UTF_8);
			// Sends the stored session cookie so the server can tie the tip to the current login.
			post.addHeader("Cookie", SessionConfig.cookie);
			post.addHeader("Accept",
					"text/javascript, text/html, application/xml, text/xml");
			post.addHeader("Accept-Charset", "GBK,utf-8;q=0.7,*;q=0.3");
			post.addHeader("Accept-Encoding", "gzip,deflate,sdch");
			post.addHeader("Connection", "Keep-Alive");
			post.addHeader("Cache-Control", "no-cache");
			post.addHeader("Content-Type", "application/x-www-form-urlencoded");
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			// Only a 200 response with a non-empty body is parsed. Code 0 sends message 2 and code
			// 110 sends message 4. Other codes, and non-200 responses, send message 3.
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				String content = EntityUtils
						.toString(response.getEntity(), "UTF-8");
				// A 200 response with an empty body sends no message, so the handler hears nothing
				// in that case.
				if (content != null && !"".equals(content)) {
					JSONObject jsonObject = new JSONObject(content);
					int code = jsonObject.getInt("code");
					if (code == 0) {
						Log.i("imageActivity", "上传完成");
						handler.sendEmptyMessage(2);
					} else if (code == 110) {
						handler.sendEmptyMessage(4);
					} else {
						handler.sendEmptyMessage(3);
					}
				}
			} else {
				Log.i("imageActivity", "上传失败");
				handler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			// Any exception lands here, including a body that is not JSON or has no "code" field,
			// and it is reported as message 3.
			handler.sendEmptyMessage(3);
			e.printStackTrace();
		} finally {
			// Runs on every path, so the connections of this one-use client are released after
			// success, failure or an exception.
			client.getConnectionManager().shutdown();
		}
	}

}
