/*
 * Performs one blocking HTTP request per call and returns the body as a JSONObject, or null on any
 * failure. makeHttpRequest (no token) and JSONParserAuth (with token) both delegate to the
 * package-private request. request encodes params with encode and then adds them to the URL or the
 * POST body. It opens a connection with fixed timeouts and reads the success or error stream
 * through readAll. Nothing is shared between calls: each opens its own connection and disconnects
 * in finally.
 */
package com.online.drivinglicenceapp.json;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking HTTP call to the backend returning the reply as a JSONObject; call it off the main
 * thread. POST sends the params form-encoded in the body, GET and DELETE as a query string.
 */
public class JSONParser {

    /**
     * 15 s to connect and 30 s per read, both in milliseconds as HttpURLConnection expects.
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    /** Returns the parsed reply, or null on any failure (IO error, body not a JSON object). */
    public JSONObject makeHttpRequest(String url, String method, HashMap<String, String> params) {
        return request(url, method, params, null);
    }

    /**
     * Shared with JSONParserAuth. Sends "Authorization: Bearer token" when token is not null. Any
     * HTTP status is accepted: the body (or error body) is parsed if it is JSON.
     */
    static JSONObject request(String url, String method, HashMap<String, String> params, String token) {
        HttpURLConnection conn = null;
        try {
            String query = encode(params);
            boolean post = "POST".equalsIgnoreCase(method);
            // For example, url "...getChat?x=1" with params {a: "b c"} becomes
            // "...getChat?x=1&a=b+c". With empty params the URL is left unchanged.
            if (!post && query.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Upper-casing lets callers pass "get" or "post"; the POST check above already ignores
            // case.
            conn.setRequestMethod(method.toUpperCase());
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setRequestProperty("Accept", "application/json");
            if (token != null) {
                conn.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (post) {
                // The body is encoded first because fixed-length streaming needs its byte count up
                // front. For example, "message=hi" is 10 bytes.
                byte[] body = query.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            // getResponseCode sends the request. For 400 and above, the error stream is read so a
            // JSON error reply still reaches the caller; it can be null, which returns null.
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                return null;
            }
            // A body that is a JSON array or not JSON makes the constructor throw, which the catch
            // turns into null.
            return new JSONObject(readAll(in));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                // Runs on success and failure alike, so no connection is left open.
                conn.disconnect();
            }
        }
    }

    /** key=value pairs joined by "&", UTF-8 URL-encoded; a null value is sent as "". */
    private static String encode(HashMap<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            // HashMap gives no fixed order, so the pairs may appear in any order in the query or
            // body.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // For example, {token: null} encodes as "token=".
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
