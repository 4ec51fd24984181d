/*
 * Touch listener that drags the route screen's marker image. A press records the touch offset
 * inside the view, and a move places the marker from the raw screen position. Release or cancel
 * resets the offset to -1, which marks that no gesture is active.
 */
package app.map.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.velrinor.fakelocation.ui.activity.BaiduSelectRouteActivity;

import dev.velrinor.fakelocation.R;

public final class MarkerDragTouchListener implements View.OnTouchListener {
    public float downX, downY;
    public final BaiduSelectRouteActivity activity;

    public MarkerDragTouchListener(BaiduSelectRouteActivity activity) {
        this.activity = activity;
        downX = downY = -1;
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE://拖拽
                float rawX = event.getRawX(), rawY = event.getRawY();
                float moveX = event.getX(), moveY = event.getY();

                // A move with no recorded press stores the current point as the offset and returns
                // false, so dragging starts on the next move.
                if (downX == -1) {
                    downX = moveX;
                    downY = moveY;
                    return false;
                }

                //移动距离过小时不处理
                if ((downX == -1 && downY == -1) || (Math.abs(downX - moveX) < 5 && Math.abs(downY - moveY) < 5))
                    return false;

                // Subtracting the press offset from the raw screen position gives the view's
                // top-left. For example, raw (300, 500) with offset (20, 40) gives left 280 and
                // top 460.
                int left = (int) (rawX - downX);
                int top = (int) (rawY - downY);
                // The point passed on is the image's horizontal centre at its bottom edge.
                activity.placeMarker(left + ((ImageView) activity.findCachedView(R.id.a_select_route_custom_iv_marker)).getMeasuredWidth() / 2, top + ((ImageView) activity.findCachedView(R.id.a_select_route_custom_iv_marker)).getMeasuredHeight());
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP://取消拖拽
                downX = -1;
                downY = -1;
                break;
            case MotionEvent.ACTION_DOWN://起点
                downX = event.getX();
                downY = event.getY();
                break;
        }
        return true;
    }
}
