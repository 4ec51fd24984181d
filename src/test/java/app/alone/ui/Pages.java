package app.alone.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velrinor.lib.factory.utils.LResultActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.common.CollectionUtils;
import app.ralrerel.MockPrefs;
import app.ralrerel.MockSettings;
import app.storage.MemoryCache;
import dev.velrinor.fakelocation.R;

/** The pages' tests: a page hosted as the main screen hosts it, the screens it opens for a result, and what shows. */
public final class Pages {
    private Pages() {}

    /** Empty stores, no cached app list, and the next click is no "fast click". */
    public static void reset() throws Exception {
        for (MockSettings store : new MockSettings[]{MockSettings.generalSettings, MockSettings.wifiSettings, MockSettings.aloneSettings,
                MockSettings.antidetectSettings, MockSettings.hideRootSettings}) {
            store.prefs.edit().clear().commit();
        }
        new File(MockPrefs.shared.path).delete();
        MockPrefs.shared.data.clear();
        MemoryCache.cache.evictAll();
        LResultActivity.lastLaunchTime = 0;
        Field last = CollectionUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
        resetSnackbars();
    }

    /** Material's snackbar manager is one per JVM: a snackbar another test left showing would hold back the next ones. */
    public static void resetSnackbars() throws Exception {
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    /** Puts the page in a plain activity of the app's theme, through its fragment manager. */
    public static <F extends Fragment> F host(F page) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idle();
        return page;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background tasks answer on it), 10 s at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
        assertTrue(condition.getAsBoolean());
    }

    /** An installed app. */
    public static void install(String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The screen a page opened for a result through LResultActivity: the go-between, and the screen's intent. */
    public static final class Opened {
        public final LResultActivity host;
        public final Intent intent;

        Opened(Activity caller) {
            host = Robolectric.buildActivity(LResultActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
            intent = shadowOf(host).getNextStartedActivityForResult().intent;
        }

        /** Hands the screen's answer back to the page. */
        public void answer(Activity screen) {
            shadowOf(host).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            idle();
        }
    }

    public static Opened opened(Activity caller) {
        return new Opened(caller);
    }

    public static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the snackbars on the screen. */
    public static List<String> snackbars(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
