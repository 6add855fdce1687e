/*
 * checkGlEsVersion and initialize always return true, and initialize only keeps the URL for error
 * text, where the Egret player checks the device's OpenGL ES support and starts its engine on that
 * URL; resume and pause do nothing.
 */
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Egret native player (Egret is not served here): no script engine and no
 * rendering. It keeps the interfaces the activity registers, so the host's part can call one as
 * the game script would (callFromScript), and prints and keeps every callExternalInterface.
 */
public class EgretNativeAndroid {
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public int loadingTimeout;
    }

    public final Config config = new Config();
    /** Each call to the script, as "name(message)", oldest first. */
    public final List<String> externalCalls = new ArrayList<>();
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final FrameLayout rootFrameLayout;
    private String url;

    public EgretNativeAndroid(Context context) {
        rootFrameLayout = new FrameLayout(context);
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        this.url = url;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    public void callExternalInterface(String name, String message) {
        System.out.println("callExternalInterface " + name + "(" + message + ")");
        synchronized (externalCalls) {
            externalCalls.add(name + "(" + message + ")");
        }
    }

    /** The names the activity registered. */
    public java.util.Set<String> interfaceNames() {
        return interfaces.keySet();
    }

    /** What the game script does: call the interface registered under name. */
    public void callFromScript(String name, String message) {
        INativePlayer.INativeInterface nativeInterface = interfaces.get(name);
        if (nativeInterface == null) {
            throw new IllegalArgumentException("no interface " + name + " for " + url);
        }
        nativeInterface.callback(message);
    }
}
