/*
 * greenDAO entity for one saved account row; UserAccountBeanDao copies each field to and from its
 * column through these accessors, so the field set must match that DAO.
 */
package com.zenbenor.app.greendaobean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 已登录过的账号(切换账号用)
 */
@Entity
public class UserAccountBean {
    /**
     * Null for an unsaved account; filled with the generated row id on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String phone;
    private String token;
    private String userIcon;
    private String userName;
    /**
     * A primitive, so an account never given a type stores 0, and the column is NOT NULL.
     */
    private int userType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
