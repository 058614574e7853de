/*
 * Adds nothing to NativeAdListener; it only gives the same callbacks a distinct type.
 */
package com.bs.btmx.listener;

public interface NativeExpressADListener extends NativeAdListener {
}
