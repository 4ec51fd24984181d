package app.common.view;

/**
 * Opens a url under a title (the ad views' url opener); false when it cannot.
 */
public interface Sentinel {
    boolean openUrl(String title, String url);
}
