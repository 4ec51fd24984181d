// Stand-in of the Carbon library's ImageView (carbon.widget, not served by Maven Central): a plain
// android.widget.ImageView whose setTint tints the image, which is all the app uses of it.
package carbon.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

public class ImageView extends android.widget.ImageView {
    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTint(int color) {
        setImageTintList(ColorStateList.valueOf(color));
    }
}
