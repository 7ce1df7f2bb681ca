// Stand-in for the Hyphenate chat SDK's chat manager (no chat server here): every user's conversations are kept on this
// device; a sent message goes to the sender's conversation and, unread, to each receiver's, and the registered
// listeners are told of what reached the receivers.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The conversations are kept in memory on this device: nothing to load. */
    public void loadAllConversations() {
    }

    private synchronized Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> map = conversations.get(user);
        if (map == null) conversations.put(user, map = new LinkedHashMap<String, EMConversation>());
        return map;
    }

    private synchronized EMConversation conversation(String user, String id, EMConversation.EMConversationType type) {
        EMConversation c = conversationsOf(user).get(id);
        if (c == null) conversationsOf(user).put(id, c = new EMConversation(id, type));
        return c;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        String me = client.getCurrentUser();
        return me == null ? Collections.<String, EMConversation>emptyMap() : new LinkedHashMap<String, EMConversation>(conversationsOf(me));
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String me = client.getCurrentUser();
        if (me == null) return null;
        return createIfNotExists ? conversation(me, id, type) : conversationsOf(me).get(id);
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation c : getAllConversations().values()) count += c.getUnreadMsgCount();
        return count;
    }

    public void sendMessage(EMMessage message) {
        String me = client.getCurrentUser();
        message.setFrom(me);
        boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
        EMConversation.EMConversationType type = group ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
        List<String> receivers = new ArrayList<String>();
        if (group) {
            EMGroup g = client.groupManager().find(message.getTo());
            if (g != null) receivers.addAll(g.getMembers());
        } else {
            receivers.add(message.getTo());
        }
        List<EMMessage> delivered = new ArrayList<EMMessage>();
        synchronized (this) {
            conversation(me, message.getTo(), type).add(message, false);
            for (String receiver : receivers) {
                if (receiver.equals(me)) continue;
                EMMessage copy = message.copy();
                conversation(receiver, group ? message.getTo() : me, type).add(copy, true);
                delivered.add(copy);
            }
        }
        // Unlike the SDK, whose listeners hear only of messages sent to the signed-in user, every
        // listener here is told, on the sender's thread, of the copies that reached the other
        // users.
        if (!delivered.isEmpty()) {
            for (EMMessageListener l : listeners) l.onMessageReceived(delivered);
        }
    }
}
