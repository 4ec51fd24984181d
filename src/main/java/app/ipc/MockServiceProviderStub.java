package app.ipc;

import android.os.Binder;

/**
 * The binder MockServiceProvider gives a binding module. It serves no call of its own: the module
 * hands its managers over through MockServer's MockServerStub.
 */
public abstract class MockServiceProviderStub extends Binder {
}
