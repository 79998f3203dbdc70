// Stand-in for Tencent IM (com.tencent.imsdk.v2): an in-memory chat service in this process.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
