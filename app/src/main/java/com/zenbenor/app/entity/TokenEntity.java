/*
 * Wraps a single token string, which is null until setToken is called.
 */
package com.zenbenor.app.entity;

public class TokenEntity {

    String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
