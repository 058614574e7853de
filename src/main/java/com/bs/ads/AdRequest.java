/*
 * Prepares a request body for the ad server. encrypt replaces body in place with the Base64 text
 * of its AES-CBC ciphertext, and toJson puts appId and body into one object. Call encrypt once
 * before toJson, because a second call encrypts the already encrypted text.
 */
package com.bs.ads;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A request to the ad server: {"appid":..,"data":..}, data AES/CBC encrypted (Base64) with the key
 * the server shares (also the IV).
 */
public class AdRequest {
    public static final byte[] KEY = "bs.ads.config.k1".getBytes(StandardCharsets.UTF_8);
    public final String appId;
    public String body;

    public AdRequest(String appId, String body) {
        this.appId = appId;
        this.body = body;
    }

    public void encrypt() throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException,
            InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The same bytes serve as key and IV. Their 16-byte length selects AES-128.
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(KEY));
        // NO_WRAP keeps the Base64 text free of line breaks, so it fits in one JSON string.
        body = Base64.encodeToString(c.doFinal(body.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("appid", appId).put("data", body);
    }
}
