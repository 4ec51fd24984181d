/*
 * Handles a click in a dialog list by opening the matching ad's text and URL in the held ad view.
 */
package app.ads.widget;

import android.content.DialogInterface;

import com.velrinor.lib.ads.widget.AdHtmlView;

import java.util.ArrayList;

import app.ads.Ad;

public final class HtmlAdClickListener implements DialogInterface.OnClickListener {
    public final AdHtmlView adView;

    public final ArrayList items;
    public HtmlAdClickListener(AdHtmlView v, ArrayList list) {
        adView = v;
        items = list;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog position indexes items directly, so the list order must match the dialog's
        // rows.
        Ad ad = (Ad) items.get(which);
        String text = ad.getText();
        String url = ad.getUrl();
        adView.openUrl(text, url);

    }
}
