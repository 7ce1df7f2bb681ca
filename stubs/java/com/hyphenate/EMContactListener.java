// Stand-in for the Hyphenate chat SDK's contact listener (no chat server here sends contact events).
package com.hyphenate;

public interface EMContactListener {
    void onContactAdded(String username);

    void onContactDeleted(String username);

    void onContactInvited(String username, String reason);

    void onContactAgreed(String username);

    void onContactRefused(String username);
}
