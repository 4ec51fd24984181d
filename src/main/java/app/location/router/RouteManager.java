package app.location.router;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

import app.info.Place2;
import app.net.Http;
import network.BaseApi;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reverse geocoding through the Google Geocoding web service: the address, city and country of the
 * first result, on the main thread; a status other than "OK" or no result is a failure with the
 * service's message.
 */
public final class RouteManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final GoogleMapsRouter router = new GoogleMapsRouter();

    public void reverseGeocode(double latitude, double longitude, final Http.Callback<Place2> callback) {
        Request request = new Request.Builder().url(BaseApi.serverUrl("https://maps.googleapis.com/maps/api/geocode/json?latlng="
                + latitude + "," + longitude + "&key=YOUR_GOOGLE_MAPS_API_KEY")).build();
        router.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(() -> callback.onFailure(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Place2 place = null;
                String error;
                try (Response answer = response) {
                    JSONObject json = new JSONObject(answer.body().string());
                    JSONArray results = json.optJSONArray("results");
                    error = json.optString("error_message", json.optString("status"));
                    if ("OK".equals(json.optString("status")) && results != null && results.length() > 0) {
                        JSONObject first = results.getJSONObject(0);
                        place = new Place2();
                        place.setAddress(first.optString("formatted_address"));
                        JSONArray parts = first.optJSONArray("address_components");
                        for (int i = 0; parts != null && i < parts.length(); i++) {
                            String types = parts.getJSONObject(i).optJSONArray("types") + "";
                            if (types.contains("\"locality\"")) place.setCity(parts.getJSONObject(i).optString("long_name"));
                            if (types.contains("\"country\"")) place.setCountry(parts.getJSONObject(i).optString("long_name"));
                        }
                        JSONObject location = first.getJSONObject("geometry").getJSONObject("location");
                        place.setLatitude(location.getDouble("lat"));
                        place.setLongitude(location.getDouble("lng"));
                    }
                } catch (Exception e) {
                    error = "" + e.getMessage();
                }
                final Place2 found = place;
                final String message = error;
                MAIN.post(() -> {
                    if (found != null) callback.onSuccess(found);
                    else callback.onFailure(message);
                });
            }
        });
    }
}
