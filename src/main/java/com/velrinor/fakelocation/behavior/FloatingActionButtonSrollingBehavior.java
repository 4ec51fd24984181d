/*
 * CoordinatorLayout behavior for a FloatingActionButton. It makes the button depend on any
 * AppBarLayout sibling and, the first time it sees one, registers a FabScrollListener for that
 * button on the app bar's offset changes. Any movement of the button comes from that listener;
 * onDependentViewChanged changes nothing and returns false.
 */
package com.velrinor.fakelocation.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ui.scroll.FabScrollListener;

public class FloatingActionButtonSrollingBehavior extends CoordinatorLayout.Behavior {

    /**
     * Ensures only one listener is ever added, even though layoutDependsOn runs for every sibling
     * on every layout pass; once it is set, a later, different AppBarLayout gets no listener.
     */
    public boolean listenerAdded;

    /**
     * CoordinatorLayout needs this (Context, AttributeSet) constructor to create the behavior when
     * it is named in a layout's XML.
     */
    public FloatingActionButtonSrollingBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The cast throws ClassCastException if the behavior is attached to anything other than a
        // FloatingActionButton.
        FloatingActionButton floatingActionButton = (FloatingActionButton) child;

        if (!this.listenerAdded && (dependency instanceof AppBarLayout)) {
            this.listenerAdded = true;
            ((AppBarLayout) dependency).addOnOffsetChangedListener(new FabScrollListener(floatingActionButton));
        }
        return dependency instanceof AppBarLayout;
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        FloatingActionButton floatingActionButton = (FloatingActionButton) child;
        return false;
    }
}
