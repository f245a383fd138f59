// Stand-in for Unity's com.unity3d.player.UnityPlayer: UnitySendMessage prints and logs the message
// and keeps it in `messages` so tests can read what the game side received.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String obj, String method, String msg) {
        String line = "Unity <- " + obj + "." + method + "(" + msg + ")";
        System.out.println(line);
        Log.i("Unity", line);
        messages.add(line);
    }
}
