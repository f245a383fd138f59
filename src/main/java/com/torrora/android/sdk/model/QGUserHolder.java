package com.torrora.android.sdk.model;

/**
 * 登录结果:stateCode 1 成功, 2 取消, 3 失败
 */
public class QGUserHolder {
    private int stateCode;
    private String msg;

    public QGUserHolder() {
    }

    public QGUserHolder(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
