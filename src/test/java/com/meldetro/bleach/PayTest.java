package com.meldetro.bleach;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.tds.tapdb.sdk.TapDB;
import com.torrora.android.sdk.AppContext;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.helper.GoodsListRequester;
import com.torrora.android.sdk.innerbean.GoodsInfo;
import com.torrora.android.sdk.login.HWLoginActivity;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.pay.OrderManager;
import com.torrora.android.sdk.pay.activity.GoogleBillingV4Activity;
import com.torrora.android.sdk.pay.activity.GoogleBillingV5Activity;
import com.torrora.android.sdk.pay.activity.HWPayActivity;
import com.torrora.android.sdk.pay.activity.PayStartActivity;
import com.torrora.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    @Test
    public void withoutProductDetailsTheSkuDetailsFlowCompletesThePurchase() {
        BleachActivity game = loggedIn();
        declaredActivitiesOnly();
        BillingClient.setProductDetailsSupported(false);
        BillingClient.setNextPurchase(GEM);
        game.callPay(CSV);
        GoogleBillingV5Activity v5 = next(game, GoogleBillingV5Activity.class);
        await("handed to V4", v5::isFinishing);
        next(v5, GoogleBillingV4Activity.class);
        awaitLog("111", "SDK 支付成功");
        String orderNo = BillingClient.getConsumedPurchases().get(0).getAccountIdentifiers().getObfuscatedProfileId();
        assertEquals("paid", server.order(orderNo).get("state"));
    }

    @Test
    public void leavingTheWebCheckoutTellsTheGameWhatTheServerSaysOfTheOrder() throws Exception {
        server.setProductConfig("pycenttype", 1);
        server.setPayTypes("4");
        BleachActivity game = loggedIn();
        declaredActivitiesOnly();
        for (boolean pay : new boolean[]{false, true}) {
            game.callPay(CSV);
            PayStartActivity start = next(game, PayStartActivity.class);
            await("checkout", start::isFinishing);
            HWPayActivity checkout = next(start, HWPayActivity.class);
            WebView page = (WebView) ((ViewGroup) checkout.findViewById(android.R.id.content)).getChildAt(0);
            await("page", () -> shadowOf(page).getLastLoadedUrl() != null);
            if (pay) { // as a browser would: follow the page's Pay link
                String html = new String(new URL(shadowOf(page).getLastLoadedUrl()).openStream().readAllBytes());
                Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
                link.find();
                new URL(server.url() + link.group(1)).openStream().readAllBytes();
            }
            checkout.onBackPressed();
            checkout.onBackPressed();
            awaitLog("111", pay ? "SDK 支付成功" : "SDK 支付取消");
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[SDK 支付取消, SDK 支付成功]", ShadowLog.getLogsForTag("111").stream().map(l -> l.msg).toList().toString());
    }

    @Test
    public void serverRefusalFailsWithItsMessage() {
        BleachActivity game = loggedIn();
        server.refuseVerify("Receipt refused");
        BillingClient.setNextPurchase(GEM);
        game.callPay(CSV);
        next(game, GoogleBillingV5Activity.class);
        awaitLog("失败消息", "Receipt refused");
        awaitLog("QGPayManager", "code=" + SdkServer.ERR_VERIFY);
        assertEquals("created", server.order(OrderManager.getInstance().getOrderInfo().getQkOrderNo()).get("state"));
    }

    @Test
    public void subscriptionBoughtInPlayIsAcknowledgedAndReportedToTheGame() {
        BleachActivity game = loggedIn();
        List<String> subs = new ArrayList<>();
        AppContext.getInstance().setSdkCallback(new QuickGameManager.SDKCallback() {
            public void onInitFinished(boolean ok, String msg) {}
            public void onLoginFinished(QGUserData user, QGUserHolder holder) {}
            public void onGooglePlaySub(String orderId, String skuId, boolean valid, boolean acked) {
                subs.add(orderId + " " + skuId + " " + valid + " " + acked);
            }
            public void onLogout() {}
        });
        // Play sells the subscription outside the game's orders: the purchase has no SDK order number
        BillingClient play = BillingClient.newBuilder(game).setListener((r, p) -> {}).build();
        play.startConnection(new BillingClientStateListener() {
            public void onBillingSetupFinished(BillingResult r) {}
            public void onBillingServiceDisconnected() {}
        });
        play.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(List.of(QueryProductDetailsParams.Product
                .newBuilder().setProductId(GEM).setProductType("subs").build())).build(), (r, details) -> {
            BillingClient.setNextPurchase(GEM);
            play.launchBillingFlow(game, BillingFlowParams.newBuilder().setProductDetailsParamsList(List.of(
                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details.get(0))
                    .setOfferToken(details.get(0).getSubscriptionOfferDetails().get(0).getOfferToken()).build())).build());
        });
        await("bought in Play", () -> !BillingClient.getOwnedPurchases().isEmpty());

        QGOrderInfo order = new QGOrderInfo();
        order.setGoodsId(GEM);
        order.setSkuType("subs");
        QuickGameManager.getInstance().pay(game, order, null, null);
        next(game, GoogleBillingV5Activity.class);
        await("onGooglePlaySub", () -> !subs.isEmpty());
        assertEquals(BillingClient.getAcknowledgedPurchases().get(0).getOrderId() + " " + GEM + " true true", subs.get(0));
    }

    @Test
    public void payStartActivityOffersTheServersPayTypes() {
        server.setProductConfig("pycenttype", 1);
        BleachActivity game = loggedIn();
        server.setPayTypes("3", "Card -5%", "card");
        game.callPay(CSV);
        PayStartActivity start = next(game, PayStartActivity.class);
        await("pay types", () -> start.findViewById(R.id.fl_root).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, start.findViewById(R.id.tv_googlePlay).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.tv_oneStore).getVisibility());
        assertEquals("Card -5%", ((TextView) start.findViewById(R.id.tv_item_discount)).getText().toString());
        start.findViewById(R.id.tv_googlePlay).performClick();
        next(start, GoogleBillingV5Activity.class);

        game.callPay(CSV);
        PayStartActivity back = next(game, PayStartActivity.class);
        back.onBackPressed();
        awaitLog("111", "SDK 支付取消");

        server = SdkServer.start(18231); // the session's token is unknown to a fresh server
        game.callPay(CSV);
        next(game, PayStartActivity.class);
        awaitLog("失败消息", "Login expired");
    }

    @Test
    public void goodsListGetsTheServersGoodsFromBilling() {
        startGame();
        List<List<GoodsInfo>> got = new ArrayList<>();
        GoodsListRequester.INSTANCE.queryGoodsList(got::add);
        await("goods", () -> got.size() == 1);
        assertEquals("[com.torrora.gem60 $0.99, com.torrora.gem300 $0.99, com.torrora.gem980 $0.99]",
                got.get(0).stream().map(g -> g.getGoodsId() + " " + g.getPrice()).toList().toString());

        server.stop();
        GoodsListRequester.INSTANCE.queryGoodsList(got::add);
        await("answer", () -> got.size() == 2);
        assertEquals(List.of(), got.get(1));
    }
}
