package com.meldetro.bleach;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClient;
import com.tds.tapdb.sdk.TapDB;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.helper.GoodsListRequester;
import com.torrora.android.sdk.innerbean.GoodsInfo;
import com.torrora.android.sdk.login.HWLoginActivity;
import com.torrora.android.sdk.pay.OrderManager;
import com.torrora.android.sdk.pay.activity.GoogleBillingV5Activity;
import com.torrora.android.sdk.pay.activity.PayStartActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class PayTest extends GameTest {

    static final String GEM = "com.torrora.gem60";
    static final String CSV = GEM + ",60 Gems,x,99,p,S1,r1,Hero,USD,ext9,10,m,1,game-1,http://cb,a,b,c";

    @Before
    public void clearStores() {
        BillingClient.reset();
        TapDB.charges.clear();
        Adjust.events.clear();
    }

    BleachActivity loggedIn() {
        BleachActivity game = startGame();
        game.callLogin();
        next(game, HWLoginActivity.class).findViewById(R.id.ib_guest).performClick();
        awaitUnity("onLoginSuccess");
        return game;
    }

    static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(msg));
    }

    static void awaitLog(String tag, String msg) {
        await(tag + " " + msg + " " + ShadowLog.getLogs(), () -> logged(tag, msg));
    }

    @Test
    public void unpaidCancelsAndLeavesTheOrderUnpaid() {
        BleachActivity game = loggedIn();
        game.callPay(CSV);
        next(game, GoogleBillingV5Activity.class);
        awaitLog("111", "SDK 支付取消");
        assertEquals("created", server.order(OrderManager.getInstance().getOrderInfo().getQkOrderNo()).get("state"));
    }

    @Test
    public void paidIsVerifiedConsumedReportedAndToldToTheGame() {
        BleachActivity game = loggedIn();
        BillingClient.setNextPurchase(GEM);
        game.callPay(CSV);
        next(game, GoogleBillingV5Activity.class);
        awaitLog("111", "SDK 支付成功");
        String orderNo = BillingClient.getConsumedPurchases().get(0).getAccountIdentifiers().getObfuscatedProfileId();
        assertEquals("paid", server.order(orderNo).get("state"));
        assertEquals(GEM, server.order(orderNo).get("goodsId"));
        awaitLog("QGPayReporter", "report game-1 " + orderNo + " " + GEM);
        assertEquals("[" + game.sdkInstance.getUser().getToken() + ",game-1,99,USD,]", TapDB.charges.toString());
        assertEquals("dxay5i game-1 0.99", Adjust.events.get(0).eventToken + " " + Adjust.events.get(0).orderId + " " + Adjust.events.get(0).revenue);
    }
}
