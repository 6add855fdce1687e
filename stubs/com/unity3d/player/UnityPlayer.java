package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's UnityPlayer (Unity is not served here): it keeps the current
 * activity and prints and keeps every message the Android side sends to the game.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    /** Each message sent, as "gameObject.method(message)", oldest first. */
    public static final List<String> sentMessages = new ArrayList<>();

    /**
     * Unity runs the named method on that GameObject; this stub delivers nothing.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        System.out.println("UnitySendMessage " + line);
        synchronized (sentMessages) {
            sentMessages.add(line);
        }
    }
}
