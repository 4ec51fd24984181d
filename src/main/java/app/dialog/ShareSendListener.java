/*
 * Sends the share code to another app. It builds a plain-text ACTION_SEND intent with a localized
 * prefix before the code, opens the system chooser, then dismisses the export dialog.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import dev.velrinor.fakelocation.R;

public final class ShareSendListener implements DialogInterface.OnClickListener {
    public final String shareCode;
    public final AddressExportDialog owner;

    public ShareSendListener(AddressExportDialog owner, String shareCode) {
        this.owner = owner;
        this.shareCode = shareCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, owner.context.getString(R.string.d_address_export_sharecode_send_prefix) + shareCode);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Context cloneContext = owner.context;
            cloneContext.startActivity(Intent.createChooser(intent, cloneContext.getResources().getString(R.string.drawer_menu_share)));

            // Reached only if starting the chooser didn't throw. On failure the stack trace is
            // printed and the export dialog stays open.
            owner.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
