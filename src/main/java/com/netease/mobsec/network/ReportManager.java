/*
 * Samples four string values from ReportInfo on a fixed schedule and buffers each complete sample
 * as a timestamped JSON record until takeReport serializes and clears the buffer. start reads its
 * limits from ReportConfig, begins collection and schedules the sampling task on a single shared
 * thread. The task calls stop itself once the upload deadline passes or the buffer grows past the
 * record limit. The sampling thread and takeReport share payload and dataArray and synchronize on
 * the manager instance when touching them.
 */
package com.netease.mobsec.network;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周期性收集信息，并打包成待上传的报告
 */
public class ReportManager {

    ReportInfo dataSource = null;
    private final ReportConfig config;

    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Static, so it is shared by all instances; volatile lets the sampling thread see stop
     * clearing it.
     */
    private static volatile boolean running = false;

    private Context context = null;
    JSONObject payload = null;
    JSONArray dataArray = null;

    private static volatile ReportManager instance;

    private long nextUploadTime = 0;
    private int maxRecords = 0;


    private ScheduledFuture<?> uploadTask = null;

    /**
     * 利用单例来获取对象实例。
     *
     * @param context 初始化时会用到的 context
     * @return ReportManager 对象实例
     */
    public static ReportManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ReportManager.class) {
                // The second check inside the lock keeps two racing callers from building two
                // managers; the context of the first caller is the one kept.
                if (instance == null) {
                    instance = new ReportManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 构造初始化
     *
     * @param context 初始化时会用到的 context
     */
    private ReportManager(Context context) {
        this.context = context;
        if (dataSource == null) {
            dataSource = new ReportInfo(context);
        }
        config = new ReportConfig(context);
    }

    private void reset() {
        try {
            payload = null;
            dataArray = null;
            dataArray = new JSONArray();
            payload = new JSONObject();
        } catch (Exception e) {
        }
    }


    /**
     * 返回打包好的数据（成功） 或 空字符串（失败）
     *
     * @return 打包好的待上传信息
     */
    public synchronized String takeReport() {
        // Returns an empty string before start has run reset or when no record is buffered;
        // otherwise the buffer is serialized and then reset, so each record appears in at most one
        // report.
        if (payload == null) {//未开始收集时不打包
            return "";
        }
        if (dataArray == null || dataArray.length() <= 0) {
            return "";
        }

        try {
            payload.put("data", dataArray);
        } catch (JSONException ignored) {
        }
        final String jsonData = payload.toString();
        reset();
        return jsonData;
    }

    public void start() {
        if (running) {
            return;
        }
        maxRecords = config.getMaxRecords();
        long uploadIV = config.getUploadInterval();
        long ivl = config.getCollectInterval();
        // A zero from the config selects a default: 10 records, 5 * 60 * 1000 = 300000 ms until
        // the upload deadline, and 1000 ms between samples.
        if (maxRecords == 0) {
            maxRecords = 10;
        }
        if (uploadIV == 0) {
            uploadIV = 5 * 60 * 1000;
        }
        if (ivl == 0) {
            ivl = 1000;
        }
        running = true;
        nextUploadTime = System.currentTimeMillis() + uploadIV;

        if (dataSource == null) {
            dataSource = new ReportInfo(context);
        }
        dataSource.startCollect();
        // reset must run before the task is scheduled, because the first run starts at once and
        // reads dataArray.
        reset();

        try {
            uploadTask = executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!running) {
                            return;
                        }
                        // With the default limit of 10, this stops collection once 11 records are
                        // buffered; the current run still continues below.
                        if (System.currentTimeMillis() > nextUploadTime || dataArray.length() > maxRecords) {
                            stop();
                        }
                        String ac = dataSource.getAcValue();
                        String gr = dataSource.getGrValue();
                        String or = dataSource.getOrValue();
                        String li = dataSource.getLiValue();

                        JSONObject record = new JSONObject();
                        // A sample with any empty value is dropped instead of being stored
                        // partially.
                        if (ac.length() <= 0 || gr.length() <= 0 || or.length() <= 0 || li.length() <= 0) {
                            return;
                        }
                        record.put("ac", ac);
                        record.put("gr", gr);
                        record.put("or", or);
                        record.put("li", li);
                        record.put("st", System.currentTimeMillis());
                        synchronized (ReportManager.this) {
                            dataArray.put(record);
                            payload.put("data", dataArray);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }, 0, ivl, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
        }
    }

    public void stop() {
        if (uploadTask != null) {
            // cancel(true) may interrupt a run in progress; clearing running afterwards makes any
            // run that still starts return at once.
            uploadTask.cancel(true);
            uploadTask = null;
        }
        if (dataSource != null) {
            dataSource.stopCollect();
        }
        running = false;
    }
}
