/*
 * Application-start hook for a channel; the default onCreate does nothing, so overriding is
 * optional.
 */
package com.zenbevio.udp.sdk.provider;

import android.app.Application;

public abstract class ChannelProviderApplicationExtension {
	public void onCreate(Application application){

	}
}
