/*
 * Feeds location suggestions into a filterable list, drawing each as a one-line platform list item
 * that shows the place's city and name.
 */
package app.map.listener;

import android.view.View;
import android.widget.TextView;

import app.common.adapter.FilterableListAdapter;
import base.BaseActivity;
import app.info.Place2;
import com.velrinor.fakelocation.ui.activity.BaiduSelectLocationActivity;
import kotlin.jvm.internal.Intrinsics;

public final class LocationSuggestionAdapter
    extends FilterableListAdapter
{
    public final BaiduSelectLocationActivity activity;

    public LocationSuggestionAdapter(BaiduSelectLocationActivity activityIn, BaseActivity appContext)
    {
        super(appContext);
        activity = activityIn;
    }

    @Override
    public final View createItemView()
    {
        // A fresh view is inflated from the platform one-line layout with no parent; bindView then
        // fills its text1 field.
        View view = View.inflate(activity.context, android.R.layout.simple_list_item_1, null);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(context, android\u2026simple_list_item_1, null)");
        return view;
    }

    @Override
    public final void bindView(FilterableListAdapter.ViewHolder viewHolder, Object object)
    {
        Place2 item = (Place2)object;
        Intrinsics.checkNotNull(viewHolder);
        TextView textView = (TextView)viewHolder.view.findViewById(android.R.id.text1);
        Intrinsics.checkNotNull(item);
        // City and name are joined with " - ", so city "A" and name "B" show as "A - B"; a null
        // part appears as the text "null".
        textView.setText(item.city + " - " + item.name);
    }
}
