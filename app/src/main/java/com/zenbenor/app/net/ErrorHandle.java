package com.zenbenor.app.net;

import com.blankj.utilcode.util.LogUtils;

/**
 * Records a business failure (success=false) that the caller has already been told about.
 */
public class ErrorHandle {
    public static void handleException(String message, String code) {
        LogUtils.e("request failed, code " + code + ": " + message);
    }
}
