package com.velrinor.lib.factory.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowWebView;

import app.location.WebLauncher;
import dev.velrinor.fakelocation.R;

@RunWith(RobolectricTestRunner.class)
public class LWebActivityTest {
    private static final String PAGE = "https://127.0.0.1:1/faq.html", LINK = "https://127.0.0.1:1/faq2.html";

    @Test
    public void browserShowsTitleProgressMenuAndGoesBackThroughItsPages() {
        Application app = RuntimeEnvironment.getApplication();
        // opened the way the ads and MainActivity open it
        new WebLauncher(app).openUrl("FAQ", PAGE);
        Intent intent = shadowOf(app).getNextStartedActivity();
        LWebActivity activity = Robolectric.buildActivity(LWebActivity.class, intent).setup().get();
        assertEquals("FAQ", activity.getTitle().toString());
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(PAGE, web.getLastLoadedUrl());

        // a link in the page loads in place: progress, then the page's own title
        web.performSuccessfulPageLoadClientCallbacks();
        web.pushEntryToHistory(PAGE);
        web.pushEntryToHistory(LINK);
        activity.webView.getWebViewClient().shouldOverrideUrlLoading(activity.webView, LINK);
        ProgressBar progress = activity.findViewById(R.id.web_progressbar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(LINK, activity.getTitle().toString());

        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals("Refresh", menu.getItem(0).getTitle().toString());
        assertEquals("Open in browser", menu.getItem(1).getTitle().toString());
        activity.onOptionsItemSelected(menu.getItem(0));
        assertEquals(1, web.getReloadInvocations());
        activity.onOptionsItemSelected(menu.getItem(1));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(LINK, browser.getDataString());

        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionsAlreadyGrantedReportGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final String[] answer = new String[1];
        LAskPermissions.requestIfNeeded(app, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new LAskPermissions.PermissionCallback() {
            @Override
            public void onGranted() {
                answer[0] = "granted";
            }

            @Override
            public void onDenied() {
                answer[0] = "denied";
            }
        });
        assertEquals("granted", answer[0]);
    }
}
