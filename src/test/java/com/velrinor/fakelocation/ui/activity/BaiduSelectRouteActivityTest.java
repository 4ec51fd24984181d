package com.velrinor.fakelocation.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.info.Place2;
import app.info.RoutePlan;
import app.storage.MemoryCache;
import app.util.CoordinateConverter2;
import dev.velrinor.fakelocation.R;

@RunWith(RobolectricTestRunner.class)
public class BaiduSelectRouteActivityTest {

    private BaiduSelectRouteActivity activity;

    @Before
    public void open() {
        MemoryCache.remove("selectedRoute");
        activity = Robolectric.buildActivity(BaiduSelectRouteActivity.class).setup().get();
    }

    /** Taps the field, types the words into its search panel, presses search and picks the first suggestion. */
    private void choose(int field, String words) {
        activity.findViewById(field).performClick();
        activity.getSearchPanel().searchInput.setText(words, false);
        activity.getSearchPanel().searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(getMainLooper()).idle();
        activity.getSearchPanel().searchInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        shadowOf(getMainLooper()).idle();
    }

    private RoutePlan done() {
        activity.findViewById(R.id.a_select_route_btn_done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("selectedRoute", shadowOf(activity).getResultIntent().getStringExtra("selectedRoute"));
        return (RoutePlan) MemoryCache.get("selectedRoute");
    }

    @Test
    public void aRouteBetweenTwoSearchedPlacesIsPlannedForEachWayOfTravel() {
        choose(R.id.a_select_route_search_et_start, "天安门");
        choose(R.id.a_select_route_search_et_end, "西站");
        RoutePlan walking = activity.selectedRoute;
        assertNotNull(walking);
        assertEquals(2, activity.routeLineAdapter.getItemCount());

        activity.findViewById(R.id.a_select_route_search_rb_tripmode_3).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.selectedRoute != walking);

        RoutePlan route = done();
        assertEquals("天安门广场", route.getStartPoint().name);
        assertEquals("北京西站", route.getEndPoint().name);
        Place2 first = route.getPoints().get(0);
        double[] stored = CoordinateConverter2.convertBack(39.908722, 116.397499);
        assertEquals(stored[0], first.getLatitude(), 1e-9);
        assertEquals(stored[1], first.getLongitude(), 1e-9);
    }

    @Test
    public void aPathDrawnByDraggingTheMapLosesItsLastLegOnUndo() {
        MapView map = activity.findViewById(R.id.a_select_route_mapview);
        activity.findViewById(R.id.a_select_route_btn_plan_route).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.a_select_route_custom_iv_marker).getVisibility());
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        MapTouches.drag(map, x, y, x - 100, y);
        MapTouches.drag(map, x, y, x, y - 100);
        assertEquals(4, activity.pathPoints.size());
        LatLng firstEnd = activity.pathPoints.get(1);

        activity.findViewById(R.id.a_select_route_btn_plan_route_undo).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, activity.pathPoints.size());

        RoutePlan route = done();
        assertEquals(2, route.getPoints().size());
        double[] stored = CoordinateConverter2.convertBack(firstEnd.latitude, firstEnd.longitude);
        assertEquals(stored[0], route.getEndPoint().getLatitude(), 1e-9);
        assertEquals(stored[1], route.getEndPoint().getLongitude(), 1e-9);
        assertTrue(route.getEndPoint().name.contains("附近"));
    }

    @Test
    public void undoOnAnEmptyPathChangesNothingAndDoneAsksForAnEnd() {
        activity.findViewById(R.id.a_select_route_btn_plan_route_undo).performClick();
        assertTrue(activity.pathPoints.isEmpty());
        activity.findViewById(R.id.a_select_route_btn_done).performClick();
        assertTrue(!activity.isFinishing());
        assertNull(MemoryCache.get("selectedRoute"));
    }

    @Test
    public void typedLatLngParsesWithEitherCommaAndOnlyAsAPairOfNonZeroNumbers() {
        double[] onMap = CoordinateConverter2.convert(39.9, 116.4);
        LatLng parsed = BaiduSelectRouteActivity.Companion.parseLatLng("39.9，116.4");
        assertEquals(onMap[0], parsed.latitude, 1e-12);
        assertEquals(onMap[1], parsed.longitude, 1e-12);
        assertNotNull(BaiduSelectRouteActivity.Companion.parseLatLng("39.9,116.4"));
        assertNull(BaiduSelectRouteActivity.Companion.parseLatLng("1,2,3"));
        assertNull(BaiduSelectRouteActivity.Companion.parseLatLng("0,116.4"));
        assertNull(BaiduSelectRouteActivity.Companion.parseLatLng("Tiananmen"));
    }
}
