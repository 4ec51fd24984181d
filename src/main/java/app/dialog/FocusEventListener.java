/*
 * When an attached view gains focus, dispatches an EventBus event carrying Boolean.FALSE; focus
 * loss is ignored.
 */
package app.dialog;

import android.view.View;

import app.util.EventBus;

public final class FocusEventListener implements View.OnFocusChangeListener {
   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      if (hasFocus) {
         EventBus.dispatch(new EventBus.Event(Boolean.FALSE));
      }
   }
}
