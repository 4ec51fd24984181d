/*
 * Shows a non-cancelable dialog for entering a step count, with the device's live step counter
 * reading alongside. The sensor listener is registered before the dialog is built and unregistered
 * in the dismiss handler, which then forwards to the optional dismissListener field. Save sends
 * the entered count to the remote mock location service when one is connected, then shows a hint
 * chosen by the current mock state.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import dev.velrinor.fakelocation.R;

import app.mocklocation2.MockLocationManager;
import app.mocklocation2.MockRouteClient;
import app.toast.ToastUtils;
import app.util.StringUtils;

public final class StepCounterDialog {
   /**
    * Optional. When set, it is invoked from the dialog's dismiss handler after the sensor listener
    * is removed.
    */
   public DialogInterface.OnDismissListener dismissListener = null;

   public final void show(final Context context) {
      View view = View.inflate(context, R.layout.dialog_set_stepcounter, null);
      final EditText nameText = (EditText)view.findViewById(R.id.d_set_stepcounter_et_name);
      final TextView counterView = (TextView)view.findViewById(R.id.d_set_stepcounter_tv_syscounter);
      final SensorManager sensorManager = (SensorManager)context.getSystemService("sensor");
      // Without a step counter, the live reading is never shown and no listener is registered.
      final Sensor stepCounter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
      final SensorEventListener stepListener = new SensorEventListener() {
         @Override
         public final void onAccuracyChanged(Sensor sensor, int accuracy) {
         }

         @Override
         public final void onSensorChanged(SensorEvent event) {
            // Step counter values are floats, so the view shows text such as "1234.0".
            CharSequence value = event.values[0] + "";
            counterView.setText(value);
         }
      };
      if (stepCounter != null) {
         // The listener is registered before the dialog exists, so the dismiss handler below must
         // unregister it or it keeps receiving updates.
         sensorManager.registerListener(stepListener, stepCounter, 3);
      }

      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      String title = context.getString(R.string.d_set_stepcounter_title);
      builder.setTitle(title);
      builder.setView(view);
      builder.setNegativeButton(context.getString(R.string.d_set_stepcounter_btn_exit), new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialog, int which) {
         }
      });
      builder.setPositiveButton(context.getString(R.string.d_set_stepcounter_btn_save), null);
      builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
         @Override
         public final void onDismiss(DialogInterface dialog) {
            if (stepCounter != null) {
               sensorManager.unregisterListener(stepListener);
            }

            DialogInterface.OnDismissListener listener = StepCounterDialog.this.dismissListener;
            if (listener != null) {
               listener.onDismiss(dialog);
            }

         }
      });
      // Back presses and outside touches are ignored, so the exit button is the shown way to close
      // the dialog and reach the dismiss handler.
      builder.setCancelable(false);
      AlertDialog dialog = builder.create();
      dialog.show();
      // Replaces the default handler so saving does not close the dialog
      Button saveButton = dialog.getButton(-1);
      saveButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View clicked) {
            MockLocationManager manager = MockLocationManager.InstanceHolder.instance;
            // The entered text is parsed as a long step count.
            long steps = StringUtils.parseLong(nameText.getText().toString());
            if (manager.getRemote() != null) {
               try {
                  manager.remoteManager.setSteps(steps);
               } catch (RemoteException e) {
                  e.printStackTrace();
               }
            }

            boolean running = MockLocationManager.InstanceHolder.instance.isRunning();
            int hint;
            // The second hint is used only when the mock location manager is not running and the
            // route client is not active.
            if (!running && !MockRouteClient.INSTANCE.isActive()) {
               hint = R.string.d_set_stepcounter_save_hint_2;
            } else {
               hint = R.string.d_set_stepcounter_save_hint;
            }

            ToastUtils.show(context, hint);
         }
      });
   }
}
