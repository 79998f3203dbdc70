// Stand-in for Tencent IM (com.tencent.imsdk.v2): an in-memory chat service in this process.
// It keeps the logged-in user (any non-empty signature is accepted), profiles, groups with their
// members, one-to-one and group chats with their messages, what each user has read or deleted, and
// black lists, for as long as the process lives.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V2TIMManager {
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_USER_SIG_INVALID = 70001;
    static final int ERR_NOT_GROUP_MEMBER = 10007;
    static final int ERR_ALREADY_GROUP_MEMBER = 10013;
    static final int ERR_GROUP_FULL = 10014;
    static final int ERR_IN_PEER_BLACKLIST = 20007;
    static final int MAX_GROUP_MEMBERS = 2000;

    /** One chat: a group's, or the one between two users. */
    static class Chat {
        final int type;
        final String groupID;
        final String userA;
        final String userB;
        final List<V2TIMMessage> messages = new ArrayList<>();

        Chat(int type, String groupID, String userA, String userB) {
            this.type = type;
            this.groupID = groupID;
            this.userA = userA;
            this.userB = userB;
        }

        String targetFor(String user) {
            return type == V2TIMConversation.V2TIM_GROUP ? groupID : user.equals(userA) ? userB : userA;
        }
    }

    private static final V2TIMManager instance = new V2TIMManager();
    String loginUser;
    final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    final Map<String, List<String>> groupMembers = new LinkedHashMap<>();
    final Map<String, String> groupNames = new HashMap<>();
    final Map<String, Chat> chats = new LinkedHashMap<>();
    final Map<String, Integer> readUpTo = new HashMap<>();
    final Map<String, Integer> hiddenUpTo = new HashMap<>();
    final Map<String, Set<String>> blackLists = new HashMap<>();

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.instance;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return V2TIMFriendshipManager.instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.instance;
    }

    public static V2TIMGroupManager getGroupManager() {
        return V2TIMGroupManager.instance;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            callback.onError(ERR_USER_SIG_INVALID, "userID 或 userSig 无效");
            return;
        }
        loginUser = userID;
        callback.onSuccess();
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (!loggedIn(callback)) return;
        profiles.put(loginUser, info);
        callback.onSuccess();
    }

    /** The join message would go to a group's approver; these groups take everyone up to their size. */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (!loggedIn(callback)) return;
        if (TextUtils.isEmpty(groupID)) {
            callback.onError(ERR_INVALID_PARAMETERS, "groupID 为空");
            return;
        }
        // An unknown groupID creates the group here, with the caller as its first member, whereas
        // the real service refuses to join a group that does not exist.
        List<String> members = groupMembers.computeIfAbsent(groupID, k -> new ArrayList<>());
        if (members.contains(loginUser)) {
            callback.onError(ERR_ALREADY_GROUP_MEMBER, "已经是群成员");
        } else if (members.size() >= MAX_GROUP_MEMBERS) {
            callback.onError(ERR_GROUP_FULL, "群已满员");
        } else {
            members.add(loginUser);
            callback.onSuccess();
        }
    }

    boolean loggedIn(V2TIMCallback callback) {
        if (loginUser == null) callback.onError(ERR_NOT_LOGGED_IN, "未登录");
        return loginUser != null;
    }

    static String key(int type, String target, String user) {
        if (type == V2TIMConversation.V2TIM_GROUP) return "group\n" + target;
        return user.compareTo(target) < 0 ? "c2c\n" + user + "\n" + target : "c2c\n" + target + "\n" + user;
    }

    Chat chat(int type, String target, String user) {
        return chats.computeIfAbsent(key(type, target, user), k -> type == V2TIMConversation.V2TIM_GROUP
                ? new Chat(type, target, null, null) : new Chat(type, null, user, target));
    }

    boolean isMember(String groupID, String user) {
        List<String> members = groupMembers.get(groupID);
        return members != null && members.contains(user);
    }

    /** Whether the user's conversation list shows this chat: it has messages (or is a joined group) newer than a delete. */
    boolean listed(String user, int type, String target) {
        Chat chat = chats.get(key(type, target, user));
        int count = chat == null ? 0 : chat.messages.size();
        Integer hidden = hiddenUpTo.get(user + "\n" + key(type, target, user));
        boolean present = type == V2TIMConversation.V2TIM_GROUP ? isMember(target, user) : count > 0;
        return present && (hidden == null || count > hidden);
    }

    V2TIMConversation conversation(String user, int type, String target) {
        String key = key(type, target, user);
        Chat chat = chats.get(key);
        List<V2TIMMessage> messages = chat == null ? Collections.emptyList() : chat.messages;
        Integer read = readUpTo.get(user + "\n" + key);
        int unread = 0;
        for (int i = read == null ? 0 : read; i < messages.size(); i++) {
            if (!user.equals(messages.get(i).getSender())) unread++;
        }
        V2TIMUserFullInfo peer = type == V2TIMConversation.V2TIM_C2C ? profiles.get(target) : null;
        String name = type == V2TIMConversation.V2TIM_GROUP ? groupNames.get(target)
                : peer != null ? peer.getNickname() : null;
        return new V2TIMConversation(type, target, TextUtils.isEmpty(name) ? target : name,
                peer != null ? peer.getFaceUrl() : null, unread,
                messages.isEmpty() ? null : messages.get(messages.size() - 1));
    }

    /** The user's conversations, the most recent first. */
    List<V2TIMConversation> conversationsOf(String user) {
        List<V2TIMConversation> list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Chat chat : chats.values()) {
            if (chat.type == V2TIMConversation.V2TIM_C2C && !user.equals(chat.userA) && !user.equals(chat.userB)) continue;
            String target = chat.targetFor(user);
            seen.add(chat.type + target);
            if (listed(user, chat.type, target)) list.add(conversation(user, chat.type, target));
        }
        for (String groupID : groupMembers.keySet()) {
            if (!seen.contains(V2TIMConversation.V2TIM_GROUP + groupID) && listed(user, V2TIMConversation.V2TIM_GROUP, groupID)) {
                list.add(conversation(user, V2TIMConversation.V2TIM_GROUP, groupID));
            }
        }
        list.sort((a, b) -> Long.compare(time(b), time(a)));
        return list;
    }

    private static long time(V2TIMConversation c) {
        return c.getLastMessage() == null ? 0 : c.getLastMessage().getTimestamp();
    }
}
