/*
 * Switches the login screen's content container between the phone and email login fragments when
 * invoked as a Cancelable callback. The target fixed at construction picks the fragment: 0 shows
 * the phone fragment, and any other value shows the email fragment. Both paths look up the same
 * cached container view and hand it a fragment the activity already holds, so no fragment is
 * created here.
 */
package app.login2;

import com.velrinor.common.login.ui.activity.LoginActivity;
import com.velrinor.lib.factory.widget.LFragmentContainer;

import dev.velrinor.fakelocation.R;

import app.callback.Cancelable;
import app.login.LoginEmailFragment;
import app.login.LoginPhoneFragment;

public final class LoginFragmentSwitcher implements Cancelable {
    public final int target;
    public final LoginActivity owner;

    public LoginFragmentSwitcher(LoginActivity activity, int i) {
        this.target = i;
        this.owner = activity;
    }

    @Override
    public final void invoke() {
        switch (this.target) {
            case 0: {
                LoginActivity activity = this.owner;
                LFragmentContainer lFragmentContainer = (LFragmentContainer) activity.findCachedView(R.id.a_login_lfc_content);
                LoginPhoneFragment loginPhoneFragment = activity.phoneFragment;
                lFragmentContainer.setVisibleFragment(loginPhoneFragment);
                return;
            }
            // Any target other than 0, such as 1 or -5, lands here and shows the email fragment.
            default: {
                LoginActivity activity = this.owner;
                LFragmentContainer lFragmentContainer2 = (LFragmentContainer) activity.findCachedView(R.id.a_login_lfc_content);
                LoginEmailFragment loginEmailFragment = activity.emailFragment;
                lFragmentContainer2.setVisibleFragment(loginEmailFragment);
                return;
            }
        }
    }
}
