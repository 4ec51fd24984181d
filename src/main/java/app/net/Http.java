package app.net;

/** Answer types of the app's web requests. */
public final class Http {

    private Http() {}

    /** Receives one request's answer: the result, or a message saying why there is none. */
    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure(String message);
    }
}
