package com.zenbenor.app.net;

/**
 * The envelope of every backend answer: success flag, code (403 = not logged in), message and data.
 */
public class BaseResponse<T> {
    private boolean success;
    private int code;
    private String message;
    private T data;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
