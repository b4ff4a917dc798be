/* Replacement for the ad SDK's URL helper that HttpRequest calls: URL-encoded name=value pairs joined by &. */
package com.miui.zeus.utils.url;

import com.miui.zeus.utils.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class UrlUtils {

    public static String buildQuery(List<NameValuePair> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (NameValuePair p : params) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
