/*
 * Custom view that draws an endlessly spinning progress arc over a full circular track. onMeasure
 * derives a desired size from radius and padding, onSizeChanged fits a square arc rectangle inside
 * it and configures both paints, and onDraw advances the animation from elapsed uptime and
 * requests the next frame itself. The arc turns at a constant speed while its sweep alternately
 * grows and shrinks along a cosine curve, switching to the next color each time it collapses.
 * Radius and stroke width are read only during measure and size changes, so changing them later
 * needs a new layout pass.
 */
package app.common.search;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class LoadingCircleView extends View {

  /**
   * Used as the desired measured content size and, in onSizeChanged, to cap the arc square at
   * twice the radius minus the stroke.
   */
  public int radius;
  public int strokeWidth;
  public final Paint trackPaint;
  public final Paint arcPaint;
  public final ArrayList<Integer> colors;
  public int colorIndex;
  /**
   * Set while the arc is long and cleared after one color change, so each collapse advances the
   * color at most once.
   */
  public boolean colorPending;
  public RectF arcBounds;
  /**
   * Degrees, wrapped back after passing 360; drawing subtracts 90 so an angle of 0 points at
   * twelve o'clock.
   */
  public float startAngle;
  /**
   * Constant rotation rate in degrees per second.
   */
  public float speed;
  /**
   * Uptime in milliseconds of the previous frame, used to compute each frame's delta.
   */
  public long lastTime;
  public int viewWidth;
  public int viewHeight;
  public int paddingLeft;
  public int paddingTop;
  public int paddingRight;
  public int paddingBottom;
  /**
   * Position within the current grow or shrink phase, in milliseconds from 0 up to cycleDuration.
   */
  public double elapsedTime;
  /**
   * Length in milliseconds of one grow or one shrink phase.
   */
  public final double cycleDuration;
  public float sweepAngle;
  public boolean expanding;
  /**
   * Hold counter: after each phase switch the sweep stays frozen until at least 200 ms of frames
   * have passed.
   */
  public long accumulatedTime;

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    paddingLeft = getPaddingLeft();
    paddingRight = getPaddingRight();
    paddingTop = getPaddingTop();
    paddingBottom = getPaddingBottom();
    // Desired size is radius plus padding; EXACTLY takes the parent's size, AT_MOST caps the
    // desired size, UNSPECIFIED keeps it. With radius 30, no padding and AT_MOST 20, the view
    // measures 20.
    viewWidth = radius + paddingLeft + paddingRight;
    viewHeight = radius + paddingTop + paddingBottom;
    int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
    int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
    if (widthSpecMode == View.MeasureSpec.EXACTLY) {
      viewWidth = widthSpecSize;
    } else if (widthSpecMode == View.MeasureSpec.AT_MOST) {
      viewWidth = Math.min(viewWidth, widthSpecSize);
    }
    if (heightSpecMode == View.MeasureSpec.EXACTLY) {
      viewHeight = heightSpecSize;
    } else if (heightSpecMode == View.MeasureSpec.AT_MOST) {
      viewHeight = Math.min(viewHeight, heightSpecSize);
    }
    setMeasuredDimension(viewWidth, viewHeight);
  }

  @Override
  public final void onSizeChanged(int w, int h, int oldW, int oldH) {
    super.onSizeChanged(w, h, oldW, oldH);
    Log.d(this.toString(), "[w]: " + w + " && [h]: " + h);
    trackPaint.setColor(0xFFFFFF);
    trackPaint.setStyle(Paint.Style.STROKE);
    trackPaint.setStrokeWidth(strokeWidth);
    arcPaint.setColor(0xFF5588FF);
    arcPaint.setStyle(Paint.Style.STROKE);
    arcPaint.setStrokeWidth(strokeWidth);
    // Uses the sizes stored by onMeasure rather than w and h, takes the smaller content side so
    // the arc stays square, then centers it and insets by the stroke. Defaults with no padding:
    // size min(30, 50) = 30, bounds (5, 5, 25, 25).
    int size = Math.min(viewWidth - paddingLeft - paddingRight, viewHeight - paddingTop - paddingBottom);
    size = Math.min(size, 2 * (radius - strokeWidth));
    int left = paddingLeft + (viewWidth - paddingLeft - paddingRight - size) / 2;
    int top = paddingTop + (viewHeight - paddingTop - paddingBottom - size) / 2;
    arcBounds = new RectF(
      left + strokeWidth,
      top + strokeWidth,
      size + left - strokeWidth,
      size + top - strokeWidth
    );
    invalidate();
  }

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawArc(arcBounds, 360f, 360f, false, trackPaint);
    long currentTime = SystemClock.uptimeMillis();
    long deltaTime = currentTime - lastTime;
    // Degrees to turn this frame: delta ms times degrees per second over 1000, e.g. 16 ms at 230
    // gives 3.68 degrees.
    float rotation = (deltaTime * speed) / 1000f;
    // While the hold runs only rotation advances; the sweep animation resumes once 200 ms have
    // accumulated.
    if (accumulatedTime >= 200) {
      elapsedTime += deltaTime;
      if (elapsedTime > cycleDuration) {
        elapsedTime -= cycleDuration;
        accumulatedTime = 0;
        expanding = !expanding;
      }
      // Cosine ease from 0 to 1: elapsed 0 gives cos(pi) = -1, so 0; half a phase gives 0.5; a
      // full phase gives cos(2 pi) = 1, so 1.
      float progress = (float) Math.cos((elapsedTime / cycleDuration + 1) * Math.PI) / 2f + 0.5f;
      if (expanding) {
        // Grows the stored sweep from 0 to 254 degrees over one phase.
        this.sweepAngle = 254 * progress;
      } else {
        float shrunkSweep = 254 * (1 - progress);
        // keep the arc's head in place while its tail catches up
        startAngle += this.sweepAngle - shrunkSweep;
        this.sweepAngle = shrunkSweep;
      }
    } else {
      accumulatedTime += deltaTime;
    }
    startAngle += rotation;
    if (startAngle > 360) {
      startAngle -= 360;
    }
    // Stamped here so the next frame's delta covers only the time since this one.
    lastTime = SystemClock.uptimeMillis();
    var startAngle = this.startAngle - 90;
    // Adds 16 degrees so the arc never vanishes; the drawn sweep ranges from 16 to 270 degrees.
    var sweepAngle = this.sweepAngle + 16;
    // Layout previews get a fixed arc instead of the time-based one.
    if (isInEditMode()) {
      startAngle = 0;
      sweepAngle = 135;
    }
    // Below 16.5 degrees the stored sweep is under half a degree, meaning the arc has collapsed;
    // that is where the color changes.
    if(sweepAngle < 16.5) { 
      if(colorPending) { 
        // setColor or setColors must supply at least one color before the first collapse, because
        // the wrap only resets the index to 0 and then reads that element.
        if(colorIndex >= colors.size()) { 
          colorIndex = 0; 
        }
        arcPaint.setColor(colors.get(colorIndex));
        colorIndex++; 
        colorPending = !colorPending; 
      }
    } else  {
      colorPending = true; 
    }
    canvas.drawArc(
      arcBounds, startAngle,
      sweepAngle, false,
      arcPaint
    );
    // Requesting another frame from inside onDraw keeps the animation running for as long as the
    // view is drawn; postInvalidate covers calls off the main thread.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      invalidate();
    } else {
      postInvalidate();
    }
  }

  /**
   * 设置半径
   */
  public void setRadius(int radius) {
    this.radius = radius;
  }

  /**
   * 设置原始颜色
   */
  public void setColor(int color) {
    // Replaces the whole rotation list with this one color, so every collapse reapplies it.
    colors.clear();
    colors.add(color);
  }

  /**
   * 设置轮换颜色
   */
  public void setColors(List<Integer> colors) {
    this.colors.clear();
    this.colors.addAll(colors);
  }

  /**
   * 设置线条惯性转速
   */
  public void setSpeed(float speed) {
    this.speed = speed;
  }

  /**
   * 设置线条宽度
   */
  public void setStrokeWidth(int strokeWidth) {
    this.strokeWidth = strokeWidth;
  }
  /**
   * Creates a new empty instance of {@code View}.
   *
   * @param context Interface to environment.
   */
  public LoadingCircleView(FragmentActivity context) {
    super(context);
    arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    colors = new ArrayList<>();
    radius = 30;
    strokeWidth = 5;
    colorIndex = 0;
    colorPending = true;
    startAngle = 0f;
    speed = 230;
    lastTime = 0;
    elapsedTime = 0;
    cycleDuration = 460;
    sweepAngle = 0f;
    expanding = true;
    accumulatedTime = 0;
  }
}
