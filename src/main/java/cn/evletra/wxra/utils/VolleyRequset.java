/*
 * Builds Volley string requests for GET and POST, sets their tag and retry policy, and adds them
 * to the application-wide queue, routing replies to a VolleyInterface. Every request method first
 * cancels queued requests with the same tag, so only the newest of a tag stays live.
 * LoginPostRequest with type 12 saves the login reply's session cookie in Constans, and
 * PostRequest with type 12 sends it back as a Cookie header.
 */
package cn.evletra.wxra.utils;

import cn.evletra.wxra.BaseApplication;
import cn.evletra.wxra.Constans;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley请求
 */
public class VolleyRequset {
    private static VolleyRequset volleyRequset;

    /**
     * Lazily built under a lock; the class holds no instance state, so the one instance only gives
     * callers a shared entry point.
     */
    public static synchronized VolleyRequset getInstance() {
        if (null == volleyRequset) {
            volleyRequset = new VolleyRequset();
        }
        return volleyRequset;
    }

    /**
     * @param url  GET请求需要的URL及参数字符串
     * @param VI   请求回掉接口
     * @param tag
     */
    public void GetRequest(String url, String tag, VolleyInterface VI) {
        // Cancelling by tag first means a repeated call, such as a refresh, supersedes the earlier
        // one, and the earlier one's callbacks are not delivered.
        BaseApplication.getQueues().cancelAll(tag);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, VI.loadListener(), VI.errorListener());
        // Timeout 10000 ms with one retry; with backoff 1.0, Volley raises the retry's timeout to
        // 20000 ms, so up to about 30 seconds pass before the error callback.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setTag(tag);
        BaseApplication.getQueues().add(stringRequest);
    }

    /**
     * @param url  GET请求需要的URL及参数字符串
     * @param VI   请求回掉接口
     * @param HeaderMap   添加请求头信息
     * @param tag
     */
    public void GetRequest(String url, String tag, VolleyInterface VI, final Map<String, String> HeaderMap) {
        BaseApplication.getQueues().cancelAll(tag);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, VI.loadListener(), VI.errorListener()) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are exactly the caller's map; Volley's defaults are not merged in.
                return HeaderMap;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setTag(tag);
        BaseApplication.getQueues().add(stringRequest);
    }
    /**
     * type selects the header set: 12 attaches the cookie saved by LoginPostRequest, while 11 and
     * any other value send the default headers.
     */
    public void PostRequest(String url, String tag, final VolleyInterface VI, final Map<String, String> params, final int type) {
        BaseApplication.getQueues().cancelAll(tag);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, VI.loadListener(), VI.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            @Override//设置头部信息
            public Map<String, String> getHeaders() throws AuthFailureError {
                String YST_JSESSIONID = null;
                switch (type) {
                    case 11:
                        break;
                    case 12:
                        YST_JSESSIONID = Constans.YST_JSESSIONID;
                        break;
                    default:
                        break;
                }
                Map<String, String> headerMap;
                // An unset or empty saved cookie also falls back to the defaults, so type 12
                // before a login sends no Cookie header.
                if (YST_JSESSIONID != null && YST_JSESSIONID.length() > 0) {
                    headerMap = new HashMap<String, String>();
                    headerMap.put("Cookie", YST_JSESSIONID);
                } else {
                    headerMap = super.getHeaders();
                }
                return headerMap;
            }

        };
        stringRequest.setTag(tag);
        // Zero retries: Volley does not resend this POST after a timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        BaseApplication.getQueues().add(stringRequest);
    }

    /**
     * 设置请求头信息
     * @param url
     * @param tag
     * @param VI
     * @param params
     * @param HeaderMap
     */
    public void PostRequest(String url, String tag, VolleyInterface VI, final Map<String, String> params, final Map<String, String> HeaderMap) {
        BaseApplication.getQueues().cancelAll(tag);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, VI.loadListener(), VI.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return HeaderMap;
            };
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        stringRequest.setTag(tag);
        BaseApplication.getQueues().add(stringRequest);
    }

    public void PostRequest(String url, String tag, VolleyInterface VI, final Map<String, String> params) {
        BaseApplication.getQueues().cancelAll(tag);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, VI.loadListener(), VI.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

        };
        // This plain POST waits 20 seconds, twice as long as the others, and also never retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        stringRequest.setTag(tag);
        BaseApplication.getQueues().add(stringRequest);
    }

    public void LoginPostRequest(String url, String tag, VolleyInterface VI, final Map<String, String> params, final int type) {
        BaseApplication.getQueues().cancelAll(tag);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, VI.loadListener(), VI.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            // Runs when the reply is parsed, which Volley does on its network thread, before the
            // success callback is delivered.
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Response<String> superResponse = super.parseNetworkResponse(response);
                String rawCookies = response.headers.get("Set-Cookie");
                if (rawCookies != null) {
                    // Keeps the text up to the first semicolon: JSESSIONID=abc; Path=/ becomes
                    // JSESSIONID=abc, the form a Cookie header takes.
                    String getcookies = substring(rawCookies, "", ";");
                    switch (type) {
                        case 11:
                            break;
                        case 12:
                            // Saved in shared static state so that later PostRequest calls with
                            // type 12 can send it; other types leave the stored value as it was.
                            Constans.YST_JSESSIONID = getcookies;
                            break;
                        default:
                            break;
                    }
                }
                return superResponse;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        stringRequest.setTag(tag);
        BaseApplication.getQueues().add(stringRequest);
    }

    /**
     * Returns the text between the first StartChar and the next EndChar; an empty StartChar starts
     * at 0. If EndChar is absent, the text runs to the end (a cookie with no attributes).
     */
    public String substring(String str, String StartChar, String EndChar) {
        int StartIndex = 0;
        if (StartChar != null && StartChar.length() > 0) {
            // If StartChar is absent, indexOf gives -1, so the start lands at StartChar.length() -
            // 1 rather than failing.
            StartIndex = str.indexOf(StartChar) + StartChar.length();
        }
        // The end is searched from the start position, so an EndChar before or inside StartChar is
        // not matched.
        int EndIndex = str.indexOf(EndChar, StartIndex);
        if (EndIndex < 0)
            EndIndex = str.length();
        return str.substring(StartIndex, EndIndex);
    }

    /**
     * 取消请求
     *
     * @param tag
     */
    public void CancelRequset(String tag) {
        // Cancelled requests still in the queue do not reach their listeners; pass the same tag
        // that was used when sending.
        BaseApplication.getQueues().cancelAll(tag);
    }
}
