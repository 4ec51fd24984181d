package app.alone.ui;

import android.content.Intent;

import com.velrinor.lib.factory.utils.LResultActivity;

import app.info.Place2;

/**
 * Result of the map pickers (Baidu and Google): the place returned under "selectedAddress" becomes
 * the current place.
 */
public final class BaiduSelectResultListener implements LResultActivity.ResultCallback {
    public final MainFragment fragment;

    public BaiduSelectResultListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onResult(Intent data, int resultCode) {
        Place2 place = data == null ? null : data.getParcelableExtra("selectedAddress");
        if (place != null) MainFragment.selectLocation(fragment, place);
    }
}
