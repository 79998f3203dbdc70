// Stand-in for Tencent IM (com.tencent.imsdk.v2): an in-memory chat service in this process. A group's id and name.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    private final String groupID;
    private final String groupName;

    public V2TIMGroupInfo(String groupID, String groupName) {
        this.groupID = groupID;
        this.groupName = groupName;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }
}
