package com.zenbenor.app.net.subscriber;

import com.google.gson.Gson;
import com.zenbenor.app.net.BaseResponse;
import com.zenbenor.app.net.ExceptionHandle;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;

/**
 * Observer without a loading dialog: parses the body as T (the type argument of the subclass, the whole
 * envelope) and calls onSuccess, or onError with the message and code of the failure.
 */
public abstract class CommonSubscriber<T> extends DisposableObserver<ResponseBody> {

    public abstract void onSuccess(T data);

    public abstract void onError(String msg, String code);

    @Override
    public void onNext(ResponseBody body) {
        try {
            String json = body.string();
            BaseResponse<?> base = new Gson().fromJson(json, BaseResponse.class);
            if (base == null) {
                onError("解析异常", String.valueOf(ExceptionHandle.PARSE_ERROR));
            } else if (base.getSuccess()) {
                Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                T data = new Gson().fromJson(json, type);
                onSuccess(data);
            } else {
                onError(base.getMessage(), String.valueOf(base.getCode()));
            }
        } catch (Exception e) {
            onError(e);
        } finally {
            body.close();
        }
    }

    @Override
    public void onError(Throwable e) {
        ExceptionHandle.ResponeThrowable t = ExceptionHandle.handleException(e);
        onError(t.message, String.valueOf(t.code));
    }

    @Override
    public void onComplete() {
        dispose();
    }
}
