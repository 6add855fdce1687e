package com.zenbevio.udp.sdk;

/**
 * The application information the game hands to {@link ChannelService#init}: the sandbox's
 * credentials.
 */
public class AppInfo extends com.zenbevio.udp.udpsandbox.AppInfo {
}
