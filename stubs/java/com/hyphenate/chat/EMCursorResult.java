// Stand-in for the IM SDK (its served AAR needs Android-only native libraries): one page of results.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries no cursor, unlike the SDK's result.
 */
public class EMCursorResult<T> {
    private final List<T> data;

    EMCursorResult(List<T> data) {
        this.data = new ArrayList<>(data);
    }

    /** A mutable copy owned by this result. */
    public List<T> getData() {
        return data;
    }
}
