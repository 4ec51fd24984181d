package update;

/**
 * A newer version offered by the update check: the dialog's texts, whether it is forced (1) and
 * the APK's download url.
 */
public class UpdateInfo {
    public int isForceUpdate;
    public String title;
    public String log;
    public String btnCancel;
    public String btnUpdate;
    public String url;
}
