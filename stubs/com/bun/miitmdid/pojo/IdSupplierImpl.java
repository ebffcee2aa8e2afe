package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Stand-in for the MSA identifier SDK's empty answer: not supported, not limited, empty ids.
 */
public class IdSupplierImpl implements IdSupplier {
    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isLimited() {
        return false;
    }

    @Override
    public String getOAID() {
        return "";
    }

    @Override
    public String getVAID() {
        return "";
    }

    @Override
    public String getAAID() {
        return "";
    }

    @Override
    public boolean isSupportRequestOAIDPermission() {
        return false;
    }
}
