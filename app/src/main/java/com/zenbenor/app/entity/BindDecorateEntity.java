/*
 * Read-only holder of one IM account id from the server.
 */
package com.zenbenor.app.entity;

/**
 * 咨询装修公司时绑定的IM账号
 */
public class BindDecorateEntity {
    private String ImId;

    public String getImId() {
        return ImId;
    }
}
