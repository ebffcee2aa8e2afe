package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA identifier SDK's listener of the OAID permission request.
 */
public interface IPermissionCallbackListener {
}
