package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA identifier SDK's answer: whether identifiers are supported and the ids.
 */
public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();

    boolean isSupportRequestOAIDPermission();
}
