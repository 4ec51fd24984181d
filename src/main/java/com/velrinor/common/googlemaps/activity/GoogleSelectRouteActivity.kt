/*
 * Lets the user pick or view a route on a Google map, and draws routes fetched from the Google
 * Directions web service. onCreate wires the views to listener classes, and onStart requests
 * location permission before asking for the map; onMapReady then either draws a route handed in
 * through MemoryCache or centres the camera on the device location. Every location fix and route
 * point goes through CoordinateConverter2.convert before it reaches the map. planRoute reads the
 * tagged start and end places and the trip mode, and calls requestRoute; RouteCallback receives
 * the reply and can call drawRoute. selectedPoints, the three polylines and the draggable marker
 * image are shared state that drawRoute, drawSelectedPath and positionMarker all update.
 */
package com.velrinor.common.googlemaps.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Point
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import app.toast.ToastUtils
import app.info.Place2
import app.info.RoutePlan
import app.location.router.GoogleMapsRouter
import app.location.router.RouteManager
import app.location.router.RouteResponseCallback
import app.location.router.TransportModes
import app.location.select.MarkerTouchListener
import app.location.select.PlaceSearchClickListener
import app.location.select.PurchaseClickListener
import app.location.select.RouteCallback
import app.location.select.RouteClickListener
import app.location.select.RouteLineAdapter
import app.location.select.RouteLineClickListener
import app.location.select.RouteTouchListener
import app.location.select.RouteTypeCheckListener
import app.storage.MemoryCache
import app.location.ProSnackbar
import network.BaseApi
import app.util.CoordinateConverter2
import com.google.android.gms.common.util.CollectionUtils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.Places
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.velrinor.lib.factory.utils.LAskPermissions
import com.velrinor.lib.factory.widget.LRecyclerView
import dev.velrinor.fakelocation.R
import okhttp3.Request
import java.util.ArrayList
import java.util.LinkedHashMap

class GoogleSelectRouteActivity : BaseActivity(), OnMapReadyCallback {
    /* property */
    var currentLocation: Location? = null
    lateinit var mGoogleMapsRouter: GoogleMapsRouter
    lateinit var mFusedLocationProviderClient: FusedLocationProviderClient

    lateinit var mapFragment: SupportMapFragment
    @JvmField var map: GoogleMap? = null
    /**
     * Read only in onMapReady: 0 gives a normal map, 1 gives satellite, and any other value keeps
     * the map's default type.
     */
    @JvmField var mapType: Int = 0
    /**
     * Set from the intent in onCreate. When it is non-null the screen shows that route read-only
     * and does not look for the device location.
     */
    @JvmField var defaultRoute: RoutePlan? = null

    lateinit var routeLineAdapter: RouteLineAdapter

    @JvmField var selectedRoute: RoutePlan? = null

    @JvmField var routeOverlay: Polyline? = null
    var selectedPointsOverlay: Polyline? = null

    var routePolyline: Polyline? = null

    /**
     * Maps view ids to views already found by findViewByIdCached, so repeated lookups skip
     * findViewById.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * The single callback registered for continuous location updates. It is kept here so that a
     * new registration can first drop the old one and onDestroy can unregister it.
     */
    private var locationUpdatesCallback: LocationCallback? = null

    @JvmField val routeManager = RouteManager()

    /**
     * Map points the user has picked, in order. drawRoute resets the list to just the route's last
     * point, so later picks continue from the end of the route.
     */
    @JvmField val selectedPoints = ArrayList<LatLng>()

    /**
     * Gives the map-relative pixel under the marker image's bottom-centre tip. For example, with
     * the marker at screen (100, 300), 40 by 60 pixels, and the map view at screen (0, 80): x = 20
     * + 100 - 0 = 120 and y = 60 + 300 - 80 = 280.
     */
    val markerScreenPoint: Point
        get() {

            val originXY = IntArray(2) { 0 }
            findViewByIdCached<ImageView>(R.id.a_select_route_custom_iv_marker)
                .getLocationOnScreen(originXY)

            val mapViewXY = IntArray(2) { 0 }
            // Throws if the map fragment has no view yet, so this must only be read after layout.
            mapFragment.view!!.getLocationOnScreen(mapViewXY)

            val x =
                findViewByIdCached<ImageView>(R.id.a_select_route_custom_iv_marker).measuredWidth / 2 + originXY[0] - mapViewXY[0]
            val y =
                (findViewByIdCached<ImageView>(R.id.a_select_route_custom_iv_marker).measuredHeight + originXY[1]) - mapViewXY[1]

            return Point(x, y)

        }

    /**
     * Handles the result of FusedLocationProviderClient.lastLocation. Registered as
     * activity-scoped in requestLastLocation, so the Tasks API runs it on the main thread and
     * drops it when the activity stops.
     */
    private val lastLocationListener = object : OnCompleteListener<Location> {
        override fun onComplete(task: Task<Location>) {
            if (task.isSuccessful) {
                val lastLocation: Location? = task.result
                if (lastLocation != null) {
                    // A copy is taken so that overwriting its coordinates below does not change
                    // the provider's Location object.
                    currentLocation = Location(lastLocation)
                    val outputs1 = CoordinateConverter2
                        .convert(currentLocation!!.latitude, currentLocation!!.longitude)
                    currentLocation?.latitude = outputs1[0]
                    currentLocation?.longitude = outputs1[1]
                    moveCameraToCurrent()
                } else {
                    // Removes any earlier update callback first, so at most one subscription is
                    // live at a time.
                    locationUpdatesCallback?.let { mFusedLocationProviderClient.removeLocationUpdates(it) }
                    // No cached fix exists, so the code subscribes to live updates. Each update
                    // overwrites currentLocation and moves the camera again until onDestroy
                    // unsubscribes.
                    mFusedLocationProviderClient.requestLocationUpdates(
                        LocationRequest.create(),
                        object : LocationCallback() {
                            override fun onLocationResult(result: LocationResult) {
                                val locations = result.locations
                                currentLocation =
                                    if (CollectionUtils.isEmpty(locations))
                                        // Uses the first location in the batch, and falls back to
                                        // lastLocation when the batch is empty.
                                        result.lastLocation else locations[0]
                                val outputs1 = CoordinateConverter2
                                    .convert(
                                        currentLocation!!.latitude,
                                        currentLocation!!.longitude
                                    )
                                currentLocation?.latitude = outputs1[0]
                                currentLocation?.longitude = outputs1[1]
                                moveCameraToCurrent()
                            }

                            override fun onLocationAvailability(locationAvailability: LocationAvailability) {}
                        }.also { locationUpdatesCallback = it }, Looper.myLooper()
                    )
                }
            } else {
                // A failed task only shows its exception text. No retry follows.
                ProSnackbar.createSnackbar(rootView, "" + task.exception, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    /* override function */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before the map fragment or any cached view is looked up.
        setContentView(R.layout.activity_google_select_route)
        mapFragment =
            supportFragmentManager.findFragmentById(R.id.a_select_route_mapview) as SupportMapFragment
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)

        mGoogleMapsRouter = GoogleMapsRouter()

        initPlacesSDK()

        // The five floating buttons share RouteClickListener, and each is built with a different
        // integer from 0 to 4.
        findViewByIdCached<FloatingActionButton>(R.id.a_select_route_btn_request_loc)
            .setOnClickListener(RouteClickListener(this, 0))

        findViewByIdCached<FrameLayout>(R.id.a_select_route_custom_fl_touch)
            .setOnTouchListener(RouteTouchListener(this))
        findViewByIdCached<FloatingActionButton>(R.id.a_select_route_btn_done)
            .setOnClickListener(RouteClickListener(this, 1))

        findViewByIdCached<ImageView>(R.id.a_select_route_custom_iv_marker)
            .setOnTouchListener(MarkerTouchListener(this))

        findViewByIdCached<FloatingActionButton>(R.id.a_select_route_btn_plan_route_undo)
            .setOnClickListener(RouteClickListener(this, 2))
        findViewByIdCached<FloatingActionButton>(R.id.a_select_route_btn_plan_route)
            .setOnClickListener(RouteClickListener(this, 3))

        // Both search fields get a PlaceSearchClickListener bound to the field itself. planRoute
        // later reads the Place2 stored in each field's tag.
        findViewByIdCached<TextView>(R.id.a_select_route_search_et_start).let {
            it.setOnClickListener(
                PlaceSearchClickListener(it, this)
            )
        }
        findViewByIdCached<TextView>(R.id.a_select_route_search_et_end).let {
            it.setOnClickListener(
                PlaceSearchClickListener(it, this)
            )
        }

        // The adapter's click listener points back at this activity, so choosing a route line in
        // the horizontal list is handled here.
        routeLineAdapter = RouteLineAdapter(this, context).apply {
            clickListener = RouteLineClickListener(this@GoogleSelectRouteActivity)
        }
        findViewByIdCached<LRecyclerView>(R.id.a_select_route_search_lrv_routelines).apply {
            layoutManager = LRecyclerView.WrapContentLinearLayoutManager(RecyclerView.HORIZONTAL)
            addItemDecoration(
                LRecyclerView.DividerDecoration(
                    this@GoogleSelectRouteActivity.resources.getColor(R.color.font_color_hint),
                    this@GoogleSelectRouteActivity.context
                )
            )
            adapter = routeLineAdapter
        }
        findViewByIdCached<RadioGroup>(R.id.a_select_route_search_rg_tripmode)
            .setOnCheckedChangeListener(RouteTypeCheckListener(this, 0))


        findViewByIdCached<FloatingActionButton>(R.id.a_select_route_btn_plan_route_layers)
            .setOnClickListener(RouteClickListener(this, 4))

        // The extra is a MemoryCache key, not the route itself. A missing key or cache entry
        // leaves defaultRoute null, and the screen starts in picking mode.
        defaultRoute = intent.getStringExtra("defaultRoute").let { key ->
            MemoryCache.get(key)
        } as RoutePlan?
        if (defaultRoute != null) {
            // In view mode the draggable marker and the undo button are hidden, and the search
            // fields show the route's place names.
            findViewByIdCached<ImageView>(R.id.a_select_route_custom_iv_marker).visibility =
                View.GONE
            findViewByIdCached<FloatingActionButton>(R.id.a_select_route_btn_plan_route_undo).hide()
            findViewByIdCached<TextView>(R.id.a_select_route_search_et_start).text =
                defaultRoute!!.startPoint?.name
            findViewByIdCached<TextView>(R.id.a_select_route_search_et_end).text =
                defaultRoute!!.endPoint?.name
        } else {
            // In picking mode the camera moves to the current fix. When there is no fix yet,
            // moveCameraToCurrent falls through to requestLastLocation.
            moveCameraToCurrent()
            // The hint stays until dismissed.
            ProSnackbar.createSnackbar(
                rootView,
                getString(R.string.a_baidu_select_route_hint_select_route), Snackbar.LENGTH_INDEFINITE
            ).apply {
                setAction(
                    "OK",
                    PurchaseClickListener(0)
                )
            }.show()
        }
    }

    override fun onStart() {
        super.onStart()
        // The map is only requested once fine location is granted. Without the permission the user
        // gets a toast and a request for fine location and external storage.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ToastUtils.show(
                context,
                getString(R.string.a_baidu_select_location_hint_permission),
                Toast.LENGTH_SHORT
            )
            LAskPermissions.requestIfNeeded(
                this@GoogleSelectRouteActivity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                object : LAskPermissions.PermissionCallback {
                    override fun onGranted() {
                        // The map == null check stops onStart from asking for the map again each
                        // time the activity becomes visible.
                        if (map == null) {
                            mapFragment.getMapAsync(this@GoogleSelectRouteActivity)
                        }
                    }

                    override fun onDenied() {
                        ToastUtils.show(
                            context,
                            getString(R.string.a_baidu_select_location_hint_permission),
                            Toast.LENGTH_SHORT
                        )
                    }
                })
        } else {
            if (map == null) {
                mapFragment.getMapAsync(this)
            }
        }
    }

    /**
     * Lint's permission check is suppressed here. Callers reach this method only through onStart's
     * permission path.
     */
    @SuppressLint("MissingPermission")
    override fun onMapReady(map: GoogleMap) {
        this.map = map
        // Errors while clearing the map or changing its UI settings are ignored, so map setup goes
        // on even if one of these calls fails.
        try {
            this.map!!.clear()

            val uiSettings = this.map!!.uiSettings
            uiSettings.isZoomControlsEnabled = true
            uiSettings.isCompassEnabled = true
            uiSettings.isMyLocationButtonEnabled = true
            uiSettings.isScrollGesturesEnabled = true
        } catch (e: Exception) {
        }
        when (mapType) {
            0 -> this.map?.mapType = GoogleMap.MAP_TYPE_NORMAL
            1 -> this.map?.mapType = GoogleMap.MAP_TYPE_SATELLITE
        }

        // Returning true consumes marker clicks, so the map neither centres on a marker nor opens
        // its info window.
        map.setOnMarkerClickListener { true }

        if (defaultRoute != null) {
            // The list always holds exactly the one default route. selectedRoute becomes that
            // route, and the adapter is emptied and left with no items.
            val outputs = listOf(defaultRoute)
            if (outputs.isNotEmpty()) {
                selectedRoute = outputs[0]
            }
            routeLineAdapter.clearItems()
            if (outputs.size > 1) {
                routeLineAdapter.addItems(outputs)
            }
            drawRoute(selectedRoute)
        } else {
            // With no default route, onMapReady looks for the device location to centre the map.
            requestLastLocation()
        }
    }

    /**
     * Places.initialize runs only once per process, guarded by isInitialized. The key comes from
     * the google_maps_key string resource.
     */
    private fun initPlacesSDK() {
        if (!Places.isInitialized()) {
            Places.initialize(context.applicationContext, context.getString(R.string.google_maps_key))
        }
    }

    /**
     * Shows one route: it converts every point, removes the previous overlays and picks, draws the
     * route line, then moves the camera to the route's end and puts the marker there.
     */
    fun drawRoute(route: RoutePlan?) {
        if (route == null) return
        val points = route.points.map { point ->
            val outputs = CoordinateConverter2.convert(point.latitude, point.longitude)
            LatLng(outputs[0], outputs[1])
        }
        routeOverlay?.remove();
        // Earlier picks and their line are dropped, because the route's last point becomes the new
        // first pick below.
        if (selectedPoints.isNotEmpty()) {
            selectedPoints.clear()
            selectedPointsOverlay?.remove()
        }
        // When the end field carries a tag_route_addr tag, its text is restored from that tag.
        findViewByIdCached<TextView>(R.id.a_select_route_search_et_end).getTag(R.id.tag_route_addr)
            ?.let {
                findViewByIdCached<TextView>(R.id.a_select_route_search_et_end).text = it.toString()
            }
        routePolyline?.remove()
        if (points.isEmpty()) return
        // A line needs at least two points. A one-point route draws nothing but still moves the
        // camera and marker to that point.
        if (points.size >= 2) {
            val options = PolylineOptions()
            options.width(10.0f).color(0xff3e8cff.toInt())
            options.addAll(points)
            // Without a map (not ready yet) the route is kept but not drawn.
            routePolyline = map?.addPolyline(options)
        }
        // For example, with a five-point route the line uses all five points and selectedPoints
        // ends up holding just the fifth.
        val lastPoint = points[points.size - 1]
        selectedPoints.add(lastPoint)
        this.animateToLocation(lastPoint.latitude, lastPoint.longitude, object : GoogleMap.CancelableCallback {
            override fun onCancel() {

            }

            override fun onFinish() {
                // The camera animation can end after the activity is destroyed, so the marker is
                // only moved while the activity is alive.
                if (isDestroyed) {
                    return
                }
                // The projection turns the end point into map-view pixels, which positionMarker
                // uses to place the marker tip.
                val coordinate = map!!.projection.toScreenLocation(lastPoint)
                positionMarker(coordinate.x, coordinate.y)
            }
        })
        ProSnackbar.createSnackbar(
            rootView,
            getString(R.string.a_baidu_select_route_hint_continue_select_route), Snackbar.LENGTH_SHORT
        ).show()
    }

    /**
     * Redraws the picked-point line from scratch. With fewer than two picks it only removes the
     * old line, and it needs the map to be ready.
     */
    fun drawSelectedPath() {
        selectedPointsOverlay?.remove()
        if (selectedPoints.size >= 2) {
            val options = PolylineOptions()
            options.width(10.0f).color(0xff3e8cff.toInt())
            options.addAll(selectedPoints)
            selectedPointsOverlay = map!!.addPolyline(options)
        }
    }

    fun animateToLocation(latitude: Double, longitude: Double, cancelCallback: GoogleMap.CancelableCallback?) {
        // A (0.0, 0.0) position counts as no fix and is skipped.
        if (latitude == 0.0 && longitude == 0.0) return

        val checkedId = findViewByIdCached<RadioGroup>(R.id.a_select_route_search_rg_tripmode)
            .checkedRadioButtonId
        // Trip modes 1 and 2 use a minimum zoom of 17, and every other case uses 15. The camera
        // never zooms out: at zoom 12 in mode 1 it goes to 17, and at zoom 18 it stays at 18.
        val radius = when (checkedId) {
            R.id.a_select_route_search_rb_tripmode_1, R.id.a_select_route_search_rb_tripmode_2 -> 17.0f
            else -> 15.0f
        }

        map?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(latitude, longitude),
                Math.max(map!!.cameraPosition.zoom, radius)
            ),
            object : GoogleMap.CancelableCallback {
                override fun onCancel() {
                    cancelCallback?.onCancel()
                }

                override fun onFinish() {
                    cancelCallback?.onFinish()
                }
            }
        )
    }

    /**
     * Sends an asynchronous GET to the Directions endpoint, built from the two places' coordinates
     * and the mode's string form. RouteResponseCallback passes the reply to a RouteCallback that
     * knows both places.
     */
    fun requestRoute(startPoint: Place2, endPoint: Place2, type: TransportModes) {
        val router = mGoogleMapsRouter
        val startLocation = startPoint.toLocation()
        val endLocation = endPoint.toLocation()
        val callback = RouteCallback(this, startPoint, endPoint)

        // Google Directions API request
        val request = Request.Builder()
            .url(BaseApi.serverUrl(
                "https://maps.googleapis.com/maps/api/directions/json?origin=" + startLocation.latitude + "," +
                        startLocation.longitude + "&destination=" + endLocation.latitude + "," + endLocation.longitude +
                        "&mode=" + type + "&key=YOUR_GOOGLE_MAPS_API_KEY"
            ))
            .method("GET", null)
            .build()
        // enqueue returns at once, and the reply arrives later on OkHttp's worker thread.
        router.client.newCall(request).enqueue(RouteResponseCallback(callback))
    }

    /**
     * Each side needs a tagged Place2 (a searched place), otherwise nothing happens: text alone (a
     * geocoded drag point, a shown route's name) gives no place to route from.
     */
    fun planRoute() {
        val startPoint = findViewByIdCached<TextView>(R.id.a_select_route_search_et_start).getTag() as Place2?
        val endPoint = findViewByIdCached<TextView>(R.id.a_select_route_search_et_end).getTag() as Place2?
        if (startPoint == null || endPoint == null) return

        // The trip-mode group is shown once the user plans a route, so the mode can then be
        // changed.
        findViewByIdCached<RadioGroup>(R.id.a_select_route_search_rg_tripmode).visibility = View.VISIBLE

        //清除上次的覆盖图
        selectedRoute = null
        routeLineAdapter.clearItems()
        routeOverlay?.remove()
        selectedPoints.clear()
        selectedPointsOverlay?.remove()
        routePolyline?.remove()

        //请求
        val mode = when (
            findViewByIdCached<RadioGroup>(R.id.a_select_route_search_rg_tripmode).checkedRadioButtonId
        ) {
            R.id.a_select_route_search_rb_tripmode_1 -> TransportModes.DRIVING
            R.id.a_select_route_search_rb_tripmode_2 -> TransportModes.BIKING
            R.id.a_select_route_search_rb_tripmode_3 -> TransportModes.WALK
            else -> return
        }
        requestRoute(startPoint, endPoint, mode)
    }

    public override fun onPause() {
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        locationUpdatesCallback?.let { mFusedLocationProviderClient.removeLocationUpdates(it) }
        super.onDestroy()
    }

    /**
     * Uses the cached fix when there is one, otherwise asks the fused provider. Both paths end in
     * moveCamera, which does nothing until the map is ready.
     */
    fun moveCameraToCurrent() = currentLocation
        ?.let {
            LatLng(it.latitude, it.longitude)
            moveCamera(it.latitude, it.longitude)
        }
        ?: kotlin.run { requestLastLocation() }

    fun moveCamera(latitude: Double, longitude: Double) {
        if (map != null && !(latitude == 0.0 && longitude == 0.0)) {
            val latLng = LatLng(latitude, longitude)
            if (map != null) {
                // Zooms to at least 15 without zooming out: a zoom of 12 becomes 15, and 16 stays
                // at 16. Unlike animateToLocation, the move is instant.
                val zoomLevel = if (map!!.cameraPosition.zoom < 15)
                    15f
                else
                    map!!.cameraPosition.zoom
                map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel))
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun requestLastLocation() {
        // The listener handles the reply whenever it arrives. The check below covers a task that
        // has already succeeded when this call returns.
        val lastLocationTask = mFusedLocationProviderClient.lastLocation.addOnCompleteListener(
            this,
            lastLocationListener
        )
        if (lastLocationTask.isSuccessful) {
            lastLocationTask.result?.let {
                currentLocation = Location(it)
                val outputs1 = CoordinateConverter2
                    .convert(currentLocation!!.latitude, currentLocation!!.longitude)
                currentLocation?.latitude = outputs1[0]
                currentLocation?.longitude = outputs1[1]
                moveCameraToCurrent()
            }
        }
    }

    /**
     * A view that is not found is not cached, so a later call looks for it again. The unchecked
     * cast trusts that the caller asks for the right type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewByIdCached(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    /**
     * Moves the marker image so its bottom-centre tip lands on (x, y). Gravity is cleared so that
     * the margins set the position. With the parent at screen (0, 0) and a 40 by 60 marker, x =
     * 120 and y = 280 give leftMargin 100 and topMargin 220.
     */
    fun positionMarker(x: Int, y: Int) {
        val params =
            findViewByIdCached<ImageView>(R.id.a_select_route_custom_iv_marker).layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.NO_GRAVITY

        val originXY = IntArray(2) { 0 }
        (findViewByIdCached<ImageView>(R.id.a_select_route_custom_iv_marker).parent as View)
            .getLocationOnScreen(originXY)

        params.leftMargin = x - originXY[0] -
                findViewByIdCached<ImageView>(R.id.a_select_route_custom_iv_marker).measuredWidth / 2
        params.topMargin = y - originXY[1] -
                findViewByIdCached<ImageView>(R.id.a_select_route_custom_iv_marker).measuredHeight

        // The layout params are assigned again so the view lays itself out at the new margins.
        findViewByIdCached<ImageView>(R.id.a_select_route_custom_iv_marker).layoutParams = params

    }

    companion object {
        const val NONE = 0
    }
}
