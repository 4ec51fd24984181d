package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.velrinor.common.login.ui.activity.LoginActivity;
import com.velrinor.lib.factory.utils.LWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import app.api2.ApiClient;
import app.api3.UserApi;
import app.common.CollectionUtils;
import app.info.LoginSession;
import app.model.EmailVercodeRequest;
import app.model.LoginRequest;
import app.model.SetLoginPwdRequest;
import app.model.SmsVercodeRequest;
import app.ralrerel.MockSettings;
import dev.velrinor.fakelocation.R;
import server.StandInServer;

/** The login screens against the stand-in server: each job from LoginActivity's own views. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static int serial;
    private StandInServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        MockSettings.userSettings.prefs.edit().clear().commit();
        // The fast-click guard keeps its last click across tests, while each test's clock starts anew.
        Field last = CollectionUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        app.alone.ui.Pages.resetSnackbars();
    }

    /** A login name that no test has used yet in this JVM: "+1-55501xxxxx" or "userN@example.org". */
    private static String newName(boolean phone) {
        serial++;
        return phone ? "+1-55501" + (10000 + serial) : "user" + serial + System.nanoTime() % 100000 + "@example.org";
    }

    /** Signs the name up on the server through its API (optionally with a password), outside the screens. */
    private void signUp(String name, String pwd) throws Exception {
        UserApi api = ApiClient.InstanceHolder.INSTANCE.create(UserApi.class);
        boolean phone = name.startsWith("+");
        String type = phone ? "phone" : "email";
        for (int round = 0; round < (pwd == null ? 1 : 2); round++) {
            if (phone) api.requestSmsVercode(new SmsVercodeRequest("login", "+1", name.substring(3), TimeZone.getDefault().getID())).execute();
            else api.requestEmailVercode(new EmailVercodeRequest("login", name, TimeZone.getDefault().getID())).execute();
            if (round == 0) assertNotNull(api.login(new LoginRequest("test", type, name, server.lastCode(name), null)).execute().body().getBody());
            else assertTrue(api.setLoginPwd(new SetLoginPwdRequest(type, name, server.lastCode(name), pwd)).execute().body().getBody());
        }
    }

    private LoginPage open(boolean phone) {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (phone) click(activity.emailFragment, R.id.a_login_btn_switch);
        LoginPage page = phone ? activity.phoneFragment : activity.emailFragment;
        assertFalse(page.isHidden());
        ((CheckBox) view(page, R.id.a_login_cb_terms)).setChecked(true);
        return page;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(LoginPage page, int id) {
        return (T) page.getView().findViewById(id);
    }

    private static void type(LoginPage page, int id, String text) {
        ((EditText) view(page, id)).setText(text);
    }

    /** Types the login name into page 0 ("+1-555..." goes to the area code and phone fields). */
    private static void typeName(LoginPage page, String name) {
        if (page instanceof LoginPhoneFragment) {
            type(page, R.id.a_login_tv_area_code, name.substring(1, 2));
            type(page, R.id.a_login_et_phone, name.substring(3));
        } else {
            type(page, R.id.a_login_et_email, name);
        }
    }

    /** Clicks as a user does, more than the fast-click guard's half second after the last click. */
    private static void click(LoginPage page, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view(page, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper, where the HTTPS answers arrive, until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void awaitPage(LoginPage page, int item) throws InterruptedException {
        await(() -> ((ViewPager) view(page, R.id.a_login_lvp_content)).getCurrentItem() == item);
    }

    /** Waits for the session of this login name to be stored where the app reads it. */
    private static LoginSession awaitSession(String name) throws InterruptedException {
        await(() -> MockSettings.userSettings.getUserInfo() != null);
        LoginSession session = MockSettings.userSettings.getUserInfo();
        assertEquals(name, session.getLoginName());
        assertNotNull(session.getToken());
        return session;
    }

    private static String error(LoginPage page, int id) {
        CharSequence error = ((TextInputLayout) view(page, id)).getError();
        return error == null ? null : error.toString();
    }

    /** Page 0 of a known name without a password sends a code; the code logs in and the set-password page follows. */
    private void logInByCode(boolean phone) throws Exception {
        String name = newName(phone);
        signUp(name, null);
        LoginPage page = open(phone);
        typeName(page, name);
        click(page, R.id.a_login_btn_next_1);
        awaitPage(page, 1);
        type(page, R.id.a_login_et_vercode, server.lastCode(name));
        click(page, R.id.a_login_btn_next_2);
        awaitSession(name);
        awaitPage(page, 3);
        assertEquals(View.GONE, view(page, R.id.a_login_ll_terms).getVisibility());
    }

    /** Page 0 of a name with a password opens the password page; the password logs in and the last page follows. */
    private void logInByPassword(boolean phone) throws Exception {
        String name = newName(phone);
        signUp(name, "secret1");
        LoginPage page = open(phone);
        typeName(page, name);
        click(page, R.id.a_login_btn_next_1);
        awaitPage(page, 2);
        type(page, R.id.a_login_et_email_pwd, "secret1");
        click(page, R.id.a_login_btn_next_3);
        awaitSession(name);
        awaitPage(page, 4);
        assertEquals(name, ((TextView) view(page, R.id.a_login_et_finish_username)).getText().toString());
        click(page, R.id.a_login_btn_finish);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void phoneLoginByCode() throws Exception {
        logInByCode(true);
    }

    @Test
    public void phoneLoginByPassword() throws Exception {
        logInByPassword(true);
    }

    @Test
    public void emailLoginByCode() throws Exception {
        logInByCode(false);
    }

    @Test
    public void emailLoginByPassword() throws Exception {
        logInByPassword(false);
    }

    /** A name without an account gets the "user does not exist" dialog; registering sends a code that logs in. */
    @Test
    public void registerGoesOnToLoginByCode() throws Exception {
        for (boolean phone : new boolean[]{true, false}) {
            MockSettings.userSettings.prefs.edit().clear().commit();
            String name = newName(phone);
            LoginPage page = open(phone);
            typeName(page, name);
            click(page, R.id.a_login_btn_next_1);
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(page.getString(R.string.login_user_not_exist_hint), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertNull(server.lastCode(name));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            awaitPage(page, 1);
            type(page, R.id.a_login_et_vercode, server.lastCode(name));
            click(page, R.id.a_login_btn_next_2);
            awaitSession(name);
            awaitPage(page, 3);
        }
    }

    /** Forgot password: a code logs in, then the new password is set and works. */
    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        String name = newName(false);
        signUp(name, "secret1");
        LoginPage page = open(false);
        typeName(page, name);
        click(page, R.id.a_login_btn_next_1);
        awaitPage(page, 2);
        click(page, R.id.a_login_btn_forgetpwd);
        awaitPage(page, 1);
        type(page, R.id.a_login_et_vercode, server.lastCode(name));
        click(page, R.id.a_login_btn_next_2);
        awaitSession(name);
        awaitPage(page, 3);
        type(page, R.id.a_login_et_email_setpwd, "secret2");
        click(page, R.id.a_login_btn_next_4);
        awaitPage(page, 4);
        UserApi api = ApiClient.InstanceHolder.INSTANCE.create(UserApi.class);
        assertNotNull(api.login(new LoginRequest("test", "email", name, null, "secret2")).execute().body().getBody());
    }

    /** The tabs switch both ways and keep what was typed; a stored phone session opens the phone tab prefilled. */
    @Test
    public void tabsSwitchAndKeepInput() {
        LoginSession last = new LoginSession();
        last.setLoginType("phone");
        last.setLoginName("+44-20794600");
        MockSettings.userSettings.setUserInfo(last);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginPage phone = activity.phoneFragment, email = activity.emailFragment;
        assertFalse(phone.isHidden());
        assertEquals("+44", ((EditText) view(phone, R.id.a_login_tv_area_code)).getText().toString());
        assertEquals("20794600", ((EditText) view(phone, R.id.a_login_et_phone)).getText().toString());

        click(phone, R.id.a_login_btn_switch);
        assertTrue(phone.isHidden());
        assertFalse(email.isHidden());
        type(email, R.id.a_login_et_email, "kept@example.org");
        click(email, R.id.a_login_btn_switch);
        assertFalse(phone.isHidden());
        click(phone, R.id.a_login_btn_switch);
        assertEquals("kept@example.org", ((EditText) view(email, R.id.a_login_et_email)).getText().toString());
        assertEquals("20794600", ((EditText) view(phone, R.id.a_login_et_phone)).getText().toString());
    }

    /** The terms link opens the terms page on this machine's server. */
    @Test
    public void termsPage() {
        LoginPage page = open(false);
        click(page, R.id.a_login_tv_terms);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(page.getString(R.string.title_terms), started.getStringExtra("Title"));
        assertEquals(server.url + "/docs/privacy_policy_en.htm", started.getStringExtra("Uri"));
    }

    /** After a code is sent, resending counts down and sends nothing new; leaving the tab stops the countdown. */
    @Test
    public void resendCountdown() throws Exception {
        String name = newName(false);
        LoginPage page = open(false);
        typeName(page, name);
        click(page, R.id.a_login_btn_requestcode);
        awaitPage(page, 1);
        String code = server.lastCode(name);
        TextView resend = view(page, R.id.a_login_btn_requestcode);
        String label = page.getString(R.string.a_login_btn_requestcode);
        assertFalse(resend.isEnabled());
        assertTrue(resend.getText().toString().matches("\\Q" + label + "\\E\\(\\d+\\)"));

        ((ViewPager) view(page, R.id.a_login_lvp_content)).setCurrentItem(0);
        click(page, R.id.a_login_btn_requestcode);
        awaitPage(page, 1);
        assertEquals(code, server.lastCode(name));

        click(page, R.id.a_login_btn_switch);
        assertTrue(resend.isEnabled());
        assertEquals(label, resend.getText().toString());
    }

    /** The screens' own checks of the input show their errors and send nothing. */
    @Test
    public void inputChecks() {
        LoginPage phone = open(true);
        click(phone, R.id.a_login_btn_next_1);
        assertEquals(phone.getString(R.string.a_login_warn_input_areacode), error(phone, R.id.a_login_til_phone));
        type(phone, R.id.a_login_tv_area_code, "1");
        click(phone, R.id.a_login_btn_next_1);
        assertEquals(phone.getString(R.string.a_login_warn_input_phone), error(phone, R.id.a_login_til_phone));
        type(phone, R.id.a_login_et_phone, "5550");
        click(phone, R.id.a_login_btn_next_1);
        assertEquals(phone.getString(R.string.a_login_warn_invalid_phone), error(phone, R.id.a_login_til_phone));

        LoginPage email = activity.emailFragment;
        click(email, R.id.a_login_btn_next_1);
        assertEquals(email.getString(R.string.a_login_warn_input_email), error(email, R.id.a_login_til_email));
        type(email, R.id.a_login_et_email, "no-address");
        click(email, R.id.a_login_btn_next_1);
        assertEquals(email.getString(R.string.a_login_warn_invalid_email), error(email, R.id.a_login_til_email));

        // A well-formed name with the terms not accepted: the warning shows and no request goes out.
        type(email, R.id.a_login_et_email, "terms@example.org");
        ((CheckBox) view(email, R.id.a_login_cb_terms)).setChecked(false);
        click(email, R.id.a_login_btn_next_1);
        assertNull(error(email, R.id.a_login_til_email));
        assertTrue(shows(activity.getWindow().getDecorView(), email.getString(R.string.a_login_warn_terms)));
        assertEquals(View.GONE, view(email, R.id.progressBar).getVisibility());
    }

    /** True when a TextView under the view shows this text (a snackbar's message). */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
