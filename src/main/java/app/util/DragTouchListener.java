/*
 * Moves a floating overlay window with the finger, then forwards every touch event to the view's
 * earlier touch listener. The grab point is stored on ACTION_DOWN, and each move places the window
 * so that point stays under the finger, writing through FloatingWindowManager's shared
 * WindowManager. When a rocker controller is given, its menu window is moved along beside the
 * rocker.
 */
package app.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.location.RockerController;

public final class DragTouchListener implements View.OnTouchListener {
   /**
    * Touch offset inside the view at the grab; -1 marks no active drag.
    */
   public float mPosX, mPosY;

   public final FloatingWindowManager.FloatingWindowCallback callback;
   public final View.OnTouchListener delegate;
   public DragTouchListener(RockerController callback, View.OnTouchListener now) {
      this.callback = callback;
      delegate = now;
        mPosX = mPosY = -1;
    }

   @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int vW = v.getMeasuredWidth();
        final int vH = v.getMeasuredHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mPosX = event.getX();
                mPosY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                float tX = event.getX();
                float tY = event.getY();
                // A move without a preceding down only records the grab point.
                if (mPosX == -1) {
                    mPosX = tX;
                    mPosY = tY;
                    break;
                }
                if (mPosX == -1 && mPosY == -1) break;
                // Moves under 5 pixels from the grab point on both axes are ignored, so a tap does
                // not shift the window.
                if (Math.abs(mPosX - tX) < 5f && Math.abs(mPosY - tY) < 5f) {
                    break;
                }
                // Screen position minus grab offset: a finger at raw x 300 holding the view at x
                // 40 puts the window's left edge at 260.
                int x = (int) (rawX - mPosX);
                int y = (int) (rawY - mPosY);
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
                lp.x = x;
                lp.y = y;
                v.setLayoutParams(lp);
                if (FloatingWindowManager.windowManager != null)
                    FloatingWindowManager.windowManager.updateViewLayout(v, lp);
                if (callback != null) {
                    // Clamped only for placing the menu; the rocker window itself keeps the
                    // unclamped position.
                    x = Math.max(0, Math.min(x, FloatingWindowManager.screenWidth - v.getMeasuredWidth()));
                    y = Math.max(0, Math.min(y, FloatingWindowManager.screenHeight - v.getMeasuredHeight()));
                    // 菜单跟随摇杆: 优先放在下方, 其次上方, 都放不下时放在左侧或右侧.
                    RockerController rc = (RockerController) callback;    boolean flag = rc.menuView != null && rc.menuView.getParent() != null && FloatingWindowManager.floatingViews.contains(rc.menuView);
                    if (flag) {
                       int mH = rc.menuView.getMeasuredHeight();
                       int mW = rc.menuView.getMeasuredWidth();
                        // The menu goes below the rocker if it fits; with a screen 1920 tall, y
                        // 1700 and a rocker 200 tall, 20 pixels remain, too few for a 300-pixel
                        // menu, so above is tried: 1700 - 300 = 1400.
                        if (DensityUtils.screenHeight(rc.context) - (y + rc.rockerView.getMeasuredHeight()) < mH) {
                         int aboveY = y - mH;
                         if (aboveY < 0) {
                             // With no room above either, the menu goes left only when it does not
                             // fit to the right and the rocker's centre is in the screen's right
                             // half; y stays at the rocker's top.
                             if (DensityUtils.screenWidth(rc.context) - (x + rc.rockerView.getMeasuredWidth()) < mW &&
                                           (x + (rc.rockerView.getMeasuredWidth() / 2)) >= (DensityUtils.screenWidth(rc.context) / 2))
                                            x = x - mW;
                                              else x = x + rc.rockerView.getMeasuredWidth();
                                      } else { y = aboveY; }
                               } else {  y = y + rc.rockerView.getMeasuredHeight(); }
                                        View w = rc.menuView;
                                        lp = (WindowManager.LayoutParams) w.getLayoutParams();
                                        lp.x = x;
                                        lp.y = y;
                                        w.setLayoutParams(lp);
                                        if (FloatingWindowManager.windowManager != null) {
                                            FloatingWindowManager.windowManager.updateViewLayout(w, lp);
                                        }
                        }
                    }
                    break;
            }
            case MotionEvent.ACTION_UP:
                mPosX = mPosY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mPosX = mPosY = -1;
                break;
        }
        // The drag handling never consumes the event itself; the result comes from the delegate,
        // or is false without one.
        if (delegate != null) {
            return delegate.onTouch(v, event);
        }
        return false;
    }
}
