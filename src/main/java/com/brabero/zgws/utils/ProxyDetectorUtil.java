/*
 * Five independent yes/no checks that keep no state between calls and read the device afresh each
 * time. Each answers true on the first sign it meets and false only after every test fails. The
 * Context argument is read only by the VPN and accelerator checks.
 */
package com.brabero.zgws.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

/**
 * Checks of the environment that the game runs in: emulator, proxy, VPN, network accelerator, root.
 */
public class ProxyDetectorUtil {
    /**
     * Looked up one by one; any single installed package makes the accelerator check true.
     */
    private static final String[] ACCELERATOR_PACKAGES = {
            "com.netease.uu", "com.xunyou.mobile", "com.leigod.app", "com.qiyou.mobile"
    };
    /**
     * Only the existence of a file at one of these paths counts, whatever its permissions.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/su/bin/su",
            "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
    };

    public static boolean isEmulator(Context context) {
        // Any one matching Build field is enough; a fingerprint such as
        // "generic/sdk_gphone_x86/..." already hits the first test.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }

    public static boolean isSetProxy(Context context) {
        // Only the JVM's system properties are read, so only a proxy exposed there is seen; host
        // and port must both be non-empty.
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port);
    }

    public static boolean isVpnEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is asked; with no capabilities the answer is false.
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    public static boolean isKnownAcceleratorInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String packageName : ACCELERATOR_PACKAGES) {
            try {
                // Flag 0 asks for no extra details; only whether the call throws matters.
                pm.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }

    public static boolean isDeviceRooted(Context context) {
        // TAGS can be null, hence the guard; a build signed with test-keys counts as rooted
        // without looking at any file.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
