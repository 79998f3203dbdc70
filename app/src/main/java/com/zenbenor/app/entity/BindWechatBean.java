/*
 * Read-only result holding just the token string of the binding.
 */
package com.zenbenor.app.entity;

/**
 * 微信绑定结果,token为空表示未绑定手机号
 */
public class BindWechatBean {
    private String token;

    public String getToken() {
        return token;
    }
}
