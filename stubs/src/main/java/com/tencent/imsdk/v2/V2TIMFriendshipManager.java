// Stand-in for Tencent IM (com.tencent.imsdk.v2): an in-memory chat service in this process. The logged-in user's black list: users on it can no longer send them messages.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class V2TIMFriendshipManager {
    static final V2TIMFriendshipManager instance = new V2TIMFriendshipManager();

    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        V2TIMManager m = V2TIMManager.getInstance();
        if (m.loginUser == null) {
            callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "未登录");
            return;
        }
        m.blackLists.computeIfAbsent(m.loginUser, k -> new HashSet<>()).addAll(userIDList);
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String id : userIDList) results.add(new V2TIMFriendOperationResult(id));
        callback.onSuccess(results);
    }
}
