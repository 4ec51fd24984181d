/*
 * Holds one process-wide JSON file store for mock route state, built when the class loads. Its
 * getters reload the store before each read. The history methods read the history_route list,
 * change it in memory and write the whole list back under the same key. addHistoryRoute removes
 * entries with the same id, inserts at a position and trims unpinned routes beyond the configured
 * history size.
 */
package app.ralrerel;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.info.RoutePlan;
import app.storage.JsonFileStore;
import app.main.MainApplication;

public final class MockPrefs {

    /**
     * MainApplication.instance is read once, during class initialization, and the store keeps that
     * context.
     */
    public final static MockPrefsStore shared = new MockPrefsStore(MainApplication.instance);

    public static final class MockPrefsStore extends JsonFileStore {
        static {
            // The created map is discarded
            new LinkedHashMap<>(0, 0.75F, true);
        }

        public MockPrefsStore(Context context) {
            super(context);
        }

        public final RoutePlan getCurrentRoute() {
            reload();
            return data.getObject("current_route", RoutePlan.class);
        }

        public final List<RoutePlan> getHistoryRoutes() {
            reload();
            List<RoutePlan> routes = null;
            Object rawRoutes = data.get("history_route");
            if (rawRoutes != null) {
                try {
                    // The raw value is serialized and parsed again as a RoutePlan list, whatever
                    // form the store holds it in; on failure the error is logged and null is
                    // returned, which the history methods below treat as an empty list.
                    routes = JSON.parseArray(JSON.toJSONString(rawRoutes), RoutePlan.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return routes;
        }

        public final void updateHistoryRoute(final RoutePlan routePlan) {
            List<RoutePlan> routes = getHistoryRoutes();
            if (routes == null) {
                routes = new ArrayList<>();
            }
            for (int i = 0; i < routes.size(); i++) {
                final RoutePlan route = routes.get(i);
                // Every entry with a matching id is overwritten in place; a null routePlan.id
                // throws here.
                if (routePlan.id.equals(route.id)) {
                    route.set(routePlan);
                }
            }
            put(routes,"history_route");
        }

        public final boolean addHistoryRoute(final int pos, final RoutePlan routePlan) {
            boolean isNew = true;
            List<RoutePlan> routes = getHistoryRoutes();
            if (routes == null) {
                routes = new ArrayList<>();
            }
            for (int i = 0; i < routes.size(); i++) {
                final RoutePlan route = routes.get(i);
                if (routePlan.id.equals(route.id)) {
                    routes.remove(route);
                    // Stepping back after a removal makes the element that shifted into slot i get
                    // checked too, so every duplicate of the id is removed.
                    i--;
                    isNew = false;
                }
            }
            // pos applies after duplicates are gone, and an out-of-range pos such as -1 appends.
            // For example, history [A,B,C] with B re-added at 0 becomes [B,A,C] and returns false.
            if (pos >= 0 && pos <= routes.size()) {
                routes.add(pos, routePlan);
            } else {
                routes.add(routePlan);
            }
            final int maxCount = MockSettings.generalSettings.getHistorySize();
            // Drop unpinned routes until the history fits
            for (int i = 0; routes.size() > maxCount && i < routes.size(); i++) {
                // Example with maxCount 2 and [X, Y pinned, Z]: X is removed at i=0, leaving [Y,
                // Z], and the loop stops. Pinned routes are never removed, so the list can stay
                // above maxCount.
                final RoutePlan top = routes.get(i);
                if (top.getStickTime() == 0) {
                    routes.remove(i);
                    i--;
                }
            }
            put(routes, "history_route");
            return isNew;
        }

        public final boolean isMockStep() {
            return (boolean) get(false,"is_mock_step");
        }

        public final float getMockStrideFrequency() {
            return (float) get(1f,"mock_stride_frequency");
        }

        public final float getWorkingSpeed() {
            return (float) get(2f, "working_speed");
        }

        public final long getMockRepeatInterval() {
            // The stored value is read as an int and widened to long.
            return (int) get(0, "mock_repeat_interval");
        }

        public final int getMockRepeatCount() {
            return (int) get(-1, "mock_repeat_count");
        }
    }
}
