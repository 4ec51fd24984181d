package com.velrinor.fakelocation.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api2.ApiClient;
import app.api3.UserApi;
import app.common.CollectionUtils;
import app.info.LoginSession;
import app.model.LoginRequest;
import app.model.SmsVercodeRequest;
import app.ralrerel.MockSettings;
import server.StandInServer;

/** The screens' tests against the stand-in server: a signed-in user, and waiting for the server's answers. */
final class StandIn {
    private StandIn() {}

    /** No user, and the next click is no "fast click". */
    static StandInServer reset() throws Exception {
        StandInServer server = StandInServer.shared();
        MockSettings.userSettings.prefs.edit().clear().commit();
        Field last = CollectionUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
        app.alone.ui.Pages.resetSnackbars();
        return server;
    }

    /** Signs in with a code sent to the phone, as the login screen does, and keeps the session. */
    static LoginSession signIn(String phone) throws Exception {
        ApiClient client = ApiClient.InstanceHolder.INSTANCE;
        UserApi api = client.create(UserApi.class);
        SmsVercodeRequest code = new SmsVercodeRequest("login", "86", phone, "GMT");
        client.populateDeviceInfo(code);
        api.requestSmsVercode(code).execute();
        LoginRequest login = new LoginRequest(null, "phone", "86-" + phone, StandInServer.shared().lastCode("86-" + phone));
        client.populateDeviceInfo(login);
        LoginSession session = api.login(login).execute().body().getBody();
        MockSettings.userSettings.setUserInfo(session);
        return session;
    }

    /** The texts of the snackbars on the screen. */
    static List<String> snackbars(Activity activity) {
        return snackbars(activity.getWindow().getDecorView());
    }

    /** The texts of the snackbars under this view (a dialog's window, say). */
    static List<String> snackbars(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** Runs the main looper until the condition holds (the server's answers come on it), 10 s at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
