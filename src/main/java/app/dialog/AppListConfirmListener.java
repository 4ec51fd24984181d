/*
 * Dialog click handler that saves an edited app entry into the alone-app settings and then
 * refreshes the alone screen. The updated list is written back under the key "alone_mock_applist".
 * Only after that does it call the fragment's reloadApps and AloneFragment.applyMockState.
 */
package app.dialog;

import android.content.DialogInterface;

import app.alone.ui.AloneFragment;
import app.alone.ui.AppItemActionListener;
import app.ralrerel.MockSettings;
import app.info.MockAppInfo;

import java.util.List;

public final class AppListConfirmListener implements DialogInterface.OnClickListener {
    public final MockAppInfo item;
    /**
     * Held as an ItemHandler, but onClick casts it to AppItemActionListener.Handler, and the
     * constructor accepts only that type.
     */
    public final ItemHandler itemHandler;

    public AppListConfirmListener(AppItemActionListener.Handler itemHandler, MockAppInfo item) {
        this.itemHandler = itemHandler;
        this.item = item;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int index) {
        ItemHandler context = this.itemHandler;
        MockAppInfo item = this.item;
        // When the handler is null, the click does nothing at all, and nothing is saved.
        if (context != null) {
            AppItemActionListener.Handler handler = (AppItemActionListener.Handler) context;
            AppItemActionListener listener = handler.listener;
            MockSettings.AloneSettings aloneSettings = MockSettings.aloneSettings;
            // Package info and icon are cleared first. The item is then copied into the stored
            // entry with the same package name: apps picked together share one id.
            item.setPackageInfo(null);
            item.setIcon(null);
            List<MockAppInfo> datas = aloneSettings.getAloneApps();
            int i = 0;
            while (true) {
                if (i < datas.size()) {
                    MockAppInfo data = datas.get(i);
                    // Every entry with a matching package name is overwritten, not just the first.
                    // When there is no match, the list is stored again unchanged.
                    if (item.getPackageName().equals(data.getPackageName())) {
                        data.set(item);
                    }
                    i++;
                } else {
                    break;
                }
            }
            aloneSettings.putObject(datas, "alone_mock_applist");
            AloneFragment aloneFragment = listener.fragment;
            // The reload and applyMockState run only after putObject has stored the list.
            aloneFragment.reloadApps();
            AloneFragment.applyMockState();
        }
    }
}
