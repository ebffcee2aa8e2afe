/*
 * WeChat's SDK delivers its answer by starting this activity; onCreate and onNewIntent both hand
 * the intent to handleIntent, which calls back onReq or onResp, and either path finishes the
 * activity. The two static fields are the only link to the caller and are read as they stand when
 * the answer arrives, so they must be set before the request goes out.
 */
package com.brabero.zgws.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brabero.zgws.MainActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

/**
 * WeChat starts this activity with its answer to a login or share request. The answer is sent as
 * JSON to the Unity target that MainActivity stored before the request.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Each new request overwrites these, so only the latest caller is answered: after three shares
     * in a row the answer goes to the third.
     */
    public static String GameObjectName;
    public static String CallBackFuncName;

    private IWXAPI wxAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxAPI = WXAPIFactory.createWXAPI(this, MainActivity.APP_ID);
        wxAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest answer when the activity is reused.
        setIntent(intent);
        wxAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Gson writes the response's fields as JSON, for example errCode -2 for a user cancel.
        UnityPlayer.UnitySendMessage(GameObjectName, CallBackFuncName, new Gson().toJson(resp));
        finish();
    }
}
