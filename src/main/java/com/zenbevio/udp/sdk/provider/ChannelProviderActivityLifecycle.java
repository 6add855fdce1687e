/*
 * Declared abstract yet has no abstract methods, so any subclass, even an empty anonymous one,
 * compiles with all seven hooks doing nothing.
 */
package com.zenbevio.udp.sdk.provider;

/**
 * Activity lifecycle events forwarded to a store. Every one is a no-op by default; the anonymous
 * fallback in ChannelProvider relies on it.
 */
public abstract class ChannelProviderActivityLifecycle {
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
