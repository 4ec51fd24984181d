package app.location2;

import android.app.job.JobParameters;
import android.graphics.Typeface;
import android.preference.SwitchPreference;
import android.widget.Button;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.snackbar.Snackbar;
import com.velrinor.fakelocation.ui.activity.DIYPackageActivity;
import com.velrinor.fakelocation.ui.activity.RenewalActivity;
import com.velrinor.fakelocation.ui.activity.SettingsActivity;

import dev.velrinor.fakelocation.R;

import checks.NullChecks;
import fonts.FontLoader;
import app.alone.ui.DiyPackageFragment;
import app.info.DiyPackage;
import app.info.LoginSession;
import app.net.ApiResponse;
import app.ralrerel.MockSettings;
import app.util.TextUtils2;

public final class TaskRunnable implements Runnable {
   public final Object first;
   public final Object second;
   public final int type;

   /**
    * The type chosen at construction picks one branch, and first and second must have the classes
    * that branch casts them to, or the cast throws ClassCastException. Types 3 to 6 and any
    * value outside 0 to 10 take the default branch (the login cases 4 to 6 moved to
    * app.login.LoginStepTask).
    */
   @Override public final void run() {
      int taskType = this.type;
      Object secondValue = this.second;
      Object firstValue = this.first;
      switch(taskType) {
         case 0:
            androidx.appcompat.app.u620_2.u37f_2 executor = (androidx.appcompat.app.u620_2.u37f_2) firstValue;
            Runnable runnable = (Runnable) secondValue;
            // Calling getClass() throws NullPointerException on a null executor before the
            // runnable is run.
            executor.getClass();
            try {
               runnable.run();
            } finally {
                // This sits in finally so that it runs even when the runnable throws.
                executor.Ϳ();
            }
            break;
         case 1:
            ((FontLoader.Callback) firstValue).onTypefaceLoaded((Typeface) secondValue);
            break;
         case 2:
            JobInfoSchedulerService service = (JobInfoSchedulerService) firstValue;
            JobParameters args = (JobParameters) secondValue;
            int schedulerValue = JobInfoSchedulerService.ԩ;
            // Passing false to jobFinished tells the job scheduler not to reschedule this job.
            service.jobFinished(args, false);
            break;
         case 7:
            DiyPackage diyPackage = (DiyPackage) firstValue;
            DIYPackageActivity diyActivity = (DIYPackageActivity) secondValue;
            NullChecks.checkNotNullParameter(diyActivity, "this$0");
            // A null package does nothing. A missing fragment goes to the uninitialized-property
            // check and never reaches the break.
            if (diyPackage != null) {
               DiyPackageFragment diyPackageFragment = diyActivity.diyPackageFragment;
               if (diyPackageFragment != null) {
                  diyPackageFragment.showPriceDialog(diyPackage.getId());
                  break;
               } else {
                  NullChecks.throwUninitializedPropertyAccessException("diyPackageFragment");
                  throw null;
               }
            } else {
               break;
            }
         case 8:
            RenewalActivity renewalActivity = (RenewalActivity) firstValue;
            Throwable error = (Throwable) secondValue;
            NullChecks.checkNotNullParameter(renewalActivity, "this$0");
            NullChecks.checkNotNullParameter(error, "$t");
            // Concatenating "" turns a null message into the text "null". Duration 0 is
            // Snackbar.LENGTH_LONG.
            Snackbar.make(renewalActivity.rootView, error.getMessage() + "", 0).ֈ();
            break;
         case 9:
            LoginSession loginSession = (LoginSession) firstValue;
            RenewalActivity sessionActivity = (RenewalActivity) secondValue;
            NullChecks.checkNotNullParameter(sessionActivity, "this$0");
            // The session is saved before the user view is refreshed.
            MockSettings.userSettings.saveSession(loginSession);
            int sessionIndex = RenewalActivity.defaultIndex;
            sessionActivity.updateUserView();
            break;
         case 10:
            RenewalActivity resultActivity = (RenewalActivity) firstValue;
            ApiResponse resultInfo = (ApiResponse) secondValue;
            NullChecks.checkNotNullParameter(resultActivity, "this$0");
            NullChecks.checkNotNullParameter(resultInfo, "$resultInfo");
            Snackbar.make(resultActivity.rootView, resultInfo.getMessage(), 0).ֈ();
            int resultIndex = RenewalActivity.defaultIndex;
            resultActivity.fetchUserInfo();
            ((Button) resultActivity.getCachedView(R.id.a_renewal_btn_trypro)).setText(resultActivity.context.getString(R.string.a_renewal_btn_trypro));
            break;
         default:
            SwitchPreference switchPreference = (SwitchPreference) firstValue;
            String statusText = (String) secondValue;
            int settingsValue = SettingsActivity.SettingsFragment.DEFAULT_VALUE;
            NullChecks.checkNotNullParameter(switchPreference, "$sp_selinux_status");
            NullChecks.checkExpressionValueIsNotNull(statusText, "sucmsg");
            switchPreference.setSummary(TextUtils2.trim(statusText).toString());
            // The summary shows the sanitized text, while the checked state is tested against the
            // raw text containing "Enforcing".
            switchPreference.setChecked(TextUtils2.contains(statusText, "Enforcing"));
            break;
      }
   }

   public TaskRunnable(int type, Object first, Object second) {
      this.type = type;
      this.first = first;
      this.second = second;
   }
}
