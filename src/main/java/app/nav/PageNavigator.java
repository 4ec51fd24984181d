package app.nav;

/** Page navigation of the app's pagers. */
public interface PageNavigator {
    /** Told when a pager starts moving, which page it shows, and when it comes to rest. */
    interface PageChangeListener {
        void onStart();

        void showPage(int page);

        void onFinish();
    }
}
