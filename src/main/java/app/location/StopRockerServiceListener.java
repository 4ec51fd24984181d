/*
 * Stops RockerService through the application instance, so the click does not depend on the view
 * or context that raised it.
 */
package app.location;

import android.content.Intent;
import android.view.View;

import app.main.MainApplication;

import com.velrinor.fakelocation.service.RockerService;

public final class StopRockerServiceListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        MainApplication mainApplication = MainApplication.instance;
        // stop service
        mainApplication.stopService(new Intent(mainApplication, RockerService.class));
    }
}
