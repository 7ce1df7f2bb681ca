// Stand-in for the Hyphenate chat SDK's message: who sent it to whom (a user or a group), its body and time.
package com.hyphenate.chat;

public class EMMessage {
    public enum ChatType { Chat, GroupChat, ChatRoom }

    private final EMMessageBody body;
    private final String to;
    private String from;
    private ChatType chatType = ChatType.Chat;
    private long msgTime = System.currentTimeMillis();

    EMMessage(EMMessageBody body, String from, String to) {
        this.body = body;
        this.from = from;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String toChatUsername) {
        return new EMMessage(new EMTextMessageBody(content), EMClient.getInstance().getCurrentUser(), toChatUsername);
    }

    /** The copy that reaches another user's conversation. */
    EMMessage copy() {
        EMMessage m = new EMMessage(body, from, to);
        m.chatType = chatType;
        m.msgTime = msgTime;
        return m;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }
}
