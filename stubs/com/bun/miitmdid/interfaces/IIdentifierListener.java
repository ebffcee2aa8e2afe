package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA identifier SDK's listener of the identifiers.
 */
public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
