/*
 * Immutable pair of a Context and the UpdateInfo to display, passed from UpdateChecker to
 * LOverrideActivity through its static slot and then on to the dialog's listeners.
 */
package com.velrinor.common.version;

import android.content.Context;

import update.UpdateInfo;

public final class UpdateCallbackHolder implements LOverrideActivity.UpdateCallback {

    public final UpdateInfo updateInfo;
    public final Context context;

    public UpdateCallbackHolder(Context context, UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
        this.context = context;
    }
}
