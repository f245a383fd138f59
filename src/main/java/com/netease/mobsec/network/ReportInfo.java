package com.netease.mobsec.network;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 传感器数据源: 加速度(ac)、重力(gr)、方向(or)、光线(li) 的最新读数，未读到时为 ""
 */
public class ReportInfo implements SensorEventListener {

    private static final int[] TYPES = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GRAVITY, Sensor.TYPE_ORIENTATION, Sensor.TYPE_LIGHT};

    private final SensorManager sensorManager;
    private final String[] values = {"", "", "", ""};

    public ReportInfo(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void startCollect() {
        for (int type : TYPES) {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void stopCollect() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        for (int i = 0; i < TYPES.length; i++) {
            if (event.sensor.getType() == TYPES[i]) {
                StringBuilder sb = new StringBuilder();
                for (float v : event.values) {
                    sb.append(sb.length() > 0 ? "," : "").append(v);
                }
                synchronized (values) {
                    values[i] = sb.toString();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private String value(int i) {
        synchronized (values) {
            return values[i];
        }
    }

    public String getAcValue() {
        return value(0);
    }

    public String getGrValue() {
        return value(1);
    }

    public String getOrValue() {
        return value(2);
    }

    public String getLiValue() {
        return value(3);
    }
}
