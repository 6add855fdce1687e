/*
 * Constants are lower case, so checkArgument returns the canonical spelling: "INAPP" comes back as
 * "inapp".
 */
package com.zenbevio.udp.sdk.common;

/**
 * Kinds of product: in-app item or subscription.
 */
public enum ItemType {
    inapp, subs;

    /**
     * Returns the name of the matching kind, any case, or throws for any other text.
     */
    public static String checkArgument(String itemType) throws IllegalArgumentException {
        // A null argument matches nothing, since equalsIgnoreCase(null) is false, and so throws.
        for (ItemType type : values()) {
            if (type.name().equalsIgnoreCase(itemType)) {
                return type.name();
            }
        }
        throw new IllegalArgumentException("ItemType must be either inapp or subs");
    }
}
