/*
 * Holds the server endpoints as constants built by joining URL_Head with a path, plus a second
 * base for the YST endpoints. Constants that end in "=" expect the caller to append an id or page
 * number. The static helpers post a parameter map to one endpoint through VolleyRequset, with
 * either a fixed tag or one the caller passes for later cancellation.
 */
package cn.evletra.wxra.utils;

import java.util.Map;

public class UrlUtil {

    /**
     * Only the constants built by concatenation follow a change here; URL_RuianTao,
     * URL_NEWS_DYSHARE_Read and the YST URLs are written out in full.
     */
    public static final String URL_Head = "http://news.example";
    public static final String URL_WelcomePage = URL_Head + "/port/app/welcome.jhtml";//首页图片
    public static final String URL_IndexList = URL_Head + "/port/article/index.jhtml";//首页文章数据
    /**
     * The caller appends the page number, for example "3" gives ...channelId=118&page=3.
     */
    public static final String URL_ShengBian = URL_Head + "/port/article/list.jhtml?v=2&channelId=118&page=";
    public static final String URL_HuDong = URL_Head + "/port/article/list.jhtml?v=2&channelId=101&page=";//互动首页
    public static final String URL_NewsTab = URL_Head + "/port/channel/news/list.jhtml?v=2";//首页列表
    /**
     * Only the channel id is appended here; the result has no page parameter unless the caller
     * adds one.
     */
    public static final String URL_NewsList = URL_Head + "/port/article/list.jhtml?v=2&channelId=";//新闻列表
    /**
     * The caller appends the page number.
     */
    public static final String URL_NewsSpecial = URL_Head + "/port/article/topics.jhtml?page=";//专题列表
    /**
     * This one and the ones after it that end in an id parameter take the id appended straight to
     * the string.
     */
    public static final String URL_SpecialList = URL_Head + "/port/article/topic/list.jhtml?topicId=";//专题内容
    public static final String URL_NewsView = URL_Head + "/port/article/view.jhtml?contentId=";//文章内容
    public static final String URL_NewsShare = URL_Head + "/port/article/share/view.jhtml?contentId=";//分享网页链接
    public static final String URL_SpecialShare = URL_Head + "/port/article/topic/share/view.jhtml?topicId=";//专题分享网页链接

    public static final String URL_Service = URL_Head + "/port/app/service/list.jhtml";//服务列表

    public static final String URL_DepartTab = URL_Head + "/port/article/bumen.jhtml";//部门列表
    public static final String URL_YSTTab = URL_Head + "/port/channel/yst/list.jhtml";
    public static final String URL_ESJY = URL_Head + "/appdown/service/esjy.jpg";
    public static final String URL_EditPassword = URL_Head + "/port/user/password/takeback.jhtml";//找回密码
    public static final String URL_ShareBackCall = URL_Head + "/port/article/share/log.jhtml";//文章分享接口回调
    public static final String URL_GetUserTicket = URL_Head + "/port/user/ticket.jhtml";//获取用户身份凭证
    public static final String URL_UpLoadImg = URL_Head + "/port/upload/image.jhtml";//文件上传
    public static final String URL_YZSF = URL_Head + "/appdown/service/yzsf.jpg";
    public static final String URL_SendCode = URL_Head + "/port/user/sendcode.jhtml";//发送验证码
    public static final String URL_GetUserData = URL_Head + "/port/user/profile/get.jhtml";//获取用户资料
    public static final String URL_Register = URL_Head + "/port/user/register.jhtml";//用户注册
    public static final String URL_Verify = URL_Head + "/port/user/inviter/verify.jhtml";//邀请码验证
    public static final String URL_UpUserData = URL_Head + "/port/user/profile/update.jhtml";//更新用户信息
    public static final String URL_Login = URL_Head + "/port/user/login.jhtml";//登陆
    public static final String URL_FeedBack = URL_Head + "/port/user/feedback/add.jhtml";//反馈意见
    public static final String URL_MyCollect = URL_Head + "/port/article/favorite/list.jhtml";//我的收藏
    public static final String URL_AddCollect = URL_Head + "/port/article/favorite/add.jhtml";//收藏一篇文章
    public static final String URL_DeleteCollect = URL_Head + "/port/article/favorite/delete.jhtml";
    public static final String URL_MyComment = URL_Head + "/port/article/comment/my.jhtml";//我的评论
    public static final String URL_Comment = URL_Head + "/port/article/comment/list.jhtml";//评论列表
    public static final String URL_CommentGood = URL_Head + "/port/article/comment/ups.jhtml";//评论点赞
    public static final String URL_DeleteComment = URL_Head + "/port/article/comment/delete.jhtml";//删除评论
    public static final String URL_AddComment = URL_Head + "/port/article/comment/add.jhtml";//文章评论
    public static final String URL_PointLog = URL_Head + "/port/user/point/log.jhtml";
    public static final String URL_ContentAddGood = URL_Head + "/port/article/ups/add.jhtml";//点赞
    public static final String URL_ContentDelGood = URL_Head + "/port/article/ups/delete.jhtml";//取消点赞
    /**
     * The caller appends the parent channel id to load its child columns.
     */
    public static final String URL_Channel = URL_Head + "/port/channel/children.jhtml?id=";//主频道加载栏目

    //我有料
    public static final String URL_Type_Reveal = URL_Head + "/port/reveal/type/list.jhtml";//我有料类型列表
    public static final String URL_Add_Reveal = URL_Head + "/port/reveal/add.jhtml";//添加
    public static final String URL_List_Reveal = URL_Head + "/port/reveal/list.jhtml";//列表
    public static final String URL_Content_Reveal = URL_Head + "/port/reveal/view.jhtml?revealId=";//内容展示

    public static final String URL_RuianTao = "https://shop.example/v2/showcase/homepage";

    /**
     * Not final, and stays empty until it is assigned at runtime; code that reads it earlier gets
     * the empty string.
     */
    public static String URL_NEWS_DYSHARE = "";//分享url，运行时赋值
    public static final String URL_NEWS_DYSHARE_Read = "http://news.example/domain.html";
    public static final String URL_FindNew = URL_Head + "/port/article/search.jhtml";//搜索

    /**
     * Base for the YST endpoints, kept separate from URL_Head.
     */
    public static final String URL_YST_Head = "http://api.example";
    public static final String URL_YST_CheckPhone = URL_YST_Head + "/rayst/members/checkphone";
    public static final String URL_YST_Comment = URL_YST_Head + "/rayst/comments/upcom";
    public static final String URL_YST_Departments = URL_YST_Head + "/rayst/departments/findall";
    public static final String URL_YST_LeaveMessage = URL_YST_Head + "/rayst/comments/findall";
    public static final String URL_YST_Login = URL_YST_Head + "/rayst/members/logincheck";
    public static final String URL_YST_Register = URL_YST_Head + "/rayst/members/registermember";
    public static final String URL_YST_SMS = URL_YST_Head + "/rayst/members/sendsms";
    public static final String URL_YST_UpLoadImg = "http://upload.example/image_upload.jsp";
    public static final String URL_YST_UserMessage = URL_YST_Head + "/rayst/comments/findbyuserid";

    /**
     * 检查手机是否已经注册
     */
    public static void YST_Login_CheckPhone(VolleyInterface VI, Map map) {
        // A literal rather than URL_YST_CheckPhone, so a change to URL_YST_Head does not reach
        // this request.
        String url = "http://api.example/rayst/members/checkphone";
        String tag = "YST_CheckPhone";
        // Uses the five-argument overload with 12, unlike the SMS helper below.
        VolleyRequset.getInstance().PostRequest(url, tag, VI, map, 12);
    }

    /**
     * 发送手机短信验证码
     */
    public static void YST_GetRand_SMS(VolleyInterface VI, Map map) {
        // Also a literal rather than URL_YST_SMS.
        String url = "http://api.example/rayst/members/sendsms";
        String tag = "YST_SendSMS";
        VolleyRequset.getInstance().PostRequest(url, tag, VI, map);
    }

    //wxra 发送验证码
    public static void wxra_GetRand_SMS(String tag, VolleyInterface VI, Map map) {
        // The wxra helpers take the caller's tag, so each screen can cancel its own request; the
        // map is sent unchanged.
        VolleyRequset.getInstance().PostRequest(URL_SendCode, tag, VI, map);
    }

    //wxra 用户注册
    public static void wxra_Register(String tag, VolleyInterface VI, Map map) {
        VolleyRequset.getInstance().PostRequest(URL_Register, tag, VI, map);
    }

    //wxra 找回密码
    public static void wxra_FindPassWord(String tag, VolleyInterface VI, Map map) {
        VolleyRequset.getInstance().PostRequest(URL_EditPassword, tag, VI, map);
    }

    //wxra修改用户信息
    public static void wxra_EditUserData(String tag, VolleyInterface VI, Map map) {
        VolleyRequset.getInstance().PostRequest(URL_UpUserData, tag, VI, map);
    }

    //wxra 获取用户信息
    public static void wxra_GetUserData(String tag, VolleyInterface VI, Map map) {
        VolleyRequset.getInstance().PostRequest(URL_GetUserData, tag, VI, map);
    }
}
