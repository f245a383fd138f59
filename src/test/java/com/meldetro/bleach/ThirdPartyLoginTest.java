package com.meldetro.bleach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.nhn.android.naverlogin.OAuthLogin;
import com.qooapp.opensdk.QooAppOpenSDK;
import com.taptap.sdk.TapLoginHelper;
import com.tiktok.open.sdk.auth.AuthApi;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.activity.FacebookLoginActivity;
import com.torrora.android.sdk.activity.GoogleLoginActivity;
import com.torrora.android.sdk.login.HWLoginActivity;
import com.torrora.android.sdk.login.activity.TTLoginActivity;
import com.torrora.android.sdk.login.activity.VKLoginActivity;
import com.torrora.android.sdk.thirdlogin.TikTokLoginActivity;
import com.torrora.android.sdk.thirdlogin.VKLoginHelper;
import com.twitter.sdk.android.core.Twitter;
import com.unity3d.player.UnityPlayer;
import com.vk.id.VKID;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyLoginTest extends GameTest {

    @Before
    public void signedOut() {
        LoginManager.reset(); GoogleSignIn.reset(); Twitter.reset(); LineLoginApi.reset(); OAuthLogin.reset(); VKID.reset();
        FirebaseAuth.reset(); TapLoginHelper.reset(); QooAppOpenSDK.reset(); AuthApi.reset();
        setMeta("QG_NO_AUTO_LOGIN", "true");
    }

    /** Idles; for VK and TikTok runs the helper activity `from` started for result and hands its result back. */
    private static void signIn(Activity from, Object helperType) {
        shadowOf(Looper.getMainLooper()).idle();
        if (helperType == null) return;
        Activity helper = next(from, (Class<? extends Activity>) helperType);
        await("helper done", helper::isFinishing);
        shadowOf(from).receiveResult(helper.getIntent(), shadowOf(helper).getResultCode(), shadowOf(helper).getResultIntent());
    }

    @Test
    public void eachProviderButtonLogsItsAccountInAndCancelKeepsTheScreen() {
        setMeta("QG_FACEBOOK_LOGIN", "true");
        setMeta("QG_GOOGLE_LOGIN", "true");
        server.setLoginTypes("1", "6", "8", "9", "10", "11", "13", "14", "16", "17", "21", "24", "27");
        BleachActivity game = startGame();
        Object[][] providers = {
                {R.id.ib_facebook, "6", "fb1", null, (Runnable) () -> LoginManager.setTestAccount("fb1", "F", "t")},
                {R.id.ib_twitter, "10", "42", null, (Runnable) () -> Twitter.setTestAccount("42", "T", "t")},
                {R.id.ib_line, "11", "ln1", null, (Runnable) () -> LineLoginApi.setTestAccount("ln1", "L", "t")},
                {R.id.ib_naver, "9", "nv1", null, (Runnable) () -> OAuthLogin.setTestAccount("nv1", "N", "t")},
                {R.id.ib_vk, "14", "77", VKLoginHelper.class, (Runnable) () -> VKID.setTestAccount(77L, "t")},
                {R.id.ib_apple, "16", "ap1", null, (Runnable) () -> FirebaseAuth.setTestAccount("ap1", "A", "t")},
                {R.id.ib_taptap, "21", "tap1", null, (Runnable) () -> TapLoginHelper.setTestAccount("tap1", "T", "t")},
                {R.id.ib_qoo, "24", "q1", null, (Runnable) () -> QooAppOpenSDK.setTestAccount("q1", "Q", "t")},
                {R.id.ib_tiktok, "27", "code", TikTokLoginActivity.class, (Runnable) () -> AuthApi.setTestAuthCode("code")}};
        for (Object[] p : providers) {
            UnityPlayer.messages.clear();
            game.callLogin();
            HWLoginActivity login = next(game, HWLoginActivity.class);
            assertEquals(View.GONE, login.findViewById(R.id.ll_google_login).getVisibility());
            View button = login.findViewById((int) p[0]);
            assertTrue(p[1] + " shown", button.isShown());
            button.performClick();
            signIn(login, p[3]);
            assertFalse(p[1] + " cancelled", login.isFinishing() || unityGot("onLoginSuccess"));
            ((Runnable) p[4]).run();
            button.performClick();
            signIn(login, p[3]);
            awaitUnity("onLoginSuccess");
            assertEquals(QuickGameManager.getInstance().getUser().getUid(), server.linkedUid((String) p[1], (String) p[2]));
            assertTrue(login.isFinishing());
        }
    }

    @Test
    public void eachTikTokAccountHasItsOwnUid() {
        server.setLoginTypes("13", "27");
        BleachActivity game = startGame();
        declaredActivitiesOnly();
        List<String> uids = new ArrayList<>();
        for (String code : new String[]{"tt-ann", "tt-bob", "tt-ann"}) {
            AuthApi.setTestAuthCode(code);
            UnityPlayer.messages.clear();
            game.callLogin();
            HWLoginActivity login = next(game, HWLoginActivity.class);
            login.findViewById(R.id.ib_tiktok).performClick();
            signIn(login, TikTokLoginActivity.class);
            awaitUnity("onLoginSuccess");
            uids.add(QuickGameManager.getInstance().getUser().getUid());
        }
        assertNotEquals(uids.get(0), uids.get(1));
        assertEquals(uids.get(0), uids.get(2));
    }

    @Test
    public void configuredProviderLogsInWithoutTheLoginScreen() {
        BleachActivity game = startGame();
        Object[][] providers = {
                {"6", FacebookLoginActivity.class, null, "fb2", (Runnable) () -> LoginManager.setTestAccount("fb2", "F", "t")},
                {"8", GoogleLoginActivity.class, null, "g2", (Runnable) () -> GoogleSignIn.setTestAccount("g2", "G", "t")},
                {"27", TTLoginActivity.class, TikTokLoginActivity.class, "code2", (Runnable) () -> AuthApi.setTestAuthCode("code2")},
                {"14", VKLoginActivity.class, VKLoginHelper.class, "78", (Runnable) () -> VKID.setTestAccount(78L, "t")}};
        for (Object[] p : providers) {
            @SuppressWarnings("unchecked") Class<? extends Activity> type = (Class<? extends Activity>) p[1];
            setMeta("QG_LOGIN_TYPE", (String) p[0]);
            setMeta("QG_NO_LOGIN_VIEW", "true");
            UnityPlayer.messages.clear();
            game.callLogin();
            Activity direct = next(game, type);
            signIn(direct, p[2]);
            awaitUnity("onLoginFailed");
            setMeta("QG_NO_LOGIN_VIEW", "false");
            game.callLogin();
            direct = next(game, type);
            signIn(direct, p[2]);
            await(p[0] + " back to login screen", direct::isFinishing);
            next(direct, HWLoginActivity.class);
            ((Runnable) p[4]).run();
            game.callLogin();
            signIn(next(game, type), p[2]);
            awaitUnity("onLoginSuccess");
            assertEquals(QuickGameManager.getInstance().getUser().getUid(), server.linkedUid((String) p[0], (String) p[3]));
        }
    }
}
