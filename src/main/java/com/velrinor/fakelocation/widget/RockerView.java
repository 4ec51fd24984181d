/*
 * A joystick view draws a base circle and a smaller knob, each from a bitmap, gradient or colour
 * drawable given in attributes, or else from a default colour. Touches move the knob, which is
 * clamped inside the base. rp() turns the finger's offset from the centre into an angle and a
 * fraction of the base radius and writes them as heading and speed on the angle listener, cast to
 * RockerLocationUpdater. Press and release send messages 1 and 3 to that updater's timer handler
 * and show or hide its speed view. With lock enabled, keeping the finger within 5 px for 2 seconds
 * locks the knob, so releasing leaves it in place.
 */
package com.velrinor.fakelocation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import dev.velrinor.fakelocation.R;

import app.location.RockerLocationUpdater;
import app.location.RockerViewListener;


import app.toast.ToastUtils;

public class RockerView extends View {

  /**
   * 自动锁定移动方向
   *
   * @param enabled 启用,未启用
   */

  public void setRockerLockEnabled(boolean enabled) {

    // Only gates the lock logic in onTouchEvent and onDraw; turning it off does not clear
    // rockerLocked.
    rockerLockEnabled = enabled;
  }

  public enum CallBackMode { //回调的数据状态
    CALL_BACK_MODE_MOVE,       //移动时
    CALL_BACK_MODE_STATE_CHANGE     //点击或者松开
  }

  /**
   * Draw mode for the base: 0 bitmap, 2 gradient rendered to a bitmap, 1 solid colour, 3 nothing
   * given, which draws a gray circle.
   */
  public int centerMode      = 3;
  public int centerColor;                        //中心的颜色
  public Bitmap centerBitmap;                    //中心的图片


  /**
   * Draw mode for the knob: 4 bitmap, 6 gradient rendered to a bitmap, 5 solid colour, 7 nothing
   * given, which draws a red circle.
   */
  public int outerMode        = 7;
  public int outerColor;                        //外围的颜色
  public Bitmap outerBitmap;                    //外围的图片

  public int rockerRadius;                       //摇杆的半径
  public boolean rockerLockEnabled;
  /**
   * Set and cleared only by the handler's messages 1 and 2; while it is set and lock is enabled,
   * release keeps the knob where it is.
   */
  public boolean rockerLocked;
  /**
   * Recomputed on every draw, so rp() uses the size from the last draw and sees 0 before the first
   * one.
   */
  public int areaRadius;                         //摇杆活动区域的半径

  /**
   * Previous touch position, used to detect a still finger; reset to 0 on press, so the first
   * comparison usually counts as movement.
   */
  public float lastX = 0f;
  public float lastY = 0f;

  public Point rockerPoint;                      //摇杆的位置（作为参数，用来判断是否越过）
  public final Point centerPoint;                //中心点的坐标
  public final Paint outerPaint;                 //绘制摇杆小球的画笔
  public final Paint centerPaint;                //绘制中心圆形的画笔

  public RockerView(Context context, AttributeSet set) {

    super(context, set);

    // Attributes are read by position: 0 is the base drawable, 1 the knob drawable, 2 the knob
    // radius, matching the styleable's declared order.
    TypedArray a     = context.obtainStyledAttributes(set, R.styleable.RockerView);
    Drawable centerD = a.getDrawable(0);


    if ((centerD != null)) {

      if (centerD instanceof BitmapDrawable) {

        centerBitmap = ((BitmapDrawable) centerD).getBitmap();
        centerMode = 0;
      } else if (centerD instanceof GradientDrawable) {

        centerBitmap = drawableToBitmap(centerD);
        centerMode = 2;
      } else if (centerD instanceof ColorDrawable) {

        centerColor = ((ColorDrawable) centerD).getColor();
        centerMode = 1;
      } else centerMode = 3;
    } else centerMode = 3;


    //获取自定义的外小圆的图像
    Drawable outerD = a.getDrawable(1);
    if (outerD != null) {

      if (outerD instanceof BitmapDrawable) {

        outerBitmap = ((BitmapDrawable) outerD).getBitmap();
        outerMode = 4;
      } else if (outerD instanceof GradientDrawable) {

        outerBitmap = drawableToBitmap(outerD);
        outerMode = 6;
      } else if (outerD instanceof ColorDrawable) {

        outerColor = ((ColorDrawable) outerD).getColor();
        outerMode = 5;
      } else outerMode = 7;
    } else outerMode = 7;


    // Falls back to a 50 px knob radius when the attribute is absent.
    rockerRadius = a.getDimensionPixelOffset(2, 50);


    a.recycle();

    if (isInEditMode()) Log.i("RockerView", "RockerView: isInEditMode");

    centerPaint = new Paint();
    centerPaint.setAntiAlias(true);
    outerPaint = new Paint();
    outerPaint.setAntiAlias(true);
    centerPoint = new Point();
    rockerPoint = new Point();
  }

  /**
   * Renders the drawable at its intrinsic size, using ARGB_8888 unless the drawable reports itself
   * opaque; it needs a positive intrinsic width and height, since Bitmap.createBitmap rejects zero
   * or negative sizes.
   */
  public static Bitmap drawableToBitmap(Drawable drawable) {

    int w       = drawable.getIntrinsicWidth();
    int h       = drawable.getIntrinsicHeight();
    Bitmap.Config config =
        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
    Bitmap bitmap = Bitmap.createBitmap(w, h, config);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, w, h);
    drawable.draw(canvas);
    return bitmap;
  }

  public interface RockerListener {
  }

  public int getRockerRadius() {

    return rockerRadius;
  }

  public void setRockerRadius(int rockerRadius) {

    this.rockerRadius = rockerRadius;
  }

  public interface AngleListener {

  }

  public AngleListener angleListener;

  public void setOnAngleChangeListener(AngleListener angleListener) {

    this.angleListener = angleListener;
  }

  public RockerListener rockerListener;

  public void setOnRockerListener(RockerListener rockerListener) {

    this.rockerListener = rockerListener;
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    // Any mode other than EXACTLY (wrap_content or unspecified) becomes 400 px, without checking
    // an AT_MOST limit.
    int widthMode  = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int width      = MeasureSpec.getSize(widthMeasureSpec);
    int height     = MeasureSpec.getSize(heightMeasureSpec);
    // 处理宽
    if (widthMode != MeasureSpec.EXACTLY) {

      width = 400;
    }
    // 处理高
    if (heightMode != MeasureSpec.EXACTLY) {

      height = 400;
    }
    setMeasuredDimension(width, height);
  }

  public void setCallBackMode(CallBackMode callBackMode) {

  }

  @Override
  public final void onDraw(Canvas canvas) {

    super.onDraw(canvas);
    // 获取摇杆区域宽度及高度
    int viewWidth  = getMeasuredWidth();
    int viewHeight = getMeasuredHeight();
    // 获取中心点坐标
    int centerX = viewWidth / 2;
    int centerY = viewHeight / 2;


    centerPoint.set(centerX, centerY);

    // Half of the shorter side, so the base fits; for a 400x300 view, centerY is 150 and becomes
    // the radius.
    areaRadius = (viewWidth > viewHeight) ? centerY : centerX;


    // A zero coordinate is treated as unset and snaps the knob to the centre, which also covers
    // the first draw.
    if ((rockerPoint.x == 0) || (rockerPoint.y == 0)) {

      rockerPoint.set(centerPoint.x, centerPoint.y);
    }


    Paint paint;

    // Bitmap modes scale the whole bitmap into a square of side 2*areaRadius around the centre.
    if ((centerMode == 0) || (2 == centerMode)) {

      Rect rectC = new Rect(0, 0, centerBitmap.getWidth(), centerBitmap.getHeight());
      Rect rectS = new Rect(centerPoint.x - areaRadius, centerPoint.y - areaRadius,
          centerPoint.x + areaRadius, centerPoint.y + areaRadius);

      paint = centerPaint;
      canvas.drawBitmap(centerBitmap, rectC, rectS, paint);
    } else {

      paint = centerPaint;

      if (1 == centerMode) {

        paint.setColor(centerColor);
      } else paint.setColor(Color.GRAY);

      canvas.drawCircle(centerPoint.x, centerPoint.y, areaRadius, paint);
    }


    if ((4 == outerMode) || (6 == outerMode)) {

      Rect rectC = new Rect(0, 0, outerBitmap.getWidth(), outerBitmap.getHeight());

      // The knob bitmap fills a square of side 2*rockerRadius around the knob position.
      Rect rectS = new Rect(rockerPoint.x - rockerRadius, rockerPoint.y - rockerRadius,
          rockerPoint.x + rockerRadius, rockerPoint.y + rockerRadius);

      paint = outerPaint;
      canvas.drawBitmap(outerBitmap, rectC, rectS, paint);
    } else {

      paint = outerPaint;

      if (5 == outerMode) {

        paint.setColor(outerColor);
      } else {

        paint.setColor(Color.RED);
      }
      // 绘制摇杆小球
      canvas.drawCircle(rockerPoint.x, rockerPoint.y,
          rockerRadius, paint);
    }

    // The lock marker is a black dot a third of the knob's radius, drawn with the knob's paint.
    if (rockerLockEnabled && rockerLocked) {

      paint.setColor(Color.BLACK);
      canvas.drawCircle(rockerPoint.x, rockerPoint.y,
          rockerRadius / 3f, paint);
    }
  }

  /**
   * Message 1 locks the knob and 2 unlocks it; each redraws. The hint toast in case 1 needs a
   * rocker listener, which is cast to RockerViewListener.
   */
  public final Handler handler = new Handler() {

    @Override
    public final void handleMessage(Message msg) {

      super.handleMessage(msg);
      switch (msg.what) {

        case 1: {

          rockerLocked = true;
          invalidate();
          try {

            if (null == rockerListener) return;
            RockerViewListener listener = (RockerViewListener) rockerListener;
            if (!rockerLocked) return;
            ToastUtils.show(0, Gravity.CENTER, listener.rocker.context,
                listener.context.getString(R.string.floatrocker_hint_rocker_locked));
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        }
        case 2: {

          rockerLocked = false;
          invalidate();
          try {

            if (null == rockerListener) return;
            RockerViewListener listener = (RockerViewListener) rockerListener;
            if (!rockerLocked) return;
            ToastUtils.show(0, Gravity.CENTER, listener.rocker.context,
                listener.context.getString(R.string.floatrocker_hint_rocker_locked));
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        }
      }
    }
  };

  @Override
  public final boolean onTouchEvent(MotionEvent event) {

    // A disabled view does not consume touches.
    if (!isEnabled()) return false;


    int action   = event.getAction();
    float sPointX = event.getX();
    float sPointY = event.getY();

    Point centerPoint = this.centerPoint; //摇杆的中心点

    switch (action) {

      case MotionEvent.ACTION_DOWN:

        // On press, message 1 goes to the updater's timer and its speed view is shown.
        if (null != angleListener) {

          RockerLocationUpdater updater = (RockerLocationUpdater) angleListener;

          updater.timerHandler.sendEmptyMessage(1);
          updater.speedView.setVisibility(VISIBLE);
        }
        // Any pending lock is cancelled and the knob is unlocked at the start of each press.
        if (rockerLockEnabled) {

          handler.removeMessages(1);
          handler.sendEmptyMessage(2);
        }
        // Without a break, the press falls through into the move handling, so the knob jumps to
        // the touch point at once.
        lastX = 0;
        lastY = 0;
      case MotionEvent.ACTION_MOVE:

        sPointX = event.getX();
        sPointY = event.getY();
        Point sp = new Point((int) sPointX, (int) sPointY);

        // Computes the clamped knob position and, as a side effect, updates the updater's heading
        // and speed.
        Point rp = rp(centerPoint, sp);


        rockerPoint = rp;
        rp.set((int) (float) rp.x, (int) (float) rp.y);

        invalidate();

        if (rockerLockEnabled) {

          // A still finger moves under 5 px on both axes since the last event; a lock is scheduled
          // 2 s later only if the knob is not locked and none is already pending. Larger movement
          // cancels both messages and unlocks.
          if ((Math.abs(sPointX - lastX) < 5) && Math.abs(sPointY - lastY) < 5) {

            if (!rockerLocked) if (!handler.hasMessages(1)) {

              handler.removeMessages(2);
              handler.sendEmptyMessageDelayed(1, 2000);
            }
          } else {

            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
          }
        }

        lastX = sPointX;
        lastY = sPointY;

        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // When locked, release returns early: the knob stays off-centre, and heading, speed and
        // the updater's timer are left as they are.
        if ((rockerLockEnabled && rockerLocked)) return true;
        if (rockerLockEnabled) handler.removeMessages(1);

        sPointX = event.getX();
        sPointY = event.getY();

        float x = centerPoint.x;
        float y = centerPoint.y;

        rockerPoint.set((int) x, (int) y);

        invalidate();
        // Release zeroes heading and speed, sends message 3 to the updater's timer and hides and
        // clears the speed text.
        if (null != angleListener){
          RockerLocationUpdater updater = (RockerLocationUpdater) angleListener;
          updater.heading = 0;
          updater.speed   = 0;

          updater.timerHandler.sendEmptyMessage(3);
          updater.speedView.setVisibility(INVISIBLE);
          updater.speedView.setText("");
        }
        break;
    }


    return true;
  }


  /**
   * The angle is acos(dx/r), negated when the finger is above the centre, in screen coordinates
   * with y pointing down; it is rounded to degrees and moved into 0–360. The knob stays at the
   * touch point while it fits inside the base; otherwise it is placed on the circle of radius
   * areaRadius - rockerRadius in the same direction. A touch exactly at the centre gives r = 0 and
   * a NaN angle, but the knob stays at the touch point and the r > rockerRadius test is false.
   */
  private Point rp(Point centerPoint, Point targetPoint) {

    double y = centerPoint.y;
    double x = centerPoint.x;

    double sPointX = targetPoint.x;
    double sPointY = targetPoint.y;

    Point rp; //手指触摸到的摇杆的位置,要根据这个位置绘制摇杆（有可能越过一定的范围）

    // 回调的角度
    double f = 0;

    // 获取线段长度
    float r = (float) Math.sqrt((sPointX - x) * (sPointX - x) + (sPointY - y) * (sPointY - y));

    // 获取第四象限弧度
    double radian = Math.acos((float) (sPointX - x) / r) * ((sPointY < y) ? -1 : 1);


    // 获取第四象限角度
    f = Math.round((radian / Math.PI) * 180);


    // 转成 0~360° 的角度
    f = (f >= 0) ? f : 360d + f;
    if (rockerListener != null) {

      // 左右方向百分比
      double offsetX = Math.min(Math.abs(sPointX - x) / areaRadius, 1);
      // 上下方向百分比
      double offsetY = Math.min(Math.abs(sPointY - y) / areaRadius, 1);
    }


    // 触屏位置在可活动区域内

    if ((r + rockerRadius) <= areaRadius) rp = targetPoint;


    else {

      // 计算要显示的位置
      rp = new Point((int) (x + (areaRadius - rockerRadius) * Math.cos(radian)),
          (int) (y + (areaRadius - rockerRadius) * Math.sin(radian)));
    }

    // Inside the knob's radius, heading and speed keep their previous values, which acts as a dead
    // zone. Speed is the clamped distance over areaRadius: with areaRadius 150, r = 75 gives 0.5,
    // and r = 300 is clamped to 150 and gives 1.0.
    if (r > rockerRadius) {

      // 触屏位置超出摇杆半径


      if (r > areaRadius) {

        // 控制摇杆范围
        r = areaRadius;
      }


      if (angleListener != null) {

        double v = (r / areaRadius);


        RockerLocationUpdater updater = (RockerLocationUpdater) angleListener;


        // Adds 90° so that straight up reads as a compass heading: up f = 270 gives 360, right 0
        // gives 90, down 90 gives 180, left 180 gives 270.
        double head = ((f + 90) > 360) ? ((f + 90) - 360) : (f + 90);


        updater.heading = head;
        updater.speed   = v;
      }
    }

    return rp;
  }
}
