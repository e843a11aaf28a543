/*
 * Adapts Volley's success and error callbacks to two abstract methods that a caller implements;
 * each call to loadListener or errorListener creates a fresh listener bound to this instance.
 */
package cn.evletra.wxra.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley数据回调接口
 */
public abstract class VolleyInterface {

    /**
     * 数据回调接口
     */
    private static Response.Listener<String> mLisener;

    /**
     * 错误回调接口
     */
    private static Response.ErrorListener mErrorListener;

    /**
     * Volley 请求成功回调
     * @return
     */
    public Response.Listener<String> loadListener(){
        // The static field is overwritten on each call and shared by all instances; requests rely
        // only on the returned listener.
        mLisener = new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                onMySuccess(response);
            }
        };
        return mLisener;
    }

    /**
     * Volley 请求错误回调
     * @return
     */
    public Response.ErrorListener errorListener(){
        mErrorListener = new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                onMyError(error);
            }
        };
        return mErrorListener;
    }
    public abstract void onMySuccess(String response);
    public abstract void onMyError(VolleyError error);

}
