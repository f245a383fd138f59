package com.netease.mobsec.network;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 收集与上报的配置，0 表示使用 ReportManager 的默认值
 */
public class ReportConfig {

    private final SharedPreferences prefs;

    public ReportConfig(Context context) {
        prefs = context.getSharedPreferences("mobsec_report_config", Context.MODE_PRIVATE);
    }

    public int getMaxRecords() {
        return prefs.getInt("max_records", 0);
    }

    public long getUploadInterval() {
        return prefs.getLong("upload_interval", 0);
    }

    public long getCollectInterval() {
        return prefs.getLong("collect_interval", 0);
    }
}
