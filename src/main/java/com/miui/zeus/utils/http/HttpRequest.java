/*
 * Holds one HTTP request description: a url, a method defaulting to GET, and ordered lists of
 * parameters and headers. The constructor splits the url into host and path once; create wraps it
 * and logs and returns null on any exception. getFullUrl builds a GET url from the encoded
 * parameters, while toString joins raw pairs for display.
 */
package com.miui.zeus.utils.http;

import com.miui.zeus.logging.Logger;
import com.miui.zeus.utils.url.UrlUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HttpRequest {
    private static final String TAG = "HttpRequest";
    private String host;
    private String path;
    private String url;
    private List<NameValuePair> params;
    private List<NameValuePair> headers;
    private HttpMethod method;

    /**
     * If the url has no "://", host and path stay null.
     */
    private HttpRequest(String url) {
        this.method = HttpMethod.GET;
        this.params = new ArrayList<>();
        this.headers = new ArrayList<>();
        this.url = url;
        int index = this.url.indexOf("://");
        if(index >= 0) {
            String hostAndPath = this.url.substring(index + 3);
            // The host ends at the first "/", or at a "?" before it, or at the end of the url.
            int startPathIndex = hostAndPath.indexOf("/");
            int queryIndex = hostAndPath.indexOf("?");
            if (startPathIndex < 0 || (queryIndex >= 0 && queryIndex < startPathIndex)) {
                startPathIndex = queryIndex < 0 ? hostAndPath.length() : queryIndex;
            }
            this.host = hostAndPath.substring(0, startPathIndex);
            if(hostAndPath.contains("?")) {
                this.path = hostAndPath.substring(startPathIndex, hostAndPath.indexOf("?"));
            } else {
                this.path = hostAndPath.substring(startPathIndex);
            }

        }
    }

    /**
     * A null url throws inside the constructor, which is logged here and turned into a null
     * result, so callers must check for null.
     */
    public static HttpRequest create(String url) {
        HttpRequest request = null;

        try {
            request = new HttpRequest(url);
        } catch (Exception e) {
            Logger.error(TAG, "Exception when building http request for " + url, e);
        }

        return request;
    }

    public String getHost() {
        return this.host;
    }

    public String getPath() {
        return this.path;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Host and path keep the values parsed from the constructor's url.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Duplicate keys are kept; pairs stay in insertion order.
     */
    public void addParam(String key, String value) {
        this.params.add(new NameValuePair(key, value));
    }

    public void addHeader(String key, String value) {
        this.headers.add(new NameValuePair(key, value));
    }

    public HttpMethod getMethod() {
        return this.method;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public List<NameValuePair> getParams() {
        return this.params;
    }

    public List<NameValuePair> getHeaders() {
        return this.headers;
    }

    public String getFullUrl() {
        String fullUrl = this.url;
        // Any method other than GET returns the url unchanged; a "?" is only added when the url
        // has none.
        if(this.method == HttpMethod.GET) {
            String encodedParams = UrlUtils.buildQuery(this.params);
            if(!this.url.contains("?")) {
                fullUrl = this.url + "?";
            }

            fullUrl = fullUrl + encodedParams;
        }

        return fullUrl;
    }

    public String toString() {
        String fullUrl = this.url;

        try {
            String query = "";
            boolean head = true;

            NameValuePair p;
            // The update step appends the pair after the body decides on a separator, so only the
            // first pair lacks "&": a=1, b=2 gives "a=1&b=2", values unencoded, even for POST.
            for(Iterator<NameValuePair> iterator = this.params.iterator(); iterator.hasNext(); query = query + p.getName() + "=" + p.getValue()) {
                p = iterator.next();
                if(head) {
                    head = false;
                } else {
                    query = query + "&";
                }
            }

            if(!this.url.contains("?")) {
                fullUrl = this.url + "?";
            }

            fullUrl = fullUrl + query;
        } catch (Exception ignored) {
            // fall back to the bare url
        }

        return fullUrl;
    }

    public enum HttpMethod {
        POST,
        GET
    }
}
