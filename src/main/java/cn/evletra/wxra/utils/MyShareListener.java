/*
 * Receives share results and reports each successful article share to the share-log endpoint.
 * Nothing is reported when contentId is empty or the platform is WeiXinFavorite. The platform id
 * is mapped to a type code through ShareEnumCode, with "qt" when there is no match. A logged-in
 * user (userId not "0") sends userId as well and gets a points toast from the reply; an anonymous
 * share sends no userId and ignores the reply.
 */
package cn.evletra.wxra.utils;

import android.content.Context;
import android.widget.Toast;

import cn.evletra.wxra.Constans;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class MyShareListener implements PlatformActionListener {
    private Context mContext;
    /**
     * All three must be non-null, because contentId and userId are compared with equals; userId
     * "0" means no one is logged in.
     */
    private String userId, contentId, ticket;

    public MyShareListener(Context mContext, String userId, String contentId, String ticket) {
        this.mContext = mContext;
        this.userId = userId;
        this.contentId = contentId;
        this.ticket = ticket;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Example: platform id 5 maps to "wxpyq" and is logged, while id 6 is skipped.
        if (!contentId.equals("") && platform.getId() != ShareEnumCode.WeiXinFavorite.code) {
            String type = ShareEnumCode.getType(platform.getId());
            if (type == null) {
                // An id missing from ShareEnumCode, such as 1, gets type "qt".
                type = "qt";
            }
            if (userId.equals("0")) {//未登陆
                sendShareRecord(type);
            } else {//登陆
                sendShareHasLogin(type);
            }
        }
    }

    private void sendShareHasLogin(String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("contentId", contentId);
        map.put("ticket", ticket);
        map.put("type", type);

        VolleyRequset.getInstance().PostRequest(UrlUtil.URL_ShareBackCall,
                "ShareBackCall", new VolleyInterface() {
                    @Override
                    public void onMySuccess(String result) {
                        if (result != null) {
                            // The reply body is read as a bare integer point count, so "5" gives a
                            // toast for 5 points.
                            int point = Integer.valueOf(result);
                            Constans.showPointToast(mContext, point, "分享文章");
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }
                }, map);
    }

    private void sendShareRecord(String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("contentId", contentId);
        map.put("ticket", ticket);
        map.put("type", type);
        VolleyRequset.getInstance().PostRequest(UrlUtil.URL_ShareBackCall,
                "ShareBackCall", new VolleyInterface() {
                    @Override
                    public void onMySuccess(String result) {
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }
                }, map);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Shows a toast for every share error, whatever the platform or action.
        Toast.makeText(mContext, "分享出错了，请稍后再试", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancel(Platform platform, int action) {

    }
}
