// Stand-in for the Hyphenate chat SDK's public group entry: a group's id and name.
package com.hyphenate.chat;

import java.io.Serializable;

public class EMGroupInfo implements Serializable {
    private final String groupId;
    private final String groupName;

    EMGroupInfo(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
