/*
 * Screen for writing a question with a title, type, department, body and up to five cropped
 * photos, then posting it. A photo goes from getphoto (camera or gallery), through
 * onActivityResult, to a crop request, and then to setPicToView. That method saves the crop as a
 * PNG and uploads it on a background thread. mHandler receives the upload result and puts a
 * thumbnail into the next free slot. size (filled slots) and uploads (uploads still running) are
 * shared by the handler, the delete dialog and the five-photo limit. On submit, each thumbnail's
 * tag is turned into an image tag and placed in front of the body text.
 */
package cn.evletra.wxra.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.utils.UpLoadImg;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;
import cn.evletra.wxra.view.mylistviewfilter.ListViewFilterActivity;

import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AskquestionActivity extends Activity implements View.OnClickListener {

	private ImageView ib_back,iv_submit,iv_getphoto;
	private EditText question_content,question_title;
	private TextView tv_title, tv_type,tv_department,tv_photo_length;
	/**
	 * The type chosen in the dialog is kept here until confirmed; the tag "1".."4" is sent as
	 * infotype.
	 */
	private String id,qusetion_type = "",qusetion_tag = "";
	private View view_department,view_type;

	/**
	 * Request codes that tell the results apart in onActivityResult.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	private static final int GetDepartment = 5;
	/**
	 * tempFile receives the camera image; TailorFile is the PNG written from the crop and
	 * uploaded. Both are given new names on every getphoto.
	 */
	private File tempFile,TailorFile;
	/**
	 * Slots are filled from index 0 with no gaps, so size is also the index of the next free slot.
	 */
	private int size = 0;
	private int uploads = 0;// 正在上传的图片数
	private String photocontent = "";
	private LinearLayout[] linearLayouts;

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every upload result lowers the pending count, even a failed one.
			uploads -= 1;
			if (msg.obj != null) {
				String result = (String) msg.obj;
				// The uploader's result "0" means the upload failed.
				if(result.equals("0")) {
					Toast.makeText(AskquestionActivity.this, "上传失败", Toast.LENGTH_LONG).show();
				}else {
					Log.d("MMMMM",result);
					ImageView img = new ImageView(AskquestionActivity.this);
					// The thumbnail takes the slot's current on-screen size.
					img.setLayoutParams(new ViewGroup.LayoutParams(linearLayouts[size].getWidth(),linearLayouts[size].getHeight()));
					// The photo and file name come with this upload's message: a later pick
					// replaces the fields while an upload is pending.
					img.setBackgroundDrawable(new BitmapDrawable((Bitmap) msg.getData().getParcelable("data")));
					// The tag keeps the uploaded file name, which submit turns into an image
					// source.
					img.setTag(msg.getData().getString("name"));
					linearLayouts[size].addView(img);
					linearLayouts[size].setVisibility(View.VISIBLE);
					// With two photos shown, the next upload lands in index 2 (photo3).
					size += 1;
					tv_photo_length.setText("点击下方小图可删除");
				}
			}
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_askquestion);
		id = String.valueOf(Constans.ystUserEntity.getUserId());
		ib_back = (ImageView) findViewById(R.id.part_back);
		tv_title = (TextView) findViewById(R.id.part_title);
		iv_submit = (ImageView) findViewById(R.id.iv_submit);
		iv_getphoto = (ImageView) findViewById(R.id.iv_getphoto);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_department = (TextView) findViewById(R.id.tv_department);
		view_department = findViewById(R.id.askquestion_department);
		view_type = findViewById(R.id.askquestion_type);
		tv_photo_length = (TextView) findViewById(R.id.tv_photo_length);
		question_content = (EditText) findViewById(R.id.question_content);
		question_title = (EditText) findViewById(R.id.question_title);

		tv_title.setText("我要提问");
		ib_back.setOnClickListener(this);
		iv_submit.setOnClickListener(this);
		view_type.setOnClickListener(this);
		view_department.setOnClickListener(this);
		// Without mounted external storage the photo button gets no click listener.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			iv_getphoto.setOnClickListener(this);
		} else {
			Toast.makeText(this, "未检测到SD卡，获取图片功能将无法使用", Toast.LENGTH_LONG).show();
		}
		linearLayouts = new LinearLayout[5];
		linearLayouts[0] = (LinearLayout) findViewById(R.id.photo1);
		linearLayouts[1] = (LinearLayout) findViewById(R.id.photo2);
		linearLayouts[2] = (LinearLayout) findViewById(R.id.photo3);
		linearLayouts[3] = (LinearLayout) findViewById(R.id.photo4);
		linearLayouts[4] = (LinearLayout) findViewById(R.id.photo5);

		for (int i = 0;i<linearLayouts.length;i++) {
			// Slots stay hidden until a thumbnail fills them.
			linearLayouts[i].setVisibility(View.INVISIBLE);
			linearLayouts[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// x is the 1-based slot number of the tapped slot.
					int x = 0;
					switch (v.getId()) {
						case R.id.photo1:
							x = 1;
							break;
						case R.id.photo2:
							x = 2;
							break;
						case R.id.photo3:
							x = 3;
							break;
						case R.id.photo4:
							x = 4;
							break;
						case R.id.photo5:
							x = 5;
							break;
					}
					final int click_x = x;
					new AlertDialog.Builder(AskquestionActivity.this)
							.setTitle("提示")
							.setMessage("是否删除此图片？（删除的图片不会提交到内容中）")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Shifts each later thumbnail one slot left. With size 3 and
									// photo1 tapped: i=1 moves slot 1 into slot 0, and i=2 moves
									// slot 2 into slot 1.
									for (int i = click_x;i < size;i++) {
										if (linearLayouts[i-1].getChildCount() > 0) {
											linearLayouts[i-1].removeAllViews();
										}
										ImageView img = (ImageView) linearLayouts[i].getChildAt(0);
										linearLayouts[i].removeAllViews();
										linearLayouts[i-1].addView(img);
									}
									// The last filled slot is now a duplicate, so it is emptied
									// and hidden, and size drops by one.
									if (linearLayouts[size-1].getChildCount() > 0) {
										linearLayouts[size-1].removeAllViews();
									}
									linearLayouts[size-1].setVisibility(View.INVISIBLE);
									size -= 1;
								}
							}).setNegativeButton("取消", null).show();
				}
			});
		}
	}

	/**
	 * 获取图库图
	 */
	private void getphoto(){
		// 临时照片的名称
		tempFile = new File(getExternalCacheDir(), getPhotoFileName(".jpg"));
		// Both names come from the same timestamp and differ only in suffix.
		TailorFile = new File(getExternalCacheDir(), getPhotoFileName(".png"));

		new AlertDialog.Builder(AskquestionActivity.this)
				.setTitle("图片上传").setPositiveButton("拍照",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent_takephoto = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes the full image to tempFile, which is then passed to
						// the crop on RESULT_OK.
						intent_takephoto.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(tempFile));
						startActivityForResult(intent_takephoto,
								PHOTO_REQUEST_TAKEPHOTO);
					}
				}).setNegativeButton("相册",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent_gallery = new Intent(
								Intent.ACTION_PICK, null);
						// 为了让Gallery启动进程选择那里set Type.
						intent_gallery.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent_gallery,
								PHOTO_REQUEST_GALLERY);
					}
				}).show();
	}

	/**
	 * 使用系统当前日期加以调整作为照片的名称
	 */
	private String getPhotoFileName(String suffix) {
		Date date = new Date(System.currentTimeMillis());
		// The names have one-second resolution.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + suffix;
	}

	/**
	 * 裁剪图片方法实现
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 19);
		// 19:12 matches the 308x195 output (308/195 ≈ 19/12 ≈ 1.58).
		intent.putExtra("aspectY", 12);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 308);
		intent.putExtra("outputY", 195);
		// The cropped bitmap comes back in the result extras under "data", which setPicToView
		// reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 保存裁剪之后的图片数据
	 */
	private void setPicToView(Intent picdata) {
		final Bundle extras = picdata.getExtras();
		if (extras != null) {
			// 取得裁剪后的图片
			Bitmap photo = extras.getParcelable("data");
			// The photo ("data") and the file name go with the upload's message, so the handler
			// shows each upload's own thumbnail and name.
			extras.putString("name", TailorFile.getName());
			// Copied into a final local because a later getphoto replaces TailorFile before the
			// thread may run.
			final File file = TailorFile;
			// Counted before the upload starts, so the five-photo check in onClick includes it.
			uploads += 1;
			try {
				FileOutputStream foutoutstream = new FileOutputStream(TailorFile);
				// PNG is lossless, so the quality value 100 is ignored.
				photo.compress(Bitmap.CompressFormat.PNG, 100, foutoutstream);
				foutoutstream.flush();
				foutoutstream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			new Thread() {
				@Override
				public void run() {
					super.run();
					Message message = Message.obtain();
					// The upload runs off the main thread; its result string becomes the message
					// object that mHandler checks.
					message.obj = UpLoadImg.uploadFile_YST(file);
					// Carries this crop's bitmap and name to mHandler.
					message.setData(extras);
					mHandler.sendMessage(message);
				}
			}.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.part_back:
				finish();
				break;
			case R.id.iv_getphoto:
				// Uploads still pending will fill slots too.
				if (size + uploads < 5) {
					getphoto();
				}else {
					Toast.makeText(this, "最多上传5张图片", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.iv_submit:
				// Fields are checked in form order; the first empty one shows a toast and stops
				// the submit.
				if (question_title.getText() == null || question_title.getText().toString().equals("")) {
					Toast.makeText(this, "请填写提问标题", Toast.LENGTH_LONG).show();
					return;
				}
				if (tv_type.getText() == null || tv_type.getText().toString().equals("")) {
					Toast.makeText(this, "请选择提问类型", Toast.LENGTH_LONG).show();
					return;
				}
				if (tv_department.getText() == null || tv_department.getText().toString().equals("")) {
					Toast.makeText(this, "请选择提问部门", Toast.LENGTH_LONG).show();
					return;
				}
				if (question_content.getText() == null || question_content.getText().toString().equals("")) {
					Toast.makeText(this, "请填写提问内容", Toast.LENGTH_LONG).show();
					return;
				}
				// One image paragraph per filled slot, in slot order, built from each thumbnail's
				// file-name tag.
				for(int i = 0;i<size;i++){
					photocontent += "<p><img src = 'http://files.example/chamberfiles/"+linearLayouts[i].getChildAt(0).getTag().toString()+"' /></p>";
				}

				Map<String,String> parames = new LinkedHashMap<String,String>();
				parames.put("id",id);
				// The department and type tags are set together with the texts checked above, by
				// the picker result and the type dialog.
				parames.put("did",tv_department.getTag().toString());
				parames.put("isopen", "1");//写死
				parames.put("infotype",tv_type.getTag().toString());
				parames.put("title", question_title.getText().toString());
				parames.put("content", photocontent+question_content.getText().toString());
				// Cleared so a second submit does not repeat the images.
				photocontent = "";
				VolleyRequset.getInstance().PostRequest("http://api.example/rayst/comments/upcom", "YST_Comment", new VolleyInterface() {
					@Override
					public void onMySuccess(String result) {
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(result);
							Toast.makeText(AskquestionActivity.this,jsonObject.getString("text"), Toast.LENGTH_LONG).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Finishes after any server reply, even one that does not parse; on a
						// network error the screen stays open so the question can be sent again.
						finish();
					}
					@Override
					public void onMyError(VolleyError error) {
						Toast.makeText(AskquestionActivity.this, "网络错误", Toast.LENGTH_LONG).show();
					}
				}, parames,12);
				break;
			case R.id.askquestion_type:
				// Item 0 starts checked. Confirming without tapping leaves qusetion_type empty,
				// which falls back to 投诉/"1"; an earlier choice carries over to the next opening.
				new AlertDialog.Builder(AskquestionActivity.this)
						.setTitle("提问类型")
						.setSingleChoiceItems(new String[] { "投诉", "咨询", "建议",
								"反馈" }, 0, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								switch (which) {
									case 0:
										qusetion_type = "投诉";
										qusetion_tag = "1";
										break;
									case 1:
										qusetion_type = "咨询";
										qusetion_tag = "2";
										break;
									case 2:
										qusetion_type = "建议";
										qusetion_tag = "3";
										break;
									case 3:
										qusetion_type = "反馈";
										qusetion_tag = "4";
										break;
								}
							}
						})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										if(qusetion_type.equals("")){
											tv_type.setText("投诉");
											tv_type.setTag("1");
										}else {
											tv_type.setText(qusetion_type);
											tv_type.setTag(qusetion_tag);
										}
									}
								}).setNegativeButton("取消", null).show();
				break;
			case R.id.askquestion_department:
				// The picker is expected to return "department" and "id" extras, read in
				// onActivityResult.
				Intent intent = new Intent(this,ListViewFilterActivity.class);
				intent.putExtra("id",id);
				startActivityForResult(intent,GetDepartment);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO:
				// Only the camera result checks RESULT_OK; the gallery and crop results check only
				// that data is non-null.
				if (resultCode == RESULT_OK) {
					startPhotoZoom(Uri.fromFile(tempFile));
				}
				break;

			case PHOTO_REQUEST_GALLERY:
				if (data != null) {
					startPhotoZoom(data.getData());
				}
				break;

			case PHOTO_REQUEST_CUT: // 裁剪完成
				if (data != null) {
					setPicToView(data);
				}
				break;
			case GetDepartment:
				if (data != null) {
					Bundle DepartmentBuddle = data.getExtras();
					tv_department.setText(DepartmentBuddle.getString("department"));
					tv_department.setTag(DepartmentBuddle.getString("id"));
				}
				break;
			default:
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
