/*
 * Runs a multi-page phone login screen whose pager pages collect an area code and phone number, an
 * SMS verification code, a login password or a new password. Buttons on these pages validate their
 * inputs and then send a Retrofit request through ApiClient's UserApi. onActivityCreated wires the
 * listeners once the view exists, and onClick chooses a branch by comparing the clicked view with
 * each button. Views are fetched through findCachedView, and that cache is emptied in
 * onDestroyView. Network callbacks pass their UI work as runnables to post, and code requests
 * share lastRequestTime and lastRequestKey to hold back repeats within 90 seconds.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.velrinor.lib.factory.widget.LTextInputLayout;
import com.velrinor.lib.factory.widget.LViewPager;
import com.velrinor.lib.factory.widget.LViewSwitcher;

import dev.velrinor.fakelocation.R;

import app.callback.Cancelable;
import app.util.ContextHolder;
import app.util.CountdownTimer;
import app.util.DensityUtils;
import app.common.CollectionUtils;
import app.util.StringUtils;
import app.util.TextUtils2;
import kotlin.jvm.internal.Intrinsics;
import app.net.ApiResponse;
import app.api2.ApiClient;
import app.api3.UserApi;
import app.info.LoginSession;
import app.model.UserExistRequest;
import app.model.LoginRequest;
import app.model.SmsVercodeRequest;
import app.model.SetLoginPwdRequest;
import app.ralrerel.MockSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.location2.TaskRunnable;

/**
 * Extends LoginPage, which supplies caption, context and post as used below. The fragment
 * registers itself as the click listener for the pager's buttons, so onClick tells the buttons
 * apart only by view identity.
 */
public final class LoginPhoneFragment extends LoginPage implements View.OnClickListener {

    /**
     * Index of the first pager page; onBackPressed sends the middle pages back here.
     */
    public static final int PAGE_START = 0;

    /**
     * Raw map from view id (boxed Integer) to the view found for it, filled lazily by
     * findCachedView and emptied in onDestroyView.
     */
    public final LinkedHashMap viewCache = new LinkedHashMap();
    /**
     * Created at the end of onActivityCreated, so it can still be null when cancelled; both cancel
     * sites check for that.
     */
    public CountdownTimer countdownTimer;
    public Cancelable authListener;

    /**
     * Holds areaCode and phone joined with no separator; sendVerificationCode compares it with the
     * current number while inside the throttle window.
     */
    public String lastRequestKey = "";
    public boolean isPendingRequest;
    /**
     * Epoch milliseconds of the last code request. A value of 0 never throttles, because the
     * current time minus 0 is far above minRequestInterval.
     */
    public long lastRequestTime;
    /**
     * 90000 ms, i.e. 90 seconds, between SMS code requests for this screen.
     */
    public final long minRequestInterval = 90000L;
    /**
     * Cleared by the first Next button and set to true by the forgot-password button before a code
     * is requested.
     */
    public boolean codeRequested;

    public LoginPhoneFragment() {
    }

    /**
     * Inflates with attachToRoot false, because the fragment system adds the returned view to
     * container itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_login_phone, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so getView() is non-null and each findCachedView call below
        // also fills the cache.
        super.onActivityCreated(savedInstanceState);

        final AppCompatEditText phoneLayout = (AppCompatEditText) this.findCachedView(R.id.a_login_et_phone);
        final EditText areaCodeLayout = (EditText) this.findCachedView(R.id.a_login_tv_area_code);
        final AppCompatButton phoneNextBtn = (AppCompatButton) this.findCachedView(R.id.a_login_btn_next_1);
        final AppCompatEditText veriCodeAt = (AppCompatEditText) this.findCachedView(R.id.a_login_et_vercode);
        final AppCompatButton veriNextBtn = (AppCompatButton) this.findCachedView(R.id.a_login_btn_next_2);
        final TextView veriCodeBtn = (TextView) this.findCachedView(R.id.a_login_btn_requestcode);
        final AppCompatButton finishBtn = (AppCompatButton) this.findCachedView(R.id.a_login_btn_finish);
        final LViewPager loginPager = (LViewPager) this.findCachedView(R.id.a_login_lvp_content);
        final LViewSwitcher loginSwitcher = (LViewSwitcher) this.findCachedView(R.id.a_login_lvs_title);
        // Looked up under getView() directly instead of through findCachedView, so this id is not
        // added to viewCache here.
        final TextView loginSwitchBtn = getView().findViewById(R.id.a_login_btn_switch);
        final CheckBox termsCheck = (CheckBox) this.findCachedView(R.id.a_login_cb_terms);

        TextView loginTermsText = (TextView) this.findCachedView(R.id.a_login_tv_terms);
        loginTermsText.setOnClickListener(new ClickHandler(this, 0));

        // Prefills both fields only when caption splits on '-' into exactly two parts, e.g.
        // '+12-34567890' gives area code '+12' and phone '34567890'. Any other number of parts
        // leaves both fields as they are.
        if (caption != null && TextUtils2.split(caption, new String[]{"-"}).size() == 2 ) {
            areaCodeLayout.setText((CharSequence) TextUtils2.split(caption, new String[]{"-"}).get(0));
            phoneLayout.setText((CharSequence) TextUtils2.split(caption, new String[]{"-"}).get(1));
        }

        loginSwitchBtn.setOnClickListener(new ClickHandler(this, 1));
        // The listener objects receive the views they act on, so the area code and phone fields
        // and the two Next buttons are linked here rather than looked up later.
        areaCodeLayout.addTextChangedListener(new AreaCodePrefixWatcher(areaCodeLayout));
        areaCodeLayout.setOnEditorActionListener(new AreaCodeEditorAction(areaCodeLayout, this, phoneLayout));
        phoneLayout.setOnKeyListener(new BackspaceKeyHandler(phoneLayout, areaCodeLayout));
        phoneLayout.setOnEditorActionListener(new SubmitOnEnterListener(phoneNextBtn, 2));
        veriCodeAt.setOnEditorActionListener(new SubmitOnEnterListener(veriNextBtn, 3));
        ((AppCompatEditText) this.findCachedView(R.id.a_login_et_email_pwd)).setOnEditorActionListener(new NextButtonEditorAction(this, 0));
        ((AppCompatEditText) this.findCachedView(R.id.a_login_et_email_setpwd)).setOnEditorActionListener(new NextButtonEditorAction(this, 1));
        phoneNextBtn.setOnClickListener(this);
        veriNextBtn.setOnClickListener(this);
        veriCodeBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        ((AppCompatButton) this.findCachedView(R.id.a_login_btn_next_3)).setOnClickListener(this);
        this.findCachedView(R.id.a_login_btn_forgetpwd).setOnClickListener(this);
        ((AppCompatButton) this.findCachedView(R.id.a_login_btn_next_4)).setOnClickListener(this);
        ((TextInputLayout) this.findCachedView(R.id.a_login_til_email_setpwd)).setPasswordVisibilityToggleEnabled(true);
        ((TextInputLayout) this.findCachedView(R.id.a_login_til_email_pwd)).setPasswordVisibilityToggleEnabled(true);
        phoneLayout.addTextChangedListener(new PhoneErrorClearWatcher(this));
        veriCodeAt.addTextChangedListener(new VerCodeErrorClearWatcher(this));
        ((AppCompatEditText) this.findCachedView(R.id.a_login_et_email_pwd)).addTextChangedListener(new EmailPwdErrorClearWatcher(this));
        ((AppCompatEditText) this.findCachedView(R.id.a_login_et_email_setpwd)).addTextChangedListener(new EmailSetPwdErrorClearWatcher(this));

        // Keeps up to five pages on each side of the current one alive, so the fields and views on
        // other pages keep their state while onClick reads them.
        loginPager.setOffscreenPageLimit(5);
        loginPager.setIsCanScroll(false);
        SwitcherPageListener pageListener = new SwitcherPageListener(loginSwitcher);
        // The listener list is created on demand; without this check, add would throw a
        // NullPointerException on a fresh pager.
        if (loginPager.pageChangeListeners == null) {
            loginPager.pageChangeListeners = new ArrayList<>();
        }
        loginPager.pageChangeListeners.add(pageListener);
        this.countdownTimer = new CountdownTimer();
    }

    @Override
    public final void onClick(View v) {
        // Returns with no action when isFastClick reports true, so a quick repeat tap cannot start
        // a second validation or request.
        if (CollectionUtils.isFastClick()) {
            return;
        }

        // Every view is fetched up front. Intrinsics.areEqual on views falls back to equals, which
        // views do not override, so each test below is an identity check.
        final AppCompatEditText phoneLayout = (AppCompatEditText) this.findCachedView(R.id.a_login_et_phone);
        final EditText areaCodeLayout = (EditText) this.findCachedView(R.id.a_login_tv_area_code);
        final AppCompatButton phoneNextBtn = (AppCompatButton) this.findCachedView(R.id.a_login_btn_next_1);
        final AppCompatEditText veriCodeAt = (AppCompatEditText) this.findCachedView(R.id.a_login_et_vercode);
        final AppCompatButton veriNextBtn = (AppCompatButton) this.findCachedView(R.id.a_login_btn_next_2);
        final TextView veriCodeBtn = (TextView) this.findCachedView(R.id.a_login_btn_requestcode);
        final AppCompatButton finishBtn = (AppCompatButton) this.findCachedView(R.id.a_login_btn_finish);
        final LTextInputLayout phoneLabel = (LTextInputLayout) this.findCachedView(R.id.a_login_til_phone);
        final TextView usernameText = (TextView) this.findCachedView(R.id.a_login_et_finish_username);
        final AppCompatButton emailNextBtn = (AppCompatButton) this.findCachedView(R.id.a_login_btn_next_3);
        final AppCompatEditText loginPwdEmailLayout = (AppCompatEditText) this.findCachedView(R.id.a_login_et_email_pwd);
        final TextInputLayout loginPwdEmailLabel = (TextInputLayout) this.findCachedView(R.id.a_login_til_email_pwd);
        final TextView forgetPwdLabel = (TextView) this.findCachedView(R.id.a_login_btn_forgetpwd);

        if (Intrinsics.areEqual(v, phoneNextBtn)) {
            // Clears codeRequested so that a code request from this path is told apart from the
            // forgot-password path, which sets it.
            this.codeRequested = false;
            String areaCode = TextUtils2.trim(areaCodeLayout.getText().toString()).toString();
            String phone = TextUtils2.trim(String.valueOf(phoneLayout.getText())).toString();
            phoneLabel.setError((CharSequence) null);

            // Checks run in order and only the first failure shows. The area code is empty once
            // '+' is removed, so '+' alone fails. The phone must be non-empty and at least 8
            // characters, so '1234567' fails. The terms box must be checked.
            if (TextUtils.isEmpty(StringUtils.replace(areaCode, "+", ""))) {
                phoneLabel.setError(this.getString(R.string.a_login_warn_input_areacode));
            } else if (TextUtils.isEmpty(phone)) {
                phoneLabel.setError(this.getString(R.string.a_login_warn_input_phone));
            } else if (phone.length() < 8) {
                phoneLabel.setError(this.getString(R.string.a_login_warn_invalid_phone));
            } else if (!((CheckBox) this.findCachedView(R.id.a_login_cb_terms)).isChecked()) {
                Snackbar.make((View) ((LViewPager) this.findCachedView(R.id.a_login_lvp_content)), this.getString(R.string.a_login_warn_terms), Snackbar.LENGTH_SHORT).show();
            } else {
                // Clears any old code and puts the combined number on the finish page before the
                // network call starts.
                veriCodeAt.setText("");
                usernameText.setText(areaCode + "-" + phone);
                View rootView = this.getView();
                Intrinsics.checkNotNull(rootView);
                ProgressBar pb = (ProgressBar) rootView.findViewById(R.id.progressBar);
                pb.setVisibility(View.VISIBLE);
                String username = areaCode + "-" + phone;
                // Usernames use the areaCode-phone form, the same shape that caption is split from
                // in onActivityCreated.
                UserExistRequest request = new UserExistRequest(ContextHolder.getDeviceId(this.context), "phone", username);
                ApiClient.InstanceHolder.INSTANCE.populateDeviceInfo(request);
                // SendPhoneCodeCallback is handed the trimmed area code, phone and the progress
                // bar made visible just above.
                ApiClient.InstanceHolder.INSTANCE.create(UserApi.class).checkUserExist(request).enqueue(new SendPhoneCodeCallback(this, areaCode, phone, pb));
            }
        }  else if (Intrinsics.areEqual(v, veriNextBtn)) {
            // Code checks come before the phone checks: empty, then format through isValidVerCode.
            // Each failure sets only its own error and returns.
            String verificationCode = TextUtils2.trim(String.valueOf(veriCodeAt.getText())).toString();
            ((TextInputLayout) this.findCachedView(R.id.a_login_til_vercode)).setError((CharSequence) null);

            if (TextUtils.isEmpty(verificationCode)) {
                ((TextInputLayout) this.findCachedView(R.id.a_login_til_vercode)).setError(this.getString(R.string.a_login_warn_input_vercode));
                return;
            }

            if (!CollectionUtils.isValidVerCode(verificationCode)) {
                ((TextInputLayout) this.findCachedView(R.id.a_login_til_vercode)).setError(this.getString(R.string.a_login_warn_invalid_vercode));
                return;
            }

            // The phone fields are checked again because the first page can be edited after the
            // code page has been reached.
            String areaCode = TextUtils2.trim(areaCodeLayout.getText().toString()).toString();
            String phone = TextUtils2.trim(String.valueOf(phoneLayout.getText())).toString();

            if (TextUtils.isEmpty(StringUtils.replace(areaCode, "+", ""))) {
                phoneLabel.setError(this.getString(R.string.a_login_warn_input_areacode));
                return;
            }

            if (TextUtils.isEmpty(phone)) {
                phoneLabel.setError(this.getString(R.string.a_login_warn_input_phone));
                return;
            }

            if (phone.length() < 8) {
                phoneLabel.setError(this.getString(R.string.a_login_warn_invalid_phone));
                return;
            }

            // Hides the keyboard before the request so it does not cover the progress bar or the
            // snackbars that may follow.
            DensityUtils.hideKeyboard(this.getActivity());

            // Sends the code with a null password; loginWithPhone checks the terms box again.
            loginWithPhone(areaCode, phone, verificationCode, null);
        } else if (Intrinsics.areEqual(v, veriCodeBtn)) {
            // Uses the same area code and phone checks as the first Next button but skips the
            // terms check and the user-exist lookup.
            String areaCode = TextUtils2.trim(areaCodeLayout.getText().toString()).toString();
            String phone = TextUtils2.trim(String.valueOf(phoneLayout.getText())).toString();
            phoneLabel.setError((CharSequence) null);

            if (TextUtils.isEmpty(StringUtils.replace(areaCode, "+", ""))) {
                phoneLabel.setError(this.getString(R.string.a_login_warn_input_areacode));
            } else if (TextUtils.isEmpty(phone)) {
                phoneLabel.setError(this.getString(R.string.a_login_warn_input_phone));
            } else if (phone.length() < 8) {
                phoneLabel.setError(this.getString(R.string.a_login_warn_invalid_phone));
            } else {
                sendVerificationCode(areaCode, phone);
            }
        }else if (Intrinsics.areEqual(v, finishBtn)) {
            // Sets RESULT_OK so the launching activity receives a success result, then finishes
            // it. Both getActivity reads must be non-null or checkNotNull throws.
            Activity activity = this.getActivity();
            Intrinsics.checkNotNull(activity);
            activity.setResult(Activity.RESULT_OK);
            activity = this.getActivity();
            Intrinsics.checkNotNull(activity);
            activity.finish();
        } else if (Intrinsics.areEqual(v, emailNextBtn)) {
            // The trimmed password must be 6 to 16 characters inclusive: 5 characters fails the
            // lower bound and 17 fails the upper.
            String pwd = TextUtils2.trim(String.valueOf(loginPwdEmailLayout.getText())).toString();
            loginPwdEmailLabel.setError((CharSequence) null);

            if (TextUtils.isEmpty(pwd)) {
                loginPwdEmailLabel.setError(this.getString(R.string.a_login_warn_input_pwd));
            } else if (pwd.length() < 6) {
                loginPwdEmailLabel.setError(this.getString(R.string.a_login_warn_input_setpwd));
            } else if (pwd.length() > 16) {
                loginPwdEmailLabel.setError(this.getString(R.string.a_login_warn_input_setpwd_2));
            } else {
                String areaCode = TextUtils2.trim(areaCodeLayout.getText().toString()).toString();
                String phone = TextUtils2.trim(String.valueOf(phoneLayout.getText())).toString();

                if (TextUtils.isEmpty(StringUtils.replace(areaCode, "+", ""))) {
                    phoneLabel.setError(this.getString(R.string.a_login_warn_input_areacode));
                    return;
                }

                if (TextUtils.isEmpty(phone)) {
                    phoneLabel.setError(this.getString(R.string.a_login_warn_input_phone));
                    return;
                }

                if (phone.length() < 8) {
                    phoneLabel.setError(this.getString(R.string.a_login_warn_invalid_phone));
                    return;
                }

                DensityUtils.hideKeyboard(this.getActivity());

                // Password login sends a null code and a set pwd, the reverse of the
                // verification-code branch.
                loginWithPhone(areaCode, phone, null, pwd);
            }
        } else if (Intrinsics.areEqual(v, forgetPwdLabel)) {
            // Needs a valid number but no password, since this branch only starts a new code
            // request.
            String areaCode = TextUtils2.trim(areaCodeLayout.getText().toString()).toString();
            String phone = TextUtils2.trim(String.valueOf(phoneLayout.getText())).toString();
            phoneLabel.setError((CharSequence) null);

            if (TextUtils.isEmpty(StringUtils.replace(areaCode, "+", ""))) {
                phoneLabel.setError(this.getString(R.string.a_login_warn_input_areacode));
                return;
            }

            if (TextUtils.isEmpty(phone)) {
                phoneLabel.setError(this.getString(R.string.a_login_warn_input_phone));
                return;
            }

            if (phone.length() < 8) {
                phoneLabel.setError(this.getString(R.string.a_login_warn_invalid_phone));
                return;
            }

            // Set before sendVerificationCode so the flag is already true when that request's
            // callbacks run.
            this.codeRequested = true;
            sendVerificationCode(areaCode, phone);
        } else {
            // The last button handled here; a click on any other view matches no branch and does
            // nothing.
            AppCompatButton setPwdNextBtn = (AppCompatButton) this.findCachedView(R.id.a_login_btn_next_4);
            if (Intrinsics.areEqual(v, setPwdNextBtn)) {
                // The new password uses the same 6 to 16 bounds, then the code checks, then the
                // phone checks, in the same order as the earlier branches.
                String pwd = TextUtils2.trim(String.valueOf(((AppCompatEditText) this.findCachedView(R.id.a_login_et_email_setpwd)).getText())).toString();
                ((TextInputLayout) this.findCachedView(R.id.a_login_til_email_setpwd)).setError((CharSequence) null);

                if (TextUtils.isEmpty(pwd)) {
                    ((TextInputLayout) this.findCachedView(R.id.a_login_til_email_setpwd)).setError(this.getString(R.string.a_login_warn_input_pwd));
                    return;
                }

                if (pwd.length() < 6) {
                    ((TextInputLayout) this.findCachedView(R.id.a_login_til_email_setpwd)).setError(this.getString(R.string.a_login_warn_input_setpwd));
                    return;
                }

                if (pwd.length() > 16) {
                    ((TextInputLayout) this.findCachedView(R.id.a_login_til_email_setpwd)).setError(this.getString(R.string.a_login_warn_input_setpwd_2));
                    return;
                }

                String verificationCode = TextUtils2.trim(String.valueOf(veriCodeAt.getText())).toString();
                ((TextInputLayout) this.findCachedView(R.id.a_login_til_vercode)).setError((CharSequence) null);

                if (TextUtils.isEmpty(verificationCode)) {
                    ((TextInputLayout) this.findCachedView(R.id.a_login_til_vercode)).setError(this.getString(R.string.a_login_warn_input_vercode));
                    return;
                }

                if (!CollectionUtils.isValidVerCode(verificationCode)) {
                    ((TextInputLayout) this.findCachedView(R.id.a_login_til_vercode)).setError(this.getString(R.string.a_login_warn_invalid_vercode));
                    return;
                }

                String areaCode = TextUtils2.trim(areaCodeLayout.getText().toString()).toString();
                String phone = TextUtils2.trim(String.valueOf(phoneLayout.getText())).toString();
                phoneLabel.setError((CharSequence) null);

                if (TextUtils.isEmpty(StringUtils.replace(areaCode, "+", ""))) {
                    phoneLabel.setError(this.getString(R.string.a_login_warn_input_areacode));
                    return;
                }

                if (TextUtils.isEmpty(phone)) {
                    phoneLabel.setError(this.getString(R.string.a_login_warn_input_phone));
                    return;
                }

                if (phone.length() < 8) {
                    phoneLabel.setError(this.getString(R.string.a_login_warn_invalid_phone));
                    return;
                }

                // Fetched through the cache here, while the first Next branch reads the progress
                // bar under getView() directly.
                ProgressBar pb = (ProgressBar) this.findCachedView(R.id.progressBar);
                pb.setVisibility(View.VISIBLE);
                String username = areaCode + "-" + phone;
                // Carries the verification code together with the new password.
                // RequestCodeCallback2 is handed the progress bar.
                SetLoginPwdRequest request = new SetLoginPwdRequest("phone", username, verificationCode, pwd);
                ApiClient.InstanceHolder.INSTANCE.populateDeviceInfo(request);
                ApiClient.InstanceHolder.INSTANCE.create(UserApi.class).setLoginPwd(request).enqueue(new RequestCodeCallback2(this, pb));
            }
        }
    }

    public final void loginWithPhone(final String areaCode, final String phone, final String verificationCode, final String pwd) {
        // Both login paths reach this method, and the terms box can be unticked after the first
        // page, so it is checked again here.
        if (!((CheckBox) this.findCachedView(R.id.a_login_cb_terms)).isChecked()) {
            Snackbar.make((View) ((LViewPager) this.findCachedView(R.id.a_login_lvp_content)), this.getString(R.string.a_login_warn_terms), Snackbar.LENGTH_SHORT).show();
        } else {
            final LViewPager loginPager = (LViewPager) this.findCachedView(R.id.a_login_lvp_content);
            final LViewSwitcher loginSwitcher = (LViewSwitcher) this.findCachedView(R.id.a_login_lvs_title);
            final ProgressBar progressBar = (ProgressBar) this.findCachedView(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);
            String username = areaCode + "-" + phone;
            Context context = this.context;
            String deviceId = null;
            // TelephonyManager.getDeviceId can throw, for example SecurityException without
            // phone-state permission. The catch leaves deviceId null and the login still goes
            // ahead.
            try {
                Object object = context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = ((TelephonyManager) object).getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Exactly one of verificationCode and pwd is non-null, depending on which button
            // called this method.
            LoginRequest request = new LoginRequest(deviceId, "phone", username, verificationCode, pwd);
            ApiClient.InstanceHolder.INSTANCE.populateDeviceInfo(request);
            ApiClient.InstanceHolder.INSTANCE.create(UserApi.class).login(request).enqueue(new Callback<ApiResponse<LoginSession>>() {
                @Override
                public void onResponse(Call<ApiResponse<LoginSession>> call, Response<ApiResponse<LoginSession>> response) {
                    // Hiding the progress bar is posted first for every HTTP response, before
                    // success or error is decided.
                    final Runnable hideTask = new HideProgressTask(progressBar, 7);
                    LoginPhoneFragment.this.post(hideTask);
                    // dispatchResponse routes to onSuccess or onError. Inside onSuccess the
                    // unqualified onError call reaches this same anonymous callback's onError.
                    ApiClient.dispatchResponse(response, new ApiClient.ResultCallback() {
                        @Override
                        public void onSuccess(ApiResponse response, Object data) {
                            LoginSession sessionInfo = (LoginSession) data;
                            // A success with no session body is treated as a failure and shown
                            // with the generic login-failed text and the response code.
                            if (sessionInfo == null) {
                                int code = response.getCode();
                                String message = LoginPhoneFragment.this.getString(R.string.a_login_login_faild);
                                Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.a_login_login_faild)");
                                onError(code, message);
                            } else {
                                // The session is stored before the TaskRunnable that receives the
                                // pager is posted, so that task runs with it already saved.
                                MockSettings.userSettings.setUserInfo(sessionInfo);
                                LoginPhoneFragment.this.post(new TaskRunnable(6, LoginPhoneFragment.this, loginPager));
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            Intrinsics.checkNotNullParameter(msg, "msg");
                            // The server message is shown through a posted runnable anchored on
                            // the title switcher rather than directly from the callback.
                            LoginPhoneFragment.this.post(new MessageSnackbarRunnable(LoginPhoneFragment.this, loginSwitcher, msg, 0));
                        }
                    });
                }

                @Override
                public void onFailure(Call<ApiResponse<LoginSession>> call, Throwable t) {
                    // ErrorSnackbarRunnable receives the progress bar together with the throwable,
                    // so both hiding and the error display depend on t being non-null.
                    if (t != null) {
                        final Runnable errorTask = new ErrorSnackbarRunnable(progressBar, t, LoginPhoneFragment.this, loginSwitcher);
                        LoginPhoneFragment.this.post(errorTask);
                    }
                }
            });
        }
    }

    /**
     * Asks for an SMS login code unless one was requested within minRequestInterval. Inside that
     * window the same number only moves the pager to page 1, and a different number gets an
     * over-operation warning.
     */
    public final void sendVerificationCode(final String areaCode, final String phone) {
        final TextView veriCodeButton = (TextView) this.findCachedView(R.id.a_login_btn_requestcode);
        final LViewPager loginPager = (LViewPager) this.findCachedView(R.id.a_login_lvp_content);
        final LViewSwitcher loginSwitcher = (LViewSwitcher) this.findCachedView(R.id.a_login_lvs_title);
        final ProgressBar progressBar = (ProgressBar) this.findCachedView(R.id.progressBar);
        // getDefault().getDisplayName(false, 0) is the short standard-time name of the device
        // zone, such as 'PST' or a 'GMT+08:00' form.
        SmsVercodeRequest request = new SmsVercodeRequest("login", areaCode, phone, TimeZone.getDefault().getDisplayName(false, 0));
        request.deviceId = ContextHolder.getDeviceId(this.context);

        // Within the interval, the same number only goes back to the code page instead of requesting again
        if (System.currentTimeMillis() - this.lastRequestTime < this.minRequestInterval) {
            // The key is the plain concatenation, e.g. '+12' and '34567890' give '+1234567890'. If
            // the last request was 60000 ms ago, 60000 < 90000, so no request is sent.
            if (this.lastRequestKey.equals(areaCode + phone)) {
                loginPager.setCurrentItem(1);
            } else {
                Snackbar.make((View) loginSwitcher, this.getString(R.string.a_login_warn_overoperate), Snackbar.LENGTH_LONG).show();
            }
        } else {
            // The progress bar is shown only on the path that really sends a request.
            progressBar.setVisibility(View.VISIBLE);
            ApiClient.InstanceHolder.INSTANCE.populateDeviceInfo(request);
            ApiClient.InstanceHolder.INSTANCE.create(UserApi.class).requestSmsVercode(request).enqueue((new Callback<ApiResponse<Object>>() {
                @Override
                public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                    // Hiding the progress bar is posted first, before the result is routed.
                    final Runnable hideTask = new HideProgressTask(progressBar, 8);
                    LoginPhoneFragment.this.post(hideTask);
                    ApiClient.dispatchResponse(response, new ApiClient.ResultCallback<Object>() {
                        @Override
                        public void onSuccess(ApiResponse<Object> response, Object data) {
                            // RequestCodeResultRunnable captures the response, the area code and
                            // phone, the pager and the code button as final locals, and runs
                            // through post.
                            final Runnable resultTask = new RequestCodeResultRunnable(response, LoginPhoneFragment.this, loginSwitcher, areaCode, phone, loginPager, veriCodeButton);
                            LoginPhoneFragment.this.post(resultTask);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            Intrinsics.checkNotNullParameter(msg, "msg");
                            // Resetting to 0 lets the next tap send at once instead of waiting out
                            // the 90 seconds after a rejected request.
                            LoginPhoneFragment.this.lastRequestTime = 0L;
                            LoginPhoneFragment.this.post(new MessageSnackbarRunnable(LoginPhoneFragment.this, loginSwitcher, msg, 1));
                        }
                    });
                }

                @Override
                public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                    if (t != null) {
                        // This constructor takes the fragment before the throwable, the reverse of
                        // the order used in loginWithPhone.
                        final Runnable errorTask = new ErrorSnackbarRunnable(progressBar, LoginPhoneFragment.this, t, loginSwitcher);
                        LoginPhoneFragment.this.post(errorTask);
                    }
                }
            }));
        }
    }

    @Override
    public final void onDestroyView() {
        // The timer is cancelled before super so nothing it triggers runs against a view that is
        // being torn down.
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }

        super.onDestroyView();
        // Cleared after super so later findCachedView calls search the new view hierarchy instead
        // of returning views from the destroyed one.
        this.viewCache.clear();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Cancels only when the fragment becomes hidden; nothing here restarts the timer when it
        // is shown again.
        if (hidden) {
            if (this.countdownTimer != null) {
                this.countdownTimer.cancel();
            }
        }
    }

    /**
     * Returns true only when it moved the pager. Any page other than 0, 3 or the last one jumps to
     * PAGE_START. With five pages, pages 1 and 2 go back to 0, while 0, 3 and 4 return false so
     * the caller handles back.
     */
    @Override
    public final boolean onBackPressed() {
        final LViewPager loginPager = (LViewPager) this.findCachedView(R.id.a_login_lvp_content);
        boolean handled = false;
        boolean isFirstPage;
        if (loginPager.getCurrentItem() == PAGE_START) {
            isFirstPage = true;
        } else {
            isFirstPage = false;
        }

        if (!isFirstPage) {
            int currentItem = loginPager.getCurrentItem();
            boolean isLastPage;
            // getAdapter() must be non-null here, or the count call throws.
            if (currentItem == loginPager.getAdapter().getCount() - 1) {
                isLastPage = true;
            } else {
                isLastPage = false;
            }

            if (!isLastPage && loginPager.getCurrentItem() != 3) {
                loginPager.setCurrentItem(PAGE_START);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Returns the cached view or searches under getView(). With no view yet it returns null and
     * caches nothing. Ids that are not found are not cached either, so they are searched again on
     * every call.
     */
    public final View findCachedView(int id) {
        LinkedHashMap cache = this.viewCache;
        // The int id is boxed to Integer. Map lookups use Integer.equals, so a separately boxed
        // key for the same id still finds the entry.
        View cached = (View) cache.get(id);
        View result = cached;
        if (cached == null) {
            View root = this.getView();
            if (root == null) {
                result = null;
            } else {
                View found = root.findViewById(id);
                result = found;
                if (found != null) {
                    cache.put(id, found);
                }
            }
        }
        return result;
    }

}
