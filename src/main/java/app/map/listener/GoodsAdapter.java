/*
 * Binds each product entry in the renewal list to one row: the name, the price with its unit
 * prefix, a struck-through original price, a recommendation tag, an optional description and a
 * radio button. The adapter keeps the activity so it can read selectedGoodsIndex on every bind.
 * Whichever row's position equals that index is checked and every other row is unchecked. Code
 * that changes the index must therefore refresh the adapter for the check to move.
 */
package app.map.listener;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velrinor.fakelocation.ui.activity.RenewalActivity;

import dev.velrinor.fakelocation.R;

import base.BaseActivity;
import app.common.adapter.HeaderFooterAdapter;
import app.info.AppInfoBase;
import app.util.StringUtils;
import kotlin.jvm.internal.Intrinsics;

public final class GoodsAdapter extends HeaderFooterAdapter {
    public final RenewalActivity activity;

    public GoodsAdapter(RenewalActivity renewalActivity, BaseActivity appContext) {
        super(appContext);
        this.activity = renewalActivity;
    }

    @Override
    public final int getItemLayoutId() {
        return R.layout.item_renewal_goods;
    }

    @Override
    public final void bindItem(HeaderFooterAdapter.ItemViewHolder viewHolder, int position, Object itemData) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(itemData, "itemData");
        AppInfoBase goodsInfo = (AppInfoBase) itemData;
        viewHolder.setText(R.id.i_renewal_goods_tv_name, goodsInfo.getName());
        StringBuilder sb = new StringBuilder();
        // The price text is the unit string followed directly by the formatted amount, with no
        // separator. The original price below uses the same form.
        sb.append(goodsInfo.getPriceUnit());
        Double price = goodsInfo.getPrice();
        Intrinsics.checkNotNullExpressionValue(price, "itemData.price");
        sb.append(StringUtils.formatPrice(price.doubleValue()));
        viewHolder.setText(R.id.i_renewal_goods_tv_price, sb.toString());
        TextView originPriceView = (TextView) viewHolder.findView(R.id.i_renewal_goods_tv_price_origin);
        // The strike-through flag is set on every bind, not only when an original price exists, so
        // a recycled row always draws that view the same way.
        originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // When there is no original price, the view is hidden and its text cleared, so
        // a recycled row cannot keep a previous item's value.
        if (goodsInfo.getOriginalPrice() != null) {
            originPriceView.setVisibility(View.VISIBLE);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(goodsInfo.getPriceUnit());
            Double originalPrice = goodsInfo.getOriginalPrice();
            Intrinsics.checkNotNullExpressionValue(originalPrice, "itemData.originalPrice");
            sb2.append(StringUtils.formatPrice(originalPrice.doubleValue()));
            originPriceView.setText(sb2.toString());
        } else {
            originPriceView.setVisibility(View.GONE);
            originPriceView.setText("");
        }
        TextView recommendView = (TextView) viewHolder.findView(R.id.i_renewal_goods_tv_recommend);
        // Text starts empty so that a hidden recommend view is also cleared, as with the original
        // price above.
        String str = "";
        if (goodsInfo.getRecommend() != null) {
            recommendView.setVisibility(View.VISIBLE);
            str = goodsInfo.getRecommend();
        } else {
            recommendView.setVisibility(View.GONE);
        }
        recommendView.setText(str);
        // 0 and 8 are View.VISIBLE and View.GONE, so the description shows only for a non-null,
        // non-empty string.
        int i = !TextUtils.isEmpty(goodsInfo.getDescription()) ? 0 : 8;
        viewHolder.findView(R.id.i_renewal_goods_tv_description).setVisibility(i);
        viewHolder.setText(R.id.i_renewal_goods_tv_description, goodsInfo.getDescription());
        RadioButton radioButton = (RadioButton) viewHolder.findView(R.id.i_renewal_goods_rb_checked);
        boolean z = true;
        // Only the row at the activity's selected index is checked. Every other bind unchecks its
        // button, which keeps a single selection across recycled rows.
        if (this.activity.selectedGoodsIndex != position) {
            z = false;
        }
        radioButton.setChecked(z);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the item's hashCode, so two items with equal hashes get the same id.
        return (long) ((AppInfoBase) getItemAt(position)).hashCode();
    }
}
