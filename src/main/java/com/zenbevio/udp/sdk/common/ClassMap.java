/*
 * Maps each of the eight primitive classes to its wrapper class; the static block fills the map
 * once when the class loads, and it is only read afterwards.
 */
package com.zenbevio.udp.sdk.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Primitive types and their wrappers.
 */
public class ClassMap {
    private static final Map<Class<?>, Class<?>> WRAPPERS = new HashMap<>();

    static {
        WRAPPERS.put(boolean.class, Boolean.class);
        WRAPPERS.put(byte.class, Byte.class);
        WRAPPERS.put(char.class, Character.class);
        WRAPPERS.put(short.class, Short.class);
        WRAPPERS.put(int.class, Integer.class);
        WRAPPERS.put(long.class, Long.class);
        WRAPPERS.put(float.class, Float.class);
        WRAPPERS.put(double.class, Double.class);
    }

    /**
     * Any other class, a wrapper, a reference type or void.class, comes back unchanged; e.g.
     * int.class gives Integer.class, String.class gives String.class, and null gives null.
     */
    public static Class<?> wrapperClass(Class<?> primitive) {
        Class<?> wrapper = WRAPPERS.get(primitive);
        return wrapper == null ? primitive : wrapper;
    }
}
