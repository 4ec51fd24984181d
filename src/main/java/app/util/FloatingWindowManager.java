/*
 * Adds and removes overlay windows through one cached WindowManager and records them in a shared
 * list guarded by lock. Adding a view also refreshes the screen size fields and swaps the view's
 * touch listener for a DragTouchListener that wraps it, so the window can be dragged;
 * DragTouchListener reads these same static fields. KeyAwareLinearLayout routes the Back key to a
 * menu handler.
 */
package app.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.velrinor.lib.factory.widget.LViewSwitcher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.location.MenuKeyHandler;
import app.location.RockerController;

public final class FloatingWindowManager {

   /**
    * Marker type with no methods; DragTouchListener casts it to RockerController.
    */
   public interface FloatingWindowCallback {
    }
   public static WindowManager windowManager;

   public static int screenWidth;
   public static int screenHeight;
  /** 管理悬浮窗. */

   public static final ArrayList floatingViews = new ArrayList<>();

    public static final Object lock = new Object();

  public static void addFloatingView(Context context, View floatingView, int x, int y, RockerController cb) {
     WindowManager.LayoutParams layoutParams;
       // Overlay windows need TYPE_APPLICATION_OVERLAY from Android O on; older releases use the
       // system error type.
       int type = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                  ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                  : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
      int flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                  | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL // 悬浮窗外的触摸会穿透到后面窗口.
                  | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;// 能覆盖状态栏.

       // Only key-aware layouts take focus, as they must receive Back key events.
       if (!(floatingView instanceof KeyAwareLinearLayout))
           flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 悬浮窗不抢夺焦点; 监听按键的布局需获取焦点.

       layoutParams = new WindowManager.LayoutParams(
         WindowManager.LayoutParams.WRAP_CONTENT,
         WindowManager.LayoutParams.WRAP_CONTENT,
         type,
         flags, // 焦点获取问题
         PixelFormat.TRANSPARENT);

      // Top-left gravity makes x and y plain screen offsets, which DragTouchListener relies on.
      layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
      layoutParams.x = x;
      layoutParams.y = y;
      // Cached from the first caller's context and reused by every later add, remove and drag.
      if (windowManager == null) {
         windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      }
      // 获取屏幕的分辨率.
      DisplayMetrics displayMetrics = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(displayMetrics);
      screenHeight = displayMetrics.heightPixels;
      screenWidth = displayMetrics.widthPixels;
      windowManager.addView(floatingView, layoutParams);
    // Removing first keeps one entry per view, moved to the end, when a view is added again.
    synchronized (lock) {
       floatingViews.remove(floatingView);
        floatingViews.add(floatingView);
        }
       View.OnTouchListener now = null;
       try {
          // Reads the view's current touch listener from the private ListenerInfo so the drag
          // listener can forward to it; if the reflection fails it stays null and the old listener
          // is dropped.
          Method getListenerInfo = View.class.getDeclaredMethod("getListenerInfo");
          getListenerInfo.setAccessible(true);
          Object listenerInfo = getListenerInfo.invoke(floatingView);
         Field onTouchListenerField = listenerInfo.getClass().getDeclaredField("mOnTouchListener");
         onTouchListenerField.setAccessible(true);
         now = (View.OnTouchListener) onTouchListenerField.get(listenerInfo);
       } catch (Exception e) {  e.printStackTrace(); }
       floatingView.setOnTouchListener(new DragTouchListener(cb, now)); // 使用自定义OnTouchListener代理来处理悬浮窗拖动事件.
      }

    /**
   * 移除悬浮窗.
   * @param view 视图.
   * */
  
   public static void removeFloatingView(View view) {
    synchronized (lock) {
     if (windowManager != null) {
       // The view leaves the list even when removeView throws, as for a view not attached; with no
       // cached WindowManager nothing is removed.
       try { windowManager.removeView(view); } catch (Exception ignored) { }
        floatingViews.remove(view);
         }
      }
   }
   
   
   /** 监听key事件的布局视图. */
   
   public static final class KeyAwareLinearLayout extends LinearLayout {

      /** 悬浮窗监听事件. */

      public KeyEventHandler keyEventHandler;


      /** 按键事件处理. */
  
  public interface KeyEventHandler { }

      public KeyAwareLinearLayout(Context context) { super(context); }

                      public void setKeyEventHandler(KeyEventHandler handler) { keyEventHandler = handler; }
                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                         if (keyEventHandler != null) {
                               MenuKeyHandler mkh = (MenuKeyHandler) keyEventHandler;
                                  // Back on key-up returns the switcher to its first child, or
                                  // closes the rocker's menu when already there; the event still
                                  // goes to the default dispatch.
                                  if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                                           && event.getAction() == KeyEvent.ACTION_UP) {
                                     LViewSwitcher switcher = mkh.switcher;
                                            if (!(switcher.getDisplayedChild() == 0)) switcher.setDisplayedChild(0);
                                             else RockerController.closeMenu(mkh.rocker);
                                           }
                                        } return super.dispatchKeyEvent(event);
                      }
              }

}
