package app.map.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import dev.velrinor.fakelocation.R;

/** Popup that picks the map layer: mode 0 is the normal map, 1 the satellite map. */
public final class MapLayerPopup extends PopupWindow {

    public interface OnModeSelectedListener {
        void onMapTypeChange(int mode);
    }

    public OnModeSelectedListener onModeSelectedListener;
    private final RadioGroup modes;

    public MapLayerPopup(Context context) {
        super(context);
        modes = new RadioGroup(context);
        modes.setBackgroundColor(Color.WHITE);
        int[] names = {R.string.map_layer_normal, R.string.map_layer_satellite};
        for (int mode = 0; mode < names.length; mode++) {
            RadioButton button = new RadioButton(context);
            button.setId(mode + 1);
            button.setText(names[mode]);
            modes.addView(button);
        }
        modes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (onModeSelectedListener != null) {
                    onModeSelectedListener.onMapTypeChange(checkedId - 1);
                }
                dismiss();
            }
        });
        setContentView(modes);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /** Checks the current mode without telling the listener. */
    public void setSelectedMode(int mode) {
        OnModeSelectedListener listener = onModeSelectedListener;
        onModeSelectedListener = null;
        modes.check(mode + 1);
        onModeSelectedListener = listener;
    }
}
