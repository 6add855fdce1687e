package org.egret.runtime.launcherInterface;

/**
 * Stand-in for the Egret runtime's player interface (Egret is not served here).
 */
public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
