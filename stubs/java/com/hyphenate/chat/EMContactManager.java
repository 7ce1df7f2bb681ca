// Stand-in for the Hyphenate chat SDK's contact manager (no chat server here sends contact events): keeps the app's listener.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;

public class EMContactManager {
    private EMContactListener listener;

    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
    }
}
