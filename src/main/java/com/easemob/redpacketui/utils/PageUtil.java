// Red packet UI: paging of the packet detail list (12 receivers a page).
package com.easemob.redpacketui.utils;

public class PageUtil {
    private static final PageUtil INSTANCE = new PageUtil();
    private static final int PAGE_SIZE = 12;

    public static PageUtil getInstance() {
        return INSTANCE;
    }

    public int getPageCount(int total) {
        return (total + PAGE_SIZE - 1) / PAGE_SIZE;
    }
}
