/*
 * Resolves a channel name to its provider objects by building a class name from the channel and
 * creating it reflectively through a public no-argument constructor. A service lookup returns null
 * when the class cannot be loaded or created. An extension lookup in that case falls back to an
 * empty subclass whose onCreate does nothing. A lifecycle lookup returns an empty implementation
 * without loading anything.
 */
package com.zenbevio.udp.sdk.provider;

import com.zenbevio.udp.sdk.common.Logger;

public class ChannelProvider {
    // Loads com.zenbevio.udp.sdk.provider.<channel>.<Channel><className> by reflection
    private static Object getClass(String channel, String className) {
        channel = channel.toLowerCase();
        // For channel "udp" this builds "com.zenbevio.udp.sdk.provider.udp.UdpProviderService". A
        // null channel throws at toLowerCase, and an empty one throws at substring.
        String providerClassName = String.format("com.zenbevio.udp.sdk.provider.%s.%s%s", channel, channel.substring(0, 1).toUpperCase() + channel.substring(1), className);

        try {
            // Each of the three caught failures is reported and then falls through to the null
            // return below, so callers get null rather than an exception.
            return Class.forName(providerClassName).newInstance();
        } catch (ClassNotFoundException e) {
            Logger.logError("Cannot find specific class " + providerClassName);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            Logger.logError("Instantiation Exception: " + e.getMessage());
        }

        return null;
    }

    public static ChannelProviderService getChannelProviderService(String channel) {
        // The cast requires the loaded class to extend ChannelProviderService; a class of another
        // type would throw ClassCastException here.
        return (ChannelProviderService) getClass(channel, "ProviderService");
    }

    public static ChannelProviderActivityLifecycle getChannelProviderLifeCycle(String channel) {
        //Return empty provider for default
        return new ChannelProviderActivityLifecycle() {

        };
    }

    public static ChannelProviderApplicationExtension getApplicationExtension(String channel) {
        Object instance = getClass(channel, "ApplicationExtension");
        // Null means the class could not be loaded or created, and the empty default below spares
        // callers a null check.
        if (instance != null) {
            return (ChannelProviderApplicationExtension) instance;
        }

        //Return empty provider for default
        return new ChannelProviderApplicationExtension() {
        };
    }
}
