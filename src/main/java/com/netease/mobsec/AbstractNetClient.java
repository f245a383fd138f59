package com.netease.mobsec;

import android.util.Pair;

/**
 * 可替换的网络协议站: 返回 < code , body >，失败时返回 null
 */
public interface AbstractNetClient {
    Pair<Integer, String> sendGet(String path, int timeout);

    Pair<Integer, String> sendPost(String path, String content, int timeout);
}
