package com.meldetro.bleach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.login.HWLoginActivity;
import com.torrora.android.sdk.user.activity.UserCenterActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Role info, logout and heartbeat of a logged-in game. */
public class SessionTest extends GameTest {

    private static BleachActivity guestLogin(BleachActivity game) {
        UnityPlayer.messages.clear();
        game.callLogin();
        next(game, HWLoginActivity.class).findViewById(R.id.ll_guest_login_new).performClick();
        awaitUnity("onLoginSuccess");
        return game;
    }

    @Test
    public void roleInfoOfEachTypeReachesTheServer() {
        BleachActivity game = guestLogin(startGame());
        for (String type : new String[]{"CreateRole", "EnterGame", "Pay"}) {
            game.updateUserInfo("r7,Ichigo,s1,Soul," + type.length() + ",0,3," + type + ",g1,Gotei");
        }
        await("roles kept", () -> server.roles().size() == 6);
        List<Map<String, String>> roles = server.roles();
        assertEquals("1", roles.get(1).get("isCreate"));
        for (Map<String, String> role : roles) {
            assertEquals(QuickGameManager.getInstance().getUser().getUid(), role.get("uid"));
            assertEquals("Ichigo", role.get("roleName"));
        }
        assertEquals("3", roles.get(5).get("roleLevel"));
    }

    @Test
    public void logoutEndsTheSessionClosesSdkScreensAndTellsUnity() {
        BleachActivity game = guestLogin(startGame());
        QuickGameManager.getInstance().enterUserCenter(game);
        UserCenterActivity center = next(game, UserCenterActivity.class);
        assertEquals(1, server.sessions());
        game.cllLogout();
        awaitUnity("onLogout");
        assertEquals(0, server.sessions());
        assertTrue(center.isFinishing() && game.findViewById(R.id.qg_float_button) == null);
        game.callLogin();
        next(game, HWLoginActivity.class);
    }

    @Test
    public void heartbeatEveryMinuteWhileLoggedIn() {
        BleachActivity game = guestLogin(startGame());
        for (int minute = 1; minute <= 2; minute++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            int beats = minute;
            await("heartbeat " + minute, () -> server.heartbeats() == beats);
        }
        game.cllLogout();
        awaitUnity("onLogout");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        guestLogin(game); // after any heartbeat the idle sent: requests go out in order
        assertEquals(2, server.heartbeats());
    }
}
