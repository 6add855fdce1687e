/*
 * Two methods with a flag telling whether a body is written; getName returns the constant's name,
 * which is exactly the HTTP verb.
 */
package com.zenbevio.udp.sdk.common.rest;

/**
 * The HTTP methods the clients use, and whether each sends a body.
 */
public enum HttpMethod {
    GET(false),
    POST(true);

    private final boolean hasRequestBody;

    HttpMethod(boolean hasRequestBody) {
        this.hasRequestBody = hasRequestBody;
    }

    public String getName() {
        return name();
    }

    public boolean getHasRequestBody() {
        return hasRequestBody;
    }
}
