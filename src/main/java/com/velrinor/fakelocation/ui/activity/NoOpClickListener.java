/*
 * Dialog button listener that does nothing, so pressing the button only dismisses the dialog.
 */
package com.velrinor.fakelocation.ui.activity;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {

  @Override
  public void onClick(DialogInterface dialog, int which) {
      // no-op
  }
}
