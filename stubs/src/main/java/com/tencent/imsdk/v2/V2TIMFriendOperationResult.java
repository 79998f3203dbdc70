// Stand-in for Tencent IM (com.tencent.imsdk.v2): an in-memory chat service in this process. The result for one user of a friendship call.
package com.tencent.imsdk.v2;

public class V2TIMFriendOperationResult {
    private final String userID;

    V2TIMFriendOperationResult(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }
}
