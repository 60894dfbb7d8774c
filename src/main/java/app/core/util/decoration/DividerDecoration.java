/*
 * Reserves a gap below each qualifying row of a RecyclerView and paints the divider drawable into
 * it. getItemOffsets and onDraw both ask hasDividerBelow, so the space and the line always agree;
 * the drawable and its height are fixed once in the constructor.
 */
package app.core.util.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a thin horizontal line under the rows of a vertical list. Every list in the app passes
 * false for drawAfterLast, so the lines fall only between items and none follows the last row.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int height;
    private final boolean drawAfterLast;

    public DividerDecoration(Context context, boolean drawAfterLast) {
        this.drawAfterLast = drawAfterLast;
        // The theme's list divider, or a 1 dp light grey line when the theme has none.
        TypedArray attrs = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable themeDivider = attrs.getDrawable(0);
        attrs.recycle();
        // Density rounded, but at least 1: density 2.625 gives 3 px, and 0.4 rounds to 0 and is
        // raised to 1.
        int onePixel = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        // Drawables with no fixed size report -1 for intrinsic height, so only a theme divider
        // with a real height is used.
        if (themeDivider != null && themeDivider.getIntrinsicHeight() > 0) {
            divider = themeDivider;
            height = themeDivider.getIntrinsicHeight();
        } else {
            divider = new ColorDrawable(Color.rgb(0xDD, 0xDD, 0xDD));
            height = onePixel;
        }
    }

    private boolean hasDividerBelow(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        // Rows being removed or not yet bound have no adapter position and get neither space nor
        // line.
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 5 items, positions 0 to 3 get a divider and 4 gets one only with drawAfterLast; a
        // null adapter counts as 0 items, so then only drawAfterLast can give a line.
        return drawAfterLast || position < count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDividerBelow(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDividerBelow(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the translation makes the line move with its row during item animations
            // instead of staying at the laid-out place.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + height);
            divider.draw(canvas);
        }
    }
}
