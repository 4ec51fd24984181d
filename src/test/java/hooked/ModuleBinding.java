package hooked;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.velrinor.common.mockserver.MockServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Lets the hooked module's stand-in bind the app's MockServer, as the system does on a rooted phone. */
public final class ModuleBinding {
    private ModuleBinding() {}

    public static void start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent().setComponent(new ComponentName(app, MockServer.class));
        IBinder server = Robolectric.buildService(MockServer.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), server);
        HookedModule.start(app);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
