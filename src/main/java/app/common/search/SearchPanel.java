/*
 * Search bar overlay attached directly to an activity's decor view. The constructor inflates the
 * layout and wires the input and buttons to helper listeners, which call back into this object's
 * public fields. show places the panel at a top margin derived from y and the stored padding,
 * optionally with a circular reveal from x, then focuses the input and opens the keyboard; hide
 * closes the keyboard, runs a shrinking reveal, removes the panel and clears the text. Whether it
 * is showing is simply whether the panel view has a parent.
 */
package app.common.search;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import dev.velrinor.fakelocation.R;

import app.util.DensityUtils;

public final class SearchPanel {

  /**
   * Notified at the end of show and hide, before any reveal animation has finished.
   */
  public PanelListener panelListener;
  /**
   * Only top and bottom are used; they are added to the margins on the next show.
   */
  public final Rect padding;
  public final Activity activity;
  public ViewGroup decorView;
  public AutoCompleteTextView searchInput;
  public View panelView;
  /**
   * May be null; called on each text change and on the keyboard search action.
   */
  public OnSearchListener searchListener;

  public interface PanelListener {
    void onShow();
    void onHide();
  }

  public interface OnSearchListener {
    void onSearch(String str);
  }

  public SearchPanel(Activity activity) {
    padding = new Rect();
    this.activity = activity;
    decorView = (ViewGroup) this.activity.getWindow().getDecorView();
    panelView = View.inflate(this.activity, R.layout.layout_search_panel, null);
    searchInput = panelView.findViewById(R.id.l_search_panel_et_input);
    View btnClear = panelView.findViewById(R.id.l_search_panel_btn_clear);
    View btnVoice = panelView.findViewById(R.id.l_search_panel_btn_voiceinput);
    // The watcher gets the clear and voice buttons so it can swap their visibility as text appears
    // or disappears.
    searchInput.addTextChangedListener(new SearchTextWatcher(this, btnClear, btnVoice));
    searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    panelView.findViewById(R.id.l_search_panel_btn_back).setOnClickListener(new BackClickListener(this));
    btnClear.setOnClickListener(new ClearClickListener(this));
    btnVoice.setOnClickListener(new VoiceClickListener(this));
  }

  public final synchronized void hide() {
    // Does nothing when the panel has no parent, so a call while hidden is a no-op.
    if (isShowing()) {
      try {
        ((InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
          .hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // A circular reveal needs an attached view; otherwise the panel is removed at once.
      if (panelView.isAttachedToWindow()) {
        int width = panelView.getMeasuredWidth();
        // Shrinking reveal centered half a height in from the right edge: a 1080x120 panel centers
        // at (1020, 60) and its radius falls from 1080 to 60.
        Animator reveal = ViewAnimationUtils.createCircularReveal(
          panelView, width - panelView.getMeasuredHeight() / 2,
          panelView.getMeasuredHeight() / 2,
          panelView.getMeasuredWidth(),
          panelView.getMeasuredHeight() / 2
        );
        reveal.addListener(new Animator.AnimatorListener() {
          @Override
			public void onAnimationStart(Animator animation) {
			}
          @Override
			public void onAnimationEnd(Animator animation) {
            // Removal waits for the animation end, so isShowing stays true until then; clearing
            // the text also fires the watcher, sending an empty query to the search listener.
            decorView.removeView(panelView);
            searchInput.setText("");
          }
          @Override
			public void onAnimationCancel(Animator animation) {
			}
          @Override
			public void onAnimationRepeat(Animator animation) {
			}
        });
        reveal.start();
      } else {
        decorView.removeView(panelView);
        searchInput.setText("");
      }
      if (panelListener != null) {
        panelListener.onHide();
      }
    }
  }

  public final synchronized void show(int x, int y) {
    // Detaching from any current parent first lets show be called while already showing without
    // adding the view twice.
    ViewParent parent = panelView.getParent();
    if (parent != null) {
      ((ViewGroup) parent).removeView(panelView);
    }
    // -1 and -2 are match-parent width and wrap-content height; the cast on the next line needs
    // the decor view to keep margin-capable params for the panel.
    decorView.addView(panelView, new LinearLayout.LayoutParams(-1, -2));
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) panelView.getLayoutParams();
    // The top margin is y less 4 dp, floored at 0, plus the stored top padding.
    int dpHeight = Math.max(y - DensityUtils.dpToPx(activity, 4f), 0);
    layoutParams.setMargins(0 + padding.left,
      dpHeight + padding.top,
      0 + padding.right,
      0 + padding.bottom
    );
    panelView.setLayoutParams(layoutParams);
    // An x of -1 skips the animation and focuses the input and opens the keyboard immediately.
    if (x != -1) {
      // Growing reveal centered at x and mid-height, with the radius rising from half the height
      // to the full width.
      Animator reveal = ViewAnimationUtils.createCircularReveal(
        panelView,
        x,
        panelView.getMeasuredHeight() / 2,
        panelView.getMeasuredHeight() / 2,
        panelView.getMeasuredWidth()
      );
      reveal.addListener(new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animation) {
          }

          @Override
          public void onAnimationEnd(Animator animation) {
            // Focus and keyboard wait until the reveal finishes.
            searchInput.requestFocus();
            try {
              ((InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(searchInput, 0);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          @Override
          public void onAnimationCancel(Animator animation) {
          }

          @Override
          public void onAnimationRepeat(Animator animation) {
          }
        });
      reveal.start();
    } else {
      searchInput.requestFocus();
      try {
        ((InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
          .showSoftInput(searchInput, 0);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (panelListener != null) {
      panelListener.onShow();
    }
  }

  public final boolean isShowing() {
    return panelView.getParent() != null;
  }

  /**
   * Left and right are reset to 0; the values take effect on the next show.
   */
  public final void setPadding(int top, int bottom) {
    padding.set(0, top, 0, bottom);
  }

  public final void setHint(String hint) {
    searchInput.setHint(hint);
  }

  /**
   * Converts the anchor's screen position into decor coordinates and reveals from its horizontal
   * center at its top: an anchor at screen (100, 300), 80 wide, with the decor at (0, 50) gives
   * show(140, 250).
   */
  public final synchronized void showBelow(View anchor) {
    int[] decorLocation = new int[2];
    decorView.getLocationOnScreen(decorLocation);
    int[] anchorLocation = new int[2];
    anchor.getLocationOnScreen(anchorLocation);
    int anchorX = anchorLocation[0] - decorLocation[0];
    int anchorY = anchorLocation[1] - decorLocation[1];
    show(anchorX + anchor.getMeasuredWidth() / 2, anchorY);
  }
}
