/*
 * Sends form POSTs through one shared OkHttp client, obtained with getInstance. postNew turns the
 * parameter map into a form body and can move the URL onto another base address given as a system
 * property. It adds the token as the authorization header when one is given, then queues the call
 * asynchronously; the result arrives only through the Callback.
 */
package com.orange.example.orangepro.httpServer;

import android.text.TextUtils;

import com.orange.example.orangepro.common.OrangeCode;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 网络请求工具：一个OkHttp客户端，异步表单POST
 */
public class HttpUtil {

    /**
     * 设置项：服务器地址，给出时代替Url.OAUTH_BASE_URL_HTTP
     */
    public static final String BASE_URL_SETTING = "orangepro.baseUrl";

    private static HttpUtil sInstance;

    /**
     * One client for all requests, so its connection pool and threads are shared.
     */
    private final OkHttpClient client = new OkHttpClient();

    private HttpUtil() {
    }

    public static HttpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new HttpUtil();
        }
        return sInstance;
    }

    public void postNew(String url, Map<String, Object> params, Callback callback) {
        postNew(url, params, null, callback);
    }

    /**
     * 表单提交params（可为null，空值不发送），token不为空时放在authorization头中
     */
    public void postNew(String url, Map<String, Object> params, String token, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // A null value or a value whose toString is empty is left out of the form rather
                // than sent as an empty field.
                if (entry.getValue() != null && !TextUtils.isEmpty(entry.getValue().toString())) {
                    form.add(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        // When the setting is given, the leading Url.OAUTH_BASE_URL_HTTP is swapped for it, e.g.
        // OAUTH_BASE_URL_HTTP + "api/AppVersion/android" becomes base + "api/AppVersion/android";
        // a URL with any other prefix is sent unchanged.
        String base = System.getProperty(BASE_URL_SETTING);
        if (!TextUtils.isEmpty(base) && url.startsWith(Url.OAUTH_BASE_URL_HTTP)) {
            url = base + url.substring(Url.OAUTH_BASE_URL_HTTP.length());
        }
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        if (!TextUtils.isEmpty(token)) {
            request.header(OrangeCode.ServerParams.AUTHORIZATION, token);
        }
        // enqueue returns at once; OkHttp calls the callback on its own worker thread, not the
        // main thread.
        client.newCall(request.build()).enqueue(callback);
    }
}
