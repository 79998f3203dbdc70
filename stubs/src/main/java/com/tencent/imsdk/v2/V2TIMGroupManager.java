// Stand-in for Tencent IM (com.tencent.imsdk.v2): an in-memory chat service in this process. The groups the logged-in user has joined, and their names.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class V2TIMGroupManager {
    static final V2TIMGroupManager instance = new V2TIMGroupManager();

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        V2TIMManager m = V2TIMManager.getInstance();
        if (m.loginUser == null) {
            callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "未登录");
            return;
        }
        List<V2TIMGroupInfo> groups = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : m.groupMembers.entrySet()) {
            if (e.getValue().contains(m.loginUser)) {
                String name = m.groupNames.get(e.getKey());
                groups.add(new V2TIMGroupInfo(e.getKey(), name == null ? e.getKey() : name));
            }
        }
        callback.onSuccess(groups);
    }

    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        V2TIMManager m = V2TIMManager.getInstance();
        if (!m.loggedIn(callback)) return;
        // Only membership is checked here; the real SDK also limits who may rename a group by the
        // group's type and the member's role.
        if (!m.isMember(info.getGroupID(), m.loginUser)) {
            callback.onError(V2TIMManager.ERR_NOT_GROUP_MEMBER, "不是群成员");
            return;
        }
        m.groupNames.put(info.getGroupID(), info.getGroupName());
        callback.onSuccess();
    }
}
