/*
 * Adapter for the mode list: each item is a two-string array, title then subtitle, and a row's
 * title is checked when its position equals SwitchModeDialog.currentMode.
 */
package app.dialog;

import android.widget.CheckedTextView;

import androidx.fragment.app.FragmentActivity;

import app.common.adapter.HeaderFooterAdapter;

import dev.velrinor.fakelocation.R;

public final class ModeAdapter extends HeaderFooterAdapter<String[]> {

    public ModeAdapter(FragmentActivity context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the array's hashCode, which for Java arrays is identity-based, so each
        // item instance keeps one id as setHasStableIds expects.
        return getItemAt(position).hashCode();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_switch_mode;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position, String[] data) {
        holder.setText(R.id.i_switch_ctv_title, data[0]);
        holder.setText(R.id.i_switch_tv_subtitle, data[1]);

        CheckedTextView ctv = holder.itemView.findViewById(R.id.i_switch_ctv_title);
        ctv.setChecked(SwitchModeDialog.currentMode == position);
    }
}
