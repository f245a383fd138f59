package com.torrora.android.sdk.bean;

/**
 * 登录用户信息(交给游戏)
 */
public class QGUserData {
    public String uid;
    public String displayUid;
    public String userName;
    public String token;
    public String openType;
    public boolean guest;
    public boolean newUser;
    public boolean preReg;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDisplayUid() {
        return displayUid;
    }

    public void setDisplayUid(String displayUid) {
        this.displayUid = displayUid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public boolean isGuest() {
        return guest;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public boolean isPreReg() {
        return preReg;
    }

    public void setPreReg(boolean preReg) {
        this.preReg = preReg;
    }
}
