/*
 * Handles a click on a dialog list row by passing the chosen ad's text and URL to the held text
 * view's openUrl.
 */
package app.ads.widget;

import android.content.DialogInterface;

import com.velrinor.lib.ads.widget.AdTextView;

import java.util.ArrayList;

import app.ads.Ad;

public final class TextAdClickListener implements DialogInterface.OnClickListener {
    public final AdTextView textView;

    public final ArrayList items;

    public TextAdClickListener(AdTextView v, ArrayList list) {
        textView = v;
        items = list;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which must be a valid index and each element an Ad, or get or the cast throws.
        Ad ad = (Ad) items.get(which);
        String text = ad.getText();
        String url = ad.getUrl();
        textView.openUrl(text, url);

    }
}
