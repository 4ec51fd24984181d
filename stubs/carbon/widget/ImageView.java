// Stand-in of the Carbon library's ImageView (carbon.widget, not served by Maven Central): a plain
// android.widget.ImageView whose setTint tints its image, which is all the app uses of it.
package carbon.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.core.widget.ImageViewCompat;

public class ImageView extends android.widget.ImageView {
    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTint(int color) {
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color));
    }
}
