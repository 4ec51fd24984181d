/*
 * Shows one of four states in a frame inflated from view_state: a hint-tinted wait icon, a
 * progress bar, an accent-tinted finish icon or a red fail icon. The constructor starts in the
 * wait state.
 */
package com.velrinor.fakelocation.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import carbon.widget.ImageView;

import dev.velrinor.fakelocation.R;

public class StateView extends FrameLayout {

  public ProgressBar loadingBar;
  public ImageView resultImage;

  public StateView(Context context,AttributeSet attrs) {

    super(context ,attrs ,0);

    inflate(getContext() , R.layout.view_state , this);

    loadingBar = (ProgressBar) findViewById(R.id.v_state_pb_ing);
    resultImage = (ImageView) findViewById(R.id.v_state_iv_okorfail);
    setState(0);
  }

  /**
   * 0 wait, 1 running, 2 success, 3 failure; any other value returns and leaves the views
   * unchanged.
   */
  public void setState(int state) {

    switch (state) {

      default: return;
      case 0: { //默认

        resultImage.setVisibility(View.VISIBLE);
        resultImage.setImageResource(R.mipmap.ic_view_state_wait);
        resultImage.setTint(getResources().getColor(R.color.font_color_hint2));
        loadingBar.setVisibility(View.GONE);
        break;
      }
      case 1: { //运行中

        // Running hides the image but keeps its last resource and tint; every other state sets
        // both again.
        resultImage.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        break;
      }
      case 2: { //成功

        resultImage.setVisibility(View.VISIBLE);
        resultImage.setImageResource(R.mipmap.ic_view_state_finish);
        resultImage.setTint(getResources().getColor(R.color.colorAccent));
        loadingBar.setVisibility(View.GONE);
        break;
      }
      case 3: { //失败

        resultImage.setVisibility(View.VISIBLE);
        resultImage.setImageResource(R.mipmap.ic_view_state_fail);
        resultImage.setTint(Color.RED);
        loadingBar.setVisibility(View.GONE);
        break;
      }
    }
  }
}
