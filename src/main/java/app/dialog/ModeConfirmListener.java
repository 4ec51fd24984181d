/*
 * Positive-button handler of the mode dialog: it saves the selected mode, then either continues
 * the caller's service start or, with no caller, warns when the mode changed while mocking is
 * active.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.alone.ui.MainFragment;
import app.alone.ui.ServiceToggleClickListener2;
import app.ralrerel.MockSettings;
import app.mocklocation2.MockLocationManager;
import app.mocklocation2.MockRouteClient;
import app.toast.ToastUtils;

import dev.velrinor.fakelocation.R;

public final class ModeConfirmListener implements DialogInterface.OnClickListener {

    public final Context context;
    public final SwitchModeDialog.ModeSwitchCallback callback;

    /**
     * The callback is taken as ModeSelectCallback and later cast back to it to reach the owning
     * click listener and its fragment.
     */
    public ModeConfirmListener(FragmentActivity context, ServiceToggleClickListener2.ModeSelectCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        //保存模式
        MockSettings.GeneralSettings generalSettings = MockSettings.generalSettings;
        // The stored mode is read before it is overwritten, defaulting to 0, so a change can be
        // detected; e.g. stored 1 and chosen 0 gives changed true.
        int oldMode = generalSettings.getMockMode(0);
        generalSettings.putInt2(SwitchModeDialog.currentMode, "mock_mode");
        boolean changed = oldMode != SwitchModeDialog.currentMode;
        // With a callback, mode 0 shows a reboot warning and the page goes on with its start
        // whether or not the mode changed.
        if (callback != null) {
            int mode = generalSettings.getMockMode(0);
            ServiceToggleClickListener2 listener = ((ServiceToggleClickListener2.ModeSelectCallback) callback).owner;

            if (mode == 0) {
                MainFragment fragment = listener.fragment;
                ToastUtils.show(fragment.context, fragment.getString(R.string.f_fakeloc_hint_first_run_reboot_warn), Toast.LENGTH_LONG);
            }
            listener.fragment.startMockService(false);
        } else {
            // Without a callback, a toast appears only if the mode changed and mocking is active,
            // and its text depends on whether a route is running rather than a single location.
            if (changed) {
                if (MockLocationManager.InstanceHolder.instance.isMocking()) {
                    String hint = "";
                    if (MockRouteClient.INSTANCE.isRunning()) {
                        hint = context.getString(R.string.d_switch_mode_hint_changed_route);
                    } else {
                        hint = context.getString(R.string.d_switch_mode_hint_changed_loc);
                    }
                    ToastUtils.show(context, hint, Toast.LENGTH_SHORT);
                }
            }
        }
    }
}
