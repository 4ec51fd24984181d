package app.mocklocation;

/** Told by MockRouteClient when a route mock has walked its last pass. */
public interface LocationCallback {
    void onMockFinished();
}
