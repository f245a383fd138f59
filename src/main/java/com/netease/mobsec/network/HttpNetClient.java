/*
 * Provides a plain HttpURLConnection implementation of AbstractNetClient that returns the status
 * code paired with the response body as a string. Both request methods open a fresh connection,
 * apply one timeout to both connecting and reading, and pass the response stream to readStream,
 * which drains and closes it. Any exception is swallowed and reaches the caller as a null result.
 */
package com.netease.mobsec.network;

import android.util.Pair;

import com.netease.mobsec.AbstractNetClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 默认的网络协议站 HTTP
 */
public class HttpNetClient implements AbstractNetClient {

    /**
     * Reads the stream to its end in 1 KB chunks, then decodes the collected bytes with the
     * platform default charset; the finally block closes both streams even when a read throws, and
     * that exception still propagates to the caller.
     */
    private String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        String ret = "";
        try {
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                bout.write(buffer, 0, len);
            }
            ret = new String(bout.toByteArray());
        } finally {
            inputStream.close();
            bout.close();
        }
        return ret;
    }

    /**
     * get请求
     *
     * @param path    地址
     * @param timeout 超时
     * @return api response < 200 , body >，如果捕获了异常或者response的code不是200，会返回null
     */
    @Override
    public Pair<Integer, String> sendGet(String path, int timeout) {
        Pair<Integer, String> response = null;
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //设置获取数据量的超时时间
            conn.setReadTimeout(timeout);
            //设置与服务器建立连接的超时时间
            conn.setConnectTimeout(timeout);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            // Only a 200 status reads the body; any other status, such as 404, leaves response
            // null, so a caller of sendGet never sees a non-200 code.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                String body = readStream(inputStream);
                int code = conn.getResponseCode();
                response = new Pair<>(code, body);
            }
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * post请求
     *
     * @param path    地址
     * @param content 内容
     * @param timeout 超时
     * @return api response < code , body >，如果捕获了异常，会返回null
     */
    @Override
    public Pair<Integer, String> sendPost(String path, String content, int timeout) {
        Pair<Integer, String> response = null;
        try {
            // Encoded with the platform default charset; the byte count, not the character count,
            // is what sets Content-Length.
            byte[] data = content.getBytes();
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            // 写入请求的字符串
            conn.getOutputStream().write(data);

            // 返回的状态码，200表示成功
            InputStream inputStream = conn.getInputStream();
            // HttpURLConnection's getInputStream throws for statuses of 400 and above, so those
            // end in the catch with a null result; unlike sendGet, other codes are returned
            // together with their body.
            final String body = readStream(inputStream);
            int code = conn.getResponseCode();
            response = new Pair<>(code, body);

        } catch (Exception e) {
        }
        return response;
    }
}
