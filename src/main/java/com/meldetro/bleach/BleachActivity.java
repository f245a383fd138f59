package com.meldetro.bleach;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.model.QGUserHolder;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.text.NumberFormat;
import java.text.ParseException;

public class BleachActivity extends UnityPlayerActivity {

    private class BleachSDKCallback implements QuickGameManager.SDKCallback {
        public void onInitFinished(boolean isSuccess, String msg) {
            if (isSuccess) {
                UnityPlayer.UnitySendMessage("SDKInterface", "LogError", "SDK初始化成功");
                UnityPlayer.UnitySendMessage("SDKInterface", "onInitSuccess", "SDK初始化成功");
                return;
            }
            UnityPlayer.UnitySendMessage("SDKInterface", "LogError", "SDK初始化失败");
            UnityPlayer.UnitySendMessage("SDKInterface", "onInitFailed", "SDK初始化失败");
        }

        public void onLoginFinished(QGUserData userData, QGUserHolder state) {
            if (state.getStateCode() == 1) {
                sdkInstance.showFloatView(BleachActivity.this);
                String uid = userData.getUid();
                BleachActivity.userid = uid;
                String token = userData.getToken();
                StringBuffer userinfo = new StringBuffer();
                userinfo.append(BleachActivity.AppId).append(",").append(BleachActivity.channelId).append(",");
                userinfo.append(uid).append(",");
                userinfo.append(token).append(",");
                userinfo.append("").append(",");
                userinfo.append("").append(",");
                userinfo.append("");
                UnityPlayer.UnitySendMessage("SDKInterface", "LuaLogError", "SDK登陆成功");
                UnityPlayer.UnitySendMessage("SDKInterface", "onLoginSuccess", userinfo.toString());
                return;
            }
            UnityPlayer.UnitySendMessage("SDKInterface", "LuaLogError", "SDK登陆失败");
            UnityPlayer.UnitySendMessage("SDKInterface", "onLoginFailed", "SDK登陆失败");
        }

        public void onGooglePlaySub(String orderId, String skuId, boolean validStatus, boolean isAcknowledged) {
        }

        public void onLogout() {
            UnityPlayer.UnitySendMessage("SDKInterface", "LuaLogError", "SDK登出成功");
            UnityPlayer.UnitySendMessage("SDKInterface", "onLogout", "");
        }
    }

    QuickGameManager sdkInstance;

    private static String[] permissions = new String[]{"android.permission.READ_PHONE_STATE"};
    private static String userid = "";

    private static String AppId = "YOUR_APP_ID";
    private static String channelId = "61001";
    private static String channelName = "com.zshzsp.gp";

    public String GetAppInfo() {
        return "AppInfo.txt";
    }

    public String GetPakString() {
        return "smj7qtvfunwicb6a3jdq95x0dh02dpia";
    }

    public boolean GetPakMode() {
        return true;
    }

    public String GetVersionString() {
        return "l00caimivfw6ke4c62es108v3a78l0dy";
    }

    public String GetBuildVersionString() {
        return "qqafymv6x7scytdltujqishperkebriv";
    }

    public String GetChannelID() {
        return channelId;
    }

    public String GetChannelName() {
        return channelName;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 1);
            }
        }
        BleachSDKCallback callback = new BleachSDKCallback();
        this.sdkInstance = QuickGameManager.getInstance();
        this.sdkInstance.init(this, AppId, callback);
        this.sdkInstance.onCreate(this);
        UnityPlayer.UnitySendMessage("SDKInterface", "LogError", "SDK初始化");
    }

    public void callLogin() {
        UnityPlayer.UnitySendMessage("SDKInterface", "LuaLogError", "SDK登录");
        this.sdkInstance.login(this);
    }

    public void callPay(String sUserInfo) {
        String[] singleUnitInfo = sUserInfo.split(",");
        String goodsId = singleUnitInfo[0];
        final String orderSubject = singleUnitInfo[1];
        String extrasParams = singleUnitInfo[2];
        NumberFormat numberFormat = NumberFormat.getInstance();
        double amountDouble = 0.0d;
        try {
            amountDouble = numberFormat.parse(singleUnitInfo[3]).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final double amount = amountDouble / 100.0d;

        String productId = singleUnitInfo[4];
        String serverName = singleUnitInfo[5];
        String roleId = singleUnitInfo[6];
        String roleName = singleUnitInfo[7];
        final  String gameCurrency= singleUnitInfo[8];
        String ext = singleUnitInfo[9];
        String roleLevel = singleUnitInfo[10];
        String roleGender = singleUnitInfo[11];
        String roleVIP = singleUnitInfo[12];
        String orderId = singleUnitInfo[13];
        String callbackURL = singleUnitInfo[14];
        String roleProfession = singleUnitInfo[15];
        String roleProfession1 = singleUnitInfo[16];
        String realName = singleUnitInfo[17];
        QGOrderInfo orderInfo = new QGOrderInfo();
        orderInfo.setOrderSubject(orderSubject);
        orderInfo.setProductOrderId(orderId);
        orderInfo.setExtrasParams(ext);
        orderInfo.setGoodsId(goodsId);
        orderInfo.setAmount(amount);
        orderInfo.setCallbackURL(callbackURL);
        orderInfo.setSuggestCurrency(gameCurrency);
        orderInfo.setSkuType("inapp");
        QGRoleInfo roleInfo = new QGRoleInfo();
        roleInfo.setRoleId(roleId);
        roleInfo.setRoleName(roleName);
        roleInfo.setRoleLevel(roleLevel);
        roleInfo.setServerName(serverName);
        roleInfo.setVipLevel(roleVIP);
        Log.e("游戏实际货币", gameCurrency);
        Log.e("订单号是==", orderId);
        Log.e("3333333335555555553", orderSubject);
        Log.e("Unity", "SDK订单参数：" + sUserInfo);


        int amountInt = 0;
        try {
            amountInt = numberFormat.parse(singleUnitInfo[3]).intValue();
        } catch (ParseException e2) {
            e2.printStackTrace();
        }

        Log.e("amount", String.valueOf(amountInt));

        final int finalAmountIntValue = amountInt;
        this.sdkInstance.pay(this, orderInfo, roleInfo, new QuickGameManager.QGPaymentCallback() {
            public void onPaySuccess(String orderId, String orderNo, String goodsId, String extrasParams) {
                sdkInstance.tapDBPaySuccess(sdkInstance.getUser().getToken(), orderId, finalAmountIntValue, gameCurrency, null);
                sdkInstance.trackAdjustEvent("dxay5i", orderId, amount, gameCurrency);
                Log.e("111", "SDK 支付成功");
            }

            public void onPayFailed(String orderId, String orderNo, String errMsg) {
                Log.e("111", "SDK 支付失败");
                Log.e("失败消息", errMsg);
            }

            public void onPayCancel(String orderId, String orderNo, String errMsg) {
                Log.e("111", "SDK 支付取消");
            }
        });
    }

    public void updateUserInfo(String userData) {
        Log.e("Unity", "上传信息" + userData);
        String[] singleUnitInfo = userData.split(",");
        String roleId = singleUnitInfo[0];
        String roleName = singleUnitInfo[1];
        String serverId = singleUnitInfo[2];
        String serverName = singleUnitInfo[3];
        String roleLevel = singleUnitInfo[4];

        String vipLevel = singleUnitInfo[6];
        String type = singleUnitInfo[7];
        String guildid = singleUnitInfo[8];
        String guildname = singleUnitInfo[9];
        QGRoleInfo roleInfo = new QGRoleInfo();
        roleInfo.setRoleId(roleId);
        roleInfo.setRoleName(roleName);
        roleInfo.setRoleLevel(roleLevel);
        roleInfo.setServerId(serverId);
        roleInfo.setServerName(serverName);
        roleInfo.setVipLevel(vipLevel);
        this.sdkInstance.submitRoleInfo(userid, roleInfo);
        if (type.equals("CreateRole")) {
            this.sdkInstance.updateRoleInfo(true, roleInfo);
            this.sdkInstance.trackAdjustEvent("4rmygz");
        } else if (type.equals("Pay")) {
            this.sdkInstance.updateRoleInfo(false, roleInfo);
        } else if (type.equals("EnterGame")) {
            this.sdkInstance.updateRoleInfo(false, roleInfo);
            this.sdkInstance.trackAdjustEvent("di3e89");
        }
    }

    public void Test(String userData) {
    }

    public void cllLogout() {
        UnityPlayer.UnitySendMessage("SDKInterface", "LuaLogError", "SDK登出");
        this.sdkInstance.logout(this);
    }

    protected void onStart() {
        super.onStart();
        this.sdkInstance.onStart(this);
    }

    protected void onResume() {
        super.onResume();
        this.sdkInstance.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        this.sdkInstance.onPause(this);
    }

    protected void onStop() {
        super.onStop();
        this.sdkInstance.onStop(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        this.sdkInstance.onDestroy(this);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.sdkInstance.onActivityResult(requestCode, resultCode, data);
    }
}
