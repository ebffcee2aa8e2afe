/*
 * Sets up attribution and analytics early, installs the instrumentation hook, and tracks live
 * activities so that MainActivity.ShowAdTips can find the top one. Attribution's automatic launch
 * event is turned off here because MainActivity.InitUMConfigure sends it by hand, and the
 * analytics SDK is only pre-initialized here.
 */
package com.brabero.zgws;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.brabero.zgws.utils.ChannelUtil;
import com.brabero.zgws.utils.InstrumentationHookHelper;
import com.umeng.commonsdk.UMConfigure;

import java.util.Stack;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "MyApplication";
    /**
     * Holds activities in creation order, pushed on create and removed on destroy, so the top is
     * the most recently created activity still alive, not necessarily the resumed one.
     */
    private Stack<Activity> activityStack = new Stack<>();
    @Override
    public void onCreate() {
        super.onCreate();
        BDConvertConfig config = new BDConvertConfig();
        // Turned off so the launch event goes out only when MainActivity.InitBDConvert is called.
        config.setAutoSendLaunchEvent(false);
        BDConvert.INSTANCE.init(this , config);

        // 友盟
        UMConfigure.preInit(getApplicationContext(), "YOUR_UMENG_APP_KEY", ChannelUtil.GetChannelName(this, "OF"));

        // Registers this object itself, so the overrides below receive every activity's lifecycle
        // events.
        registerActivityLifecycleCallbacks(this);

        InstrumentationHookHelper.hookInstrumentation();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.v(TAG, "XXXXXXXX  MyApplication onActivityCreated = " + activity.getLocalClassName());
        activityStack.push(activity); // 将当前 Activity 推入堆栈中
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Activity 已启动
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Activity 已恢复
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Activity 已暂停
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Activity 已停止
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Activity 保存实例状态
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.v(TAG, "XXXXXXXX  MyApplication onActivityDestroyed = " + activity.getLocalClassName());
        // Removes by identity from any position, since activities are not always destroyed in
        // stack order.
        activityStack.remove(activity); // 将当前 Activity 从堆栈中移除
        // Activity 已销毁
    }

    public Activity getTopActivity() {
        if (!activityStack.isEmpty()) {
            return activityStack.peek(); // 获取堆栈顶部的 Activity
        }
        // Returns null when no activity is alive.
        return null;
    }

}
