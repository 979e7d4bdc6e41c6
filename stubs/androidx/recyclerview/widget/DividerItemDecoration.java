// Stand-in for androidx.recyclerview.widget.DividerItemDecoration (the androidx library is not
// served here). Draws the theme's list divider along the bottom of every row but the last;
// rows are always stacked vertically here, so the orientation is not used.
package androidx.recyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        if (divider == null) {
            return;
        }
        int height = Math.max(1, divider.getIntrinsicHeight());
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View row = parent.getChildAt(i);
            divider.setBounds(parent.getPaddingLeft(), row.getBottom() - height,
                    parent.getWidth() - parent.getPaddingRight(), row.getBottom());
            divider.draw(c);
        }
    }
}
