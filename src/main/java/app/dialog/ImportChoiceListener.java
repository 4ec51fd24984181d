/*
 * Records each toggle in the import dialog's multi-choice list in the checked flag of the menu
 * item at the same index. The index and the item order must match.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ImportChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final DataImportDialog owner;

    public ImportChoiceListener(DataImportDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        owner.menuItems.get(which).checked = isChecked;
    }
}
