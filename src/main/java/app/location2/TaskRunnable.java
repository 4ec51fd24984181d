/*
 * Holds two captured objects and, when run is called, performs one of several UI actions on them
 * chosen by type. Depending on the type, it shows a login dialog, switches a login pager page,
 * opens a price dialog, shows snackbars, refreshes a renewal screen or updates a SELinux status
 * switch. Construction only stores the three values, and all the work happens inside run.
 */
package app.location2;

import android.preference.SwitchPreference;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.fakelocation.ui.activity.DIYPackageActivity;
import com.velrinor.fakelocation.ui.activity.RenewalActivity;
import com.velrinor.fakelocation.ui.activity.SettingsActivity;
import com.velrinor.lib.factory.widget.LViewPager;

import dev.velrinor.fakelocation.R;

import kotlin.jvm.internal.Intrinsics;
import app.alone.ui.DiyPackageFragment;
import app.login.ConfirmDialogListener;
import app.login.DismissClick;
import app.login.LoginEmailFragment;
import app.login.LoginPhoneFragment;
import app.info.DiyPackage;
import app.info.LoginSession;
import app.net.ApiResponse;
import app.ralrerel.MockSettings;
import app.util.TextUtils2;

public final class TaskRunnable implements Runnable {
   /**
    * Cast by run according to type. Second is paired with it in the same way.
    */
   public final Object first;
   public final Object second;
   public final int type;

   /**
    * The type chosen at construction picks one branch, and first and second must have the classes
    * that branch casts them to, or the cast throws ClassCastException. Type 3 and any value
    * outside 4 to 10 take the default branch (the library callbacks 0 to 2 stand in
    * LibraryCallbackTask, out of the build).
    */
   @Override public final void run() {
      int taskType = this.type;
      Object secondValue = this.second;
      Object firstValue = this.first;
      // Default pager page for types 5 and 6. It is raised to 4 only under the fragment flags
      // below.
      int page = 3;
      switch(taskType) {
         case 4:
            LoginEmailFragment loginFragment = (LoginEmailFragment) firstValue;
            String loginName = (String) secondValue;
            // These Intrinsics checks throw, naming the parameter, when the value is null.
            Intrinsics.checkNotNullParameter(loginFragment, "this$0");
            Intrinsics.checkNotNullParameter(loginName, "$loginName");
            AlertDialog.Builder builder = new AlertDialog.Builder(loginFragment.context);
            String string = loginFragment.getString(R.string.login_user_not_exist_hint);
            builder.setMessage(string);
            // The positive button gets a listener holding the fragment and the login name. The
            // negative button gets a DismissClick.
            builder.setPositiveButton(loginFragment.getString(R.string.login_user_not_exist_btn_regist), new ConfirmDialogListener(loginFragment, loginName));
            builder.setNegativeButton(loginFragment.getString(R.string.login_user_not_exist_btn_switch_account), new DismissClick());
            builder.show();
            break;
         case 5:
            LoginEmailFragment emailFragment = (LoginEmailFragment) firstValue;
            LViewPager lViewPager = (LViewPager) secondValue;
            Intrinsics.checkNotNullParameter(emailFragment, "this$0");
            // For example, isLoading true and isForgetPassword false give page 4. Any other pair
            // keeps page 3.
            if (emailFragment.isLoading && !emailFragment.isForgetPassword) {
                page = 4;
            }
            lViewPager.setCurrentItem(page);
            // Hides the terms layout whichever page was chosen.
            emailFragment.findCachedView(R.id.a_login_ll_terms).setVisibility(View.GONE);
            break;
         case 6:
            LoginPhoneFragment phoneFragment = (LoginPhoneFragment) firstValue;
            LViewPager phonePager = (LViewPager) secondValue;
            Intrinsics.checkNotNullParameter(phoneFragment, "this$0");
            // Same rule as type 5: isPendingRequest true with codeRequested false picks page 4,
            // and any other pair gives 3.
            if (phoneFragment.isPendingRequest && !phoneFragment.codeRequested) {
                page = 4;
            }
            phonePager.setCurrentItem(page);
            phoneFragment.findCachedView(R.id.a_login_ll_terms).setVisibility(View.GONE);
            break;
         case 7:
            DiyPackage diyPackage = (DiyPackage) firstValue;
            DIYPackageActivity diyActivity = (DIYPackageActivity) secondValue;
            Intrinsics.checkNotNullParameter(diyActivity, "this$0");
            // A null package skips the dialog without error, while a null fragment field throws.
            if (diyPackage != null) {
               DiyPackageFragment diyPackageFragment = diyActivity.diyPackageFragment;
               if (diyPackageFragment != null) {
                  diyPackageFragment.showPriceDialog(diyPackage.getId());
                  break;
               } else {
                  Intrinsics.throwUninitializedPropertyAccessException("diyPackageFragment");
                  // Unreachable, because the call above always throws. It lets the compiler treat
                  // this branch as ending.
                  throw null;
               }
            } else {
               break;
            }
         case 8:
            RenewalActivity renewalActivity = (RenewalActivity) firstValue;
            Throwable error = (Throwable) secondValue;
            Intrinsics.checkNotNullParameter(renewalActivity, "this$0");
            Intrinsics.checkNotNullParameter(error, "$t");
            // Concatenating "" turns a null message into the text "null".
            Snackbar.make(renewalActivity.rootView, error.getMessage() + "", Snackbar.LENGTH_LONG).show();
            break;
         case 9:
            LoginSession loginSession = (LoginSession) firstValue;
            RenewalActivity sessionActivity = (RenewalActivity) secondValue;
            Intrinsics.checkNotNullParameter(sessionActivity, "this$0");
            // The session is stored in the shared settings before updateUserView runs, so the view
            // reads the new user.
            MockSettings.userSettings.setUserInfo(loginSession);
            sessionActivity.updateUserView();
            break;
         case 10:
            RenewalActivity resultActivity = (RenewalActivity) firstValue;
            ApiResponse resultInfo = (ApiResponse) secondValue;
            Intrinsics.checkNotNullParameter(resultActivity, "this$0");
            Intrinsics.checkNotNullParameter(resultInfo, "$resultInfo");
            Snackbar.make(resultActivity.rootView, resultInfo.getMessage(), Snackbar.LENGTH_LONG).show();
            // After showing the message, it reloads the user info and resets the trial button text
            // from resources.
            resultActivity.fetchUserInfo();
            ((Button) resultActivity.getCachedView(R.id.a_renewal_btn_trypro)).setText(resultActivity.context.getString(R.string.a_renewal_btn_trypro));
            break;
         default:
            SwitchPreference switchPreference = (SwitchPreference) firstValue;
            String statusText = (String) secondValue;
            int settingsValue = SettingsActivity.SettingsFragment.DEFAULT_VALUE;
            Intrinsics.checkNotNullParameter(switchPreference, "$sp_selinux_status");
            Intrinsics.checkExpressionValueIsNotNull(statusText, "sucmsg");
            // The summary shows the trimmed text. The switch is on only when the text contains
            // "Enforcing", so "Permissive" leaves it off.
            switchPreference.setSummary(TextUtils2.trim(statusText).toString());
            switchPreference.setChecked(TextUtils2.contains(statusText, "Enforcing"));
            break;
      }
   }

   /**
    * Stores the values without checking them. A mismatch with type shows up only as a
    * ClassCastException inside run.
    */
   public TaskRunnable(int type, Object first, Object second) {
      this.type = type;
      this.first = first;
      this.second = second;
   }
}
