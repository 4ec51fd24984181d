/*
 * Lets the user pick a route on a Baidu map and shows the result as a polyline. Start and end come
 * from two search panels, fed by Baidu suggestion and POI search, or from text typed as "lat,lng".
 * searchRoute asks RoutePlanSearch for walking, biking or driving routes, depending on the checked
 * trip-mode button, and turns each returned route line into a RoutePlan. showRoutes selects the
 * first plan and drawRoute draws it. moveTo adds one-shot wrappers to mapStatusListeners that
 * remove themselves when their move finishes. Location and compass tracking follow onResume and
 * onPause, and onDestroy releases the search objects.
 */
package com.velrinor.fakelocation.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.route.BikingRoutePlanOption
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRoutePlanOption
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.velrinor.lib.factory.widget.LRecyclerView
import app.common.adapter.FilterableListAdapter
import dev.velrinor.fakelocation.R
import app.info.Place2
import app.info.RoutePlan
import app.map.listener.ActionClickListener
import routes.MapStatusListener
import app.map.listener.MarkerDragTouchListener
import app.map.listener.RouteButtonListener
import app.map.listener.RouteItemClickListener
import app.map.listener.RouteLineAdapter
import app.map.listener.RouteSelectionListener
import app.map.listener.RouteSuggestionItemClickListener
import app.map.listener.RouteSuggestionResultListener
import app.map.listener.RouteTouchListener
import app.common.search.SearchPanel
import app.location.select.PurchaseClickListener
import app.location.select.RouteTypeCheckListener
import app.storage.MemoryCache
import suggest.AutoCompleteHelper
import app.util.CoordinateConverter2
import app.toast.ToastUtils
import app.location.LocationTracker
import app.location.ProSnackbar
import app.util.DensityUtils
import app.util.OrientationUtils
import app.util.StringUtils
import java.util.Collections
import kotlin.math.max

class BaiduSelectRouteActivity : BaseActivity() {
    lateinit var baiduMap: BaiduMap
    /**
     * Created with the activity and destroyed in onDestroy together with reverseGeoCoder and
     * routePlanSearch.
     */
    @JvmField val geoCoder = GeoCoder.newInstance()
    val reverseGeoCoder = GeoCoder.newInstance()
    /**
     * Points of the user path. drawPathOverlay draws them as one polyline once there are at least
     * two. drawRoute resets the list to just the drawn route's last point, and searchRoute empties
     * it.
     */
    @JvmField val pathPoints = ArrayList<LatLng>()
    /**
     * One instance serves every search. searchRoute installs a new result listener before each
     * request, so a reply goes to the listener set last, which holds the start and end names typed
     * for that call.
     */
    val routePlanSearch = RoutePlanSearch.newInstance()
    /**
     * moveTo adds a wrapper here for each move, and the wrapper removes itself when the move
     * finishes. It is a synchronized wrapper, so single add and remove calls are serialized.
     */
    @JvmField val mapStatusListeners = Collections.synchronizedList(ArrayList<OnMapStatusChangeListener>())

    /**
     * The panel currently showing. Its panel listener sets it in onShow and clears it in onHide.
     * With two inputs there are two panels, and showing one hides the other.
     */
    var searchPanel: SearchPanel? = null
    lateinit var routeLineAdapter: RouteLineAdapter

    /**
     * Polyline built from pathPoints by drawPathOverlay and removed before each redraw.
     */
    var pathOverlay: Polyline? = null
    /**
     * Plan fetched from MemoryCache using the "defaultRoute" intent extra as key. When it is null
     * the screen starts from the current location instead.
     */
    @JvmField var defaultRoute: RoutePlan? = null
    /**
     * The plan showRoutes picked (the first in its list) and drawRoute draws. searchRoute sets it
     * to null before a new request.
     */
    @JvmField var selectedRoute: RoutePlan? = null

    /**
     * Polyline of the drawn plan. It is replaced on every drawRoute that has at least two points
     * and removed when a new search starts.
     */
    var routeOverlay: Polyline? = null
    /**
     * Removed by drawRoute and searchRoute whenever it is set.
     */
    var previousOverlay: Polyline? = null

    /**
     * Last known position. moveToCurrentLocation centers on it when it is non-null.
     */
    @JvmField var currentLocation: LocationTracker.LocationInfo? = null
    /**
     * Set when a move to the current location is asked for before any position is known.
     */
    @JvmField var waitingForLocation = false
    @JvmField var mode = 0
    @JvmField var suggestionsPaused = false
    lateinit var locationUtils: LocationTracker

    // 指南针
    lateinit var orientationUtils: OrientationUtils
    @JvmField var orientation: OrientationUtils.Orientation? = null

    // The layout's views, looked up once each.
    val a_select_route_mapview: MapView get() = findCachedView(R.id.a_select_route_mapview)
    val a_select_route_btn_request_loc: FloatingActionButton get() = findCachedView(R.id.a_select_route_btn_request_loc)
    val a_select_route_btn_done: FloatingActionButton get() = findCachedView(R.id.a_select_route_btn_done)
    val a_select_route_btn_plan_route: FloatingActionButton get() = findCachedView(R.id.a_select_route_btn_plan_route)
    val a_select_route_btn_plan_route_undo: FloatingActionButton get() = findCachedView(R.id.a_select_route_btn_plan_route_undo)
    val a_select_route_btn_plan_route_layers: FloatingActionButton get() = findCachedView(R.id.a_select_route_btn_plan_route_layers)
    val a_select_route_custom_iv_marker: ImageView get() = findCachedView(R.id.a_select_route_custom_iv_marker)
    val a_select_route_search_et_start: AppCompatTextView get() = findCachedView(R.id.a_select_route_search_et_start)
    val a_select_route_search_et_end: AppCompatTextView get() = findCachedView(R.id.a_select_route_search_et_end)
    val a_select_route_search_lrv_routelines: LRecyclerView get() = findCachedView(R.id.a_select_route_search_lrv_routelines)
    val a_select_route_search_rg_tripmode: RadioGroup get() = findCachedView(R.id.a_select_route_search_rg_tripmode)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.baidumap_activity_select_route)

        // 1. 地图初始化
        baiduMap = a_select_route_mapview.getMap()
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL)
        baiduMap.setMyLocationEnabled(true)
        // The my-location layer uses NORMAL mode with direction shown and a custom icon. The two
        // colours are the accuracy circle's fill and stroke.
        baiduMap.setMyLocationConfiguration(
            MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
                BitmapDescriptorFactory.fromResource(R.mipmap.ic_loc_current), 0xAAFFFF88.toInt(), 0xAA00FF00.toInt()
            )
        )
        a_select_route_mapview.showScaleControl(true)
        a_select_route_mapview.showZoomControls(false)

        // 2. 设置监听
        a_select_route_btn_request_loc.setOnClickListener(RouteButtonListener(this, 0))
        baiduMap.setOnMapStatusChangeListener(MapStatusListener(this))
        baiduMap.setOnMapTouchListener(RouteTouchListener(this))
        a_select_route_btn_done.setOnClickListener(RouteButtonListener(this, 1))
        // Dragging the center marker is handled on the image view itself, separately from touches
        // on the map.
        a_select_route_custom_iv_marker.setOnTouchListener(MarkerDragTouchListener(this))
        a_select_route_btn_plan_route_undo.setOnClickListener(RouteButtonListener(this, 2))
        a_select_route_btn_plan_route.setOnClickListener(RouteButtonListener(this, 3))

        // The start and end fields each get their own search panel, suggestion source and result
        // list through bindSearchInput.
        val startPoint = a_select_route_search_et_start
        bindSearchInput(startPoint)

        val endPoint = a_select_route_search_et_end
        bindSearchInput(endPoint)

        // 规划路线
        routeLineAdapter = RouteLineAdapter(this, context)
        routeLineAdapter.clickListener = RouteItemClickListener(this)
        a_select_route_search_lrv_routelines.setLayoutManager(LRecyclerView.WrapContentLinearLayoutManager(RecyclerView.HORIZONTAL))
        a_select_route_search_lrv_routelines.addItemDecoration(
            LRecyclerView.DividerDecoration(
                resources.getColor(
                    R.color.font_color_hint
                ), context
            )
        )
        a_select_route_search_lrv_routelines.setAdapter(routeLineAdapter)

        // 交通工具
        a_select_route_search_rg_tripmode.setOnCheckedChangeListener(RouteTypeCheckListener(this, 1))

        // 地图覆盖物
        a_select_route_btn_plan_route_layers.setOnClickListener(RouteButtonListener(this, 4))

        // 3. 当前位置、指南针
        locationUtils = LocationTracker(context, RouteSelectionListener(this))
        orientationUtils = OrientationUtils(context, RouteSelectionListener(this))

        // 4. 展示默认路线
        defaultRoute = MemoryCache.get(intent.getStringExtra("defaultRoute")) as RoutePlan?
        if (defaultRoute == null) {
            // No default route: center on the current position, or wait for the first fix, and
            // show a hint until it is dismissed.
            moveToCurrentLocation()

            val snackbar = ProSnackbar.createSnackbar(rootView, getString(R.string.a_baidu_select_route_hint_select_route), Snackbar.LENGTH_INDEFINITE)
            snackbar.setAction("OK", PurchaseClickListener(1))
            snackbar.show()
        } else {
            // With a default route the drag marker and undo button are hidden, the names are
            // copied into both fields, and the single plan is drawn.
            a_select_route_custom_iv_marker.setVisibility(View.GONE)
            a_select_route_btn_plan_route_undo.hide()
            a_select_route_search_et_start.setText(defaultRoute!!.getStartPoint()?.name)
            a_select_route_search_et_end.setText(defaultRoute!!.getEndPoint()?.name)
            showRoutes(arrayListOf(defaultRoute!!))
        }
    }

    override fun onResume() {
        super.onResume()
        // The map view needs the lifecycle calls forwarded to it. Location and compass tracking
        // restart on every resume and are stopped in onPause.
        a_select_route_mapview.onResume()
        locationUtils.startTracking()
        orientationUtils.start()
    }

    override fun onPause() {
        super.onPause()
        a_select_route_mapview.onPause()
        // 停止监听当前位置
        locationUtils!!.stopTracking()

        // 停止监听方向
        if (orientationUtils!!.sensorManager != null) {
            orientationUtils!!.sensorManager!!.unregisterListener(orientationUtils)
            orientationUtils!!.sensorManager = null
        }
    }

    /**
     * Permissions are checked on every start. All missing ones are requested in one call with
     * request code 1000, and a toast explains why.
     */
    override fun onStart() {
        super.onStart()

        // 检查权限
        val permissions = ArrayList<String>()
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        // 申请权限
        if (permissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                permissions.toTypedArray(), 1000
            )

            ToastUtils.show(
                context,
                getString(R.string.a_baidu_select_location_hint_permission),
                Toast.LENGTH_SHORT
            )
        }
    }
    /**
     * The search objects and the map view are released before super.onDestroy, which runs last.
     */
    override fun onDestroy() {
        geoCoder.destroy()
        reverseGeoCoder.destroy()
        routePlanSearch.destroy()
        a_select_route_mapview.onDestroy()
        super.onDestroy()
    }

    /**
     * Back first closes an open search panel. Only when no panel is showing does it leave the
     * screen.
     */
    override fun onBackPressed() {
        if ( searchPanel != null && searchPanel!!.isShowing ) {
            searchPanel!!.hide()
            return
        }
        super.onBackPressed()
    }

    // 绘制路线
    fun drawRoute(route: RoutePlan?) {
        // A null plan returns at once and leaves the existing overlays on the map.
        if (route == null) return

        val points: MutableList<LatLng> = ArrayList()
        for (place in route.points) {
            // Route points are stored (converted back from the map's), so they go through
            // CoordinateConverter2.convert before being drawn on the Baidu map.
            val latLng = CoordinateConverter2.convert(place.latitude, place.longitude)
            points.add(LatLng(latLng[0], latLng[1]))
        }

        // Old overlays go before the new one is drawn, so only one route line stays visible.
        if (previousOverlay != null) previousOverlay!!.remove()
        if (pathPoints.isNotEmpty()) {
            pathPoints.clear()
            pathOverlay?.remove()
        }

        // When the end field carries an address under tag_route_addr, that text replaces whatever
        // is in the field.
        val endAddress = a_select_route_search_et_end.getTag(R.id.tag_route_addr)
        if (endAddress != null) {
            a_select_route_search_et_end.setText(endAddress.toString())
        }

        if ( routeOverlay != null ) {
            routeOverlay?.remove()
        }
        // Overlays are already cleared by this point, so a plan without points leaves an empty
        // map.
        if (points.isEmpty()) {
            return
        }

        // 画出路线折线
        if (points.size >= 2) {
            val latlngPolygon = PolylineOptions()
                .width(10)
                .color(0xFF3E8CFF.toInt())
                .points(points)
            routeOverlay = baiduMap.addOverlay(latlngPolygon) as Polyline
        }

        // 地图移动到最后一个路线位置
        val lastPoint = points[points.size - 1]
        pathPoints.add(lastPoint)
        moveTo(lastPoint.latitude, lastPoint.longitude, object : OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(status: MapStatus) {}
            override fun onMapStatusChangeStart(status: MapStatus, reason: Int) {}
            override fun onMapStatusChange(status: MapStatus) {}
            override fun onMapStatusChangeFinish(status: MapStatus) {
                // Once the screen is destroyed, the move still happens but the marker is not
                // repositioned.
                if (isDestroyed) return
                // If the projection call throws, the marker falls back to screen point (0,0).
                var loc: Point
                try {
                    loc = baiduMap.projection.toScreenLocation(lastPoint)
                } catch (e: Exception) {
                    loc = Point()
                }
                placeMarker(loc.x, loc.y)
            }
        })

        ProSnackbar.createSnackbar(
            rootView,
            getString(R.string.a_baidu_select_route_hint_continue_select_route),
            Snackbar.LENGTH_LONG
        ).show()
    }

    /**
     * With a known position the map moves at once. Otherwise waitingForLocation records the
     * request, and tracking is started in both cases.
     */
    fun moveToCurrentLocation() {
        if (currentLocation != null) {
            moveTo(currentLocation!!.latitude, currentLocation!!.longitude, null)
        } else {
            waitingForLocation = true
        }

        locationUtils!!.startTracking()
    }

    fun moveTo(latitude: Double, longitude: Double, listener: OnMapStatusChangeListener?) {
        // (0,0) counts as "no position", so no move and no listener registration happen.
        if (latitude == 0.0 && longitude == 0.0) {
            return
        }
        MapStatusUpdateFactory.newLatLng(
            LatLng(latitude, longitude)
        )
        // 获取适当的地图级别
        var newZoom = 15F
        when (a_select_route_search_rg_tripmode.getCheckedRadioButtonId()) {
            R.id.a_select_route_search_rb_tripmode_1 -> newZoom = 17F
            R.id.a_select_route_search_rb_tripmode_2 -> newZoom = 17F
        }
        baiduMap.animateMapStatus(
            MapStatusUpdateFactory.newLatLngZoom(
                LatLng(latitude, longitude), max(baiduMap.getMapStatus().zoom, newZoom)
            )
        )

        // Forwards every callback to the optional caller listener and removes itself when the move
        // finishes, so the caller is notified for this one move only.
        val mapStatusListener: OnMapStatusChangeListener = object : OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(status: MapStatus) {
                if (listener != null) listener.onMapStatusChangeStart(status)
            }
            override fun onMapStatusChangeStart(status: MapStatus, reason: Int) {
                if (listener != null) listener.onMapStatusChangeStart(status, reason)
            }
            override fun onMapStatusChange(status: MapStatus) {
                if (listener != null) listener.onMapStatusChange(status)
            }
            override fun onMapStatusChangeFinish(status: MapStatus) {
                try {
                    mapStatusListeners.remove(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (listener != null) listener.onMapStatusChangeFinish(status)
            }
        }

        // 先移除，再添加
        try {
            mapStatusListeners.remove(mapStatusListener)
            mapStatusListeners.add(mapStatusListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Coordinates typed as text win over the Place2 stored in a field's tag. For example,
     * "39.9,116.4" in the start field replaces its tagged place. If either end is still missing,
     * the method returns without any message.
     */
    fun searchRoute() {
        // 获取起始终点坐标
        val startName = a_select_route_search_et_start.getText().toString()
        val endName = a_select_route_search_et_end.getText().toString()
        var startPlace = a_select_route_search_et_start.getTag() as Place2?
        var endPlace = a_select_route_search_et_end.getTag() as Place2?
        val startLatLng = parseLatLng(startName)
        val endLatLng = parseLatLng(endName)
        if (startLatLng != null) {
            startPlace = Place2(startLatLng.latitude, startLatLng.longitude)
        }
        if (endLatLng != null) {
            endPlace = Place2(endLatLng.latitude, endLatLng.longitude)
        }
        if (startPlace == null || endPlace == null) {
            return
        }

        // The trip-mode buttons become visible once a search is possible.
        a_select_route_search_rg_tripmode.setVisibility(View.VISIBLE)

        // 路线规划
        val listener: OnGetRoutePlanResultListener = object : OnGetRoutePlanResultListener {
            // A null result is ignored and an error shows its enum name in a toast. Each route
            // line becomes a RoutePlan named by its title, with start and end named after the
            // typed text. Its points are every step's way points, each named after that step's
            // entrance title. Coordinates go through convertBack here and through convert again in
            // drawRoute. The loop stops at the first line that has no steps.
            override fun onGetBikingRouteResult(result: BikingRouteResult?) {
                if (result == null) {
                    return
                }
                if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtils.show(context, result.error.name, Toast.LENGTH_SHORT)
                    return
                }
                val list = ArrayList<RoutePlan>()
                for (route in result.getRouteLines()) {
                    if (route.getAllStep() == null) {
                        break
                    }

                    val routePlan = RoutePlan()
                    routePlan.setName(route.getTitle())

                    val location0 = route.getStarting().getLocation()
                    val latlng0 = CoordinateConverter2.convertBack(location0.latitude, location0.longitude)
                    routePlan.setStartPoint(Place2(startName, latlng0[0], latlng0[1]))

                    val location = route.getTerminal().getLocation()
                    val latlng = CoordinateConverter2.convertBack(location.latitude, location.longitude)
                    routePlan.setEndPoint(Place2(endName, latlng[0], latlng[1]))

                    val places: MutableList<Place2> = ArrayList()
                    for (step in route.getAllStep()) {
                        for (location1 in step.getWayPoints()) {
                            val latlng1 = CoordinateConverter2.convertBack(location1.latitude, location1.longitude)
                            val place = Place2(step.getEntrance().getTitle(), latlng1[0], latlng1[1])
                            places.add(place)
                        }
                    }
                    routePlan.setPoints(places)
                    list.add(routePlan)
                }

                showRoutes(list)
            }
            // Builds plans exactly as the biking handler does, from driving route lines.
            override fun onGetDrivingRouteResult(result: DrivingRouteResult?) {
                if (result == null) {
                    return
                }
                if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtils.show(context, result.error.name, Toast.LENGTH_SHORT)
                    return
                }

                val list = ArrayList<RoutePlan>()
                for (route in result.getRouteLines()) {
                    if (route.getAllStep() == null) {
                        break
                    }

                    val routePlan = RoutePlan()
                    routePlan.setName(route.getTitle())

                    val location0 = route.getStarting().getLocation()
                    val latlng0 = CoordinateConverter2.convertBack(location0.latitude, location0.longitude)
                    routePlan.setStartPoint(Place2(startName, latlng0[0], latlng0[1]))

                    val location = route.getTerminal().getLocation()
                    val latlng = CoordinateConverter2.convertBack(location.latitude, location.longitude)
                    routePlan.setEndPoint(Place2(endName, latlng[0], latlng[1]))

                    val places: MutableList<Place2> = ArrayList()
                    for (step in route.getAllStep()) {
                        for (location1 in step.getWayPoints()) {
                            val latlng1 = CoordinateConverter2.convertBack(location1.latitude, location1.longitude)
                            val place = Place2(step.getEntrance().getTitle(), latlng1[0], latlng1[1])
                            places.add(place)
                        }
                    }
                    routePlan.setPoints(places)
                    list.add(routePlan)
                }

                showRoutes(list)
            }
            // Builds plans exactly as the biking handler does, from walking route lines.
            override fun onGetWalkingRouteResult(result: WalkingRouteResult?) {
                if (result == null) {
                    return
                }
                if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtils.show(context, result.error.name, Toast.LENGTH_SHORT)
                    return
                }
                val list = ArrayList<RoutePlan>()
                for (route in result.getRouteLines()) {
                    if (route.getAllStep() == null) {
                        break
                    }

                    val routePlan = RoutePlan()
                    routePlan.setName(route.getTitle())

                    val location0 = route.getStarting().getLocation()
                    val latlng0 = CoordinateConverter2.convertBack(location0.latitude, location0.longitude)
                    routePlan.setStartPoint(Place2(startName, latlng0[0], latlng0[1]))

                    val location = route.getTerminal().getLocation()
                    val latlng = CoordinateConverter2.convertBack(location.latitude, location.longitude)
                    routePlan.setEndPoint(Place2(endName, latlng[0], latlng[1]))

                    val places: MutableList<Place2> = ArrayList()
                    for (step in route.getAllStep()) {
                        for (location1 in step.getWayPoints()) {
                            val latlng1 = CoordinateConverter2.convertBack(location1.latitude, location1.longitude)
                            val place = Place2(step.getEntrance().getTitle(), latlng1[0], latlng1[1])
                            places.add(place)
                        }
                    }
                    routePlan.setPoints(places)
                    list.add(routePlan)
                }

                showRoutes(list)
            }
            // searchRoute only issues walking, biking and driving requests, so these callbacks
            // stay empty.
            override fun onGetTransitRouteResult(result: TransitRouteResult?) {}
            override fun onGetMassTransitRouteResult(result: MassTransitRouteResult?) {}
            override fun onGetIndoorRouteResult(result: IndoorRouteResult?) {}
        }
        routePlanSearch.setOnGetRoutePlanResultListener(listener)

        // The old selection, list and overlays are cleared before the request, so nothing stale
        // stays on screen while the reply is pending.
        selectedRoute = null
        routeLineAdapter.clearItems()
        if (previousOverlay != null) previousOverlay!!.remove()
        pathPoints.clear()
        pathOverlay?.remove()
        if ( routeOverlay != null ) {
            routeOverlay?.remove()
        }
        val lFrom = PlanNode.withLocation(
            LatLng(startPlace.latitude, startPlace.longitude)
        )
        val lTo = PlanNode.withLocation(
            LatLng(endPlace.latitude, endPlace.longitude)
        )
        // Modes 1, 2 and 3 map to walking, biking and driving. With no button checked, no request
        // is sent.
        when (a_select_route_search_rg_tripmode.getCheckedRadioButtonId()) {
            R.id.a_select_route_search_rb_tripmode_1 -> routePlanSearch.walkingSearch(
                WalkingRoutePlanOption()
                    .from(lFrom)
                    .to(lTo)
            )
            R.id.a_select_route_search_rb_tripmode_2 -> routePlanSearch.bikingSearch(
                BikingRoutePlanOption()
                    .from(lFrom)
                    .to(lTo)
            )
            R.id.a_select_route_search_rb_tripmode_3 -> routePlanSearch.drivingSearch(
                DrivingRoutePlanOption()
                    .from(lFrom)
                    .to(lTo)
            )
        }
    }

    /**
     * Each call creates its own POI search, suggestion search, panel and adapter, so the start and
     * end fields never share results. The parameter is the field being bound, whichever of the two
     * it is.
     */
    fun bindSearchInput(startPoint: AppCompatTextView) {
        // 搜索地点
        val poiSearch = PoiSearch.newInstance()
        val suggestionSearch = SuggestionSearch.newInstance()

        // 搜索面板
        val searchPanel: SearchPanel = SearchPanel(this)
        // The panel attaches to the field's fourth ancestor. Changing how deeply the field is
        // nested in the layout changes where the panel appears, or breaks this cast.
        searchPanel.decorView = startPoint.getParent().getParent().getParent().getParent() as ViewGroup
        searchPanel.setPadding(DensityUtils.dpToPx(context, 40F), 0)
        searchPanel.setHint(startPoint.getHint().toString())
        searchPanel.searchListener = AutoCompleteHelper(2, this, suggestionSearch)

        // 输入建议adapter
        val adapter: FilterableListAdapter<Place2> =
            object : FilterableListAdapter<Place2>(context) {
                override fun createItemView(): View {
                    val view = View.inflate(
                        this@BaiduSelectRouteActivity.context, android.R.layout.simple_list_item_1, null
                    )
                    return view
                }
                // Each suggestion row reads "city - name".
                override fun bindView(holder: ViewHolder, item: Place2) {
                    val textView = holder.view.findViewById<TextView>(android.R.id.text1)!!
                    textView.text = item.city + " - " + item.name
                }
            }
        searchPanel.searchInput.setAdapter(adapter)

        // 自动填入坐标、地点名
        val itemClickListener = RouteSuggestionItemClickListener(adapter, startPoint, this, searchPanel)
        searchPanel.searchInput.setOnItemClickListener(itemClickListener)

        // 搜索面板监听
        searchPanel.panelListener = object : SearchPanel.PanelListener {
            // Opening this panel hides the other one if it is showing, then records this panel as
            // the current one.
            override fun onShow() {
                if (this@BaiduSelectRouteActivity.searchPanel != null &&
                    this@BaiduSelectRouteActivity.searchPanel != searchPanel && this@BaiduSelectRouteActivity.searchPanel!!.isShowing
                ) {
                    this@BaiduSelectRouteActivity.searchPanel!!.hide()
                }
                this@BaiduSelectRouteActivity.searchPanel = searchPanel
            }
            override fun onHide() {
                this@BaiduSelectRouteActivity.searchPanel = null
            }
        }

        // 搜索地点监听（百度api）
        val poiSearchListener: OnGetPoiSearchResultListener = object : OnGetPoiSearchResultListener {
            // A POI without its own location falls back to its detail location, and POIs with
            // neither are dropped. Results are appended after the adapter's existing items rather
            // than replacing them, then the dropdown opens.
            override fun onGetPoiResult(result: PoiResult?) {
                if (result == null) {
                    return
                }

                val poiInfos = result.getAllPoi() ?: return
                val list = ArrayList<Place2>()
                for (poiInfo in poiInfos) {
                    var location: LatLng? = poiInfo.location
                    if (location == null && poiInfo.poiDetailInfo != null) {
                        location = poiInfo.poiDetailInfo.location
                    }
                    if (location != null) {
                        val place = Place2(
                            poiInfo.name, "", poiInfo.city, poiInfo.address,
                            location.latitude, location.longitude
                        )
                        list.add(place)
                    }
                }
                adapter.items.addAll(adapter.items.size, list)
                adapter.notifyDataSetChanged()

                // 弹出列表
                searchPanel.searchInput.showDropDown()
            }
            override fun onGetPoiDetailResult(result: PoiDetailSearchResult?) {}
            override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult?) {}
            override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult?) {}
        }
        poiSearch.setOnGetPoiSearchResultListener(poiSearchListener)
        suggestionSearch.setOnGetSuggestionResultListener(
            RouteSuggestionResultListener(
                adapter, searchPanel, this
            )
        )

        // 点击搜索面板
        startPoint.setOnClickListener(ActionClickListener(1, searchPanel))
    }

    /**
     * The old path line is always removed. A new one is drawn only when pathPoints has at least
     * two points, so a single point leaves no line.
     */
    fun drawPathOverlay() {
        if (pathOverlay != null) {
            pathOverlay!!.remove()
        }
        if (pathPoints.size >= 2) {
            // 添加折线覆盖物
            val latlngPolygon = PolylineOptions()
                .width(10)
                .color(0xFF3E8CFF.toInt())
                .points(pathPoints)
            pathOverlay = baiduMap.addOverlay(latlngPolygon) as Polyline
        }
    }

    companion object {
        const val DEFAULT_MODE: Int = 0
        const val DEFAULT_FLAG: Int = 0

        // 屏幕中心点标记的屏幕坐标
        fun markerScreenPoint(activity: BaiduSelectRouteActivity): Point {
            val markerXY = intArrayOf(0, 0)
            activity.a_select_route_custom_iv_marker.getLocationOnScreen(markerXY)
            val mapXY = intArrayOf(0, 0)
            activity.a_select_route_mapview.getLocationOnScreen(mapXY)
            return Point(
                markerXY[0] + activity.a_select_route_custom_iv_marker.getMeasuredWidth() / 2 - mapXY[0],
                markerXY[1] + activity.a_select_route_custom_iv_marker.getMeasuredHeight() - mapXY[1]
            )
        }

        // 尝试转为坐标
        fun parseLatLng(addr: String): LatLng? {
            var addr = addr
            if (addr.contains(",") || addr.contains("，")) {
                addr = addr.replace("，", ",")
                val latLng = addr.split(",")
                if (latLng.size == 2) {
                    val latitude = StringUtils.parseDouble(latLng.get(0))
                    val longitude = StringUtils.parseDouble(latLng.get(1))
                    if (latitude != 0.0 && longitude != 0.0) {
                        val latlng = CoordinateConverter2.convert(
                            latitude, longitude
                        )
                        return LatLng(latlng[0], latlng[1])
                    }
                }
            }
            return null
        }
    }

    /**
     * Inverse of markerScreenPoint: the marker's bottom-center lands on (x,y). Example: marker 40
     * by 60, parent at screen (0,100), point (500,800) gives leftMargin 480 and topMargin 640.
     * Clearing gravity makes the margins measure from the parent's top-left.
     */
    fun placeMarker(x: Int, y: Int) {
        // 更新标记位置
        val params = a_select_route_custom_iv_marker.getLayoutParams() as FrameLayout.LayoutParams
        params.gravity = Gravity.NO_GRAVITY
        val point = intArrayOf(0, 0)
        (a_select_route_custom_iv_marker.getParent() as View).getLocationOnScreen(point)
        params.leftMargin = (x - a_select_route_custom_iv_marker.getMeasuredWidth() / 2
                - point[0])
        params.topMargin = (y - a_select_route_custom_iv_marker.getMeasuredHeight()
                - point[1])
        a_select_route_custom_iv_marker.setLayoutParams(params)
    }

    /**
     * The first plan becomes the selection. An empty list keeps the current selectedRoute, which
     * is null right after searchRoute, so then nothing is drawn. The list view is filled only for
     * two or more plans. For example, three plans list all three and draw the first, while one
     * plan is only drawn.
     */
    fun showRoutes(routeList: ArrayList<RoutePlan>) {
        if ( routeList.isNotEmpty() ) {
            selectedRoute = routeList[0]
        }
        routeLineAdapter.clearItems()
        if ( routeList.size > 1) {
            routeLineAdapter.addItems(routeList)
        }
        drawRoute(selectedRoute)
    }
}
