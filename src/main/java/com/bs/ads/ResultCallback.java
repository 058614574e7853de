/*
 * Single-method callback that receives an untyped result.
 */
package com.bs.ads;

public interface ResultCallback {
	void onResult(Object result);
}
