/*
 * Keeps an app's list of enabled functions in step with a three-item checkbox dialog, changing the
 * list returned by getEnabledFuncs in place.
 */
package app.dialog;

import android.content.DialogInterface;

import app.info.MockAppInfo;

import java.util.ArrayList;

public final class MockFuncChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final MockAppInfo appInfo;

    public MockFuncChoiceListener(MockAppInfo mockAppInfo) {
        this.appInfo = mockAppInfo;
    }

    @Override // android.content.DialogInterface.OnMultiChoiceClickListener
    public final void onClick(DialogInterface dialog, int which, boolean checked) {
        ArrayList<String> funcs = this.appInfo.getEnabledFuncs();
        String funcid;
        // Indexes 0, 1 and 2 map to mock_location, mock_route and mock_wifi, and any other index
        // changes nothing.
        if (which == 0) {
            funcid = "mock_location";
        } else if (which == 1) {
            funcid = "mock_route";
        } else if (which == 2) {
            funcid = "mock_wifi";
        } else {
            return;
        }
        // Removing before adding stops a re-check from adding a second copy. Unchecking removes
        // one occurrence.
        funcs.remove(funcid);
        if (checked) {
            funcs.add(funcid);
        }
    }
}
