/*
 * Toggles the ad view's visibility from ad-load callbacks: a positive count shows it, while zero,
 * a negative value or a dismiss hides it with GONE so it takes no space.
 */
package app.dialog;

import android.view.View;

import app.common.view.PopupCallback;

import com.velrinor.lib.ads.widget.AdHtmlView;

public final class AdLoadListener implements PopupCallback {

    public final AdHtmlView adView;

    public AdLoadListener(AdHtmlView adView) {
        this.adView = adView;
    }

    @Override
    public void onItemSelected(int position) {
        adView.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDismiss() {
        adView.setVisibility(View.GONE);
    }
}
