package app.alone.ui;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentActivity;

import carbon.widget.ImageView;

import dev.velrinor.fakelocation.R;

import java.util.ArrayList;

import app.info.MockAppInfo;
import app.common.adapter.HeaderFooterAdapter;

/**
 * Rows for the alone app list. Each row shows the name, the package, the icon and three function
 * markers.
 */
public final class AppListAdapter extends HeaderFooterAdapter {
	public final AloneFragment fragment;

    public AppListAdapter(AloneFragment fragment, FragmentActivity context) {
        super(context);
		this.fragment = fragment;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_alone_apps;
    }

    @Override
    public void bindItem(ItemViewHolder viewHolder, int position, Object item) {
        MockAppInfo appInfo = (MockAppInfo) item;
        viewHolder.setText(R.id.i_antdetect_apps_tv_name, appInfo.getName());
        viewHolder.setText(R.id.i_antdetect_apps_tv_packagename, appInfo.getPackageName());
        Drawable icon = appInfo.getIcon();
        // The icon is looked up once and cached on the item. A package that is not installed gets
        // a placeholder icon, also cached, so later binds skip the lookup.
        if (icon == null) {
            try {
                icon = fragment.packageManager.getApplicationIcon(appInfo.getPackageName());
                appInfo.setIcon(icon);
            } catch (PackageManager.NameNotFoundException e) {
                icon = context.getResources().getDrawable(R.drawable.ic_app_noexist);
                appInfo.setIcon(icon);
            }
        }
        viewHolder.setImage(icon, R.id.i_antdetect_apps_iv_icon);

        ImageView locationView = (ImageView) viewHolder.itemView.findViewById(R.id.i_alone_apps_iv_func_mock_location);
        ImageView routeView = (ImageView) viewHolder.itemView.findViewById(R.id.i_alone_apps_iv_func_mock_route);
        ImageView wifiView = (ImageView) viewHolder.itemView.findViewById(R.id.i_alone_apps_iv_func_mock_wifi);

        // All markers are reset to the hint colour first, because recycled rows keep the tint of
        // their previous item.
        locationView.setTint(fragment.getResources().getColor(R.color.font_color_hint));
        routeView.setTint(fragment.getResources().getColor(R.color.font_color_hint));
        wifiView.setTint(fragment.getResources().getColor(R.color.font_color_hint));

        // Only functions present in the list get the primary colour. A null list leaves all three
        // markers dimmed.
        ArrayList<String> funcs = appInfo.getEnabledFuncs();
        if (funcs != null) {
            if (funcs.contains("mock_location")) {
                locationView.setTint(fragment.getResources().getColor(R.color.colorPrimary));
            }
            if (funcs.contains("mock_route")) {
                routeView.setTint(fragment.getResources().getColor(R.color.colorPrimary));
            }
            if (funcs.contains("mock_wifi")) {
                wifiView.setTint(fragment.getResources().getColor(R.color.colorPrimary));
            }
        }
    }
}
