/*
 * A callback with one no-argument completion method.
 */
package com.brabero.zgws;

public interface SimpleCallback {
    // 这个方法代表回调方法
    void onComplete();
}
