package app.util;

import android.content.DialogInterface;

/**
 * 确认监听.
 * <li>选择当前目录并关闭对话框.</li>
 */

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

  public final FileChooserFragment owner;

  public ConfirmClickListener(FileChooserFragment now) {
    owner = now;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Confirming happens only when the builder's filter equals this exact string. Otherwise the
    // click does nothing here.
    if ("#######".equals(owner.getBuilder().mimeFilter)) {
      owner.listener.onFileSelected(owner.currentDir);
      owner.dismiss();
    }
  }
}
