package app.callback;

/** An action handed to a screen to run later; the login tabs get the switch to the other tab. */
public interface Cancelable {
    void invoke();
}
