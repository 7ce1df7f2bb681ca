// Stand-in for EaseUI's chat user: a user name.
package com.hyphenate.easeui.domain;

public class EaseUser {
    protected final String username;

    public EaseUser(String username) {
        this.username = username;
    }
}
