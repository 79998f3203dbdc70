// Stand-in for Umeng share (com.umeng.socialize): the activity in front, kept up to date once
// UMShareAPI.get(..) has been called.
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfigInternal {
    public static Context context;
}
