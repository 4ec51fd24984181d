package app.location.router;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.net.Http;
import app.route.RouteResult;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reads a directions answer (JSON: routes, their legs and steps) into a RouteResult, each route
 * the start of its first step and the end of every step, and hands it to the callback on the main
 * thread. "ZERO_RESULTS" gives an empty result; any other status than "OK" a failure.
 */
public final class RouteResponseCallback implements Callback {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Http.Callback<RouteResult> callback;

    public RouteResponseCallback(Http.Callback<RouteResult> callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        MAIN.post(() -> callback.onFailure(e.getMessage()));
    }

    @Override
    public void onResponse(Call call, Response response) {
        final RouteResult result = new RouteResult();
        String error = null;
        try (Response answer = response) {
            JSONObject json = new JSONObject(answer.body().string());
            String status = json.optString("status");
            if (!"OK".equals(status) && !"ZERO_RESULTS".equals(status))
                error = json.optString("error_message", status);
            JSONArray routes = json.optJSONArray("routes");
            for (int r = 0; error == null && routes != null && r < routes.length(); r++) {
                List<LatLng> points = new ArrayList<>();
                JSONArray legs = routes.getJSONObject(r).getJSONArray("legs");
                for (int l = 0; l < legs.length(); l++) {
                    JSONArray steps = legs.getJSONObject(l).getJSONArray("steps");
                    for (int s = 0; s < steps.length(); s++) {
                        if (points.isEmpty())
                            points.add(latLng(steps.getJSONObject(s).getJSONObject("start_location")));
                        points.add(latLng(steps.getJSONObject(s).getJSONObject("end_location")));
                    }
                }
                if (!points.isEmpty()) result.routes.add(points);
            }
        } catch (Exception e) {
            error = "" + e.getMessage();
        }
        final String message = error;
        MAIN.post(() -> {
            if (message == null) callback.onSuccess(result);
            else callback.onFailure(message);
        });
    }

    static LatLng latLng(JSONObject location) throws org.json.JSONException {
        return new LatLng(location.getDouble("lat"), location.getDouble("lng"));
    }
}
