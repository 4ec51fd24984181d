// Stand-in of the Carbon library's LinearLayout (carbon.widget, not served by Maven Central): a plain
// android.widget.LinearLayout, which is all the renewal screen's pay buttons use of it.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LinearLayout extends android.widget.LinearLayout {
    public LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
