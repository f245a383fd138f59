package com.netease.mobsec.network;

import com.netease.mobsec.AbstractNetClient;

/**
 * 持有调用方设置的网络协议站，未设置时 JsonHttp 使用 HttpNetClient
 */
public class NetClientHolder {

    private static volatile AbstractNetClient netClient;

    public static AbstractNetClient getNetClient() {
        return netClient;
    }

    public static void setNetClient(AbstractNetClient client) {
        netClient = client;
    }
}
