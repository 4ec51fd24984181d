/*
 * Launches an intent for a result from any context by starting this activity, which runs the
 * pending intent with startActivityForResult and hands the outcome to a callback. start stores the
 * callback in a static map keyed by the caller's toString and passes that key as the "from" extra.
 * The activity looks the key up again when the result arrives, removes the entry and closes
 * itself. The intent to launch travels through the static pendingIntent field, which
 * launchPendingIntent clears once the intent has started.
 */
package com.velrinor.lib.factory.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

public class LResultActivity extends Activity {

    /**
     * Keyed by the caller's toString, so a second start from the same context replaces the earlier
     * callback.
     */
    public static HashMap<String, ResultCallback> callbacks;
    public static Intent pendingIntent;
    public LinearLayout layout;
    /**
     * Time of the last start call, used to suppress launches less than 500 ms apart.
     */
    public static long lastLaunchTime;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            String from = getIntent().getStringExtra("from");
            if (callbacks != null && callbacks.containsKey(from)) {
                ResultCallback rc = callbacks.get(from);
                callbacks.remove(from);
                // Only request code 0, the code launchPendingIntent uses, together with a result
                // code other than 0 (RESULT_CANCELED), counts as a result. Anything else reports
                // onFailed. The map entry is removed first, so the callback runs at most once.
                if (requestCode != 0 || resultCode == 0) {
                    finish();
                    if (rc != null) rc.onFailed();
                } else {
                    finish();
                    if (rc != null) rc.onResult(data, resultCode);
                }
            } else {
                finish();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final long createAt = System.currentTimeMillis();
        layout = new LinearLayout(this);
        setContentView(layout);
        // A tap on the empty layout closes the activity only after it has existed for more than
        // one second, so an early tap does not cancel the launch.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - createAt > 1000) {
                    finish();
                }
            }
        });
        launchPendingIntent();
    }

    @Override
    public final void onDestroy() {
        String from = getIntent().getStringExtra("from");
        // Drops the entry even when no result came, so a later result with the same key cannot
        // reach this callback.
        if (callbacks != null) callbacks.remove(from);
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.launchPendingIntent();
    }

    public final void launchPendingIntent() {
        if (pendingIntent != null) {
            try {
                // The pending intent is cleared only after startActivityForResult returns. If the
                // call throws, the field stays set and the caller's callback gets onFailed.
                startActivityForResult(pendingIntent, 0);
                pendingIntent = null;
            } catch (Exception e) {
                e.printStackTrace();
                String from = getIntent().getStringExtra("from");
                if (callbacks != null && callbacks.containsKey(from)) {
                    ResultCallback rc = callbacks.get(from);
                    if (rc != null) rc.onFailed();
                    callbacks.remove(from);
                }
            }
        }
    }

    public static void start(Context context, Intent intent, ResultCallback rc) {
        if (callbacks == null) {
            callbacks = new HashMap<>();
        }
        callbacks.put(context.toString(), rc);
        pendingIntent = intent;
        // A call within 500 ms of the previous one stores the callback and intent but starts
        // nothing, and the timestamp is still refreshed. Example: with calls at 0, 300 and 700 ms,
        // the second comes 300 ms after the first and the third 400 ms after the second, so only
        // the first starts the activity.
        if (System.currentTimeMillis() - lastLaunchTime < 500) {
            lastLaunchTime = System.currentTimeMillis();
            return;
        }
        lastLaunchTime = System.currentTimeMillis();
        Intent i = new Intent(context, LResultActivity.class);
        i.putExtra("from", context.toString());
        // Starting from a non-activity context requires NEW_TASK.
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    public interface ResultCallback {

        void onFailed();

        void onResult(Intent data, int resultCode);
    }
}
