/*
 * Holds a static, initially null int-keyed map of text-drawing handles, and declares a native
 * boolean check on two bitmaps.
 */
package vi.com.gdi.bgl.android.java;

import android.graphics.Bitmap;
import android.util.SparseArray;

import textdraw.TextDrawHandle;

public class EnvDrawText {
    public EnvDrawText() {
    }

    /**
     * Starts null, so it must be assigned an array before any handle is stored or looked up.
     */
    public static SparseArray<TextDrawHandle> textHandles = null;
    private native static boolean nativeIsBitmapSame(Bitmap oldMap, Bitmap newMap);
}
