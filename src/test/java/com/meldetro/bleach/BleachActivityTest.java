package com.meldetro.bleach;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torrora.server.SdkServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BleachActivityTest {

    @Before
    public void setUp() {
        SdkServer.start(18231);
        UnityPlayer.messages.clear();
    }

    @After
    public void tearDown() {
        SdkServer.instance().stop();
    }

    /** Idles the main looper until Unity got the message, as the SDK answers from a background thread. */
    static boolean awaitUnity(String method) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String line : UnityPlayer.messages.toArray(new String[0])) {
                if (line.startsWith("Unity <- SDKInterface." + method + "(")) return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void startInitsTheSdkAgainstTheServerAndTellsUnity() throws Exception {
        Robolectric.buildActivity(BleachActivity.class).setup();
        assertTrue(UnityPlayer.messages.toString(), awaitUnity("onInitSuccess"));
    }
}
