package constants;

/** Package names the app knows besides its own. */
public final class Packages {
    private Packages() {}

    /**
     * Older installs that MainActivity offers to take data over from (through their ShareDataService).
     * The full list is not known here: this is the one other id the code names for the app (its store
     * listing).
     */
    public static final String[] TRANSFER_SOURCES = {"dev.example.fakelocation"};
}
