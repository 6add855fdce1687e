/*
 * Single-method root that every ad listener extends, so one reference can hold any of them.
 */
package com.tendcloud.wd.listener;

/**
 * Base listener of every ad callback; init reports through onShowMsg alone.
 */
public interface WDListener {
    void onShowMsg(boolean hasMsg, int isCommonMsg, String msg);
}
