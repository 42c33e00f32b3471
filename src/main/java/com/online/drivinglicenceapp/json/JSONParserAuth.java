/*
 * Gives authenticated calls their own entry point by passing the session token through to
 * JSONParser.request, which adds the Bearer header. Being in the same package is what allows
 * access to that package-private method.
 */
package com.online.drivinglicenceapp.json;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * JSONParser for authenticated endpoints: the session token goes in an
 * "Authorization: Bearer <token>" header (no header when the token is null).
 */
public class JSONParserAuth {

    /** Returns the parsed reply, or null on any failure. */
    public JSONObject makeHttpRequest(String url, String method, HashMap<String, String> params, String token) {
        return JSONParser.request(url, method, params, token);
    }
}
