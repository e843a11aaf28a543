/*
 * Links each platform id to that platform's NAME constant and to the short type code sent in share
 * logs. Both lookups scan the constants in declaration order, return the first code match, and
 * return null when the code is unknown.
 */
package cn.evletra.wxra.utils;

import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public enum ShareEnumCode {
    QQ(7, cn.sharesdk.tencent.qq.QQ.NAME, "qq"),
    WeiXin(4, Wechat.NAME, "wx"),
    WeiXinMoments(5, WechatMoments.NAME, "wxpyq"),
    WeiXinFavorite(6, WechatFavorite.NAME, "wxsc");

    public final int code;
    public final String name;
    public final String type;

    ShareEnumCode(int code, String name, String type) {
        this.code = code;
        this.name = name;
        this.type = type;
    }

    public static String getName(int code) {
        for (ShareEnumCode s : ShareEnumCode.values()) {
            if (s.code == code) {
                return s.name;
            }
        }
        return null;
    }

    public static String getType(int code) {
        for (ShareEnumCode s : ShareEnumCode.values()) {
            if (s.code == code) {
                return s.type;
            }
        }
        return null;
    }
}
