/*
 * Bridges the cookies of HttpURLConnection requests and the WebView CookieManager, so requests use
 * one cookie store keyed by URL. Callers read the stored cookie for a request URL, write back the
 * Set-Cookie headers of a response, clear the store, or set one cookie directly.
 */
package com.brireren.sdk.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.net.HttpURLConnection;
import java.util.List;

public class CookieUtil {
    private static CookieManager getCookieManager(Context context) {
        // On API levels below 21 the CookieSyncManager must be created before
        // CookieManager.getInstance is used; from 21 on this step is skipped.
        if (Build.VERSION.SDK_INT < 21) {
            // noinspection deprecation
            CookieSyncManager.createInstance(context);
        }
        return CookieManager.getInstance();
    }

    /**
     * 获取Cookie
     */
    public static String getCookie(Context context, String url) {
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(url);
    }

    /**
     * 设置Cookie
     */
    public static boolean setCookie(Context context, HttpURLConnection conn) {
        boolean result;
        // Every Set-Cookie header of the response in order, or null when the server sent none.
        List<String> setCookies = conn.getHeaderFields().get("Set-Cookie");
        if (setCookies == null || setCookies.size() <= 0) {
            result = false;
        }else {
            // The joined string, for example "a=1;b=2" for two headers, serves only the log line
            // and the check that some header text exists; each header is still stored on its own
            // below.
            StringBuilder s = new StringBuilder();
            for (String value : setCookies) {
                if (s.length() == 0) {
                    s = new StringBuilder(value);
                } else {
                    s.append(";").append(value);
                }
            }
            Log.i("Cookie", s.toString());
            if (s.length() > 0) {
                CookieManager cookieManager = getCookieManager(context);
                String url = conn.getURL().toString();
                for (String value : setCookies) {
                    cookieManager.setCookie(url, value);
                }
                // Success means the store now holds any cookie for this URL, which includes
                // cookies that were already there before this response.
                String value = cookieManager.getCookie(url);
                if (!TextUtils.isEmpty(value)) {
                    result = true;
                } else {
                    result = false;
                }
            }else {
                result = false;
            }
        }
        return result;
    }

    /**
     * 清除旧Cookie
     */
    public static void cleanCookie(Context context) {
        CookieManager cookieManager = getCookieManager(context);
        cookieManager.removeAllCookie();
    }

    public static boolean syncCookie(Context context, String url, String cookie) {
        CookieManager cookieManager = getCookieManager(context);
        cookieManager.setCookie(url, cookie);
        // Same check as setCookie: true when any cookie is now stored for the URL.
        String value = cookieManager.getCookie(url);
        return !TextUtils.isEmpty(value);
    }
}
