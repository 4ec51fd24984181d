/*
 * Moves the login content pager to a fixed page chosen by kind, finding the pager through the
 * page's view cache. Network callbacks post it after a result arrives.
 */
package app.login;

import com.velrinor.lib.factory.widget.LViewPager;

import dev.velrinor.fakelocation.R;

public final class FragmentActionTask implements Runnable {
    /** 0 shows page 2, any other value page 4. */
    public final int kind;
    public final LoginPage fragment;

    public FragmentActionTask(LoginPage fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        LoginPage owner = this.fragment;
        switch (this.kind) {
            case 0:
                ((LViewPager) owner.findCachedView(R.id.a_login_lvp_content)).setCurrentItem(2);
                return;
            default:
                ((LViewPager) owner.findCachedView(R.id.a_login_lvp_content)).setCurrentItem(4);
                return;
        }
    }
}
