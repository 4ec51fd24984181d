/*
 * Click handler that opens the renewal page on the top activity, but only when the config allows
 * the pro function.
 */
package app.map.listener;

import android.view.View;

import app.config2.ConfigLoader;
import app.common.CollectionUtils;

public final class ProPurchaseClickListener implements View.OnClickListener {
    @Override public void onClick(View v) {
        if (!ConfigLoader.isFuncAllowed("pro"))
            return;
        CollectionUtils.startPage(CollectionUtils.getTopActivity(), "renewal");
    }
}
