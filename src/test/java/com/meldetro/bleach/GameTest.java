package com.meldetro.bleach;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.torrora.android.sdk.data.SdkContext;
import com.torrora.server.SdkServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Runs the game as Unity would against the SDK server stand-in on the address the manifest names. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    protected SdkServer server;

    @Before
    public void startServer() {
        server = SdkServer.start(18231);
        UnityPlayer.messages.clear();
        SdkContext.INSTANCE.clearSession();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Sets a manifest meta-data setting for this test. */
    protected static void setMeta(String key, String value) {
        Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        meta.putString(key, value);
    }

    /** From here on, as on a device, only the activities the manifest declares start. */
    protected static void declaredActivitiesOnly() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /** Launches BleachActivity and waits for the SDK init to reach Unity. */
    protected static BleachActivity startGame() {
        BleachActivity game = Robolectric.buildActivity(BleachActivity.class).setup().get();
        awaitUnity("onInitSuccess");
        return game;
    }

    /** Idles the main looper until the condition holds; the SDK answers from a background thread. */
    protected static void await(String what, BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(what + " " + UnityPlayer.messages, condition.getAsBoolean());
    }

    protected static boolean unityGot(String method) {
        for (String line : UnityPlayer.messages.toArray(new String[0])) {
            if (line.startsWith("Unity <- SDKInterface." + method + "(")) return true;
        }
        return false;
    }

    protected static void awaitUnity(String method) {
        await("Unity " + method, () -> unityGot(method));
    }

    /** Creates and shows the activity that `from` started last. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + type.getSimpleName() + " but was " + intent, intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
