/*
 * Holds two values, access_usersig and expires_in, in private snake_case fields with plain
 * accessors; expires_in reads 0 until set, and nothing here tracks time.
 */
package com.zenbenor.app.entity;

public class IMUserSigEntity {

    private String access_usersig;
    private int expires_in;

    public String getAccess_usersig() {
        return access_usersig;
    }

    public void setAccess_usersig(String access_usersig) {
        this.access_usersig = access_usersig;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }
}
