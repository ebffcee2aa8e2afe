/*
 * Exposes Android and SDK services as public methods that the Unity side calls on this activity:
 * WeChat login and sharing, analytics and attribution startup, device identifiers and environment
 * checks, RSA helpers, an overlay tip banner and ad-page launches. Most methods are thin wrappers
 * that turn SDK results into values Unity can take easily, such as 1/0 ints for checks or an empty
 * string when RSA work fails. WechatInit must run before the other WeChat methods, because they
 * all use wxAPI. GetDeviceIds creates the helper that ShowXWADPage later reads OAIDs from.
 */
package com.brabero.zgws;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bytedance.ads.convert.BDConvert;
import com.brabero.zgws.utils.ChannelUtil;
import com.brabero.zgws.utils.MultiInstanceDetectorUtil;
import com.brabero.zgws.utils.ProxyDetectorUtil;
import com.brabero.zgws.utils.RSAUtil;
import com.brabero.zgws.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.windmill.sdk.NativeAdUnitySupport;
import com.windmill.sdk.natives.WMNativeAdContainer;
import com.xianwan.sdklibrary.helper.XWADPage;
import com.xianwan.sdklibrary.helper.XWADPageConfig;
import com.xianwan.sdklibrary.helper.XWAdSdk;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MainActivity extends UnityPlayerActivity {

    private static final String TAG = "MainActivity";
    /**
     * Stays null until WechatInit runs; IsWechatInstalled, LoginWechat and the share methods
     * dereference it without a check.
     */
    private IWXAPI wxAPI = null;
    /**
     * Set once by the first WechatInit call and reused by LoginWechat to register again before
     * each login.
     */
    public static String APP_ID;
    /**
     * Replaced on every GetDeviceIds call; null until then, in which case ShowXWADPage sends empty
     * OAIDs.
     */
    public DemoHelper masHelper;
    public  int VideoPos;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launcher brings an existing task to the front with this flag, the new instance
        // finishes at once, so the running Unity activity is kept instead of a second one.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Runs only for an instance that was kept, after super.onCreate, so the early-return path
        // never loads the native library.
        System.loadLibrary("msaoaidsec");
    }

    public boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void InitUMConfigure() {
        // The attribution launch event is sent here by hand because MyApplication turns off its
        // automatic sending.
        InitBDConvert();
        Log.v(TAG, "XXXXXXXX  InitUMConfigure = ");
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", ChannelUtil.GetChannelName(this, "OF"), UMConfigure.DEVICE_TYPE_PHONE,"");
    }

    public void InitBDConvert(){
        BDConvert.INSTANCE.sendLaunchEvent(UnityPlayer.currentActivity);
    }

    //初始化

    public void WechatInit(String _wx_app_id) {
        // Only the first call creates and registers the API object; later calls, even with another
        // app id, change nothing.
        if (wxAPI == null) {
            APP_ID = _wx_app_id;
            wxAPI = WXAPIFactory.createWXAPI(this, _wx_app_id);
            // 讲应用的appid注册到微信
            wxAPI.registerApp(_wx_app_id);
        }
    }


    public boolean IsWechatInstalled() {
        return wxAPI.isWXAppInstalled();
    }

    public void LoginWechat(String reserved, String state, String gameObjectName, String callbackFuncName) {
        // Registers again with the stored APP_ID before each login, so WechatInit must have set
        // it.
        wxAPI.registerApp(APP_ID);
        Log.d("Unity", "进入登录环节");
        // Static fields on WXEntryActivity hold the Unity object and method name to call back;
        // each login or share overwrites them, so only the latest caller's target is kept.
        WXEntryActivity.GameObjectName = gameObjectName;
        WXEntryActivity.CallBackFuncName = callbackFuncName;
        //下面开始进行登陆操作
        SendAuth.Req req = new SendAuth.Req();
        // 授权作用域
        req.scope = "snsapi_userinfo";
        // The caller's state string is passed through unchanged in the auth request.
        req.state = state;
        wxAPI.sendReq(req);
    }

    public void GetDeviceIds(boolean readImei, boolean readOaid, boolean liteMode, String gameObjectName, String callBackFuncName,String certPem){
        // A new helper is built on each call, dropping any OAIDs the previous one held.
        masHelper = new DemoHelper(gameObjectName, callBackFuncName);
        masHelper.getDeviceIds(this, readImei, readOaid, liteMode,certPem);
    }

    public void GetDeviceIds(boolean readImei, boolean readOaid, boolean liteMode, String gameObjectName, String callBackFuncName){
        // Delegates with an empty certificate string.
        GetDeviceIds(readImei,readOaid,liteMode,gameObjectName,callBackFuncName,"");
    }

    public String GetDeviceIdLow(){
        TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        // Reads the IMEI-style id through TelephonyManager, which depends on the phone permission
        // having been granted.
        return  tm.getDeviceId();
    }

    public int GetAppVersion() {
        // Stays 0 when the package lookup fails.
        int versionCode = 0;

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public int GetDeviceVersion(){
        return Build.VERSION.SDK_INT;
    }


    public  void WXShareText(int _WXSharePlatform,String _content,String gameObjectName,String callbackFuncName){
        WXEntryActivity.GameObjectName = gameObjectName;
        WXEntryActivity.CallBackFuncName = callbackFuncName;
        WXTextObject textObj = new WXTextObject();
        // WeChat requires non-empty text for a text message.
        textObj.text = _content;  //  必须传文本内容
// 以上就是配置文本消息

// 设置消息实体
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The description repeats the same content as the text.
        msg.description = _content;

// 设置请求实体
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = BuildTransaction("text");
        req.message = msg;
        // The Unity side passes the scene as an int, which goes straight into the request.
        req.scene = _WXSharePlatform;

// 分享到微信
        wxAPI.sendReq(req);
    }

    public  void WXShareImage(int _WXSharePlatform,byte[] wxImage,byte[] wxThumb,String gameObjectName,String callbackFuncName){

        WXEntryActivity.GameObjectName = gameObjectName;
        WXEntryActivity.CallBackFuncName = callbackFuncName;
        //将图片封装为一个WXImageObject对象
        WXImageObject imageObj = new WXImageObject(wxImage);

        WXMediaMessage msg = new WXMediaMessage();      //媒体消息对象
        msg.mediaObject = imageObj;
        msg.thumbData = wxThumb;

//发送请求，调用 api 接口分享数据
        SendMessageToWX.Req req = new SendMessageToWX.Req();//构造消息请求参数对象
        req.transaction = BuildTransaction("img");
        req.message = msg;                   //设置将要分享的WXMediaMessage媒体消息对象
        req.scene = _WXSharePlatform;
        wxAPI.sendReq(req);                          //将数据传送给微信
    }


    public  void WXShareWebPage(int _WXSharePlatform,String _url,String _title,String _description,byte[] wxThumb,String gameObjectName,String callbackFuncName){
        WXEntryActivity.GameObjectName = gameObjectName;
        WXEntryActivity.CallBackFuncName = callbackFuncName;
//第一步：初始化一个WXWebpageObject对象，填写分享的网页地址
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = _url;
//2。
// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象，填写标题、description
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // 填写网页标题、描述、位图
        msg.title = _title;
        msg.description = _description;
        msg.thumbData = wxThumb;

// 第三步：构造 req 分享实例

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = _WXSharePlatform;
        req.transaction = BuildTransaction("webpage");
        req.message = msg;
// 第四步：分享到微信
        wxAPI.sendReq(req);

    }





    static String BuildTransaction(final String type) {
        // Appends the current time in milliseconds to the type so each request gets its own id,
        // e.g. "img" at 123456 ms gives "img123456"; a null type gives the bare number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public  void  MoveTaskToBack(){
        // Passing true moves the whole task back, whatever activity is on top.
        this.moveTaskToBack(true);
    }

    public void OpenOtherApk(String packageName) {
        // Returns null when the package is not installed or has no launcher activity, which leads
        // to the toast.
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null){
            startActivity(intent);
        }else {
            Toast.makeText(this, "应用未安装", Toast.LENGTH_SHORT).show();
        }
    }

    public String GetAndroidId(){
        return  Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    public void ShowAdTips(){
        // Uses a default message and a 70-pixel top margin.
        ShowAdTips("看视频赚钱更快哦，很快就可以提现啦",70);
    }


    public void ShowAdTips(String tipsStr){
        ShowAdTips(tipsStr,70);
    }

    public void ShowAdTips(String tipsStr,  int topPadding) {
        // Null or empty text shows nothing and posts no UI work.
        if (tipsStr ==null || tipsStr.isEmpty()) {
            return;
        }

        // All view and fragment work runs on the UI thread because this method may be called from
        // Unity's thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.v(TAG, "XXXXXXXX  TTAdSdk ShowAdTips");
                    // A margin of 0 is taken as "use the default" 70.
                    int  marginTop = topPadding == 0 ? 70 : topPadding;
                    MyApplication application = null;
                    if ( UnityPlayer.currentActivity.getApplication() instanceof  MyApplication) {
                        application = (MyApplication)  UnityPlayer.currentActivity.getApplication();
                    }
                    if (application == null) {
                        return;
                    }

                    Activity activity = application.getTopActivity(); // 获取顶层的 Activity

                    // The tip is shown only over another activity on top of the stack, not over
                    // the Unity screen itself.
                    if (activity instanceof  MainActivity){
                        return;
                    }

                    FrameLayout rootView = activity.findViewById(android.R.id.content);
                    if (rootView == null) {
                        return;
                    }
                    // The full-screen container with id 12345 is made once per activity and
                    // reused, so repeated calls add further fragments into the same container.
                    FrameLayout  tipsContainer =rootView.findViewById(12345);
                    if (tipsContainer == null) {
                        tipsContainer = new FrameLayout(activity);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        tipsContainer.setLayoutParams(params);
                        tipsContainer.setId(12345);
                        rootView.addView(tipsContainer);
                    }
                    // Brought to the front so the tip draws above the activity's other content.
                    tipsContainer.bringToFront();

                    AdTipsFragment fragment = new AdTipsFragment(); // 实例化自定义 Fragment
                    fragment.SetAdTipsText(tipsStr,marginTop);
                    FragmentManager fragmentManager = activity.getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The fragment goes into the container through the platform FragmentManager
                    // and is committed right away.
                    transaction.add(12345, fragment);
                    transaction.commit();
                } catch (Exception e) {
                    // 捕获异常并处理
                    System.out.println("发生了异常2：" + e.getMessage());
                }
            }
        });
    }

    public static String GetChannelName(String key) {
        return ChannelUtil.GetChannelName(UnityPlayer.currentActivity,key);
    }

    public int GetNativeAdHigh()
    {
        // A one-element array lets the UI-thread runnable write the height back to this thread.
        final int[] height = { -1 };
        // The latch lets the calling thread wait until the UI thread has read the height.
        final CountDownLatch measured = new CountDownLatch(1);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WMNativeAdContainer  v = NativeAdUnitySupport.getInstance().GetWmNativeContainer();
                if (v != null) {
                    // Reads the current laid-out height; it stays -1 when there is no native ad
                    // container.
                    height[0] = v.getHeight();
                }
                measured.countDown();
            }
        });
        try {
            // Waits at most one second; if the UI thread is still busy, -1 comes back.
            measured.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers up the stack can still see it.
            Thread.currentThread().interrupt();
        }
        return height[0];
    }

    public boolean RSARegisterPublicKey(String appId, String base64PublicKey)
    {
        // Any exception during registration becomes false, which is what Unity sees.
        try {
            RSAUtil.RegisterPublicKey(appId,base64PublicKey);
            return  true;
        } catch (Exception e) {
            return  false;
        }
    }

    public boolean RSARegisterPrivateKey(String appId, String base64PrivateKey)
    {
        try {
            RSAUtil.RegisterPrivateKey(appId,base64PrivateKey);
            return  true;
        } catch (Exception e) {
            return  false;
        }
    }

    //rsa加密
    public String RSAEncrypt(String appId, String input){
        // Any exception from the RSA helper becomes an empty string.
        try {
            return  RSAUtil.encrypt(input, appId);
        } catch (Exception e) {

            return  "";
        }
    }
    //rsa解密
    public String RSADecrypt(String appId, String input){
        try {
            return  RSAUtil.decrypt(input, appId);
        } catch (Exception e) {
            return  "";
        }
    }
    //rsa加密
    public String RSAEncryptByKey(String base64PublicKey, String input){
        try {
            return  RSAUtil.encryptWithKey(input, base64PublicKey);
        } catch (Exception e) {
            return  "";
        }
    }
    //rsa解密
    public String RSADecryptByKey(String base64PrivateKey, String input){
        try {
            return  RSAUtil.decryptWithPrivateKey(input, base64PrivateKey);
        } catch (Exception e) {
            return  "";
        }
    }


    public  int HasSimCard(){
        TelephonyManager telMgr = (TelephonyManager)UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telMgr.getSimState();
        // Any state other than ABSENT, including unknown or locked, counts as having a SIM, so it
        // returns 1.
        return (simState != TelephonyManager.SIM_STATE_ABSENT) ? 1 : 0;
    }

    public int isDeveloperModeEnabled(){
        // If the setting is missing, the default 0 makes this return 0.
        return (Settings.Global.getInt(UnityPlayer.currentActivity.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1) ? 1 : 0;
    }

    public int isEmulator(){
        return ProxyDetectorUtil.isEmulator(UnityPlayer.currentActivity) ? 1 : 0;
    }

    public int isAppCloned() {
        return MultiInstanceDetectorUtil.isAppCloned(UnityPlayer.currentActivity) ? 1 : 0;
    }

    //设备是否设置了代理（Http）
    public int isSetProxy(){
        return ProxyDetectorUtil.isSetProxy(UnityPlayer.currentActivity) ? 1 : 0;
    }

    //是否使用了vpn
    public int isVpnEnabled(){
        return ProxyDetectorUtil.isVpnEnabled(UnityPlayer.currentActivity) ? 1 : 0;
    }

    //判断是否使用了第三方加速器
    public int isKnownAcceleratorInstalled(){
        return ProxyDetectorUtil.isKnownAcceleratorInstalled(UnityPlayer.currentActivity) ? 1 : 0;
    }

    public int isDeviceRooted(){
        return ProxyDetectorUtil.isDeviceRooted(UnityPlayer.currentActivity) ? 1 : 0;
    }


    //设置是否需要拦截
    public void SetHookFlag(boolean flag) {
        // Writes a static flag on HookedInstrumentation, so the change applies app-wide and not
        // just to this activity.
        HookedInstrumentation.isOpenHook = flag;
    }
    //获取是否需要拦截
    public boolean GetHookFLag(){
        return HookedInstrumentation.isOpenHook;
    }

    //防打开其他应用
    //设置防止打开的应用列表
    public void  SetHookActivity(String values){
        // Splits a pipe-separated list, e.g. "a|b" gives {"a","b"}; an empty string gives a set
        // holding one empty entry. Each call replaces the whole set rather than adding to it.
        String[] strings = values.split("\\|");
        HookedInstrumentation.ShieldClass = new HashSet<>(Arrays.asList(strings));
    }

    //设置防拉起 （白名单 不拉起如下scheme）
    public void  SetHookExceptScheme(String values){
        String[] strings = values.split("\\|");
        // Whitelist of schemes, parsed the same way as SetHookActivity and replacing the previous
        // set.
        HookedInstrumentation.ExceptScheme = new HashSet<>(Arrays.asList(strings));
    }
    //设置防拉起 （黑名单 屏蔽拉起如下scheme）
    public void  SetHookShieldScheme(String values){
        String[] strings = values.split("\\|");
        // Blacklist of schemes, parsed the same way and replacing the previous set.
        HookedInstrumentation.ShieldScheme = new HashSet<>(Arrays.asList(strings));
    }

    public boolean IsWechatAppSupportAPI(){
        // Always reports support, without asking the WeChat SDK.
        return true;
    }

    //初始化
    public static void InitXWAdSDK(String appId,String appSecret) {
        XWAdSdk.init(appId, appSecret);
    }

    public void ShowXWADPage(String posId,int pageType){
        String msaOaid="";
        String cnOaid="";
        // OAIDs come from the helper made by GetDeviceIds; without it, both are sent as empty
        // strings.
        if( masHelper != null){
            msaOaid = masHelper.GetMsaOAID();
            cnOaid = masHelper.GetCnOAID();
        }
        XWADPageConfig config = new XWADPageConfig.Builder(posId)
                .pageType(pageType)
                .msaOAID(msaOaid)
                .cnOAID(cnOaid)
                .actionBarBgColor("#FF5200")
                .actionBarTitleColor("#ffffff")
                .build();
        XWADPage.jumpToAD(config);
    }
}
