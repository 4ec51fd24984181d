/*
 * Button handler for the address-export dialog. It copies the share code given at construction to
 * the clipboard, shows a long toast confirming the copy, then dismisses the owner's dialog.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.Toast;

import app.toast.ToastUtils;
import app.util.ClipboardUtils;
import dev.velrinor.fakelocation.R;

public final class ShareCodeCopyListener implements DialogInterface.OnClickListener {
    public final AddressExportDialog owner;
    public final String code;

    public ShareCodeCopyListener(AddressExportDialog owner, String code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClipboardUtils.copyText(owner.context, this.code);
        ToastUtils.show(owner.context, owner.context.getString(R.string.d_address_export_sharecode_hint_copyed), Toast.LENGTH_LONG);
        owner.dialog.dismiss();
    }
}
