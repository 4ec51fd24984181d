/*
 * Writes plain text to and reads text from the system clipboard; without a clipboard service the
 * write does nothing and the read returns null.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardUtils {
   
   /** 复制内容至剪切板.
     * 
     * @param ctx  上下文环境.
     * @param text 复制文本内容.
     * 
     * */
  
  public static void copyText(Context ctx, String text) {
     ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
     if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text));
   }

   /** 获取剪切板内容.
    * 
    * @param ctx 上下文环境.
    * @return text
    * **/

   public static CharSequence readPrimaryText(Context ctx) {
     ClipboardManager cm = (ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE);
     ClipData cd = cm != null ? cm.getPrimaryClip() : null;
     // Only the first item counts; coerceToText turns non-text items such as URIs into text.
     if (cd != null && cd.getItemCount() > 0)
     return cd.getItemAt(0).coerceToText(ctx);

     return null;
    }
 
}
