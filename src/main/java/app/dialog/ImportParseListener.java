/*
 * Reads the pasted share code from the import dialog, decodes it into a place and opens the
 * preview dialog. Each failure ends in a short snackbar under the input field.
 */
package app.dialog;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.ralrerel.RalreRel;
import app.info.Place2;
import app.location.ProSnackbar;
import app.util.StringUtils;

import dev.velrinor.fakelocation.R;

public final class ImportParseListener implements View.OnClickListener {
    public final ShareCodeImportDialog owner;

    public ImportParseListener(ShareCodeImportDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        String shareCode = owner.codeInput.getText().toString().trim();
        // The input is trimmed first, so a code made only of spaces counts as empty and gets the
        // paste hint.
        if (StringUtils.isEmpty(shareCode)) {
            ProSnackbar.createSnackbar(owner.codeInput, owner.context.getString(R.string.d_address_import_i_hint_plase_paste_scode), Snackbar.LENGTH_SHORT).show();
            return;
        }

        try {
            Place2 address = (Place2) RalreRel.decodeSCode(owner.context, shareCode);
            // A null decode result is turned into an exception carrying the parse-failed text, so
            // it takes the same catch path as decode errors, which shows the exception's message.
            if (null == address) {
                throw new Exception(owner.context.getString(R.string.d_address_import_i_hint_data_parse_failed));
            }

            ShareCodeImportDialog.showAddress(owner, owner.context, address);
        } catch (Exception e) {
            ProSnackbar.createSnackbar(owner.codeInput, e.getMessage(), Snackbar.LENGTH_SHORT).show();
        }
    }
}
