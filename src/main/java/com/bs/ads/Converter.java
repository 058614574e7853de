/*
 * Callback contract with one consuming and one transforming method over untyped objects.
 */
package com.bs.ads;

public interface Converter {
    void accept(Object obj);

    Object transform(Object obj);
}
