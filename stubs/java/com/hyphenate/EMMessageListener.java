// Stand-in for the Hyphenate chat SDK's message listener: told of the messages that reach a conversation of this device's user.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageReadAckReceived(List<EMMessage> messages);

    void onMessageDeliveryAckReceived(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
