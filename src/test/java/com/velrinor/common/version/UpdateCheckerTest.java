package com.velrinor.common.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api2.ApiClient;
import okhttp3.OkHttpClient;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private StandInServer server;
    private Application app;
    private JSONObject latest;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        app = RuntimeEnvironment.getApplication();
        latest = new JSONObject(server.latest);
    }

    @After
    public void tearDown() {
        server.latest.putAll(latest);
    }

    /** Asks as the app does (its version code is 1) and waits for the answer: the dialog's host, or null. */
    private LOverrideActivity check() throws Exception {
        UpdateChecker.checkUpdate(app);
        OkHttpClient http = (OkHttpClient) ApiClient.InstanceHolder.INSTANCE.retrofit.callFactory();
        for (int i = 0; i < 200 && http.dispatcher().runningCallsCount() > 0; i++)
            Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null)
            return null;
        assertEquals(LOverrideActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(LOverrideActivity.class, started).setup().get();
    }

    @Test
    public void noUpdateForTheLatestVersion() throws Exception {
        assertNull(check());
    }

    @Test
    public void optionalUpdateOffersLaterAndTheDownloadReportsItsError() throws Exception {
        server.latest.put("versionCode", 2);
        LOverrideActivity host = check();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Fixes and improvements.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Button later = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, later.getVisibility());

        // the stand-in serves no APK: the button comes back and the error shows
        Button update = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        update.performClick();
        assertFalse(update.isEnabled());
        for (int i = 0; i < 200 && !update.isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(update.isEnabled());
        assertEquals("Update", update.getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download failed: "));
        assertTrue(dialog.isShowing());

        later.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(host.isFinishing());
    }

    @Test
    public void forcedUpdateHasNoCancel() throws Exception {
        server.latest.put("versionCode", 2);
        server.latest.put("isForceUpdate", 1);
        check();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertTrue(dialog.isShowing());
    }
}
