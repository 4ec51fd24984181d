package app.login;

import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.velrinor.lib.factory.widget.LViewPager;

import dev.velrinor.fakelocation.R;

import kotlin.jvm.internal.Intrinsics;

/** The login cases of app.location2.TaskRunnable, moved here: posted by the login fragments. */
public final class LoginStepTask implements Runnable {
   public final Object first;
   public final Object second;
   public final int type;

   /**
    * The type chosen at construction picks one branch, and first and second must have the classes
    * that branch casts them to, or the cast throws ClassCastException.
    */
   @Override public final void run() {
      int page = 3;
      int taskType = this.type;
      Object secondValue = this.second;
      Object firstValue = this.first;
      switch(taskType) {
         case 4:
            LoginEmailFragment loginFragment = (LoginEmailFragment) firstValue;
            String loginName = (String) secondValue;
            Intrinsics.checkNotNullParameter(loginFragment, "this$0");
            Intrinsics.checkNotNullParameter(loginName, "$loginName");
            AlertDialog.Builder builder = new AlertDialog.Builder(loginFragment.context);
            String string = loginFragment.getString(R.string.login_user_not_exist_hint);
            // The builder carries the user-not-exist hint as its message. The confirm button gets
            // a listener holding the login name, and the other button only dismisses.
            builder.setMessage(string);
            builder.setPositiveButton(loginFragment.getString(R.string.login_user_not_exist_btn_regist), new ConfirmDialogListener(loginFragment, loginName));
            builder.setNegativeButton(loginFragment.getString(R.string.login_user_not_exist_btn_switch_account), new DismissClick());
            builder.show();
            break;
         case 5:
            LoginEmailFragment emailFragment = (LoginEmailFragment) firstValue;
            LViewPager lViewPager = (LViewPager) secondValue;
            Intrinsics.checkNotNullParameter(emailFragment, "this$0");
            // Page 3 is the default. Page 4 is used only while loading and not in forgot-password
            // mode.
            if (emailFragment.isLoading && !emailFragment.isForgetPassword) {
                page = 4;
            }
            lViewPager.setCurrentItem(page);
            ((LinearLayout) emailFragment.findCachedView(R.id.a_login_ll_terms)).setVisibility(8);
            break;
         case 6:
            LoginPhoneFragment phoneFragment = (LoginPhoneFragment) firstValue;
            LViewPager phonePager = (LViewPager) secondValue;
            Intrinsics.checkNotNullParameter(phoneFragment, "this$0");
            // This follows the same paging rule as the email case: page 4 only while a request is
            // pending and no code has been requested.
            if (phoneFragment.isPendingRequest && !phoneFragment.codeRequested) {
                page = 4;
            }
            phonePager.setCurrentItem(page);
            ((LinearLayout) phoneFragment.findCachedView(R.id.a_login_ll_terms)).setVisibility(8);
            break;
      }
   }

   public LoginStepTask(int type, Object first, Object second) {
      this.type = type;
      this.first = first;
      this.second = second;
   }
}
