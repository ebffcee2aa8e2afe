package com.lk.oaid;

/**
 * Stand-in for the OAID library's callback.
 */
public interface IGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(ErrorCode errorCode, Exception exception);
}
