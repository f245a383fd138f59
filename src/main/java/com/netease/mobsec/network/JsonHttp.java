/*
 * Sends GET and form-encoded POST requests through the AbstractNetClient held by NetClientHolder,
 * or through a new HttpNetClient when it holds none, and parses a 200 response body into a
 * JSONObject. Every failure path, from a null response to a body that is not JSON, ends in a null
 * result rather than an exception.
 */
package com.netease.mobsec.network;

import android.util.Pair;

import com.netease.mobsec.AbstractNetClient;

import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.json.JSONObject;

public class JsonHttp {

    private static String token;

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        JsonHttp.token = token;
    }

    /**
     * @param pair HTTP API response < 200 , body >
     * @return 当 code 为200时，返回body解析成 JSON，其他情况返回null
     */
    private static JSONObject parseResponse(Pair<Integer, String> pair) {
        try {
            // pair.first is an Integer unboxed for this comparison; a body that is not a JSON
            // object makes the constructor throw, and the method returns null.
            if (pair.first == HttpURLConnection.HTTP_OK) {
                return new JSONObject(pair.second);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Get 请求,结果解析成 JSON
     * @param url     地址
     * @param timeout 超时
     * @return 读取服务器返回的内容 json ，如果捕获了异常或者response的code不是200，会返回null
     */
    public static JSONObject get(String url, int timeout) {
        JSONObject json = null;
        try {
            AbstractNetClient netClient = NetClientHolder.getNetClient();
            if (netClient == null) {
                netClient = new HttpNetClient();
            }
            Pair<Integer, String> resp = netClient.sendGet(url, timeout);
            if (resp != null) {
                json = parseResponse(resp);
            }
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Post 请求,结果解析成 JSON
     * @param url     地址
     * @param content 内容
     * @param timeout 超时
     * @return 读取服务器返回的内容 json ，如果捕获了异常或者response的code不是200，会返回null
     */
    public static JSONObject post(String url, String content, int timeout) {
        JSONObject json = null;

        // Null or empty content returns null without sending any request. Otherwise the content is
        // URL-encoded as the single form field d, so "a b&c" is sent as d=a+b%26c.
        if (content != null && !content.equals("")) {
            String postData = "d=" + URLEncoder.encode(content);

            try {
                AbstractNetClient netClient = NetClientHolder.getNetClient();
                if (netClient == null) {
                    netClient = new HttpNetClient();
                }
                Pair<Integer, String> resp = netClient.sendPost(url, postData, timeout);
                if (resp != null) {
                    json = parseResponse(resp);
                }
            } catch (Exception e) {
            }
        }
        return json;
    }
}
