package com.torrora.android.sdk.bean;

/**
 * 用户账号绑定信息
 */
public class QGUserBindInfo {
    public boolean bindFacebook;
    public boolean bindGoogle;
    public boolean bindEmail;
    public boolean bindVk;
    public boolean bindPlay;
    public boolean bindLine;
    public boolean bindTwitter;
    public boolean bindNaver;
    public boolean bind94Hi;
    public boolean bindTapTap;
    public boolean bindPPID;
    public boolean bindApple;
    public boolean bindTikTok;
    public boolean bindPhone;
    public String fbAccountName;
    public String googleAccountName;
    public String emailAccountName;
    public String vkAccountName;
    public String playAccountName;
    public String lineAccountName;
    public String twitterAccountName;
    public String naverAccountName;
    public String tapTapAccountName;
    public String ppidAccountName;
    public String appleAccountName;
    public String tiktokAccountName;
    public String phoneNum;

    public boolean isBindFacebook() {
        return bindFacebook;
    }

    public boolean isBindGoogle() {
        return bindGoogle;
    }

    public boolean isBindEmail() {
        return bindEmail;
    }

    public boolean isBindVk() {
        return bindVk;
    }

    public boolean isBindPlay() {
        return bindPlay;
    }

    public boolean isBindLine() {
        return bindLine;
    }

    public boolean isBindTwitter() {
        return bindTwitter;
    }

    public boolean isBindNaver() {
        return bindNaver;
    }

    public boolean isBind94Hi() {
        return bind94Hi;
    }

    public boolean isBindTapTap() {
        return bindTapTap;
    }

    public boolean isBindPPID() {
        return bindPPID;
    }

    public boolean isBindApple() {
        return bindApple;
    }

    public boolean isBindTikTok() {
        return bindTikTok;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }
}
