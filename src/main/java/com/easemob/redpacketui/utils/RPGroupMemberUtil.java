// Red packet UI: where the group packet screen gets a group's members from, to send a packet to one of them (专属红包).
package com.easemob.redpacketui.utils;

import com.easemob.redpacketsdk.bean.RPUserBean;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * One shared instance whose single listener reads members from the chat SDK's local group data;
 * callers fetch that listener and call getGroupMember for each group.
 */
public class RPGroupMemberUtil {
    private static final RPGroupMemberUtil INSTANCE = new RPGroupMemberUtil();

    public interface RPGroupMemberListener {
        /** 群成员（不含自己），按 sortLetters 排好 */
        List<RPUserBean> getGroupMember(String groupId);
    }

    /** 默认：聊天 SDK 里这个群的成员 */
    private final RPGroupMemberListener listener = new RPGroupMemberListener() {
        @Override
        public List<RPUserBean> getGroupMember(String groupId) {
            List<RPUserBean> members = new ArrayList<RPUserBean>();
            EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
            // An unknown group gives an empty list, not null.
            if (group == null) {
                return members;
            }
            for (String user : group.getMembers()) {
                // The logged-in user is left out, as the listener's contract asks.
                if (user.equals(EMClient.getInstance().getCurrentUser())) {
                    continue;
                }
                RPUserBean bean = new RPUserBean();
                bean.userId = user;
                // Only the user id is at hand here, so it also serves as the nickname.
                bean.userNickname = user;
                char first = user.isEmpty() ? '#' : Character.toUpperCase(user.charAt(0));
                // sortLetters is the upper-cased first character when it is A to Z, else "#":
                // "alice" gives "A", while "9bob", an empty id and an accented first letter such
                // as "é" (upper-cased to "É") all give "#".
                bean.sortLetters = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
                members.add(bean);
            }
            Collections.sort(members, new Comparator<RPUserBean>() {
                @Override
                public int compare(RPUserBean a, RPUserBean b) {
                    // Orders by sortLetters then nickname, case ignored via Locale.US; "#" sorts
                    // before every letter, so "#9bob" comes ahead of "Aalice".
                    return (a.sortLetters + a.userNickname).toUpperCase(Locale.US)
                            .compareTo((b.sortLetters + b.userNickname).toUpperCase(Locale.US));
                }
            });
            return members;
        }
    };

    public static RPGroupMemberUtil getInstance() {
        return INSTANCE;
    }

    public RPGroupMemberListener getGroupMemberListener() {
        return listener;
    }
}
