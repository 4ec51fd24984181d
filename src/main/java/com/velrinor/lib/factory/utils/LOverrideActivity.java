/*
 * Starts a bare FragmentActivity and forwards all its lifecycle events to one listener held in a
 * static field. This lets code outside an activity run work that needs one. start must set the
 * listener before the activity is created, because onCreate2 is where the listener receives the
 * activity instance. Each override calls the superclass first and then forwards the event only if
 * a listener is present.
 */
package com.velrinor.lib.factory.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class LOverrideActivity extends FragmentActivity {

    /**
     * Shared by every instance, and start replaces it, so the most recently registered listener
     * receives the events of any running instance.
     */
    public static ActivityLifecycleListener listener;

    public static void start(Context context, ActivityLifecycleListener aL) {
        listener = aL;
        Intent i = new Intent(context, LOverrideActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (listener != null) listener.onActivityResult2();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener != null) listener.onCreate2(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (listener != null) listener.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (listener != null) listener.onPause();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        if (listener != null) listener.onRestart2();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (listener != null) listener.onResume2();
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (listener != null) listener.onStart2();
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (listener != null) listener.onStop();
    }

    public interface ActivityLifecycleListener {

        void onActivityResult2();

        void onCreate2(Activity activity);

        void onDestroy();

        void onPause();

        void onRestart2();

        void onResume2();

        void onStart2();

        void onStop();
    }
}
