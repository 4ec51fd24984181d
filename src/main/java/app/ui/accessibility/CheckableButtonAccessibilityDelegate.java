package app.ui.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.internal.CheckableImageButton;

public final class CheckableButtonAccessibilityDelegate extends u799.u37f_2 {
    public final CheckableImageButton checkableButton;

    public CheckableButtonAccessibilityDelegate(CheckableImageButton checkableButton) {
        this.checkableButton = checkableButton;
    }

    @Override
    public final void Ԫ(View host, u79a.u52c_2 info) {
        View.AccessibilityDelegate delegate = Ϳ;
        AccessibilityNodeInfo nodeInfo = info.Ϳ;
        delegate.onInitializeAccessibilityNodeInfo(host, nodeInfo);
        CheckableImageButton checkableImageButton = this.checkableButton;
        nodeInfo.setCheckable(checkableImageButton.checkable);
        nodeInfo.setChecked(checkableImageButton.isChecked());
    }

    @Override
    public final void ԩ(View host, AccessibilityEvent event) {
        super.ԩ(host, event);
        event.setChecked(this.checkableButton.isChecked());
    }
}
