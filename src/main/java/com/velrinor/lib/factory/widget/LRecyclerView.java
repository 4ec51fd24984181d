package com.velrinor.lib.factory.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** The app's RecyclerView, with its list layout manager and divider. */
public class LRecyclerView extends RecyclerView {
    /** The last scroll state of any of these lists. */
    public static int scrollFlag = SCROLL_STATE_IDLE;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                scrollFlag = newState;
            }
        });
    }

    public void moveToPosition(int position) {
        scrollToPosition(position);
    }

    /** A linear layout manager that needs no context. */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager() {
            this(VERTICAL);
        }

        public WrapContentLinearLayoutManager(int orientation) {
            super(null, orientation, false);
        }
    }

    /** A one pixel line of the given colour between the rows (or columns) of a linear list. */
    public static class DividerDecoration extends ItemDecoration {
        private final Paint paint = new Paint();
        private final int size;

        public DividerDecoration(int color, Context context) {
            paint.setColor(color);
            size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        }

        private static boolean vertical(RecyclerView parent) {
            LayoutManager lm = parent.getLayoutManager();
            return !(lm instanceof LinearLayoutManager) || ((LinearLayoutManager) lm).getOrientation() == VERTICAL;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            if (vertical(parent)) outRect.set(0, 0, 0, size);
            else outRect.set(0, 0, size, 0);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            boolean vertical = vertical(parent);
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (vertical) c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
                else c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
