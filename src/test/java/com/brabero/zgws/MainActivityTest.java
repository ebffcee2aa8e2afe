/*
 * Drives MainActivity's methods the way the game calls them and checks their effects through
 * Robolectric shadows and the log lines that the SDK classes write. Each test starts from the
 * activity that GameHost created; WeChat answers are replayed along the SDK's own path into
 * WXEntryActivity, and work a call posts to the main looper is run with idle before anything is
 * checked.
 */
package com.brabero.zgws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brabero.zgws.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.unity3d.player.R;
import com.windmill.sdk.natives.WMNativeAdContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends GameHost {

    @Test
    public void appStartSetsUpSdksStackAndHook() {
        // Index 0 is the first line start-up wrote, the init whose config text must end with
        // autoSendLaunchEvent=false.
        assertTrue(logs("BDConvert").get(0).endsWith("autoSendLaunchEvent=false"));
        assertEquals("preInit appKey=YOUR_UMENG_APP_KEY channel=official", logs("UMConfigure").get(0));
        // Start-up must already have swapped the launch hook into the activity thread.
        assertTrue(ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mInstrumentation")
                instanceof HookedInstrumentation);
        assertEquals(activity, ((MyApplication) activity.getApplication()).getTopActivity());

        // An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT counts as a relaunch, and MainActivity
        // finishes itself during create.
        Intent relaunch = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(Robolectric.buildActivity(MainActivity.class, relaunch).create().get().isFinishing());
    }

    @Test
    public void initUMConfigureSendsLaunchEventThenInits() {
        activity.InitUMConfigure();
        assertEquals("sendLaunchEvent MainActivity", logs("BDConvert").get(1));
        assertEquals("init appKey=YOUR_UMENG_APP_KEY channel=official deviceType=1", logs("UMConfigure").get(1));
    }

    @Test
    public void wechatLoginAnswerReachesTheNamedGameObject() {
        activity.WechatInit("wx0123456789");
        assertFalse(activity.IsWechatInstalled());
        assertTrue(activity.IsWechatAppSupportAPI());
        // The last two arguments name the Unity object and method that WeChat's answer must reach.
        activity.LoginWechat("", "st", "Login", "OnWxLogin");

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c0de";
        resp.state = "st";
        String message = answerFromWeChat(resp);
        // Each Unity message is logged as object.method(json), so the prefix shows where the
        // answer went and the JSON follows.
        assertTrue(message, message.startsWith("Login.OnWxLogin({"));
        assertTrue(message, message.contains("\"code\":\"c0de\""));
    }

    @Test
    public void wechatShareAnswerReachesTheNamedGameObject() {
        activity.WechatInit("wx0123456789");
        // Three requests in a row; each overwrites the stored target, so the single answer must go
        // to the last one, OnPage.
        activity.WXShareText(0, "hello", "Share", "OnText");
        activity.WXShareImage(1, new byte[]{1}, new byte[]{2}, "Share", "OnImage");
        activity.WXShareWebPage(2, "https://example.org", "t", "d", new byte[]{3}, "Share", "OnPage");

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // ERR_USER_CANCEL is -2, and errCode is the first field Gson writes for this response.
        assertTrue(answerFromWeChat(resp).startsWith("Share.OnPage({\"errCode\":-2"));
    }

    /** Plays WeChat's part: sends its answer the way WeChat does and lets WXEntryActivity take it. */
    private String answerFromWeChat(BaseResp resp) {
        Bundle bundle = new Bundle();
        // Fills the bundle as WeChat would: the response fields, then the token that marks it as a
        // message.
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + MainActivity.APP_ID;
        args.bundle = bundle;
        // send builds the intent for WXEntryActivity in this package; Robolectric only records the
        // start, so it is taken back and started by hand.
        MMessageActV2.send(activity, args);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The entry activity must finish itself once the answer is handled.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
        List<String> messages = logs("Unity");
        // The newest Unity message is the one this answer caused.
        return messages.get(messages.size() - 1);
    }

    @Test
    public void getDeviceIdsSendsOneJsonMessageForEachCall() {
        // No identifier service answers here, so support and limit are false and every id is
        // empty; both calls must send this same text.
        String ids = "({\"support\":false,\"limit\":false,\"OAID\":\"\",\"VAID\":\"\",\"AAID\":\"\",\"OAID_New\":\"\"})";
        activity.GetDeviceIds(false, true, false, "Ids", "OnIds");
        // The reply reaches Unity through the main looper, so it is run before the next call.
        shadowOf(Looper.getMainLooper()).idle();
        // The six-argument form also takes a certificate; text that is not one is refused, yet
        // exactly one reply must still come.
        activity.GetDeviceIds(false, true, false, "Ids", "OnIds2", "not a certificate");
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two messages show one answer per call, with no extra reply from the failed
        // certificate.
        assertEquals(List.of("Ids.OnIds" + ids, "Ids.OnIds2" + ids), logs("Unity"));
    }

    @Test
    public void deviceAndAppFacts() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Set through shadows so the getters read known values; the phone-state permission is
        // granted first so the device id can be read.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

        assertEquals("860000000000001", activity.GetDeviceIdLow());
        assertEquals(1, activity.GetAppVersion());
        assertEquals(35, activity.GetDeviceVersion());
        assertEquals("a1b2c3", activity.GetAndroidId());
        assertTrue(activity.isPermissionGranted(Manifest.permission.READ_PHONE_STATE));
        assertFalse(activity.isPermissionGranted(Manifest.permission.CAMERA));
    }

    @Test
    public void channelNameComesFromTheManifest() {
        // OF is a meta-data key in the manifest; an absent key gives "".
        assertEquals("official", MainActivity.GetChannelName("OF"));
        assertEquals("", MainActivity.GetChannelName("NOT_THERE"));
    }

    @Test
    public void adTipsShowOverTheTopActivityAtTheirTopPaddingThenHide() {
        // A plain Activity started after MainActivity becomes the top activity, and the tip must
        // appear among its views, not MainActivity's.
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        activity.ShowAdTips("tip", 120);
        // ShowAdTips does its work on the main looper, so nothing is visible until it is idled.
        shadowOf(Looper.getMainLooper()).idle();

        TextView text = top.findViewById(R.id.tips_text_view);
        View banner = top.findViewById(R.id.frame_layout);
        assertEquals("tip", text.getText().toString());
        // The second argument becomes the banner's top margin: 120 in, 120 out.
        assertEquals(120, ((FrameLayout.LayoutParams) banner.getLayoutParams()).topMargin);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Advancing the looper clock by 8 seconds runs the delayed hide, so the hide delay must be
        // at most that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void nativeAdHighIsTheHeightOfTheShownAd() throws Exception {
        // A container laid out from top 0 to bottom 180 is 180 tall, which GetNativeAdHigh must
        // report.
        new WMNativeAdContainer(activity).layout(0, 0, 320, 180);
        assertEquals(180, activity.GetNativeAdHigh());

        // The second call comes from another thread, as the game's calls do; the answer has to
        // come through the main thread, so the test keeps idling the main looper until the task
        // ends, and without that loop it would never finish.
        FutureTask<Integer> fromGameThread = new FutureTask<>(activity::GetNativeAdHigh);
        new Thread(fromGameThread).start();
        while (!fromGameThread.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(180, (int) fromGameThread.get());
    }

    @Test
    public void adWallPageGetsTheOaidsThatGetDeviceIdsFound() {
        // The app id and secret given here must reach the ad page along with the OAIDs.
        MainActivity.InitXWAdSDK("xw1", "secret");
        activity.GetDeviceIds(false, true, false, "Ids", "OnIds");
        activity.ShowXWADPage("pos9", 2);

        // GetDeviceIds must have created masHelper; its two OAIDs and the fixed bar colours make
        // up the logged jump.
        assertNotNull(activity.masHelper);
        assertEquals("jumpToAD appId=xw1 posId=pos9 pageType=2 msaOAID=" + activity.masHelper.GetMsaOAID()
                + " cnOAID=" + activity.masHelper.GetCnOAID() + " actionBarBgColor=#FF5200 actionBarTitleColor=#ffffff",
                logs("XWADPage").get(0));
    }

    @Test
    public void moveTaskToBackAndOpenOtherApk() {
        activity.MoveTaskToBack();
        assertTrue(shadowOf(activity).isTaskMovedToBack());

        activity.OpenOtherApk("not.installed.app");
        // An uninstalled package gives a toast instead of an exception.
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());
        activity.OpenOtherApk(activity.getPackageName());
        // Opening this app's own package starts its launcher activity, MainActivity; unhooking
        // first lets the shadow see the start.
        unhook();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
