/*
 * Wraps an Instrumentation so that each activity start can be checked against static rules and
 * dropped before launch. execStartActivity asks isQuickAppAdIntent first: a match returns null
 * without starting anything, and any other intent goes by reflection to the wrapped base.
 * isOpenHook and the three static sets are shared by all instances and read on every start.
 */
package com.brabero.zgws;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashSet;

public class HookedInstrumentation extends Instrumentation {
    /**
     * Instance that performs the real start for intents that pass the checks.
     */
    private final Instrumentation base;
    public static  boolean isOpenHook = false ;
    public HookedInstrumentation(Instrumentation base) {
        this.base = base;
    }


    /**
     * Class names always blocked, schemes always allowed, and schemes blocked; a null set is
     * skipped as if empty.
     */
    public static HashSet<String> ShieldClass = null;
    public static  HashSet<String> ExceptScheme = null;
    public static HashSet<String>  ShieldScheme = null;
    @Override
    public void callActivityOnStart(Activity activity) {
        // Uses this object's own inherited implementation, not base.
        super.callActivityOnStart(activity);


    }


    @Override
    public ActivityResult execStartActivity(Context who,
                                            IBinder contextThread,
                                            IBinder token,
                                            Activity target,
                                            Intent intent,
                                            int requestCode,
                                            Bundle options) {

        // Returning null gives the caller no ActivityResult, and the start is skipped without an
        // error.
        if (this.isQuickAppAdIntent(intent)) {
            return null;
        }

        try {
            // 反射调用系统原始方法
            Method execStartActivity = Instrumentation.class.getDeclaredMethod("execStartActivity",
                    Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class, Bundle.class);
            execStartActivity.setAccessible(true);

            return (ActivityResult) execStartActivity.invoke(base, who, contextThread, token, target, intent, requestCode, options);

        } catch (Exception e) {
            // Any reflection failure, including an exception thrown by the start itself and
            // wrapped by invoke, reaches the caller as a RuntimeException.
            throw new RuntimeException("反射调用 execStartActivity 失败", e);
        }
    }
    private boolean isQuickAppAdIntent(Intent intent) {
        if(!isOpenHook) {
            return false;
        }
        Log.d("Hook","Intercepted startActivity, intent: "+ intent);

        Uri uri = intent.getData();

        // The component check runs before the scheme checks, so ExceptScheme never lets through a
        // class listed in ShieldClass.
        ComponentName componentName = intent.getComponent();
        if(componentName != null){
            String className = componentName.getClassName();
            Log.d("Hook","isQuickAppAdIntent : className = "+ className);
            if(ShieldClass != null && ShieldClass.contains(className)){
                return true;
            }
        }

        if(uri != null){
            String scheme = uri.getScheme();
            Log.d("Hook","isQuickAppAdIntent : data = "+ uri);
            if(scheme != null && !scheme.isEmpty()){
                if(ExceptScheme != null && ExceptScheme.contains(scheme)){
                    return false;
                }

                Log.d("Hook","XXXXXXXXXXX Hook scheme  : scheme = "+ scheme);

                // A null or empty ShieldScheme blocks every non-empty scheme not in ExceptScheme;
                // otherwise only listed schemes are blocked. For example, with ExceptScheme
                // {"abc"} and ShieldScheme {"xyz"}, "abc" starts, "xyz" is blocked and "def"
                // starts.
                if(ShieldScheme != null && ShieldScheme.size()!=0 && !ShieldScheme.contains(scheme)){

                    return false;
                }

                return true;

            }

        }

        // Reached by intents with no blocked component and either no data URI or a null or empty
        // scheme, which then start normally.
        return false;
    }

}
