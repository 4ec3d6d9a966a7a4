/*
 * Sends blocking GET and POST requests and returns each answer as an HttpResult with its status
 * and full body. Both public methods turn the params into a URL-encoded string with encode, then
 * share request, which opens a new HttpURLConnection per call, writes any form body, reads the
 * body or error stream and disconnects. One lazily created instance is handed out by instance().
 */
package com.obvizo.v2.core.common.utils.network;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP GET and POST to the backend with HttpURLConnection. Blocking: call it off the main thread.
 */
public class GBNetworkManager {

    private static final String TAG = GBNetworkManager.class.getSimpleName();
    /**
     * Used for both connecting and reading, so each phase can block for about 10 seconds at most.
     */
    private static final int TIMEOUT_MS = 10000;

    private static GBNetworkManager sInstance;

    /**
     * Synchronized so that two threads calling it first at the same moment cannot create two
     * instances.
     */
    public static synchronized GBNetworkManager instance() {
        if (sInstance == null) {
            sInstance = new GBNetworkManager();
        }
        return sInstance;
    }

    /**
     * GET of the url, the params (may be null) added to its query string.
     */
    public HttpResult get(String url, Map<String, String> params) {
        String query = encode(params);
        // Appends with & when the url already has a query, else with ?; for example, url "a?x=1"
        // with params {y=2} gives "a?x=1&y=2". An empty query leaves the url as it is.
        return request("GET", query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null);
    }

    /**
     * POST of the params (may be null) as a form to the url.
     */
    public HttpResult post(String url, Map<String, String> params) {
        // The body is never null here, even with null params, so a POST always sets doOutput and
        // the form content type.
        return request("POST", url, encode(params).getBytes(StandardCharsets.UTF_8));
    }

    private HttpResult request(String method, String url, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and above read the error stream instead, which can be null, hence
            // the check below.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] data = null;
            if (in != null) {
                try (InputStream stream = in) {
                    data = Utils.getBinaryFromStream(stream);
                }
            }
            GBLog.d(TAG, method + " " + url + " : " + status);
            return new HttpResult(status, data);
        } catch (Exception e) {
            GBLog.w(TAG, method + " " + url + " failed : " + e.getMessage());
            // Any exception, from a malformed url to a timeout, is turned into status -1 with an
            // empty body rather than thrown.
            return new HttpResult(-1, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8))
                        .append('=').append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
            }
        }
        return query.toString();
    }
}
