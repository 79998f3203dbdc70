/*
 * Turns a raw response body into a typed result for an RxJava subscription and can show a progress
 * dialog while the request runs. onSubscribe keeps the Disposable and posts a show message to the
 * dialog handler. onNext reads the body, checks the envelope's success flag and code, parses T
 * from the JSON, and routes the result to onSuccess or onFail; onError maps throwables to onFail.
 * The dialog handler is shared state: dismissing sets it to null, so only the first dismiss posts
 * a message. Cancelling the dialog reaches onCancelProgress, which disposes the subscription.
 */
package com.zenbenor.app.net.observable;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.zenbenor.app.net.BaseResponse;
import com.zenbenor.app.net.ErrorHandle;
import com.zenbenor.app.net.ExceptionHandle;
import com.zenbenor.app.net.progress.ObserverResponseListener;
import com.zenbenor.app.net.progress.ProgressCancelListener;
import com.zenbenor.app.net.progress.ProgressDialogHandler;
import com.zenbenor.app.utils.ExtKt;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;

public abstract class RecObserver<T> implements Observer<ResponseBody>, ObserverResponseListener<T>, ProgressCancelListener {
    private Disposable disposable;

    Context context;


    private ProgressDialogHandler mProgressDialogHandler;

    public RecObserver(Context context) {
        this(context, true, true);
    }

    /**
     * With progress false no handler is created, so show and dismiss do nothing for this observer.
     */
    public RecObserver(Context context, boolean progress, boolean cancelable) {
        this.context = context;
        if (progress)
            mProgressDialogHandler = new ProgressDialogHandler(context, this, cancelable);
    }


    private void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        }
    }


    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
            // Setting the handler to null turns later dismiss calls into no-ops, so onNext's own
            // onComplete followed by the stream's onComplete, or by onError, posts only one
            // dismiss.
            mProgressDialogHandler = null;
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
        showProgressDialog();
    }

    @Override
    public void onNext(ResponseBody result) {
        try {
            // string() consumes the body, so it is read once here and the same text is used for
            // both the envelope parse and the entity parse.
            String data = result.string();
            BaseResponse base = new Gson().fromJson(data, BaseResponse.class);
            if (base == null) {
                throw new JSONException("解析异常");
            } else {
                Log.i("yange-result", data + "");
                if (base.getSuccess()) {
                    // getType throws for a subclass with no type argument; that exception is
                    // caught below and goes to onError.
                    Type entityType = getType();
                    String json = getParseDataFromResponse(data);
                    T entity = new Gson().fromJson(json, entityType);
                    if (entity == null) {
                        throw new RuntimeException("数据解析异常");
                    }
                    onSuccess(entity);
                } else {
                    // Code 403 opens the login popup instead of calling onFail; every other
                    // non-success code goes to both onFail and ErrorHandle.
                    if (base.getCode() == 403) {
                        ExtKt.showLoginPopWindow(context);
                    } else {
                        onFail(base.getMessage(), base.getCode());
                        ErrorHandle.handleException(base.getMessage(), String.valueOf(base.getCode()));
                    }
                }
                // Called here directly so the dialog is dismissed as soon as the body has been
                // handled, whichever branch ran.
                onComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while parsing, including a null envelope or a null entity, reaches
            // onFail through onError with the exception's message.
            onError(e);
        } finally {
            result.close();
        }
    }

    /*获取type
     */
    private Type getType() {
        // Reads T from the direct superclass's type argument: for new RecObserver<UserBean>(ctx) {
        // ... } it returns UserBean. A subclass of the raw type gets a plain Class here and
        // throws.
        Type superclassType = getClass().getGenericSuperclass();
        if (superclassType instanceof Class) {
            LogUtils.v("Missing type parameter.");
            throw new RuntimeException("须传入指定类型");
        }
        ParameterizedType parameterized = (ParameterizedType) superclassType;
        return parameterized.getActualTypeArguments()[0];
    }

    @Override
    public void onError(Throwable e) {
        Log.e("error", "Throwable-onError: " + e.getMessage());
        dismissProgressDialog();
        if (e instanceof ExceptionHandle.ResponeThrowable) {
            ExceptionHandle.ResponeThrowable respon = (ExceptionHandle.ResponeThrowable) e;
            onFail(respon.message, respon.code);
        } else {
            // Throwables other than ResponeThrowable reach onFail with code 403 and their own
            // message, which may be null.
            onFail(e.getMessage(), 403);
        }

    }

    @Override
    public void onComplete() {
        dismissProgressDialog();
    }

    @Override
    public void onCancelProgress() {
        // Disposing the subscription kept in onSubscribe stops delivery of further events to this
        // observer.
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * By default the whole body passes through, so T is parsed from the full response including
     * its envelope fields; a subclass in this package may override this to hand over only part of
     * the JSON.
     */
    String getParseDataFromResponse(String json) {
        return json;
    }

    @Override
    public abstract void onSuccess(T result);

    @Override
    public abstract void onFail(String message, int code);
}
