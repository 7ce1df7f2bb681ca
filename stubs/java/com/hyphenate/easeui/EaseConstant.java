// Stand-in for EaseUI's constants: the chat types that a chat screen is opened with.
package com.hyphenate.easeui;

public class EaseConstant {
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
}
