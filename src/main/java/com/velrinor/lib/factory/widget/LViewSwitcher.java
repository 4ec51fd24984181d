/*
 * Adds a wrap-around "next child" lookup to ViewAnimator. getNextView reads the index from
 * getNextViewIndex.
 */
package com.velrinor.lib.factory.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

public class LViewSwitcher extends ViewAnimator {
    public LViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    /**
     * Accessibility services are given this class's name rather than ViewAnimator's.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return LViewSwitcher.class.getName();
    }

    public View getNextView() {
        return this.getChildAt(this.getNextViewIndex());
    }

    /**
     * Example: with 3 children and child 2 shown, (2 + 1) % 3 = 0. With no children it returns 0,
     * where getChildAt yields null.
     */
    public int getNextViewIndex() {
        if (this.getChildCount() == 0) {
            return 0;
        } else {
            return (this.getDisplayedChild() + 1) % this.getChildCount();
        }
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        super.setDisplayedChild(whichChild);
    }

    // The listener is accepted but not stored.
    public void setOnDisplayChangedListener(OnDisplayChangedListener listener) {}

    /**
     * Declares no methods.
     */
    public interface OnDisplayChangedListener {
    }
}
