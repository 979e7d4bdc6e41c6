// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (the androidx library is not
// served here). Tells a RecyclerView to lay its rows out in a vertical line.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    private final int orientation;

    public LinearLayoutManager(Context context) {
        orientation = VERTICAL;
    }

    public int getOrientation() {
        return orientation;
    }
}
