package app.map.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.util.StringUtils;
import dev.velrinor.fakelocation.R;

/** Asks for the altitude (metres) of the picked point and hands it to the callback on OK. */
public final class AltitudeDialog {

    public interface AltitudeCallback {
        void onAltitudeChanged(float altitude);
    }

    private AltitudeDialog() {}

    public static AlertDialog show(Context context, float altitude, final AltitudeCallback callback) {
        final EditText input = new EditText(context);
        input.setId(android.R.id.edit);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        input.setText(String.valueOf(altitude));
        return new AlertDialog.Builder(context)
                .setTitle(R.string.map_altitude_title)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onAltitudeChanged(StringUtils.parseFloat(input.getText().toString()));
                    }
                })
                .show();
    }
}
