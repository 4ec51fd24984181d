/*
 * Neutral button handler of the mode dialog that opens a web search about rooting this device,
 * built from the manufacturer, the model and the word root.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.util.ContextHolder;

public final class RootSearchClickListener implements DialogInterface.OnClickListener {

    public final Context context;

    public RootSearchClickListener(FragmentActivity context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any exception, such as no activity able to view the link, is only logged, and the dialog
        // still closes as button clicks do.
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("https://m.baidu.com/s?word=");
            sb.append(android.os.Build.MANUFACTURER);
            sb.append(" ");
            sb.append(ContextHolder.getDeviceModel());
            sb.append(" root");

            Intent viewIntent = new Intent();
            viewIntent.setAction("android.intent.action.VIEW");
            Uri webUri = Uri.parse(sb.toString());
            viewIntent.setData(webUri);
            context.startActivity(viewIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
