/*
 * Builds RecyclerView item decorations: grid spacing that tells the first and last rows apart, and
 * horizontal dividers that reserve space under each item and can paint a coloured line into it.
 */
package com.jalnefen.tool_base.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between list and grid cells.
 */
public class ItemDecorationUtil {

    /**
     * Grid cells get horizontal space and vertical space between them.
     */
    public static RecyclerView.ItemDecoration getGridDivider(int horizontal, int vertical) {
        // The short form adds no extra space above, below or at the sides.
        return getGridDivider(horizontal, vertical, 0, 0, 0);
    }

    /**
     * As above, plus space above the first row, below the last row and at the sides.
     */
    public static RecyclerView.ItemDecoration getGridDivider(final int horizontal, final int vertical, final int top, final int bottom, final int side) {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Without a grid layout manager, or when the view has no adapter position (-1),
                // the adapter position stands in for the row.
                int position = parent.getChildAdapterPosition(view);
                int row = position;
                int lastRow = state.getItemCount() - 1;
                if (position >= 0 && parent.getLayoutManager() instanceof GridLayoutManager) {
                    GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
                    // The span group index is the row that holds the cell, which also accounts for
                    // cells spanning several columns.
                    row = manager.getSpanSizeLookup().getSpanGroupIndex(position, manager.getSpanCount());
                    lastRow = manager.getSpanSizeLookup().getSpanGroupIndex(state.getItemCount() - 1, manager.getSpanCount());
                }
                // Every cell gets side + horizontal/2 on both left and right; with horizontal 10
                // and side 4 that is 9 on each side. Top space goes only to row 0, and the last
                // row gets vertical + bottom below it.
                outRect.set(side + horizontal / 2, row == 0 ? top : 0, side + horizontal / 2, row == lastRow ? vertical + bottom : vertical);
            }
        };
    }

    /**
     * A line of the given colour and height under each row (colour 0: space only).
     */
    public static RecyclerView.ItemDecoration getHorDivider(Context context, final int color, final int height) {
        final Paint paint = new Paint();
        paint.setColor(color);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Reserves height pixels under every item, whether or not a line is drawn.
                outRect.set(0, 0, 0, height);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                // A colour of 0 leaves the reserved gap unpainted.
                if (color == 0) return;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    // Paints into the gap reserved by getItemOffsets, directly below each visible
                    // child.
                    c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
                }
            }
        };
    }
}
