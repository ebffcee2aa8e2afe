/*
 * Gathers anonymous device identifiers from two sources, OAIDHelper and the MdidSdkHelper SDK, and
 * sends them to a Unity game object as JSON at most once per instance. getDeviceIds starts both
 * lookups: OAIDHelper answers through its IGetter callbacks, and the SDK answers through
 * onSupport. The flags isGetNewOaid, isSucGetOaid and isSendGame, together with heldIds,
 * coordinate the two sources. This lets CallBackGame wait for the OAIDHelper result when the SDK's
 * OAID is empty. The getters afterwards expose the last supplier flags and both OAID values.
 */
package com.brabero.zgws;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.google.gson.Gson;
import com.lk.oaid.ErrorCode;
import com.lk.oaid.IGetter;
import com.lk.oaid.OAIDHelper;
import com.brabero.zgws.utils.idsClass;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DemoHelper implements IIdentifierListener {

    public static final String TAG = "DemoHelper";
    public static final String ASSET_FILE_NAME_CERT = "com.njnyf.xxwnx.cert.pem";

    /**
     * Static, so each constructor call changes the Unity target for every instance.
     */
    public static String GameObjectName = "GameObjectName";
    public static String CallBackFuncName = "WXPayCallback";

    /**
     * isGetNewOaid means the OAIDHelper lookup has finished, with or without a value. isSucGetOaid
     * means onSupport has run. isSendGame means a result has reached Unity, after which
     * CallBackGame ignores every call.
     */
    private boolean isGetNewOaid = false;
    private boolean isSucGetOaid = false;
    private boolean isSendGame = false;

    private String normalOAID = "";
    private String msaOAID = "";
    /**
     * SDK result set aside by CallBackGame while the OAIDHelper lookup is still pending.
     */
    private idsClass heldIds = null;

    public DemoHelper(String gameObjectName, String callBackFuncName) {
        GameObjectName = gameObjectName;
        CallBackFuncName = callBackFuncName;
    }

    private boolean isCertInit = false;

    public static  long startTimeNanos;
    public static  long endTimeNanos ;

    /**
     * certPem must not be null, since it is compared with "" before use; a NullPointerException is
     * not caught by the Error handler.
     */
    public void getDeviceIds(final Context cxt, boolean doGet, boolean doSet, boolean appDefined, final String certPem) {
        startTimeNanos = System.nanoTime();
        if (!isCertInit) {
            try {
                startTimeNanos = System.nanoTime();
                // An empty certPem loads the PEM from assets instead. After a success, cert init
                // is skipped on later calls, while a failure is retried. Catching Error keeps SDK
                // linkage failures from crashing the caller.
                isCertInit = MdidSdkHelper.InitCert(cxt, certPem.equals("") ? loadPemFromAssetFile(cxt, ASSET_FILE_NAME_CERT) : certPem);
            } catch (Error e) {
                e.printStackTrace();
            }
            if (!isCertInit) {
                Log.w(TAG, "getDeviceIds: cert init failed");
            }
        }
        OAIDHelper helper = new OAIDHelper();
        helper.getOaid(cxt, new IGetter() {

            @Override
            public void onOAIDGetComplete(String s) {

                // Marked done before the checks, so any later CallBackGame call no longer holds
                // results back.
                isGetNewOaid = true;
                // 不同手机厂商的开发者匿名设备标识符获取方式不一样，请开发者根据设备厂商自行获取。
                if (TextUtils.isEmpty(s) || s.startsWith("00000")) {
                    // An empty value or one starting with zeros counts as no OAID. Only a result
                    // already held by CallBackGame is released here; otherwise onSupport sends
                    // whatever it has when it runs.
                    if (heldIds != null) {
                        CallBackGame(heldIds);
                    }
                } else {
                    normalOAID = s;
                    Log.w(TAG, "getDeviceIds  normalOAID =" + normalOAID);
                    // This object carries only OAID_New, not the SDK fields stored earlier. If
                    // onSupport has not run yet, nothing is sent, and the value waits in
                    // normalOAID for the object that onSupport builds.
                    idsClass ids = new idsClass();
                    ids.OAID_New = normalOAID;
                    if (isSucGetOaid) {
                        CallBackGame(ids);
                    }

                }
            }

            @Override
            public void onOAIDGetError(ErrorCode errCode, Exception ex) {
                isGetNewOaid = true;
                if (heldIds != null) {
                    CallBackGame(heldIds);
                }
            }

        });
        try {
            MdidSdkHelper.setGlobalTimeout(5000);
        } catch (Error e) {
            e.printStackTrace();
        }
        // If InitSdk throws, code stays 0 and falls into the unknown-code branch, so this path
        // produces no callback.
        int code = 0;
        try {
            code = MdidSdkHelper.InitSdk(cxt, isSDKLogOn, doGet, doSet, appDefined, this);
        } catch (Error error) {
            error.printStackTrace();
        } finally {
            Log.d(TAG, "Time Consume:" + (endTimeNanos - startTimeNanos));
        }

        // For each code logged as a failure, onSupport receives an empty supplier so the game
        // still gets a reply. The async code, the sync-ok code and unknown codes add nothing here.
        IdSupplier emptySupplier = new IdSupplierImpl();
        if (code == 1008616) {
            Log.w(TAG, "cert not init or check not pass");
            this.onSupport(emptySupplier);
        } else if (code == 1008612) {
            Log.w(TAG, "device not supported");
            this.onSupport(emptySupplier);
        } else if (code == 1008613) {
            Log.w(TAG, "failed to load config file");
            this.onSupport(emptySupplier);
        } else if (code == 1008611) {
            Log.w(TAG, "manufacturer not supported");
            this.onSupport(emptySupplier);
        } else if (code == 1008614) {
            Log.i(TAG, "result delay (async)");
        } else if (code == 1008615) {
            Log.w(TAG, "sdk call error");
            this.onSupport(emptySupplier);
        } else if (code == 1008610) {
            Log.i(TAG, "result ok (sync)");
        } else {
            Log.w(TAG, "getDeviceIds: unknown code: " + code);
        }

    }

    private boolean isLimited = false;
    private boolean isSupported = false;
    private boolean isSupportRequestOAIDPermission = false;

    @Override
    public void onSupport(IdSupplier idSupplier) {


        if (idSupplier == null) {
            Log.w(TAG, "onSupport: supplier is null");
            return;
        }

        // Ends the timing started in getDeviceIds.
        endTimeNanos = System.nanoTime();
        boolean isSupport = idSupplier.isSupported();
        boolean isLimit = idSupplier.isLimited();
        idsClass ids = new idsClass();
        ids.support = idSupplier.isSupported();
        ids.limit = idSupplier.isLimited();

        ids.OAID = idSupplier.getOAID();
        ids.VAID = idSupplier.getVAID();
        ids.AAID = idSupplier.getAAID();
        // Still "" unless OAIDHelper answered first.
        ids.OAID_New = normalOAID;

        msaOAID = ids.OAID;

        // Set before CallBackGame, so a later non-empty OAIDHelper result may be sent if this one
        // is held back.
        isSucGetOaid = true;
        CallBackGame(ids);
        // 支持是否获取OAID
        setIsSupported(isSupport);
        // 开发者匿名设备标识符获取受限制。一般为用户限制了标识符获取
        setIsLimited(isLimit);
        // 是否支持通过getOAID() 返回原始OAID值
        setSupportRequestOAIDPermission(idSupplier.isSupportRequestOAIDPermission());
    }

    /**
     * Passed to InitSdk as its log switch on each getDeviceIds call.
     */
    public boolean isSDKLogOn = true;

    public void CallBackGame(idsClass ids) {
        if (isSendGame) {
            return;
        }
        // The send is held back only while the OAIDHelper lookup is pending and the SDK OAID is
        // exactly ""; a null OAID is sent at once. A lookup that ends without a value sends it.
        if (!isGetNewOaid && ids.OAID != null && ids.OAID.equals("")) {
            heldIds = ids;
        } else {
            // Serializes whichever idsClass object arrived, so the JSON holds only the fields set
            // on that object.
            String json = new Gson().toJson(ids);
            Log.d(TAG, "onSupport: ids: \n" + json);
            isSendGame = true;
            UnityPlayer.UnitySendMessage(GameObjectName, CallBackFuncName, json);
        }
    }

    /**
     * Reads the asset line by line and adds a '\n' after each line, the last one included. On
     * IOException it returns "", which getDeviceIds then hands to InitCert as the certificate.
     */
    public static String loadPemFromAssetFile(Context ctx, String assetFileName) {
        try (InputStream in = ctx.getAssets().open(assetFileName);
             BufferedReader br = new BufferedReader(new InputStreamReader(in))) {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
        }
        return "";
    }

    /**
     * The result is in nanoseconds; it is meaningless until onSupport has set endTimeNanos.
     */
    public long getTimeConsume() {
        return (endTimeNanos - startTimeNanos);
    }

    public void requestOAIDPermission(Context cxt, IPermissionCallbackListener listener) {
        // Forwards straight to the SDK; the listener receives the outcome.
        MdidSdkHelper.requestOAIDPermission(cxt, listener);
    }

    public boolean getIsSupported() {
        return isSupported;
    }

    public boolean setIsSupported(boolean isSupported) {
        this.isSupported = isSupported;
        return isSupported;
    }

    public boolean getIsLimited() {
        return isLimited;
    }

    public boolean setIsLimited(boolean isLimited) {
        this.isLimited = isLimited;
        return isLimited;
    }

    public boolean getIsSupportRequestOAIDPermission() {
        return isSupportRequestOAIDPermission;
    }

    public void setSupportRequestOAIDPermission(boolean isSupportRequestOAIDPermission) {
        this.isSupportRequestOAIDPermission = isSupportRequestOAIDPermission;
    }


    public String GetMsaOAID() {
        return msaOAID;
    }

    public String GetCnOAID() {
        return normalOAID;
    }

}
