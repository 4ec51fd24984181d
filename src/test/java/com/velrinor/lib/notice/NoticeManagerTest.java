package com.velrinor.lib.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velrinor.lib.notice.widget.LWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import app.common.CollectionUtils;
import dev.velrinor.fakelocation.R;
import model.Notice;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeManagerTest {
    private StandInServer server;
    private Application app;
    private NoticeManager manager;
    private JSONObject terms;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        app = RuntimeEnvironment.getApplication();
        // a second notice, of type web, that needs agreement
        terms = new JSONObject().fluentPut("id", "terms-2").fluentPut("type", "web").fluentPut("title", "Terms")
                .fluentPut("content", server.url + "/terms.html").fluentPut("needAgree", true);
        server.notices.add(terms);
        // as MainActivity sets it up
        manager = NoticeManager.InstanceHolder.instance;
        manager.context = app;
        manager.prefs = app.getSharedPreferences("notices", 0);
        manager.prefs.edit().clear().commit();
        manager.flavor = "PLAY";
        manager.userIdentity = null;
    }

    @After
    public void tearDown() {
        server.notices.remove(terms);
    }

    /** Fetches, then waits for the answer: the notice dialog shown, or none (null). */
    private AlertDialog fetch() throws Exception {
        manager.fetchNotices();
        for (int i = 0; i < 200 && (CollectionUtils.httpClient == null || CollectionUtils.httpClient.dispatcher().runningCallsCount() > 0); i++)
            Thread.sleep(50);
        return next();
    }

    /** The dialog of the notice activity started next, or null when none was started. */
    private AlertDialog next() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null)
            return null;
        assertEquals(LNoticeActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(LNoticeActivity.class, started).setup();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private AlertDialog click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        return next();
    }

    private String readIds() {
        return manager.prefs.getString("KEY_HAVEREAD_NOTICE_IDS", null);
    }

    @Test
    public void noticesShowInTurnAndReadOnesStayAway() throws Exception {
        AlertDialog welcome = fetch();
        assertEquals("Welcome", shadowOf(welcome).getTitle().toString());
        assertTrue(((TextView) welcome.findViewById(R.id.lnotice_dialog_view_text_tv)).getText().toString().startsWith("Pick a place"));
        assertEquals("Don't show again", welcome.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // OK leaves the plain notice unread; the next one follows
        AlertDialog termsDialog = click(welcome, DialogInterface.BUTTON_POSITIVE);
        assertNull(readIds());
        assertEquals("Terms", shadowOf(termsDialog).getTitle().toString());
        LWebView page = termsDialog.findViewById(R.id.lnotice_dialog_view_text_wv);
        assertEquals(server.url + "/terms.html", shadowOf(page).getLastLoadedUrl());
        // declining would end the app: that button is the one "don't show again" is
        assertEquals("Don't agree", termsDialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        assertNull(click(termsDialog, DialogInterface.BUTTON_POSITIVE));
        assertEquals(Arrays.asList("terms-2"), JSON.parseArray(readIds(), String.class));

        // the next fetch sends the read ids: only the plain notice comes back
        AlertDialog again = fetch();
        assertEquals("Welcome", shadowOf(again).getTitle().toString());
        assertNull(click(again, DialogInterface.BUTTON_NEGATIVE));
        assertEquals(Arrays.asList("terms-2", "welcome-1"), JSON.parseArray(readIds(), String.class));
        assertNull(fetch());
    }

    @Test
    public void keepsTheLast20ReadIds() {
        for (int i = 0; i < 25; i++) {
            Notice notice = new Notice();
            notice.id = "n" + i;
            NoticeManager.markAsRead(manager, notice);
        }
        java.util.List<String> ids = JSON.parseArray(readIds(), String.class);
        assertEquals(20, ids.size());
        assertEquals("n5", ids.get(0));
        assertEquals("n24", ids.get(19));
    }
}
