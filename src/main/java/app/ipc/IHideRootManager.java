package app.ipc;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface of the hooked module's hide-root service: the apps it hides root from, and its
 * switch. The calls and transaction codes are IMockAntiDetectionManager's, under its own DESCRIPTOR.
 */
public interface IHideRootManager extends IMockAntiDetectionManager {

    abstract class Stub extends IMockAntiDetectionManager.Stub implements IHideRootManager {
        static final String DESCRIPTOR = "com.velrinor.aidl.fakelocation.IHideRootManager";

        public Stub() {
            super(DESCRIPTOR);
        }

        /** The local manager when the binder lives in this process, else a Proxy over it. */
        public static IHideRootManager asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IHideRootManager ? (IHideRootManager) local : new Proxy(binder);
        }

        public static final class Proxy extends IMockAntiDetectionManager.Stub.Proxy implements IHideRootManager {
            public Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }
        }
    }
}
