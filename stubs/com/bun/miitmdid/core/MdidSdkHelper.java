package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * Stand-in for the MSA identifier SDK, a device service that this device lacks. It accepts a
 * certificate that parses as X.509; InitSdk then answers that the device is not supported.
 */
public class MdidSdkHelper {
    private static final String TAG = "MdidSdkHelper";
    private static boolean certAccepted = false;

    public static boolean InitCert(Context context, String pem) {
        try {
            CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.UTF_8)));
            certAccepted = true;
        } catch (CertificateException e) {
            Log.w(TAG, "InitCert: not an X.509 certificate");
            return false;
        }
        return true;
    }

    public static void setGlobalTimeout(long timeoutMillis) {
        Log.i(TAG, "setGlobalTimeout " + timeoutMillis);
    }

    /**
     * The listener is never called in this stub, while the SDK itself delivers its IdSupplier
     * through onSupport.
     */
    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        // 1008616: no certificate was accepted; 1008612: the device has no identifier service.
        return certAccepted ? 1008612 : 1008616;
    }

    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        Log.i(TAG, "requestOAIDPermission: this device has no identifier service");
    }
}
