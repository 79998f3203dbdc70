// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit), over the in-memory IM stand-in. One row of a contact list: a user or a group.
package com.tencent.qcloud.tim.uikit.modules.contact;

public class ContactItemBean {
    private final String id;
    private final String remark;
    private final String nickname;

    public ContactItemBean(String id, String remark, String nickname) {
        this.id = id;
        this.remark = remark;
        this.nickname = nickname;
    }

    public String getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public String getNickname() {
        return nickname;
    }
}
