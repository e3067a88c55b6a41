/*
 * Replacement for the support library's LinearLayoutManager: RecyclerView (stubs/) always lays
 * its items out as a vertical list.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
