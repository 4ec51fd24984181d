/*
 * Builds and shows the mode selection dialog: two rows, root then no-root, whose positions are the
 * mode values, plus an ad view and buttons to search, cancel or confirm. Tapping a row changes
 * only the static currentMode; confirm saves it through ModeConfirmListener, and cancel leaves the
 * saved mode as it was.
 */
package app.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.alone.ui.ServiceToggleClickListener2;
import app.ralrerel.MockSettings;

import com.velrinor.lib.ads.widget.AdHtmlView;
import com.velrinor.lib.factory.widget.LRecyclerView;

import dev.velrinor.fakelocation.R;

public final class SwitchModeDialog {

    /**
     * Shared by the adapter, item listener and confirm listener; show resets it from settings each
     * time, so an unsaved choice from a cancelled dialog does not carry over.
     */
    public static int currentMode;//当前模式

    public static void show(FragmentActivity context, ServiceToggleClickListener2.ModeSelectCallback callback) {
        currentMode = MockSettings.generalSettings.getMockMode(0);

        View view = View.inflate(context, R.layout.dialog_switch_mode, null);

        LRecyclerView mainRecyclerView = view.findViewById(R.id.d_switch_mode_lrv_list);
        final AdHtmlView adView = view.findViewById(R.id.d_switch_mode_adhtml);
        adView.setOnAdLoadListener(new AdLoadListener(adView));
        adView.setShowder("dev.velrinor.fakelocation:dialog:modeswitch");

        ModeAdapter adapter = new ModeAdapter(context);
        adapter.setHasStableIds(true);

        //绑定
        ModeItemListener clickListener = new ModeItemListener(adapter);
        adapter.clickListener = clickListener;

        String[] rootMode = new String[2];
        rootMode[0] = context.getString(R.string.d_switch_mode_item_mode_root);
        rootMode[1] = context.getString(R.string.d_switch_mode_item_mode_root_hint);
        // Each item goes in before any footer views, so the first row is mode 0 and the second
        // mode 1, the same numbers that get stored.
        adapter.addItem(adapter.getItemCount() - adapter.footerViews.size(), rootMode);
        String[] normalMode = new String[2];
        normalMode[0] = context.getString(R.string.d_switch_mode_item_mode_noroot);
        normalMode[1] = context.getString(R.string.d_switch_mode_item_mode_noroot_hint);
        adapter.addItem(adapter.getItemCount() - adapter.footerViews.size(), normalMode);

        mainRecyclerView.setLayoutManager(new LRecyclerView.WrapContentLinearLayoutManager());
        mainRecyclerView.setAdapter(adapter);

        //显示
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.d_switch_mode_title));
        builder.setView(view);
        builder.setOnDismissListener(new ModeDismissListener());
        builder.setNeutralButton(R.string.d_switch_mode_btn_neu, new RootSearchClickListener(context));
        builder.setNegativeButton(context.getString(R.string.d_switch_mode_btn_cancel), null);
        builder.setPositiveButton(context.getString(R.string.d_switch_mode_btn_ok), new ModeConfirmListener(context, callback));
        builder.show();
    }

    /**
     * Marker interface with no methods; ModeConfirmListener casts its instance to the concrete
     * callback type.
     */
    public interface ModeSwitchCallback {
    }

}
