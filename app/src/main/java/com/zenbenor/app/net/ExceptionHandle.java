/*
 * Maps any error from a request to a ResponeThrowable carrying a message for the user and one of
 * the five codes, keeping the original as the cause. RetrofitClient applies it to every call and
 * CommonSubscriber applies it again, which changes nothing because an existing ResponeThrowable is
 * returned as is.
 */
package com.zenbenor.app.net;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns a transport failure into a ResponeThrowable with a readable message and a code.
 */
public class ExceptionHandle {
    public static final int HTTP_ERROR = 1003;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT_ERROR = 1006;
    public static final int PARSE_ERROR = 1001;
    public static final int UNKNOWN = 1000;

    public static ResponeThrowable handleException(Throwable e) {
        if (e instanceof ResponeThrowable) {
            return (ResponeThrowable) e;
        }
        if (e instanceof HttpException) {
            // The HTTP status goes into the message, e.g. a 404 reply gives code 1003 with 404 in
            // parentheses.
            return new ResponeThrowable(e, "网络错误(" + ((HttpException) e).code() + ")", HTTP_ERROR);
        }
        if (e instanceof SocketTimeoutException) {
            return new ResponeThrowable(e, "连接超时", TIMEOUT_ERROR);
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ResponeThrowable(e, "网络连接失败，请检查网络", NETWORK_ERROR);
        }
        if (e instanceof JsonParseException) {
            return new ResponeThrowable(e, "解析错误", PARSE_ERROR);
        }
        // Anything else, including a plain IOException, falls to UNKNOWN.
        return new ResponeThrowable(e, "未知错误", UNKNOWN);
    }

    public static class ResponeThrowable extends Exception {
        public String message;
        public int code;

        public ResponeThrowable(Throwable cause, String message, int code) {
            super(message, cause);
            this.message = message;
            this.code = code;
        }
    }
}
