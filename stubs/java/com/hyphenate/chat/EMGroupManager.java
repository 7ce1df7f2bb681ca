// Stand-in for the Hyphenate chat SDK's group manager (no chat server here): the groups live on this device; a user
// sees the groups he belongs to, finds the public ones page by page, applies to join one (the owner approves).
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
    /** A group with no style is private. */
    public enum EMGroupStyle { EMGroupStylePublicJoinNeedApproval }

    public static class EMGroupOptions {
        public int maxUsers = 200;
        public EMGroupStyle style;
    }

    private final EMClient client;
    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private long lastId = System.currentTimeMillis();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    synchronized EMGroup find(String groupId) {
        return groups.get(groupId);
    }

    private synchronized EMGroup existing(String groupId) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) throw new HyphenateException(600, "group " + groupId + " does not exist");
        return group;
    }

    /** The groups are kept in memory on this device: nothing to load. */
    public void loadAllGroups() {
    }

    public synchronized List<EMGroup> getAllGroups() {
        List<EMGroup> mine = new ArrayList<EMGroup>();
        for (EMGroup g : groups.values()) if (g.getMembers().contains(client.getCurrentUser())) mine.add(g);
        return mine;
    }

    /** One of the user's groups, or null. */
    public synchronized EMGroup getGroup(String groupId) {
        EMGroup group = groups.get(groupId);
        return group != null && group.getMembers().contains(client.getCurrentUser()) ? group : null;
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        return existing(groupId);
    }

    public synchronized EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option)
            throws HyphenateException {
        if (client.getCurrentUser() == null) throw new HyphenateException(201, "not logged in");
        String id = String.valueOf(++lastId);
        EMGroup group = new EMGroup(id, groupName, desc, client.getCurrentUser(), option.style != null, option.maxUsers);
        groups.put(id, group);
        addUsersToGroup(id, allMembers);
        return group;
    }

    public void addUsersToGroup(String groupId, String[] newMembers) throws HyphenateException {
        EMGroup group = existing(groupId);
        synchronized (group) {
            for (String m : Arrays.asList(newMembers)) {
                if (group.members.contains(m)) continue;
                if (group.members.size() >= group.maxUsers) throw new HyphenateException(604, "group is full");
                group.members.add(m);
            }
        }
    }

    public void joinGroup(String groupId) throws HyphenateException {
        existing(groupId);
        throw new HyphenateException(603, "joining needs the owner's approval"); // every group here is members-only
    }

    /** The application waits for the owner's approval. */
    public void applyJoinToGroup(String groupId, String reason) throws HyphenateException {
        EMGroup group = existing(groupId);
        synchronized (group) {
            if (!group.applicants.contains(client.getCurrentUser())) group.applicants.add(client.getCurrentUser());
        }
    }

    /** A page of the public groups, starting at the cursor (null: the first page). */
    public synchronized EMCursorResult<EMGroupInfo> getPublicGroupsFromServer(int pageSize, String cursor) throws HyphenateException {
        List<EMGroupInfo> all = new ArrayList<EMGroupInfo>();
        for (EMGroup g : groups.values()) {
            if (g.isPublic()) {
                all.add(new EMGroupInfo(g.getGroupId(), g.getGroupName()));
            }
        }
        int from = cursor == null ? 0 : Integer.parseInt(cursor);
        int to = Math.min(all.size(), from + pageSize);
        return new EMCursorResult<EMGroupInfo>(new ArrayList<EMGroupInfo>(all.subList(Math.min(from, to), to)),
                to < all.size() ? String.valueOf(to) : null);
    }
}
