package app.location.router;

import app.main.MainApplication;
import network.BaseApi;
import okhttp3.OkHttpClient;

/**
 * Client of the Google Maps web services (directions, geocoding). Where the setting points the
 * servers at this machine, it talks to the stand-in server with the app's key stores.
 */
public final class GoogleMapsRouter {
    public final OkHttpClient client = System.getProperty(BaseApi.SERVER_SETTING) == null ? new OkHttpClient()
            : new BaseApi(MainApplication.instance, true).httpClientBuilder.build();
}
