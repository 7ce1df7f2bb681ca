// Stand-in for the Hyphenate chat SDK's group: its id, name, description, owner, members and whether it is public.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    private final String groupId;
    private final String groupName;
    private final String description;
    private final String owner;
    private final boolean publicGroup;
    final int maxUsers;
    final List<String> members = new ArrayList<String>();
    final List<String> applicants = new ArrayList<String>();

    EMGroup(String groupId, String groupName, String description, String owner, boolean publicGroup, int maxUsers) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        this.publicGroup = publicGroup;
        this.maxUsers = maxUsers;
        members.add(owner);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOwner() {
        return owner;
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    public synchronized int getAffiliationsCount() {
        return members.size();
    }

    boolean isPublic() {
        return publicGroup;
    }

    /** Public groups here all need the owner's approval to join; a private one only takes whom a member adds. */
    public boolean isMembersOnly() {
        return true;
    }
}
