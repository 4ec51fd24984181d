/*
 * Ends the whole process with exit status 0 once its dialog is dismissed, however it closes.
 */
package com.velrinor.fakelocation.ui.activity;

import android.content.DialogInterface;

public final class ExitOnDismissListener implements DialogInterface.OnDismissListener {

  @Override
  public void onDismiss(DialogInterface dialog) {
    System.exit(0);
  }
}
