/*
 * Drop-down popup that shows how many nearby cells a location has and lets the user fetch them
 * from the server. showAsDropDown places it and calls refreshState, which shows the stored count
 * or, when none is stored and the switch is on, calls queryCells; the cell row's listener also
 * calls queryCells. queryCells disables the switch for the request, and the callbacks re-enable it
 * only while the popup is still showing. On success with a listener set, matching history
 * locations get the cells and the owning fragment is refreshed.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.alone.ui.MainFragment;
import app.alone.ui.MockCellsClickListener;
import app.net.ApiResponse;
import app.api2.ApiClient;
import app.api3.NearbyApi;
import app.common.search.DropDownPopup;
import app.common.CollectionUtils;
import app.ralrerel.MockSettings;
import app.info.CellInfo2;
import app.info.Place2;
import app.model.NearbyRequest;
import app.toast.ToastUtils;
import app.util.DensityUtils;
import app.util.StringUtils;

import dev.velrinor.fakelocation.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MockCellPopup extends DropDownPopup {

    public final Context context;
    public final View contentView;
    public Switch switchView;
    public TextView hintView;
    /**
     * Location whose cells are shown and updated; when it is null the count stays at 0 and both
     * refreshState and the row click skip the query.
     */
    public Place2 location;
    /**
     * When set, a successful query also syncs history and refreshes the fragment; the code casts
     * it to MockCellsClickListener.CellsCallback, so it must be that type.
     */
    public CellsChangedListener cellsListener;

    public MockCellPopup(FragmentActivity context) {
        super(context);
        this.context = context;

        contentView = View.inflate(context, R.layout.dialog_settings_mock_cell, null);
        setContentView(contentView);
        setWidth(DensityUtils.dpToPx(context, 240.0F));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setInputMethodMode(DropDownPopup.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        switchView = contentView.findViewById(R.id.d_settings_mock_cell_switch);
        hintView = contentView.findViewById(R.id.d_settings_mock_cell_tv_hint);
        View cellsLayout = contentView.findViewById(R.id.d_settings_mock_cell_ll_cells);

        switchView.setOnClickListener(new NoOpClickListener2());
        switchView.setOnCheckedChangeListener(new MockSwitchListener(this));
        cellsLayout.setOnClickListener(new CellLayoutClickListener(this));
    }

    @Override
    public final void showAsDropDown(View view) {
        // Drops 20dp below the anchor with no horizontal offset, then refreshes so the count and
        // switch match current state each time it opens.
        showAsDropDown(view, 0, view.getResources().getDimensionPixelSize(R.dimen.dp20));

        refreshState();
    }

    public final void refreshState() {
        //数量显示
        hintView.setText("0");
        if (location != null) {
            List<CellInfo2> cellInfos = location.getNearbyCells();
            if (CollectionUtils.isNotEmpty(cellInfos)) {
                hintView.setText("" + cellInfos.size());
            } else if (switchView.isChecked()) {
                queryCells(location.getLatitude(), location.getLongitude());
            }
        }

        //初始化开关
        boolean switchEnabled = MockSettings.generalSettings.isMookCell();
        switchView.setChecked(switchEnabled);
    }

    public final void queryCells(double lat, double lng) {
        // Disable the switch and clear the count behind a querying hint until a callback restores
        // them.
        switchView.setEnabled(false);
        hintView.setText("");
        hintView.setHint(R.string.d_settings_mock_cell_hint_querying);

        NearbyRequest latLng = new NearbyRequest();
        latLng.setLatitude(lat);
        latLng.setLongitude(lng);

        ApiClient.InstanceHolder.INSTANCE.populateDeviceInfo(latLng);
        NearbyApi api = ApiClient.InstanceHolder.INSTANCE.create(NearbyApi.class);
        Call<ApiResponse<List<CellInfo2>>> call = api.queryNearby(latLng);

        call.enqueue(new Callback<ApiResponse<List<CellInfo2>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<CellInfo2>>> call, Response<ApiResponse<List<CellInfo2>>> response) {
                ApiClient.dispatchResponse(response, new ApiClient.ResultCallback() {
                    @Override
                    public void onSuccess(ApiResponse apiEntity, Object data) {
                        // Unchecked cast of the dispatched data; a null list goes to the else
                        // branch, which only unchecks and re-enables the switch.
                        List<CellInfo2> cellInfos = (List<CellInfo2>) data;
                        if (cellInfos != null) {
                            // View updates run only while the popup is showing, since the response
                            // can arrive after dismissal; the history sync below runs either way.
                            if (isShowing()) {
                                if (location != null) {
                                    location.setNearbyCells(cellInfos);
                                }

                                hintView.setText("" + cellInfos.size());
                                switchView.setEnabled(true);
                                // The switch ends checked only if at least one cell came back: 3
                                // cells shows "3" and checked, 0 cells shows "0", unchecked and a
                                // no-cells toast.
                                switchView.setChecked(cellInfos.size() > 0);

                                //提示
                                if (cellInfos.size() == 0) {
                                    ToastUtils.show(context, context.getString(R.string.d_settings_mock_cell_hint_query_no_cells), Toast.LENGTH_SHORT);
                                }

                                //服务器返回提示
                                String hint = apiEntity.getMessage();
                                if (StringUtils.isNotEmpty(hint)) {
                                    ToastUtils.show(context, hint, Toast.LENGTH_LONG);
                                }
                            }

                            if (cellsListener != null) {
                                // Matching is by location id: every history entry with the same id
                                // gets the new list, then the whole list is saved under the
                                // history_location key.
                                String id = location.id;
                                MockCellsClickListener.CellsCallback callback = (MockCellsClickListener.CellsCallback) cellsListener;
                                //同步历史位置中的基站
                                MockSettings.AddressSettings historySettings = MockSettings.addressSettings;
                                List<Place2> historyLocations = historySettings.getHistoryLocations();
                                for (int i = 0; i < historyLocations.size(); i++) {
                                    Place2 place = historyLocations.get(i);
                                    if (id.equals(place.id)) {
                                        place.setNearbyCells(cellInfos);
                                    }
                                }
                                historySettings.putObject(historyLocations, "history_location");
                                Place2 selected = MockSettings.addressSettings.getCurrentLocation();
                                MockCellsClickListener listener = callback.owner;
                                // The fragment's current-location info is refreshed only when the
                                // selected location is the one just queried; the history list is
                                // reloaded every time.
                                if (selected.id.equals(id)) {
                                    listener.fragment.refreshLocationInfo();
                                }
                                listener.fragment.loadHistory();
                                ((MockCellsClickListener.CellsCallback) cellsListener).onCellsUpdated(true);
                            }
                        } else {
                            if (isShowing()) {
                                switchView.setChecked(false);
                                switchView.setEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (isShowing()) {
                            hintView.setText("");
                            hintView.setHint(R.string.d_settings_mock_cell_hint_query_error);
                            ToastUtils.show(context, "" + message, Toast.LENGTH_SHORT);

                            switchView.setChecked(false);
                            switchView.setEnabled(true);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<ApiResponse<List<CellInfo2>>> call, Throwable t) {
                // Network failure gets the same reset as the error path, with the throwable's
                // message in the toast.
                if (isShowing()) {
                    hintView.setText("");
                    hintView.setHint(R.string.d_settings_mock_cell_hint_query_error);
                    ToastUtils.show(context, "" + t.getMessage(), Toast.LENGTH_SHORT);

                    switchView.setChecked(false);
                    switchView.setEnabled(true);
                }
            }
        });
    }

    /**
     * Marker interface with no methods; where used, instances are cast to the concrete callback
     * type.
     */
    public interface CellsChangedListener {
    }

}
