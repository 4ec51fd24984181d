/*
 * On a tap, opens the fragment's search panel anchored below the tapped search button.
 */
package app.alone.ui;

import android.view.View;

public final class SearchClickListener2 implements View.OnClickListener {
   public final MockWifiFragment fragment;

   public SearchClickListener2(final MockWifiFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(final View v) {
      fragment.searchView.showBelow(v);
   }
}
