/*
 * Callback pair for a request: a parsed result, or a message and code.
 */
package com.zenbenor.app.net.progress;

public interface ObserverResponseListener<T> {
    void onSuccess(T result);

    void onFail(String message, int code);
}
