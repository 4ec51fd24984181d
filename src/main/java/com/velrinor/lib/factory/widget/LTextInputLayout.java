/*
 * Lets a Material TextInputLayout accept a ViewGroup that wraps an EditText, not only a bare
 * EditText. When such a wrapper arrives and no edit text is registered yet, it goes into the
 * layout's first child frame, and the superclass's updateInputLayoutMargins, setEditText and
 * collapseHint are then invoked in that order by reflection through findMethod. Each layout pass
 * calls collapseHint(false) again. Reflection failures are printed and otherwise ignored.
 */
package com.velrinor.lib.factory.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LTextInputLayout extends TextInputLayout {

    public LTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Material turns an empty placeholder on; under the hint that onLayout keeps collapsed it
        // would be brought to the front, and so laid out again, on every layout pass.
        setPlaceholderText(null);
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only a wrapper that arrives while getEditText is null is redirected; other children, and
        // a wrapper holding no EditText, fall through to super.addView.
        if (this.getEditText() == null && child instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup)child;

            // Scans direct children only, so an EditText nested deeper is not found; the first
            // match wins.
            for(int i = 0; i < parent.getChildCount(); ++i) {
                View childView = parent.getChildAt(i);
                if (childView instanceof EditText) {
                    // The wrapper's drawable state then includes its children's states, such as
                    // the EditText's focus.
                    parent.setAddStatesFromChildren(true);
                    EditText editText = (EditText)childView;
                    // Copies the caller's params so their size and margins carry into the frame.
                    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(params);
                    flp.gravity = flp.gravity & -113 | 16;
                    // Relies on child 0 being a FrameLayout; the cast throws otherwise.
                    FrameLayout frameLayout = (FrameLayout)this.getChildAt(0);
                    frameLayout.addView(parent, flp);
                    frameLayout.setLayoutParams(params);
                    try {
                        // If findMethod returns null, the invoke throws inside this try, the trace
                        // is printed and the remaining steps still run.
                        Method updateInputLayoutMargins = findMethod(TextInputLayout.class, "updateInputLayoutMargins");
                        updateInputLayoutMargins.setAccessible(true);
                        updateInputLayoutMargins.invoke(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Method setEditText;
                    try {
                        setEditText = findMethod(TextInputLayout.class, "setEditText", EditText.class);
                        setEditText.setAccessible(true);
                        setEditText.invoke(this, editText);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Boolean.TYPE matches a primitive boolean parameter, which Boolean.class
                        // would not.
                        Method collapseHint = findMethod(TextInputLayout.class, "collapseHint", Boolean.TYPE);
                        collapseHint.setAccessible(true);
                        collapseHint.invoke(this, Boolean.FALSE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Returning skips super.addView, because the wrapper already has the frame as
                    // its parent and adding it a second time would throw.
                    return;
                }
            }
        }

        super.addView(child, index, params);
    }

    /**
     * Looks up a method by name and parameter types, searching declared methods,
     * then public methods, then the superclass chain. Returns null if not found.
     */
    public static Method findMethod(Class<?> cls, String methodName, Class<?>... paramClasses) {
        // Tries getDeclaredMethod first, which finds any access level declared on cls itself, then
        // getMethod for inherited public methods, then recurses up the superclass chain. Parameter
        // types must match exactly, and the search ends with null once a class has no superclass.
        Method method;
        try {
            method = cls.getDeclaredMethod(methodName, paramClasses);
        } catch (NoSuchMethodException e) {
            try {
                method = cls.getMethod(methodName, paramClasses);
            } catch (NoSuchMethodException e2) {
                if (cls.getSuperclass() == null) {
                    return null;
                }
                method = findMethod(cls.getSuperclass(), methodName, paramClasses);
            }
        }
        return method;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs after the superclass layout, so the collapse decided here is the one that holds.
        // The method is looked up again on every pass.
        super.onLayout(changed, left, top, right, bottom);
        Method collapseHint;
        try {
            collapseHint = findMethod(TextInputLayout.class, "collapseHint", Boolean.TYPE);
            collapseHint.setAccessible(true);
            collapseHint.invoke(this, Boolean.FALSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
