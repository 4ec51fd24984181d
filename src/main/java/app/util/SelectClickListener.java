/*
 * Passes the dialog's clicked position to FileChooserFragment.selectItem for the owning fragment,
 * the same path list item clicks take.
 */
package app.util;

import android.content.DialogInterface;

/**
 * 选择监听.
 */

public final class SelectClickListener implements DialogInterface.OnClickListener {

  public final FileChooserFragment owner;

  public SelectClickListener(FileChooserFragment now) {
    owner = now;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    FileChooserFragment.selectItem(owner, which);
  }
}
