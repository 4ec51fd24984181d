package com.velrinor.lib.ads.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.velrinor.lib.factory.utils.LWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.common.view.PopupCallback;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    private StandInServer server;
    private Application app;
    private Activity activity;

    /** Counts the ads loaded, as the hosts' load listeners do; -1 when the load failed. */
    static final class Loaded implements PopupCallback {
        volatile Integer count;

        @Override
        public void onItemSelected(int count) {
            this.count = count;
        }

        @Override
        public void onDismiss() {
            count = -1;
        }

        void await() throws InterruptedException {
            for (int i = 0; i < 200 && count == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdTextView.cache.evictAll();
        AdHtmlView.adCache.evictAll();
    }

    @Test
    public void textAdsOfTheSlotRotateAndTheListOpensOne() throws Exception {
        AdTextView view = new AdTextView(activity, null);
        Loaded loaded = new Loaded();
        view.setOnAdLoadListener(loaded);
        view.setShowder("dev.example.fakelocation");
        activity.setContentView(view);
        loaded.await();

        assertEquals(Integer.valueOf(2), loaded.count);
        assertEquals("Walk anywhere: try the joystick", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8000));
        assertEquals("Share a place with a share code", view.getText().toString());

        // long-press lists the ads; picking one opens its link (here the app itself)
        view.performLongClick();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = list.getListView();
        assertEquals(2, items.getCount());
        shadowOf(items).performItemClick(0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName(), opened.getComponent().getPackageName());
    }

    @Test
    public void htmlAdShowsItsTextAndATapOpensTheInAppBrowser() throws Exception {
        JSONObject ad = new JSONObject().fluentPut("showder", "test:html").fluentPut("adType", "html")
                .fluentPut("text", "<b>Help</b> pages").fluentPut("url", server.url + "/help.html").fluentPut("showTimelength", 5000);
        server.ads.add(ad);
        try {
            AdHtmlView view = new AdHtmlView(activity, null);
            Loaded loaded = new Loaded();
            view.setOnAdLoadListener(loaded);
            view.setShowder("test:html");
            activity.setContentView(view);
            loaded.await();

            assertEquals(Integer.valueOf(1), loaded.count);
            assertEquals("Help pages", view.getText().toString());
            view.performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(LWebActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(server.url + "/help.html", opened.getStringExtra("Uri"));
            assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        } finally {
            server.ads.remove(ad);
        }
    }
}
