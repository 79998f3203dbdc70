// Stand-in for Umeng share (com.umeng.socialize). Third-party sign-in needs the platform's own app and
// service, which are not rebuilt: getPlatformInfo answers onStart, then onError "not available here".
// get(..) also keeps DeviceConfigInternal.context on the activity in front (call it once at start).
package com.umeng.socialize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfigInternal;

public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    private UMShareAPI(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                DeviceConfigInternal.context = activity;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                DeviceConfigInternal.context = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (DeviceConfigInternal.context == activity) DeviceConfigInternal.context = null;
            }
        });
    }

    public static synchronized UMShareAPI get(Context context) {
        if (context instanceof Activity) DeviceConfigInternal.context = context;
        if (instance == null) instance = new UMShareAPI((Application) context.getApplicationContext());
        return instance;
    }

    /**
     * The activity argument is ignored and onComplete and onCancel are never called, whereas Umeng
     * opens the platform's app and answers onComplete with the user's profile.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, ACTION_GET_PROFILE, new Throwable("此处无法使用" + platform + "登录"));
    }
}
