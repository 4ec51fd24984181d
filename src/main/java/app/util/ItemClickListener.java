/*
 * Forwards a list item click's position to FileChooserFragment.selectItem for the owning fragment;
 * the view and row id are not used.
 */
package app.util;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item单击监听.
 */

public final class ItemClickListener implements AdapterView.OnItemClickListener {

  public final FileChooserFragment owner;

  public ItemClickListener(FileChooserFragment now) {
    owner = now;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
    FileChooserFragment.selectItem(owner, which);
  }
}
