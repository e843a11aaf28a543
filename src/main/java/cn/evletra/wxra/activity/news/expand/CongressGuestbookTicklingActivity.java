/*
 * Form that sends a question to a chosen department, with an optional photo. The department comes
 * back from the department list activity, and the photo from the camera (request 11) or the
 * gallery (request 12), both handled in onActivityResult. Submit checks the title, then the
 * department, then the content. With a photo, it JPEG-compresses and Base64-encodes the bitmap
 * into encodedPhoto and starts UploadThread; without one, it starts SubmitThread. uploadPhoto and
 * submitComment perform blocking HTTP posts and report each outcome to the handler created in
 * onCreate as a message code.
 */
package cn.evletra.wxra.activity.news.expand;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import cn.evletra.wxra.R;
import cn.evletra.wxra.data.session.provider.SessionIdProvider;
import cn.evletra.wxra.util.Base64Util;
import cn.evletra.wxra.util.ImageUtil;

public class CongressGuestbookTicklingActivity extends Activity implements View.OnClickListener{
	
	private TextView departmentText;
	private EditText titleInput;
	private EditText contentInput;
	private LinearLayout photoLayout;
	private ImageView photoView;
	private Button cameraButton;
	private Button galleryButton;
	private Button clearPhotoButton;
	private Button submitButton;
	private Button backButton;
	private Spinner infoTypeSpinner;
	private ArrayAdapter<String> infoTypeAdapter;
	private int departmentId;
	private String departmentName;
	String titleText;
	String contentText;
	ProgressDialog progressDialog;
	Handler handler;
	private Bitmap photoBitmap;
	private int infoType;
	/**
	 * Four categories (complaint, consultation, suggestion, feedback); the selected spinner index
	 * plus one is sent as infotype, so the third item is sent as 3.
	 */
	private String[] infoTypes = new String[] {"投诉","咨询","建议","反馈"};
	/**
	 * Base file name with no extension, made unique with a timestamp when a photo is taken or
	 * picked; the camera file is written at the external storage root with ".jpg" added.
	 */
	String photoName;
	/**
	 * Set only in the submit branch, and only when a bitmap is present.
	 */
	private String encodedPhoto = null;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With penaltyLog, disk and other policy violations are only logged and never stop the
		// app.
		StrictMode.ThreadPolicy policy=new   StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectAll().penaltyLog().build();    
	    StrictMode.setThreadPolicy(policy);   
	    StrictMode.setVmPolicy(   new   StrictMode.VmPolicy.Builder()
	    .detectLeakedSqlLiteObjects()    
	    .detectAll()    
	    .penaltyLog()    
	    .build()); 
		setContentView(R.layout.congress_guestbook_tickling_layout);		
		// Created before any click listener is attached, so every thread started later has a
		// handler to report to.
		handler = new SubmitHandler(this);
		((TextView)findViewById(R.id.title)).setText("在线提问");
		departmentText = (TextView)findViewById(R.id.tv_department);
		titleInput = (EditText)findViewById(R.id.et_title);
		contentInput = (EditText)findViewById(R.id.et_content);
		photoLayout = (LinearLayout)findViewById(R.id.ll_photo_area);
		photoView = (ImageView)findViewById(R.id.iv_photo);
		cameraButton = (Button)findViewById(R.id.btn_camera);
		galleryButton = (Button)findViewById(R.id.btn_select_pic);
		clearPhotoButton = (Button)findViewById(R.id.btn_clear_pic);
		submitButton = (Button)findViewById(R.id.btn_submit);
		infoTypeSpinner = (Spinner)findViewById(R.id.sp_public_information);
		infoTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, infoTypes); 
		infoTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		// 加载适配器
		infoTypeSpinner.setAdapter(infoTypeAdapter);	
		backButton = (Button)findViewById(R.id.close_column_page);
		backButton.setOnClickListener(new CloseClickListener(this));	
		cameraButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		clearPhotoButton.setOnClickListener(this);
		photoLayout.setOnClickListener(new PhotoAreaClickListener(this));	
		departmentText.setOnClickListener(this);
	}
	
    /**
     * Posts encodedPhoto and photoName as form fields. An HTTP 200 sends message 4; any other
     * status, or any exception, sends message 3.
     */
    public final void uploadPhoto(){

        HttpClient httpClient = new DefaultHttpClient();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        NameValuePair fileParam = new BasicNameValuePair("file",encodedPhoto);
        nameValuePairs.add(fileParam);
        NameValuePair fileNameParam = new BasicNameValuePair("fileName", photoName);
        nameValuePairs.add(fileNameParam);
        
        HttpPost postMethod = new HttpPost("http://app.newsportal.example/appindex/congressimage.do");
        // 将请求体内容加入请求中
        UrlEncodedFormEntity urlEncodedFormEntity;
		try {
			urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs,"UTF-8");

        // 将请求内容设置为请求体掉entity中去
        postMethod.addHeader("Accept","text/javascript, text/html, application/xml, text/xml");
        postMethod.addHeader("Accept-Charset","GBK,utf-8;q=0.7,*;q=0.3");
        postMethod.addHeader("Accept-Encoding","gzip,deflate,sdch");
        postMethod.addHeader("Connection","Keep-Alive");
        postMethod.addHeader("Cache-Control","no-cache");
        postMethod.addHeader("Content-Type","application/x-www-form-urlencoded");
        postMethod.setEntity(urlEncodedFormEntity);
        HttpResponse uploadResponse = httpClient.execute(postMethod);
        System.out.println(uploadResponse.getStatusLine().getStatusCode());
        HttpEntity entity = uploadResponse.getEntity();
        System.out.println(EntityUtils.toString(entity));
        if(HttpStatus.SC_OK == uploadResponse.getStatusLine().getStatusCode()){
        	handler.sendEmptyMessage(4);//请求成功后
        	Log.i("aaa", "图片上传成功！！！！");
        }else{
        	handler.sendEmptyMessage(3);
        }
        httpClient.getConnectionManager().shutdown();    
		} catch (Exception e) {
			handler.sendEmptyMessage(3);
			e.printStackTrace();
		}
	
    } 
    
    public final void submitComment(String title, String content){
		// Reads the spinner here, so the value is taken at submit time; for example, item id 0
		// becomes infotype 1.
		infoType = (int)infoTypeSpinner.getSelectedItemId() + 1;
		// Default reply with an empty "text" field: a non-200 response leaves it unchanged, which
		// leads to message 6 below.
		String text="{\"text\":\"\"}";
		BasicHttpParams param = new BasicHttpParams();
		// Both the connect and the read timeout are 4000 ms, which surface as the timeout
		// exceptions caught below.
		HttpConnectionParams.setConnectionTimeout(param, 4000);  
        HttpConnectionParams.setSoTimeout(param, 4000); 
		try {			
			HttpPost request = new HttpPost("http://java.cityportal.example/rayst/comments/upcom");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("isopen", 0+""));
			params.add(new BasicNameValuePair("did",departmentId+""));
			params.add(new BasicNameValuePair("infotype", infoType+""));
			params.add(new BasicNameValuePair("content", content));
			params.add(new BasicNameValuePair("title", title));
			params.add(new BasicNameValuePair("id", SessionIdProvider.getUserId()+""));	
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// The session cookie goes along with the user id so the server can tie the comment to
			// the logged-in user.
			request.setHeader("Cookie", SessionIdProvider.cookie);
			HttpClient client = new DefaultHttpClient(param);
			HttpResponse response = client.execute(request);
			Log.i("CongressGuestbookTickingActivity", "1111111" );
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {			
				Log.i("CongressGuestbookTickingActivity", "200");
				text = EntityUtils.toString(response.getEntity());
			}
		} catch (ConnectTimeoutException e) {
			handler.obtainMessage(7, "网络连接超时,请检查网络重新登录").sendToTarget();
			progressDialog.dismiss();
			return;
		} catch (HttpHostConnectException e) {
			handler.obtainMessage(7, "请检查网络是否开启.").sendToTarget();
			progressDialog.dismiss();
			return;
		} catch (SocketTimeoutException e) {
			handler.obtainMessage(7, "网络连接超时,请检查网络重新登录").sendToTarget();
			progressDialog.dismiss();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			progressDialog.dismiss();
			return;
		}

		JSONObject json = null;
		String answerText = null;

		try {
			// A 200 reply with an empty body returns without sending any message.
			if (text == null || "".equals(text)) {
				return;
			}
			json = new JSONObject(text);
			answerText = json.getString("text");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// "Submission successful" sends 2, "log in again" sends 5, and a missing or empty text
		// sends 6; any other reply text sends nothing.
		if ("提交成功".equals(answerText)) {
			handler.sendEmptyMessage(2);
		} else if ("重新登陆".equals(answerText)) {
			handler.sendEmptyMessage(5);
		}else if(answerText == null || "".equals(answerText)){
			handler.sendEmptyMessage(6);
		}
	
	}    
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is checked before the request code, so any result of 1 is read as a
		// department pick carrying a "department" name and a numeric "id" string.
		if (resultCode == 1) {
			departmentName = data.getStringExtra("department");
			departmentId = Integer.parseInt(data.getStringExtra("id"));
			departmentText.setText(departmentName);
			return;
		}		
		switch (requestCode) {
		case 11:
			// Reloads the image the camera wrote to the file named through EXTRA_OUTPUT, using the
			// photoName set when the camera was launched.
			photoBitmap = ImageUtil.loadBitmap(Environment.getExternalStorageDirectory()
					.getPath()
					+ "/"
					+ photoName + ".jpg");
			photoView.setImageBitmap(photoBitmap);
			break;
		case 12:
			if (data != null) {
				// 未选择照片退出时data为null
				Uri uri = data.getData();
				// Resolves the picked content URI to a file path through the media DATA column,
				// then loads that file.
				Cursor cursor = managedQuery(uri,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(column_index);
				photoBitmap = ImageUtil.loadBitmap(path);
				photoView.setImageBitmap(photoBitmap);
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_camera:
			// 启动拍照页面
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The timestamp gives each capture a new file name, so earlier photos are not
			// overwritten.
			photoName = "photo_" + System.currentTimeMillis();
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photoName + ".jpg")));
			startActivityForResult(intent, 11);
			break;
		case R.id.btn_select_pic:
			photoName = "picture_" + System.currentTimeMillis();
			Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
			// 如果限制上传到服务器的图片类型时可以直接写如：image/jpeg 、 image/png等的类型
			pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(pickIntent, 12);
			break;
		case R.id.tv_department:
			startActivityForResult(new Intent(this, CongressGuestbookDepartmentListActivity.class), 13);
			break;
		case R.id.btn_clear_pic:
			// Clearing the bitmap sends the next submit down the no-photo path with SubmitThread.
			photoName = "";
			photoView.setImageBitmap(null);
			photoBitmap = null;
			break;
		case R.id.btn_submit:
			titleText = titleInput.getText().toString().trim();
			contentText = contentInput.getText().toString().trim();
			if ("".equals(titleText)) {
				Toast.makeText(this, "标题不能为空！", 2000).show();
				return;
			}
			// Rejects both an empty label and the "please select a department" placeholder. This
			// branch only shows a toast and falls through to break, without returning.
			if ("".equals(departmentText.getText().toString().trim())
					|| "请选择部门".equals(departmentText.getText().toString().trim())) {
				Toast.makeText(this, "请选择部门！", 2000).show();
			} else {
				if ("".equals(contentText)) {
					Toast.makeText(this, "内容不能为空！", 2000).show();
					return;
				} else {
					if(photoBitmap!=null){
						ByteArrayOutputStream stream = new ByteArrayOutputStream();  
						// Quality 60 shrinks the upload before Base64 encoding, which grows the
						// data by about a third.
						photoBitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
						byte[] bytes = stream.toByteArray();
						encodedPhoto = new String(Base64Util.encode(bytes));
						new Thread(new UploadThread(this)).start();
					}else{
						// 无图片
						new Thread(new SubmitThread(this)).start();
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
