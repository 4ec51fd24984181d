/*
 * Popup window created with the platform popup-menu style attribute; its two show methods are
 * sealed with final and simply pass through to the standard PopupWindow behavior.
 */
package app.common.search;

import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

public class DropDownPopup extends PopupWindow {

  public DropDownPopup(FragmentActivity context) {
    super(context, null, android.R.attr.popupMenuStyle, 0);
  }

  @Override
  public final void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
    super.showAsDropDown(anchor, xoff, yoff, gravity);
  }

  @Override
  public final void showAtLocation(View parent, int gravity, int x, int y) {
    super.showAtLocation(parent, gravity, x, y);
  }
}
