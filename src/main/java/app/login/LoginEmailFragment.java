package app.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.velrinor.lib.factory.widget.LViewPager;
import com.velrinor.lib.factory.widget.LViewSwitcher;

import dev.velrinor.fakelocation.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.Cancelable;
import app.api2.ApiClient;
import app.api3.UserApi;
import app.common.CollectionUtils;
import app.ralrerel.MockSettings;
import app.info.LoginSession;
import app.model.EmailVercodeRequest;
import app.model.LoginRequest;
import app.model.SetLoginPwdRequest;
import app.model.UserExistRequest;
import app.net.ApiResponse;
import app.util.TextUtils2;
import app.util.ContextHolder;
import app.util.CountdownTimer;
import app.util.DensityUtils;
import app.location2.TaskRunnable;

public final class LoginEmailFragment extends LoginPage implements View.OnClickListener {

    public static final int initialState;
    public Cancelable accountHelper;
    public CountdownTimer countdownTimer;
    public final LinkedHashMap viewCache = new LinkedHashMap();
    public String lastRequestEmail = "";

    public boolean isForgetPassword;
    public boolean isLoading;
    public long lastRequestTime;
    public final long requestIntervalMillis = 60000L;

    static {
        initialState = 0;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        CheckBox termsCheckBox = (CheckBox) findCachedView(R.id.a_login_cb_terms);

        TextView termsText = (TextView) findCachedView(R.id.a_login_tv_terms);
        termsText.setOnClickListener(new ClickHandler(this, 0));

        TextView switchBtn = getView().findViewById(R.id.a_login_btn_switch);

        AppCompatEditText emailEdit = (AppCompatEditText) findCachedView(R.id.a_login_et_email);
        AppCompatButton nextBtn1 = (AppCompatButton) findCachedView(R.id.a_login_btn_next_1);
        AppCompatEditText vercodeEdit = (AppCompatEditText) findCachedView(R.id.a_login_et_vercode);
        AppCompatButton nextBtn2 = (AppCompatButton) findCachedView(R.id.a_login_btn_next_2);
        TextView requestBtn = (TextView) findCachedView(R.id.a_login_btn_requestcode);
        AppCompatButton finishBtn = (AppCompatButton) findCachedView(R.id.a_login_btn_finish);

        LViewPager contentPager = (LViewPager) findCachedView(R.id.a_login_lvp_content);
        LViewSwitcher titleSwitcher = (LViewSwitcher) findCachedView(R.id.a_login_lvs_title);

        emailEdit.setText(caption);

        switchBtn.setOnClickListener(new ClickHandler(this, 1));

        emailEdit.setOnEditorActionListener(new SubmitOnEnterListener(nextBtn1, 0));
        vercodeEdit.setOnEditorActionListener(new SubmitOnEnterListener(nextBtn2, 1));
        ((AppCompatEditText) findCachedView(R.id.a_login_et_email_pwd)).setOnEditorActionListener(new NextButtonEditorAction(this, 0));
        ((AppCompatEditText) findCachedView(R.id.a_login_et_email_setpwd)).setOnEditorActionListener(new NextButtonEditorAction(this, 1));
        nextBtn1.setOnClickListener(this);
        nextBtn2.setOnClickListener(this);
        requestBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        ((AppCompatButton) findCachedView(R.id.a_login_btn_next_3)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.a_login_btn_forgetpwd)).setOnClickListener(this);
        ((AppCompatButton) findCachedView(R.id.a_login_btn_next_4)).setOnClickListener(this);

        ((TextInputLayout) findCachedView(R.id.a_login_til_email_setpwd)).setPasswordVisibilityToggleEnabled(true);
        ((TextInputLayout) findCachedView(R.id.a_login_til_email_pwd)).setPasswordVisibilityToggleEnabled(true);
        emailEdit.addTextChangedListener(new EmailErrorWatcher(this));
        vercodeEdit.addTextChangedListener(new VerCodeErrorClearWatcher(this));
        ((AppCompatEditText) findCachedView(R.id.a_login_et_email_pwd)).addTextChangedListener(new LoginEmailWatcher(this));
        ((AppCompatEditText) findCachedView(R.id.a_login_et_email_setpwd)).addTextChangedListener(new EmailSetPwdErrorClearWatcher(this));

        contentPager.setOffscreenPageLimit(5);
        contentPager.setIsCanScroll(false);

        // Keep the title switcher in step with the pager's current page
        SwitcherPageListener pageListener = new SwitcherPageListener(titleSwitcher);
        if (contentPager.pageChangeListeners == null) {
            contentPager.pageChangeListeners = new ArrayList<>();
        }
        contentPager.pageChangeListeners.add(pageListener);
        countdownTimer = new CountdownTimer();
    }

    @Override
    public final void onClick(View view) {
        if (CollectionUtils.isFastClick()) {
            return;
        }
        AppCompatEditText emailEdit = (AppCompatEditText) findCachedView(R.id.a_login_et_email);
        AppCompatButton nextBtn1 = (AppCompatButton) findCachedView(R.id.a_login_btn_next_1);
        AppCompatEditText vercodeEdit = (AppCompatEditText) findCachedView(R.id.a_login_et_vercode);
        AppCompatButton nextBtn2 = (AppCompatButton) findCachedView(R.id.a_login_btn_next_2);
        TextView requestBtn = (TextView) findCachedView(R.id.a_login_btn_requestcode);
        AppCompatButton finishBtn = (AppCompatButton) findCachedView(R.id.a_login_btn_finish);

        TextInputLayout emailLayout = (TextInputLayout) findCachedView(R.id.a_login_til_email);
        TextView finishName = (TextView) findCachedView(R.id.a_login_et_finish_username);
        AppCompatButton nextBtn3 = (AppCompatButton) findCachedView(R.id.a_login_btn_next_3);
        AppCompatEditText passwordEdit = (AppCompatEditText) findCachedView(R.id.a_login_et_email_pwd);
        TextInputLayout passwordLayout = (TextInputLayout) findCachedView(R.id.a_login_til_email_pwd);
        TextView forgetPwdBtn = (TextView) findCachedView(R.id.a_login_btn_forgetpwd);

        if (Objects.equals(view, nextBtn1)) {
            isForgetPassword = false;

            String email = TextUtils2.trim(String.valueOf(emailEdit.getText())).toString();

            emailLayout.setError(null);
            if (TextUtils.isEmpty(email)) {
                emailLayout.setError(getString(R.string.a_login_warn_input_email));
                return;
            }
            if (!CollectionUtils.isValidEmail(email)) {
                emailLayout.setError(getString(R.string.a_login_warn_invalid_email));
                return;
            }
            if (!((CheckBox) findCachedView(R.id.a_login_cb_terms)).isChecked()) {
                Snackbar.make((LViewPager) findCachedView(R.id.a_login_lvp_content), getString(R.string.a_login_warn_terms), Snackbar.LENGTH_SHORT).show();
                return;
            }

            vercodeEdit.setText("");
            finishName.setText(email);

            View rootView = getView();
            ProgressBar progress = rootView.findViewById(R.id.progressBar);

            progress.setVisibility(View.VISIBLE);

            UserExistRequest req = new UserExistRequest(ContextHolder.getDeviceId(context), "email", email);
            ApiClient.InstanceHolder.INSTANCE.populateDeviceInfo(req);

            ApiClient.InstanceHolder.INSTANCE.create(UserApi.class).checkUserExist(req).enqueue(new SendEmailCodeCallback(progress, this, email));
        } else {
            if (Objects.equals(view, nextBtn2)) {
                String vercode = TextUtils2.trim(String.valueOf(vercodeEdit.getText())).toString();

                ((TextInputLayout) findCachedView(R.id.a_login_til_vercode)).setError(null);
                if (TextUtils.isEmpty(vercode)) {
                    ((TextInputLayout) findCachedView(R.id.a_login_til_vercode)).setError(getString(R.string.a_login_warn_input_vercode));
                    return;
                }
                if (!CollectionUtils.isValidVerCode(vercode)) {
                    ((TextInputLayout) findCachedView(R.id.a_login_til_vercode)).setError(getString(R.string.a_login_warn_invalid_vercode));
                    return;
                }
                String email = TextUtils2.trim(String.valueOf(emailEdit.getText())).toString();
                if (TextUtils.isEmpty(email)) {
                    ((TextInputLayout) findCachedView(R.id.a_login_til_vercode)).setError(getString(R.string.a_login_warn_input_email));
                    return;
                }
                if (!CollectionUtils.isValidEmail(email)) {
                    emailLayout.setError(getString(R.string.a_login_warn_invalid_email));
                    return;
                }

                DensityUtils.hideKeyboard(getActivity());

                submitLogin(email, vercode, null);
            } else if (Objects.equals(view, requestBtn)) {
                String email = TextUtils2.trim(String.valueOf(emailEdit.getText())).toString();
                emailLayout.setError(null);
                if (TextUtils.isEmpty(email)) {
                    emailLayout.setError(getString(R.string.a_login_warn_input_email));
                    return;
                }
                if (!CollectionUtils.isValidEmail(email)) {
                    emailLayout.setError(getString(R.string.a_login_warn_invalid_email));
                    return;
                }
                requestCode(email);
            } else if (Objects.equals(view, finishBtn)) {
                Activity resultActivity = getActivity();
                resultActivity.setResult(Activity.RESULT_OK);

                Activity finishActivity = getActivity();
                finishActivity.finish();
            } else if (Objects.equals(view, nextBtn3)) {
                String password = TextUtils2.trim(String.valueOf(passwordEdit.getText())).toString();
                passwordLayout.setError(null);
                if (TextUtils.isEmpty(password)) {
                    passwordLayout.setError(getString(R.string.a_login_warn_input_pwd));
                    return;
                }
                if (password.length() < 6) {
                    passwordLayout.setError(getString(R.string.a_login_warn_input_setpwd));
                    return;
                }
                if (password.length() > 16) {
                    passwordLayout.setError(getString(R.string.a_login_warn_input_setpwd_2));
                    return;
                }
                String email = TextUtils2.trim(String.valueOf(emailEdit.getText())).toString();
                if (TextUtils.isEmpty(email)) {
                    passwordLayout.setError(getString(R.string.a_login_warn_input_email));
                    return;
                }
                if (!CollectionUtils.isValidEmail(email)) {
                    passwordLayout.setError(getString(R.string.a_login_warn_invalid_email));
                    return;
                }
                DensityUtils.hideKeyboard(getActivity());
                submitLogin(email, null, password);
            } else if (Objects.equals(view, forgetPwdBtn)) {
                String email = TextUtils2.trim(String.valueOf(emailEdit.getText())).toString();
                emailLayout.setError(null);
                if (TextUtils.isEmpty(email)) {
                    emailLayout.setError(getString(R.string.a_login_warn_input_email));
                    return;
                }
                if (!CollectionUtils.isValidEmail(email)) {
                    emailLayout.setError(getString(R.string.a_login_warn_invalid_email));
                    return;
                }
                isForgetPassword = true;
                requestCode(email);
            } else if (Objects.equals(view, (AppCompatButton) findCachedView(R.id.a_login_btn_next_4))) {
                String password = TextUtils2.trim(String.valueOf(((AppCompatEditText) findCachedView(R.id.a_login_et_email_setpwd)).getText())).toString();
                ((TextInputLayout) findCachedView(R.id.a_login_til_email_setpwd)).setError(null);
                if (TextUtils.isEmpty(password)) {
                    ((TextInputLayout) findCachedView(R.id.a_login_til_email_setpwd)).setError(getString(R.string.a_login_warn_input_pwd));
                    return;
                }
                if (password.length() < 6) {
                    ((TextInputLayout) findCachedView(R.id.a_login_til_email_setpwd)).setError(getString(R.string.a_login_warn_input_setpwd));
                    return;
                }
                if (password.length() > 16) {
                    ((TextInputLayout) findCachedView(R.id.a_login_til_email_setpwd)).setError(getString(R.string.a_login_warn_input_setpwd_2));
                    return;
                }
                String vercode = TextUtils2.trim(String.valueOf(vercodeEdit.getText())).toString();
                if (TextUtils.isEmpty(vercode)) {
                    ((TextInputLayout) findCachedView(R.id.a_login_til_vercode)).setError(getString(R.string.a_login_warn_input_vercode));
                    return;
                }
                if (!CollectionUtils.isValidVerCode(vercode)) {
                    ((TextInputLayout) findCachedView(R.id.a_login_til_vercode)).setError(getString(R.string.a_login_warn_invalid_vercode));
                    return;
                }
                String email = TextUtils2.trim(String.valueOf(emailEdit.getText())).toString();
                if (TextUtils.isEmpty(email)) {
                    emailLayout.setError(getString(R.string.a_login_warn_input_email));
                    return;
                }
                if (!CollectionUtils.isValidEmail(email)) {
                    emailLayout.setError(getString(R.string.a_login_warn_invalid_email));
                    return;
                }

                ProgressBar progress = (ProgressBar) findCachedView(R.id.progressBar);

                progress.setVisibility(View.VISIBLE);

                SetLoginPwdRequest req = new SetLoginPwdRequest("email", email, vercode, password);
                ApiClient.InstanceHolder.INSTANCE.populateDeviceInfo(req);

                ApiClient.InstanceHolder.INSTANCE.create(UserApi.class).setLoginPwd(req).enqueue(new RequestCodeCallback(this, progress));
            }
        }
    }

    @Override
    public final void onDestroyView() {
        CountdownTimer countdownTimer = this.countdownTimer;
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroyView();
        this.viewCache.clear();
    }

    @Override
    public final boolean onBackPressed() {
        LViewPager viewPager = (LViewPager) findCachedView(R.id.a_login_lvp_content);

        // Return to the first page unless on the first, the last or the fourth page
        boolean isAtFirst = ((viewPager.getCurrentItem() == 0) ? '\u0001' : '\u0000') != 0;
        if (!isAtFirst) {
            isAtFirst = ((viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) ? '\u0001' : '\u0000') != 0;
        }

        if (!isAtFirst && viewPager.getCurrentItem() != 3) {
            viewPager.setCurrentItem(0);
            return true;
        }
        return false;
    }

    public final void submitLogin(String email, String vercode, String pwd) {
        if (!((CheckBox) findCachedView(R.id.a_login_cb_terms)).isChecked()) {
            Snackbar.make((LViewPager) findCachedView(R.id.a_login_lvp_content), getString(R.string.a_login_warn_terms), Snackbar.LENGTH_SHORT).show();
            return;
        }

        LViewPager contentPager = (LViewPager) findCachedView(R.id.a_login_lvp_content);
        LViewSwitcher titleSwitcher = (LViewSwitcher) findCachedView(R.id.a_login_lvs_title);

        ProgressBar progress = (ProgressBar) findCachedView(R.id.progressBar);

        progress.setVisibility(View.VISIBLE);

        LoginRequest req = new LoginRequest(ContextHolder.getDeviceId(this.context), "email", email, vercode, pwd);
        ApiClient.InstanceHolder.INSTANCE.populateDeviceInfo(req);

        ApiClient.InstanceHolder.INSTANCE.create(UserApi.class).login(req).enqueue(new Callback<ApiResponse<LoginSession>>() {
            @Override
            public final void onFailure(Call<ApiResponse<LoginSession>> call, Throwable t) {
                if (t != null) {
                    postToUi(new ErrorSnackbarRunnable(progress, t, LoginEmailFragment.this, titleSwitcher));
                }
            }

            @Override
            public void onResponse(Call<ApiResponse<LoginSession>> call, Response<ApiResponse<LoginSession>> response) {
                postToUi(new HideProgressTask(progress, 2));
                ApiClient.dispatchResponse(response, new ApiClient.ResultCallback<LoginSession>() {
                    @Override
                    public void onSuccess(ApiResponse<LoginSession> apiResponse, LoginSession session) {
                        if (session == null) {
                            int code = apiResponse.getCode();
                            String string = LoginEmailFragment.this.getString(R.string.a_login_login_faild);
                            onError(code, string);
                        } else {
                            MockSettings.userSettings.setUserInfo(session);
                            postToUi(new TaskRunnable(5, LoginEmailFragment.this, contentPager));
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        postToUi(new SnackbarRunnable(LoginEmailFragment.this, titleSwitcher, msg, 0));
                    }
                });
            }
        });
    }

    public final void requestCode(String email) {
        TextView requestBtn = (TextView) findCachedView(R.id.a_login_btn_requestcode);
        LViewPager contentPager = (LViewPager) findCachedView(R.id.a_login_lvp_content);
        LViewSwitcher titleSwitcher = (LViewSwitcher) findCachedView(R.id.a_login_lvs_title);

        ProgressBar progress = (ProgressBar) findCachedView(R.id.progressBar);

        EmailVercodeRequest request = new EmailVercodeRequest("login", email, TimeZone.getDefault().getDisplayName(false, 0));
        request.deviceId = ContextHolder.getDeviceId(this.context);

        // Within the interval, reuse the pending code for the same address or refuse a new one
        long intervalMs = requestIntervalMillis;
        if (System.currentTimeMillis() - lastRequestTime < intervalMs) {
            if (lastRequestEmail.equals(email)) {
                contentPager.setCurrentItem(1);
                return;
            }

            Snackbar.make(titleSwitcher, getString(R.string.a_login_warn_overoperate), Snackbar.LENGTH_LONG).show();
            return;
        }

        progress.setVisibility(View.VISIBLE);

        ApiClient.InstanceHolder.INSTANCE.populateDeviceInfo(request);

        ApiClient.InstanceHolder.INSTANCE.create(UserApi.class).requestEmailVercode(request).enqueue(new Callback<ApiResponse<Object>>() {
            @Override
            public final void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                if (t != null) {
                    postToUi(new ErrorSnackbarRunnable(progress, LoginEmailFragment.this, t, titleSwitcher));
                }
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                postToUi(new HideProgressTask(progress, 3));
                ApiClient.dispatchResponse(response, new ApiClient.ResultCallback<Object>() {
                    @Override
                    public void onSuccess(ApiResponse<Object> apiResponse, Object data) {
                        postToUi(new EmailCodeResultTask(apiResponse, LoginEmailFragment.this, titleSwitcher, email, contentPager, requestBtn));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        lastRequestTime = 0L;
                        postToUi(new SnackbarRunnable(LoginEmailFragment.this, titleSwitcher, msg, 1));
                    }
                });
            }
        });
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_email, container, false);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            CountdownTimer countdownTimer = this.countdownTimer;
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
        }
    }

    public final View findCachedView(int id) {
        LinkedHashMap map = this.viewCache;
        View cached = (View) map.get(id);
        if (cached == null) {
            View rootView = getView();
            if (rootView != null) {
                cached = rootView.findViewById(id);
                if (cached != null) {
                    map.put(id, cached);
                }
            }
        }
        return cached;
    }
}
