/*
 * Turns the export dialog's place into a share code and shows it in a dialog with send, copy and
 * cancel buttons. It works only for licensed users; others get the pro status snackbar. The code
 * is JSON of a header plus the place, gzip-compressed and then Base64-encoded.
 */
package app.dialog;

import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import dev.velrinor.fakelocation.R;

import app.ralrerel.RalreRel;
import app.ralrerel.LicenseChecker;
import app.info.Place2;
import app.location.ProSnackbar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class ShareCodeClickListener implements View.OnClickListener {
    public final AddressExportDialog owner;

    public ShareCodeClickListener(AddressExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (!LicenseChecker.isLicensed()) {
            ProSnackbar.showProStatus(owner.cellsCheckBox);
            return;
        }

        // clone <place>
        Place2 addressClone = new Place2();
        addressClone.set(owner.address);

        // set up <nearbycells> according to user's choose.
        if (!owner.cellsCheckBox.isChecked()) {
            addressClone.setNearbyCells(null);
        }

        // set up <nearbywifis> accoring to user's choose.
        if (!owner.wifisCheckBox.isChecked()) {
            addressClone.setNearbyWifis(null);
        }

        // Passing true makes fastjson keep insertion order, so the text reads
        // {"header":...,"data":{"address":...}} with the header first.
        JSONObject json = new JSONObject(true);
        json.put("header", new RalreRel.DataHeader().init(owner.context));

        JSONObject data = new JSONObject();
        data.put("address", addressClone);

        json.put("data", data);

        String shareCode = JSON.toJSONString(json);
        if (shareCode != null && shareCode.length() != 0) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Try-with-resources closes the stream before toByteArray runs, and closing is what
            // writes the gzip trailer. Reading the buffer inside the block would give an
            // incomplete stream.
            try (GZIPOutputStream o = new GZIPOutputStream(output)) {
                o.write(shareCode.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Base64.DEFAULT inserts line breaks, so the code shown is multi-line text.
            shareCode = new String(Base64.encode(output.toByteArray(), Base64.DEFAULT));
        }

        Context cloneContext = owner.context;
        View codeV = View.inflate(cloneContext, R.layout.v_sharecode_edittext, null);
        EditText codeET = codeV.findViewById(R.id.v_sharecode_et_code);
        codeET.setText(shareCode);
        new AlertDialog.Builder(cloneContext)
                .setTitle(R.string.d_address_export_sharecode_title)
                .setView(codeV)
                .setCancelable(false)
                .setPositiveButton(R.string.d_address_export_sharecode_btn_send, new ShareSendListener(owner, shareCode))
                .setNegativeButton(R.string.d_address_export_sharecode_btn_copy, new ShareCodeCopyListener(owner, shareCode))
                .setNeutralButton(R.string.d_address_export_sharecode_btn_cancel, null)
                .show();
    }
}
