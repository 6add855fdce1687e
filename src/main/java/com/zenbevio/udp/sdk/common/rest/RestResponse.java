/*
 * Mutable holder the caller fills after running a request; headers keep one value per name, a
 * later putHeader replacing an earlier one.
 */
package com.zenbevio.udp.sdk.common.rest;

import java.util.HashMap;
import java.util.Map;

/**
 * Status, headers, raw body and, for a 2xx JSON answer, the parsed entity of one call.
 */
public class RestResponse<T> {
    private int statusCode;
    /**
     * HashMap keys are case sensitive, so "Content-Type" and "content-type" are kept as separate
     * entries.
     */
    private final Map<String, String> headers = new HashMap<>();
    private String rawData;
    /**
     * Stays null unless setEntity runs, so a failed or non-JSON answer leaves only status and raw
     * data.
     */
    private T entity;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void putHeader(String name, String value) {
        headers.put(name, value);
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public T getEntity() {
        return entity;
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }
}
