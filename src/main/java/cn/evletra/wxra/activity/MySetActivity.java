/*
 * Shows and edits the signed-in user's nickname, gender and avatar, which start from
 * Constans.userEntity. The avatar flow runs in steps. getphoto picks two cache files and offers
 * the camera (request 21) or the gallery (22). onActivityResult sends either image to
 * startPhotoZoom for a crop (23). setPicToView saves the crop to TailorFile and uploads it on a
 * worker thread. mHandler then turns the server reply into an image path and calls upData. upData
 * posts only the fields it is given and updates the matching views once the server answers with
 * code 0.
 */
package cn.evletra.wxra.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.entity.UserEntity;
import cn.evletra.wxra.parser.wxraJsonParser;
import cn.evletra.wxra.utils.UpLoadImg;
import cn.evletra.wxra.utils.VolleyImageLoad;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;

import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人设置
 */
public class MySetActivity extends Activity implements View.OnClickListener {
    private View backView, myAvatarView, myNameView, myGenderView, upPasswordView;
    private ImageView myAvatarImage;
    private TextView titleText, myNameText, myGenderText;
    /**
     * tempFile receives the camera's full-size picture and TailorFile the cropped PNG. getphoto
     * replaces both on every avatar tap, so the result handlers always use the latest pair.
     */
    private File tempFile, TailorFile; //TailorFile剪裁后的文件
    /**
     * Set in setPicToView from the crop result, before the upload starts, so that upData's success
     * branch can show it without downloading the uploaded image again.
     */
    private Bitmap thePhoto; //头像
    /**
     * The Handler is built while the activity is constructed on the main thread, so handleMessage
     * runs there and may touch views and show toasts. A message with a null obj is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                String result = (String) msg.obj;
                // The upload helper's string "0" is treated as failure; any other string is parsed
                // as JSON to find the stored image path.
                if (result.equals("0")) {
                    Toast.makeText(MySetActivity.this, "上传失败", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        String path = wxraJsonParser.getInstance().JP_GetUpImagePath(result);
                        if (path != null) {
                            // Only the avatar is passed; nickName and gender are null, so upData
                            // leaves those keys out of the request.
                            upData(path, null, null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_set);
        initView();
        // The avatar row gets its listener only when external storage is mounted, because getphoto
        // writes into getExternalCacheDir(); otherwise tapping the row does nothing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            myAvatarView.setOnClickListener(this);
        } else {
            Toast.makeText(this, "未检测到SD卡，获取图片功能将无法使用", Toast.LENGTH_LONG).show();
        }
        // Runs after initView because upView writes into the views that initView looks up.
        initData();
    }

    private void initView() {
        myAvatarView = findViewById(R.id.myAvatarLayout);
        myNameView = findViewById(R.id.myNameLayout);
        myGenderView = findViewById(R.id.myGenderLayout);
        upPasswordView = findViewById(R.id.upPasswordLayout);
        myAvatarImage = (ImageView) findViewById(R.id.myAvatar);
        myNameText = (TextView) findViewById(R.id.myName);
        myGenderText = (TextView) findViewById(R.id.myGender);
        myNameView.setOnClickListener(this);
        myGenderView.setOnClickListener(this);
        upPasswordView.setOnClickListener(this);
        backView = findViewById(R.id.part_back);
        titleText = (TextView) findViewById(R.id.part_title);
        backView.setOnClickListener(this);
    }

    private void initData() {
        titleText.setText("设置");
        upView(Constans.userEntity);
    }

    //更新界面信息
    private void upView(UserEntity entity) {
        myNameText.setText(entity.getNickName());
        // Gender codes are 1 for 男 and 2 for 女; any other value, for example 0, shows an empty
        // label.
        if (entity.getGender() == 1) {
            myGenderText.setText("男");
        } else if (entity.getGender() == 2) {
            myGenderText.setText("女");
        } else {
            myGenderText.setText("");
        }
        // An empty avatar string skips the network load and keeps the layout's default image.
        if (!entity.getAvatar().equals("")) {
            VolleyImageLoad.getInstance().volleyImageLoad(entity.getAvatar(), myAvatarImage);
        }
    }

    //更新资料信息到网络
    private void upData(final String avatar, final String nickName, final Integer gender) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(Constans.userEntity.getUserId()));
        if (avatar != null) {
            map.put("avatar", avatar);
        }
        if (nickName != null) {
            map.put("nickName", nickName);
        }
        if (gender != null) {
            map.put("gender", gender.toString());
        }
        VolleyRequset.getInstance().PostRequest("http://wap.portal.example/port/user/profile/update.jhtml", "UpUserData", new VolleyInterface() {
            @Override
            public void onMySuccess(String result) {
                try {
                    int code = new JSONObject(result).getInt("code");
                    if (code == 0) {
                        if (avatar != null) {
                            // Shows the locally cropped bitmap rather than reloading the image
                            // from the uploaded path.
                            myAvatarImage.setImageBitmap(thePhoto);
                        }
                        if (nickName != null) {
                            myNameText.setText(nickName);
                        }
                        if (gender != null) {
                            String genderText = "";
                            if (gender == 1) {
                                genderText = "男";
                            } else if (gender == 2) {
                                genderText = "女";
                            }
                            myGenderText.setText(genderText);
                        }
                    } else {
                        Toast.makeText(MySetActivity.this, "操作失败了,请稍后再试或重新登录", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MySetActivity.this, getString(R.string.jsonError), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                Toast.makeText(MySetActivity.this, getString(R.string.volleyError), Toast.LENGTH_LONG).show();

            }
        }, map);
    }

    //性别
    private void genderDialog() {
        // Item 0 is pre-checked whatever the current gender is. Tapping an item sends the update
        // at once: 0 maps to gender 1 and 1 maps to gender 2. Only the cancel button closes the
        // dialog.
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("性别").setSingleChoiceItems(new String[]{"男", "女"}, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        upData(null, null, 1);
                        break;
                    case 1:
                        upData(null, null, 2);
                        break;
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    //获取照片
    private void getphoto() {
        // Both names come from the same second-resolution timestamp and differ only by suffix, for
        // example IMG_yyyyMMdd_HHmmss.jpg and the matching .png.
        tempFile = new File(getExternalCacheDir(), getPhotoFileName(".jpg"));
        TailorFile = new File(getExternalCacheDir(), getPhotoFileName(".png"));
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("图片上传").setPositiveButton("拍照", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The camera writes straight to tempFile through a file Uri, so the request-21
                // result reads tempFile and not the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                startActivityForResult(intent, 21);

            }
        }).setNegativeButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 22);
            }
        }).show();
    }

    // 使用系统当前日期加以调整作为照片的名称
    private String getPhotoFileName(String suffix) {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is a literal prefix. The rest formats the current time to the second in
        // the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + suffix;
    }

    /**
     * Asks for a square 1:1 crop scaled to 100×100. return-data true makes the crop activity put
     * the bitmap into the result extras under "data", which is where setPicToView reads it.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 23);
    }

    /**
     * Expects TailorFile to have been set by getphoto. The bitmap is written as PNG, a lossless
     * format, and the upload thread then sends that file.
     */
    private void setPicToView(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            thePhoto = bundle.getParcelable("data");
            try {
                FileOutputStream outStreamz = new FileOutputStream(TailorFile);
                thePhoto.compress(Bitmap.CompressFormat.PNG, 100, outStreamz);
                outStreamz.flush();
                outStreamz.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //上传服务器
            new Thread() {
                public void run() {
                    super.run();
                    Message message = Message.obtain();
                    // Whatever uploadFile returns becomes msg.obj, and handleMessage casts it to
                    // String.
                    message.obj = UpLoadImg.uploadFile(TailorFile);
                    mHandler.sendMessage(message);
                }
            }.start();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myAvatarLayout:
                getphoto();
                break;
            case R.id.myNameLayout:
                Intent nIntent = new Intent(this, EditTextActivity.class);
                // Passes the displayed nickname under "name". When request 123 returns, the view
                // is refreshed from Constans.userEntity whatever the result code was.
                nIntent.putExtra("name", myNameText.getText().toString());
                startActivityForResult(nIntent, 123);
                break;
            case R.id.myGenderLayout:
                genderDialog();
                break;
            case R.id.upPasswordLayout:
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
            case R.id.part_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 21:
                // Only the camera branch checks resultCode. The gallery and crop branches go ahead
                // whenever an intent comes back.
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(Uri.fromFile(tempFile));
                }
                break;
            case 22:
                // Gallery picks return a content Uri in data, and that Uri is what gets cropped.
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case 23:
                if (data != null) {
                    setPicToView(data);
                }
                break;
            case 123:
                Log.e("AAAAA", Constans.userEntity.getNickName());
                upView(Constans.userEntity);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
