/*
 * HttpUtil body encoder that turns the body string into UTF-8 bytes, whatever the platform's
 * default charset.
 */
package com.bs.ads;

import java.nio.charset.StandardCharsets;

import app.util.HttpUtil;

/** Writes the config request's JSON as UTF-8. */
public class RequestBodyEncoder implements HttpUtil.BodyEncoder {
    public final AdConfig config;

    public RequestBodyEncoder(AdConfig config) {
        this.config = config;
    }

    @Override
    public byte[] encodeBody(String data) {
        return data.getBytes(StandardCharsets.UTF_8);
    }
}
