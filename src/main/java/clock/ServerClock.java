package clock;

/** The server's time from the last API answer (ApiResponse.getReturnTime()); -1 while unknown. */
public final class ServerClock {
    public static long serverTime = -1;

    private ServerClock() {}
}
