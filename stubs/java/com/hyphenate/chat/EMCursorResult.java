// Stand-in for the Hyphenate chat SDK's page of results: the data and the cursor of the next page (null after the last).
package com.hyphenate.chat;

import java.util.List;

public class EMCursorResult<T> {
    private final List<T> data;
    private final String cursor;

    EMCursorResult(List<T> data, String cursor) {
        this.data = data;
        this.cursor = cursor;
    }

    public List<T> getData() {
        return data;
    }
}
