/*
 * Shows one guestbook entry and its official reply as an HTML page in a WebView, built from values
 * passed in the launching intent. onCreate reads the extras, assembles the page with inline CSS
 * and appends a script that resizes images. prepareView then finds the views and configures the
 * WebView before the page is loaded into it.
 */
package cn.evletra.wxra.activity.news.expand;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.utils.DigestUtil;

public class CongressGuestbookDetailActivity extends Activity
{
    private TextView text_title;
    private ImageView setting_back;

    private int content_id;
    private String content_type;
    private String content_title;
    private String content_user_name;
    private String content_content;
    private String content_time;
    private String content_department;
    private String content_reply_content;

    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.congress_guestbook_news_detail_activity);

        // Expects the extras id (int), type, userName, title, department, time (long), content and
        // reply_content; getExtras must not return null.
        Bundle bundle = this.getIntent().getExtras();

        content_id = bundle.getInt("id");
        content_type = bundle.getString("type");
        content_user_name = bundle.getString("userName");
        content_title = bundle.getString("title");
        content_department = bundle.getString("department");
        // The long time value is turned into display text by DigestUtil.convertTimeToDate before
        // it goes into the page.
        content_time = DigestUtil.convertTimeToDate(bundle.getLong("time"));
        content_content = bundle.getString("content");
        content_reply_content = bundle.getString("reply_content");

        StringBuffer sb = new StringBuffer();
        sb.append("<!DOCTYPE ><html xmlns=\"http://www.w3.org/1999/xhtml\">");
        sb.append("<head>");
        sb.append("<style>");
        sb.append("html, body {color:#222;font-family:Microsoft YaHei,Helvitica,Verdana,Tohoma,Arial,san-serif;margin:0;padding: 0;text-decoration: none; background:#f6f6f6;}body, div, dl, dt, dd, ul, ol, li, h1, h2, h3, h4, h5, h6, pre, code, form, fieldset, legend, input, textarea, p, blockquote, th, td {margin:0;padding:0;}img {border:0;}ol, ul {list-style: none outside none;margin:0;padding: 0;}#news{background-color:#f6f6f6;margin: 0 auto;max-width: 640px;min-width: 320px;overflow-x: hidden;}.title{width:90%; float:left; padding:3% 5% 0 5%; font-size:18px; color:#2d2d2d; line-height:32px; height:32px;}.type{width:82%; float:left; border-bottom:1px solid #ccc;  height:10px;  line-height:20px; color:#666; }.type1{width:14%; float:left; margin-left:1%;   height:24px;  line-height:24px; color:#dd3032; font-size:15px; background:#ededed; text-align:center;border-radius: 8px ; font-weight:bold;}.part{width:90%; float:left; padding:1% 5%;}.part .nr{width:100%; float:left; padding-bottom:4%;}.part .nr li{width:100%; float:left; line-height:26px; font-size:15px; color:#777777;}.part .nr1{width:100%; float:left; font-size:14px; color:#484848; line-height:24px;}.showpic img{width: 100%;margin:5px 0 10px 0;}.title1{ width:90%; float:left; margin-top:5px; margin-bottom:5%; padding:3% 5% 0 5%; font-size:18px; color:#2d2d2d; line-height:20px; height:30px; border-top:1px solid #ccc;border-bottom:1px solid #ccc; background:url(file:///android_asset/congress_reply.png) no-repeat 14px 7px;background-size:30px 30px; text-indent:35px;   }span{ color:#2487d3;  }");
        sb.append("</style>");
        sb.append("</head>");
        sb.append("<body id=\"news\" >");
        // Title, type, user name and department go through htmlText, so any markup in them shows
        // as plain text. content and reply_content are inserted as raw HTML, which lets their img
        // tags reach the resizing script.
        sb.append("<Div class=\"title\">"+htmlText(content_title)+"</Div>");
        sb.append("<div class=\"type\"> </div><div class=\"type1\">"+htmlText(content_type)+"</div>");
        // content_id is an int, so it is inserted without escaping.
        sb.append("<Div class=\"part\"><Div class=\"nr\"><ul><li>"+"问题编号："+content_id+"</li>");
        sb.append("<li>"+"发表人："+htmlText(content_user_name)+"</li>");
        sb.append("<li>"+"发表时间："+content_time+"</li>");
        sb.append("</ul></Div><div class=\"nr1\">"+content_content+"</Div>");
        // The reply heading gets the congress_reply.png asset as its background through the title1
        // style.
        sb.append("<div class=\"title1\">官方回复</div>");
        sb.append("<Div class=\"part\"><Div class=\"nr\"><ul><li>"+"办理部门："+"<span>"+htmlText(content_department)+"</span></li> </ul></Div><div class=\"nr1\">"+content_reply_content+"</div></Div></body></html>");

        // 图片宽度自适应并去掉固定高度
        String script = "<script type='text/javascript'>" +
                "var y=document.getElementsByTagName('img');" +
                "for(var i=0;i<y.length;i++){" +
                "y[i].setAttribute('width','100%');" +
                "y[i].removeAttribute('height');" +
                "y[i].style.width='100%';" +
                "var str = y[i].getAttribute('style');" +
                "str = str.replace(/height\\b\\s*\\:\\s*\\d+\\px;?/ig, '');" +
                "y[i].setAttribute('style',str);" +
                "}" +
                "document.body.style.lineHeight = 1.5 " +
                "</script>";
        // prepareView must run before the load, because it assigns webView and turns on
        // JavaScript, which the appended script needs in order to run.
        prepareView();
        // The fixed base URL is the address against which relative links and image paths in the
        // content resolve.
        webView.loadDataWithBaseURL("http://www.portal.example/", sb.toString()+script, "text/html", "utf-8", null);
    }

    private static String htmlText(String value)
    {
        // String.valueOf turns a missing value into the text null, which is then shown on the page
        // instead of failing; htmlEncode escapes characters such as < and &.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @SuppressLint("SetJavaScriptEnabled") private void prepareView()
    {
        text_title = (TextView) findViewById(R.id.part_title);
        text_title.setText("议事厅");
        setting_back = (ImageView) findViewById(R.id.part_back);
        setting_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.news_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // SINGLE_COLUMN places the content in one column as wide as the view.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }
}
