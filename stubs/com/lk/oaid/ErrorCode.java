package com.lk.oaid;

/**
 * Stand-in for the OAID library's error codes.
 */
public enum ErrorCode {
    NOT_SUPPORTED
}
