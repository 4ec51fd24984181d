package app.location2;

import android.app.job.JobParameters;
import android.graphics.Typeface;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import fonts.FontLoader;

/**
 * The cases 0 to 2 of TaskRunnable, moved here: callbacks of libraries (an executor of appcompat, a
 * font callback, the data-transport job service) that the app never posts. Left out of the build:
 * the data-transport library is served by no registry here.
 */
public final class LibraryCallbackTask implements Runnable {
   public final Object first;
   public final Object second;
   public final int type;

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
      }
   }

   public LibraryCallbackTask(int type, Object first, Object second) {
      this.type = type;
      this.first = first;
      this.second = second;
   }
}
