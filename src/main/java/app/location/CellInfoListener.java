package app.location;

import android.os.Handler;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.PhoneStateListener;

import java.util.ArrayList;
import java.util.List;

import app.dialog.CellCallback;
import app.dialog.CellStateTask;
import app.dialog.LocationCaptureDialog;
import app.info.CellInfo2;
import app.info.Place2;

/**
 * Cell stage of the location capture: the first report that names cells becomes the dialog's
 * nearby cells (placed at the captured position), and the stage succeeds.
 */
public final class CellInfoListener extends PhoneStateListener {
    public final SystemServices services;
    public final Handler handler;
    public final CellCallback callback;
    /** Set once the stage has ended, by a report or by the poller's timeout. */
    public boolean done;

    public CellInfoListener(SystemServices services, Handler handler, CellCallback callback) {
        this.services = services;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onCellInfoChanged(List<CellInfo> cellInfo) {
        LocationCaptureDialog dialog = callback.dialog;
        List<CellInfo2> cells = toCells(cellInfo, dialog.location);
        if (done || cells.isEmpty()) return;
        done = true;
        services.telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
        handler.removeCallbacksAndMessages(null);
        if (dialog.dialog.isShowing()) {
            dialog.nearbyCells = cells;
            handler.post(new CellStateTask(callback));
        }
    }

    @SuppressWarnings("deprecation")
    public static List<CellInfo2> toCells(List<CellInfo> infos, Place2 at) {
        List<CellInfo2> cells = new ArrayList<>();
        double lat = at == null ? 0 : at.getLatitude(), lng = at == null ? 0 : at.getLongitude();
        if (infos == null) return cells;
        for (CellInfo info : infos) {
            if (info instanceof CellInfoGsm) {
                CellIdentityGsm id = ((CellInfoGsm) info).getCellIdentity();
                cells.add(new CellInfo2(CellInfo2.RADIO_TYPE_GSM, id.getMcc(), id.getMnc(), id.getLac(), 0, id.getCid(), lat, lng, 0));
            } else if (info instanceof CellInfoWcdma) {
                CellIdentityWcdma id = ((CellInfoWcdma) info).getCellIdentity();
                cells.add(new CellInfo2(CellInfo2.RADIO_TYPE_UMTS, id.getMcc(), id.getMnc(), id.getLac(), 0, id.getCid(), lat, lng, 0));
            } else if (info instanceof CellInfoLte) {
                CellIdentityLte id = ((CellInfoLte) info).getCellIdentity();
                cells.add(new CellInfo2(CellInfo2.RADIO_TYPE_LTE, id.getMcc(), id.getMnc(), id.getTac(), 0, id.getCi(), lat, lng, 0));
            } else if (info instanceof CellInfoCdma) {
                CellIdentityCdma id = ((CellInfoCdma) info).getCellIdentity();
                cells.add(new CellInfo2(CellInfo2.RADIO_TYPE_CDMA, 0, id.getSystemId(), id.getNetworkId(), 0, id.getBasestationId(), lat, lng, 0));
            }
        }
        return cells;
    }
}
