/*
 * Holds an int Id, an ImId string and a NickName string behind plain accessors. ImId is kept apart
 * from the numeric Id, and nothing here links the two.
 */
package com.zenbenor.app.entity;

public class CustomerServiceEntity {

    private int Id;
    private String ImId;
    private String NickName;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getImId() {
        return ImId;
    }

    public void setImId(String ImId) {
        this.ImId = ImId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }
}
