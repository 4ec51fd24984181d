/*
 * Hosts the dialog for one notice, taking it from the static pendingNotice slot that
 * ShowNoticeTask fills just before starting this activity. onCreate builds either a web view that
 * loads the notice content as a URL, or a text view that renders the content as HTML. It then
 * shows a non-cancelable AlertDialog whose two button labels depend on whether agreement is
 * required. The buttons go to AgreeListener and DisagreeListener, and closing the dialog goes to
 * DismissListener, which finishes this activity and asks NoticeManager for the next notice.
 */
package com.velrinor.lib.notice;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velrinor.lib.notice.widget.LWebView;

import dev.velrinor.fakelocation.R;

public class LNoticeActivity extends FragmentActivity {

    /**
     * Static so that a Runnable outside any activity can hand data to the new instance; as a
     * single slot it holds only the most recently launched notice.
     */
    public static PendingNotice pendingNotice = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With nothing pending, no dialog is built.
        if(pendingNotice != null){
            // The cast needs the pending value to be a NoticeDialogState, the only implementation
            // shown.
            NoticeDialogState dialogState = (NoticeDialogState) pendingNotice;
            ShowNoticeTask task = dialogState.task;
            // Any type other than exactly "web", including null, takes the HTML text path.
            boolean isWebType = "web".equals(task.notice.getType());
            View dialogView = isWebType
                    ? LayoutInflater.from(LNoticeActivity.this).inflate(R.layout.lnotice_dialog_view_web, null)
                    : LayoutInflater.from(LNoticeActivity.this).inflate(R.layout.lnotice_dialog_view_text, null);
            if(isWebType) {
                ((LWebView)dialogView.findViewById(R.id.lnotice_dialog_view_text_wv)).loadUrl(task.notice.getContent());
            } else {
                TextView tv = ((TextView)dialogView.findViewById(R.id.lnotice_dialog_view_text_tv));
                tv.setText(Html.fromHtml(task.notice.getContent()));
                // Selectable text together with LinkMovementMethod lets the user copy the notice
                // and follow the links inside it.
                tv.setTextIsSelectable(true);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // Because the dialog is not cancelable, back presses and taps outside do nothing and
            // it closes through its buttons.
            new AlertDialog.Builder(LNoticeActivity.this)
                    .setTitle(task.notice.getTitle())
                    .setView(dialogView)
                    .setOnDismissListener(new DismissListener(dialogState, LNoticeActivity.this))
                    .setNegativeButton(
                            task.notice.isNeedAgree()
                                    ? task.manager.context.getString(R.string.lnotice_dialog_btn_dont_agree)
                                    : task.manager.context.getString(R.string.lnotice_dialog_btn_no_longer_prompt),
                            new DisagreeListener(dialogState)
                    )
                    .setPositiveButton(
                            task.notice.isNeedAgree()
                                    ?  task.manager.context.getString(R.string.lnotice_dialog_btn_agree)
                                    :  task.manager.context.getString(R.string.lnotice_dialog_btn_ok),
                            new AgreeListener(dialogState)
                    )
                    .setCancelable(false)
                    .show();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if(pendingNotice != null){


        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        if(pendingNotice != null){


        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if(pendingNotice != null){


        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if(pendingNotice != null){


        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if(pendingNotice != null){


        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(pendingNotice != null){


        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(pendingNotice != null){


        }
    }

    /**
     * Marker interface with no methods, so the activity can hold the package-private
     * NoticeDialogState.
     */
    public interface PendingNotice {

    }
}
