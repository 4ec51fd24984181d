/*
 * Hosts the update prompt. On creation it reads the static updateCallback and, if one is set,
 * shows a non-cancelable AlertDialog built from the UpdateInfo inside it. Clicks on the update
 * button and the dialog's dismissal go to ForceUpdateClickListener and ForceUpdateDismissListener,
 * which both receive the same holder. The other lifecycle overrides only call the base class.
 */
package com.velrinor.common.version;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import update.UpdateInfo;
import app.update.ForceUpdateClickListener;
import app.update.ForceUpdateDismissListener;

public class LOverrideActivity extends FragmentActivity {
    /**
     * UpdateChecker sets this just before it starts the activity; onCreate casts it to
     * UpdateCallbackHolder, so any other implementation would throw ClassCastException.
     */
    public static UpdateCallback updateCallback;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateCallback callback = updateCallback;
        // When no callback is set, no dialog is shown and the activity is not finished here.
        if (callback != null) {
            UpdateCallbackHolder holder = (UpdateCallbackHolder) callback;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            UpdateInfo updateInfo = holder.updateInfo;
            String title = updateInfo.title;
            builder.setTitle(title);
            builder.setMessage(updateInfo.log);
            // Being non-cancelable stops the back key and outside touches from closing the dialog,
            // so it closes only through its buttons.
            builder.setCancelable(false);
            builder.setOnDismissListener(new ForceUpdateDismissListener(holder));
            // Both buttons start with null listeners. The positive one gets its real listener
            // after show(), set on the Button itself, so a click does not dismiss the dialog on
            // its own.
            builder.setNegativeButton(updateInfo.btnCancel, null);
            builder.setPositiveButton(updateInfo.btnUpdate, null);
            // show() must come before getButton, because the buttons do not exist until the dialog
            // has been shown.
            AlertDialog dialog = builder.show();
            dialog.setOwnerActivity(this);
            // A forced update hides the cancel button
            if (updateInfo.isForceUpdate == 1) {
                // -2 is DialogInterface.BUTTON_NEGATIVE. Only the value 1 counts as forced; 0 or
                // any other value leaves the cancel button visible.
                dialog.getButton(-2).setVisibility(View.GONE);
            }
            // -1 is DialogInterface.BUTTON_POSITIVE; its listener also gets the activity and the
            // button.
            Button button = dialog.getButton(-1);
            button.setOnClickListener(new ForceUpdateClickListener(holder, this, button));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Marker interface with no methods; it only gives the static slot its type.
     */
    public interface UpdateCallback {
    }
}
