/*
 * Sends JSON requests to the backend on a worker thread and reports the outcome on the main thread
 * through an HttpCallback. post signs the parameter map and serializes it, get sends no body, and
 * both go through start, which shares cookies with CookieUtil, reads the response envelope and
 * picks success or error from its errno field. Callback steps are posted to one main-looper
 * Handler, so they run in the order posted: start, then success or error, then end.
 */
package com.brireren.sdk.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.config.Constants;
import com.brireren.sdk.thread.ThreadPoolProxyFactory;
import com.brireren.sdk.utils.DesTool;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class XmRequest {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile XmRequest instance;

    private Handler handler;

    private XmRequest() {
        // Bound to the main looper, so every callback runs on the UI thread whatever thread
        // started the request.
        handler = new Handler(Looper.getMainLooper());
    }

    public static XmRequest getInstance() {
        if (instance == null) {
            synchronized (XmRequest.class) {
                if (instance == null) {
                    instance = new XmRequest();
                }
            }
        }
        return instance;
    }

    public void post(final Activity context, final String url, Map<String, Object> params, HttpCallback callBack) {
        if (TextUtils.isEmpty(url)) {
            // An empty URL reports only an error; onHttpStart and onHttpEnd are not called on this
            // path.
            onError(callBack, "请求地址为空");
        } else {
            String json = "";
            // A null map gives a null result, and the request body is then the empty string.
            Map<String, Object> sign = getSign(params);
            if (sign != null) {
                json = JsonUtils.mapToJsonString(sign);
            }
            start(context, url, json, "POST", callBack);
        }
    }

    public void get(final Activity context, final String url, HttpCallback callBack) {
        // Without a callback a GET is not sent at all, unlike post, which sends either way.
        if (callBack == null) {
            LogUtils.i("请求支付回调为空！");
        } else if (TextUtils.isEmpty(url)) {
            onError(callBack, "请求地址为空");
        } else {
            start(context, url, "", "GET", callBack);
        }
    }


    /**
     * 加密 签名生成规则：所有非sign字段的参数作value值，升序拼接后加appKey，然后md5运算
     *
     * @param params Map对象
     * @return signMap Map对象
     */
    private static Map<String, Object> getSign(Map<String, Object> params) {
        // The TreeMap orders keys ascending by String.compareTo, and only values are joined, with
        // no keys or separators: for {b=2, a=1} and app key K the digest input is "12K". A null
        // value adds the text "null"; the returned map is the sorted copy plus the sign entry.
        if (params != null) {

            TreeMap<String, Object> valueMap = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            valueMap.putAll(params);

            //传值
            String sign = "";
            Iterator<Map.Entry<String, Object>> iter = valueMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> mEntry = iter.next();
                sign += mEntry.getValue();
            }
            sign += Constants.getAppKey();
            sign = DesTool.Md5(sign);
            valueMap.put("sign", sign);
            return valueMap;
        } else {
            return params;
        }
    }

    /**
     * 开始通信
     */
    private void start(final Context context, final String url, final String json,final String requestMethod, final HttpCallback callBack) {
        // Posted before the worker is queued, so onHttpStart runs before any result callback.
        onStart(callBack);
        if (TextUtils.isEmpty(url)) {
            onError(callBack, "url is null");
        } else {
            String method;
            // Only the exact string POST keeps POST; empty means POST, and anything else,
            // including lowercase post, becomes GET.
            if (TextUtils.isEmpty(requestMethod)) {
                method = "POST";
            } else {
                if (requestMethod.equals("POST")) {
                    method = "POST";
                } else {
                    method = "GET";
                }
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection conn = null;
                    try {
                        URL mUrl = new URL(url);
                        conn = (HttpURLConnection) mUrl.openConnection();
                        conn.setRequestMethod(method);
                        conn.setRequestProperty("Charset", "UTF-8");
                        // Only the connect step is limited here, to 5000 ms.
                        conn.setConnectTimeout(5000);
                        conn.setUseCaches(false);
                        // 设置Cookie为了Session一致
                        conn.setRequestProperty("Cookie", CookieUtil.getCookie(context, url));
                        if (method.equals("POST")) {
                            conn.setDoOutput(true);
                            OutputStream outputStream = conn.getOutputStream();

                            // The body bytes come from the platform default charset.
                            outputStream.write(json.getBytes());

                            outputStream.flush();
                            outputStream.close();
                        }
                        BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"), 8192);
                        String line;
                        StringBuilder resultBuffer = new StringBuilder("");
                        // readLine drops line breaks, so a multi-line response is joined into one
                        // line before parsing.
                        while ((line = br.readLine()) != null) {
                            resultBuffer.append(line);
                        }
                        br.close();
                        // Cookies from this response are stored only after the body was read; a
                        // failed read skips this step.
                        CookieUtil.setCookie(context, conn);
                        String data = resultBuffer.toString();

                        if (TextUtils.isEmpty(data)) {
                            onError(callBack, "data is null");
                        } else {
                            JSONObject jsonObject = new JSONObject(data);
                            // The envelope needs an integer errno: 1 is success, 2 an invalid
                            // token, and any other value an error whose text comes from msg. A
                            // missing field throws and is reported as a local error.
                            int status = jsonObject.getInt("errno");
                            if (status == 1) {
                                // getString returns a nested object or array as its JSON text,
                                // which is what reaches onHttpSuccess.
                                data = jsonObject.getString("data");
                                if (TextUtils.isEmpty(data)) {
                                    String errorStr = "data error：json value of data is null";
                                    onError(callBack, errorStr);
                                } else {
                                    // An empty array such as [] is passed on as the empty string;
                                    // any other array, object or scalar is passed as its text.
                                    Object jsonValue = new JSONTokener(data).nextValue();
                                    if (jsonValue instanceof JSONArray) {
                                        JSONArray jsonArray = (JSONArray) jsonValue;
                                        if (jsonArray.length() == 0) {
                                            data = "";
                                        }
                                    }
                                    onSuccess(callBack, data);
                                }
                            } else if (status == 2) {
                                onError(callBack, "token invaild");
                            } else {
                                String message = jsonObject.getString("msg");
                                onError(callBack, message);
                            }
                        }
                    } catch (Exception e) {
                        // Network, stream and JSON failures all end here, with the exception
                        // message appended.
                        onError(callBack, "local error:" + e.getMessage());
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                    // Reached after both success and caught failures, so onHttpEnd is posted after
                    // the result callback.
                    onEnd(callBack);
                }
            };
            // The network work runs on the normal pool from ThreadPoolProxyFactory, so start
            // returns at once.
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(runnable);
        }
    }

    private void onStart(final HttpCallback callBack) {
        // Each helper skips a null callback, so a request without one still runs but reports
        // nothing.
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpStart();
                }
            });
        }
    }

    private void onSuccess(final HttpCallback callBack, final String data) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpSuccess(data);
                }
            });
        }
    }

    private void onError(final HttpCallback callBack, final String msg) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpError(msg);
                }
            });
        }
    }

    private void onEnd(final HttpCallback callBack) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpEnd();
                }
            });
        }
    }


}
