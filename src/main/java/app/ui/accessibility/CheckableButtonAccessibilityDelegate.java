/*
 * Mirrors a CheckableImageButton's checkable and checked state into accessibility node info and
 * events, so assistive services read the button's live state each time they query it.
 */
package app.ui.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.internal.CheckableImageButton;

public final class CheckableButtonAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final CheckableImageButton checkableButton;

    public CheckableButtonAccessibilityDelegate(CheckableImageButton checkableButton) {
        this.checkableButton = checkableButton;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        AccessibilityNodeInfo nodeInfo = info.unwrap();
        CheckableImageButton checkableImageButton = this.checkableButton;
        // Both flags are read from the button on every call, so nothing is cached here and a state
        // change shows up on the next query.
        nodeInfo.setCheckable(checkableImageButton.isCheckable());
        nodeInfo.setChecked(checkableImageButton.isChecked());
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        // Events carry only the checked flag; checkability reaches services through the node info
        // above.
        event.setChecked(this.checkableButton.isChecked());
    }
}
