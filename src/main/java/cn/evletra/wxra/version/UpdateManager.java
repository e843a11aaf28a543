/*
 * Compares the installed app's version code with one read from a remote XML descriptor and, if the
 * remote one is newer, offers to start a background download. checkUpdate fetches and parses the
 * descriptor on a new thread, stores the result in mHashMap, and posts a message to mHandler.
 * handleMessage then calls showNoticeDialog, which reads the same map for the message text,
 * download url, version name and mustup flag. A stored "isCanUp" preference lets the user suppress
 * prompts that are not forced.
 */
package cn.evletra.wxra.version;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import cn.evletra.wxra.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class UpdateManager {
    private Context mContext;
    /**
     * Filled by the worker thread before the message is posted, and read later by the dialog code;
     * the keys used are version, mustup, message, url and name.
     */
    HashMap<String, String> mHashMap;
    private SharedPreferences pref;

    /**
     * Message codes for mHandler: show the dialog regardless of the preference, show it subject to
     * the preference, or report that no update exists.
     */
    private static final int UPDATE_Show = 2;
    private static final int UPDATE_YES = 3;
    private static final int UPDATE_NO = 4;

    public UpdateManager(Context context) {
        this.mContext = context;
        pref = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * 检查是否有最新版本的APP
     */
    public int checkUpdate(final boolean isInitiative,final boolean isMine) {
        // The return value is only the local version code, which callers get before the remote
        // check finishes. isInitiative only decides whether "no update" is reported, and isMine
        // makes the dialog ignore the opt-out preference.
        final int versionCode = getVersionCode(mContext);
        //检查软件更新
        new Thread() {
            public void run() {
                try {
                    InputStream inStream = openConn("http://updates.app.example/appdown/version_android.xml");
                    ParseXmlService service = new ParseXmlService();
                    mHashMap = service.parseXml(inStream);
                    if (null != mHashMap) {
                        // The comparison is strictly greater-than, so equal codes (remote 12,
                        // local 12) count as no update. A missing or non-numeric "version" makes
                        // valueOf throw, the catch below swallows it, and nothing is shown.
                        int serviceCode = Integer.valueOf(mHashMap.get("version"));
                        // 版本判断
                        if (serviceCode > versionCode) {
                            if (isMine){
                                Message.obtain(mHandler, UPDATE_Show, mHashMap).sendToTarget();
                            }else{
                                Message.obtain(mHandler,UPDATE_YES, mHashMap).sendToTarget();
                            }
                        }else {
                            // Automatic checks stay silent; only checks the user started get the
                            // "no update" toast.
                            if(isInitiative){
                                mHandler.sendEmptyMessage(UPDATE_NO);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        return versionCode;
    }

    /**
     * 打开连接
     */
    private InputStream openConn(String path) {
        // Returns null if the URL is malformed or connecting or opening the stream fails. On
        // success the open stream goes back to the caller to read.
        URL url;
        InputStream is = null;
        try {
            url = new URL(path);
            HttpURLConnection uc = (HttpURLConnection) url.openConnection();
            uc.connect();
            is = uc.getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * 获取软件版本号
     */
    private int getVersionCode(Context context) {
        // Stays 0 if the package lookup fails, so any positive remote version then counts as
        // newer.
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().getPackageInfo(
                    "cn.evletra.wxra", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 显示提示更新对话框
     */
    private void showNoticeDialog(boolean isShow) {
        // The dialog appears if UPDATE_Show forced it, if the user has not opted out (the default
        // is true), or if the descriptor sets mustup to "1". For example, a user who opted out, on
        // an automatic check with mustup "0", sees nothing.
        boolean isCanUp = pref.getBoolean("isCanUp", true);
        boolean mustup = "1".equals(mHashMap.get("mustup"));
        if(isShow || isCanUp || mustup){
            MyUpDialog.Builder builder = new MyUpDialog.Builder(mContext);
            builder.setTitle("无线瑞安版本更新");
            builder.setMessage(mHashMap.get("message"));
            builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent updateIntent = new Intent(mContext, UpdateService.class);
                    String appName = mContext.getString(R.string.app_name);
                    updateIntent.putExtra("titleText",appName);
                    updateIntent.putExtra("apkUrl", mHashMap.get("url"));
                    updateIntent.putExtra("versionName",mHashMap.get("name"));
                    mContext.startService(updateIntent);
                    Toast.makeText(mContext,
                            appName+"已在后台进行下载",
                            Toast.LENGTH_LONG).show();
                }
            });
            // When mustup is "1", no cancel button is added, so only the update action is offered.
            if (!mustup) {
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
            }
            // Checking the box stores isCanUp false, which hides later prompts that are not
            // forced; unchecking it stores true again.
            builder.setCheckBoxListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = pref.edit();
                    if (((CheckBox) v).isChecked()) {
                        editor.putBoolean("isCanUp", false);
                    } else {
                        editor.putBoolean("isCanUp", true);
                    }
                    editor.apply();
                }
            });

            builder.create().show();
        }
    }

    /**
     * 当有消息发送出来的时候就执行Handler的这个方法
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread whose Looper the handler was bound to when this object was built,
            // so the dialog and toast are created there rather than on the worker thread.
            switch (msg.what) {
                case UPDATE_Show:
                    // 显示提示对话框
                    showNoticeDialog(true);
                    break;
                case UPDATE_YES:
                    showNoticeDialog(false);
                    break;
                case UPDATE_NO:
                    Toast.makeText(mContext, R.string.soft_update_no, Toast.LENGTH_LONG).show();
                default:
                    break;
            }
        }
    };

}
