/*
 * Checks the stride frequency typed into the input after every edit. Accepted values are pushed to
 * the stored preference, the location manager and the route client. Values above 50 are rejected
 * with a centered toast, and the text is replaced by 50.0.
 */
package app.location;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import app.ralrerel.MockPrefs;
import app.mocklocation2.MockLocationManager;
import app.mocklocation2.MockRouteClient;
import app.toast.ToastUtils;
import app.util.StringUtils;

import dev.velrinor.fakelocation.R;

public final class StrideTextWatcher implements TextWatcher {
    public final RockerController rocker;
    public final EditText strideInput;

    public StrideTextWatcher(RockerController rocker, EditText strideInput) {
        this.rocker = rocker;
        this.strideInput = strideInput;
    }

    // 文本改变前
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    // 文本改变时
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    // 文本改变后
    @Override
    public final void afterTextChanged(Editable s) {
        EditText strideInput = this.strideInput;
        // What StringUtils.parseFloat returns for empty or malformed text decides which value is
        // stored.
        float stride = StringUtils.parseFloat(strideInput.getText().toString());
        if (stride > 50) {
            RockerController rocker = this.rocker;
            ToastUtils.show(Toast.LENGTH_LONG, Gravity.CENTER, rocker.rockerView.getContext(),
                    rocker.rockerView.getContext().getResources().getString(R.string.d_steps_value_toolarge));
            // setText fires afterTextChanged again with 50.0, which is not above 50, so that
            // second pass stores 50 and updates both receivers. For example, typing 75 ends with
            // 50 stored.
            strideInput.setText("50.0");
        } else {
            MockPrefs.MockPrefsStore mPrefs = MockPrefs.shared;
            mPrefs.put(stride, "mock_stride_frequency");
            // Both receivers get the value read back from the store after writing, not the parsed
            // float.
            MockLocationManager.InstanceHolder.instance.setAccuracy(mPrefs.getMockStrideFrequency());
            MockRouteClient.INSTANCE.setStrideFrequency(mPrefs.getMockStrideFrequency());
        }
    }
}
