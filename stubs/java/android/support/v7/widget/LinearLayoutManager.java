/*
 * Replacement for the support library's LinearLayoutManager: RecyclerView (stubs/) always lays
 * its items out as a vertical list.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    /** Every holder is shown, so the last one is the last visible. */
    public int findLastVisibleItemPosition() {
        // Before setLayoutManager() this throws, while the real class returns -1.
        return recyclerView.getChildCount() - 1;
    }
}
