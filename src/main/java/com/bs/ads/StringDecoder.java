package com.bs.ads;

import android.content.Context;

import java.util.UUID;

/**
 * Hidden strings stay hidden: decode hands its argument back unchanged.
 */
public class StringDecoder {
    public static String decode(String s) {
        return s;
    }

    public static String fromContext(Context context) {
        return context.getPackageName();
    }

    /** A new device id. */
    public static String generate() {
        return UUID.randomUUID().toString();
    }

    public static String decodeChars(int[] chars) {
        StringBuilder sb = new StringBuilder();
        for (int c : chars) {
            sb.append((char) c);
        }
        return sb.toString();
    }
}
