package app.map.listener;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import androidx.fragment.app.FragmentActivity;

import com.velrinor.common.version.UpdateChecker;
import com.velrinor.fakelocation.ui.activity.DIYPackageActivity;
import com.velrinor.fakelocation.ui.activity.SettingsActivity;

import app.dialog.DataExportDialog;
import app.dialog.DataImportDialog;
import app.mocklocation2.MockLocationManager;
import app.toast.ToastUtils;
import dev.velrinor.fakelocation.R;

/**
 * The settings' entries: 0 DIY packages, 1 data export, 2 data import, 3 clear the mock
 * environment, 4 version (update check), 5 contact the developer.
 */
public final class SettingsClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.SettingsFragment fragment;
    public final int type;

    public SettingsClickListener(SettingsActivity.SettingsFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        FragmentActivity activity = (FragmentActivity) fragment.getActivity();
        switch (type) {
            case 0:
                activity.startActivity(new Intent(activity, DIYPackageActivity.class));
                break;
            case 1:
                new DataExportDialog(activity).dialog.show();
                break;
            case 2:
                new DataImportDialog(activity).showFilePicker();
                break;
            case 3:
                MockLocationManager.InstanceHolder.instance.clearLocation();
                ToastUtils.show(activity, R.string.pref_hint_clearenv_done);
                break;
            case 4:
                UpdateChecker.checkUpdate(activity.getApplicationContext());
                break;
            default:
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@developer.example"));
                email.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.a_main_feedback_email_title));
                activity.startActivity(Intent.createChooser(email, activity.getString(R.string.a_main_choose_email_client)));
                break;
        }
        return true;
    }
}
