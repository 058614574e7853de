package com.bs.ads;

import java.io.IOException;
import java.net.HttpURLConnection;

import app.util.HttpUtil;

/** Reads the config answer as UTF-8 text (null when there is no body to read). */
public class ResponseStringReader implements HttpUtil.ResponseReader {
    public final AdConfig config;

    public ResponseStringReader(AdConfig config) {
        this.config = config;
    }

    @Override
    public String readResponse(HttpURLConnection conn) {
        try {
            return HttpUtil.readStream(conn.getInputStream(), "UTF-8");
        } catch (IOException e) {
            Logger.e(Kre.TAG, e);
            return null;
        }
    }
}
