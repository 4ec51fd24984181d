/*
 * Saves the floating-speed switch state and applies it at once only while the route client is
 * running; otherwise only the stored flag changes.
 */
package app.dialog;

import android.widget.CompoundButton;

import app.ralrerel.MockPrefs;
import app.mocklocation2.MockRouteClient;

public final class TiptronicSwitchListener implements CompoundButton.OnCheckedChangeListener {
   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      MockPrefs.shared.put(isChecked, "mock_floating_speed");
      MockRouteClient client = MockRouteClient.INSTANCE;
      if (client.isRunning()) {
         client.setFloatingEnabled(isChecked);
      }

   }
}
