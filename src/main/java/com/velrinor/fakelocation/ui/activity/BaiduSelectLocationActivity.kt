/*
 * Shows a Baidu map on which one point is picked, marked and reverse geocoded. Every pick goes
 * through showLocation, which moves a single lazily created marker, animates the map and sends a
 * reverse geocode request. The callback for that request converts the point from map coordinates
 * back to stored ones and saves the result in selectedAddress. Listener objects built here with
 * this activity (SelectLocationCallbacks, LocationButtonListener, MapClickListener2 and the
 * suggestion classes) get the activity itself, so its public fields and methods are state shared
 * with them. The lifecycle methods pause and resume the map view, location tracking and
 * orientation sensor, and onDestroy releases the search objects before the map.
 */
package com.velrinor.fakelocation.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import dev.velrinor.fakelocation.R
import app.map.listener.ItemClickListener
import app.map.listener.LocationButtonListener
import app.map.listener.LocationSuggestionAdapter
import app.map.listener.LocationSuggestionListener
import app.map.listener.MapClickListener2
import app.map.listener.SelectLocationCallbacks
import app.location.LocationTracker
import app.location.ProSnackbar
import app.info.Place2
import app.common.search.SearchPanel
import app.util.DensityUtils
import app.util.OrientationUtils
import app.util.CoordinateConverter2
import app.toast.ToastUtils
import androidx.core.content.ContextCompat
import androidx.core.app.ActivityCompat
import base.BaseActivity

class BaiduSelectLocationActivity : BaseActivity() {

    /**
     * One geocoder serves every pick, and showLocation replaces its result listener on each call,
     * so a result that arrives after a later call goes to the later call's listener.
     */
    lateinit var mGeoCoder: GeoCoder

    /**
     * Read only by moveToDefaultLocation here; while it is null that method cannot move the map.
     */
    @JvmField var lastLocation: LocationTracker.LocationInfo? = null

    lateinit var locationUtils: LocationTracker

    lateinit var orientationUtils: OrientationUtils
    @JvmField var orientationCallback: OrientationUtils.Orientation? = null

    lateinit var searchPanel: SearchPanel
    lateinit var mSuggestionSearch: SuggestionSearch

    @JvmField var pendingRequestCode = 0

    lateinit var baiduMap: BaiduMap

    /**
     * Set by moveToDefaultLocation when no lastLocation exists yet; nothing in this class clears
     * it.
     */
    @JvmField var pendingDefaultLocation = false

    @JvmField var suggestionsPaused = false

    /**
     * Filled from the defaultAddress extra in onCreate; otherwise it keeps its initial 0.
     */
    @JvmField var altitude: Float = 0.toFloat()

    /**
     * Created on the first showLocation call and then moved on each later call, so the map holds
     * one pick marker at most.
     */
    var marker: Marker? = null
    var markerIcon: BitmapDescriptor? = null

    /**
     * Stays null until the first reverse geocode callback. It always holds stored coordinates, not
     * map ones.
     */
    @JvmField var selectedAddress: Place2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.baidumap_activity_select_location)

        // search
        mGeoCoder = GeoCoder.newInstance()
        mSuggestionSearch = SuggestionSearch.newInstance()

        searchPanel = SearchPanel(this).apply {
            setHint(getString(R.string.a_baidu_select_location_search_hint))
            searchListener = SelectLocationCallbacks(this@BaiduSelectLocationActivity)
        }

        searchPanel.searchInput.apply {
            // The same adapter is given to both the item click listener and the suggestion result
            // listener, so suggestions fill the list the user taps.
            val adapter = LocationSuggestionAdapter(this@BaiduSelectLocationActivity, appContext)

            setAdapter(adapter)
            onItemClickListener = ItemClickListener(adapter, this@BaiduSelectLocationActivity)

            mSuggestionSearch.setOnGetSuggestionResultListener(
                LocationSuggestionListener(adapter, this@BaiduSelectLocationActivity)
            )
        }


        ProSnackbar.createSnackbar(
            findCachedView<FloatingActionButton>(R.id.a_map_btn_done),
            getString(R.string.a_baidu_select_location_hint_select_location),
            Snackbar.LENGTH_LONG
        ).show()
        // The four buttons share LocationButtonListener and are told apart only by the number
        // passed in: 0 here, then 1, 2 and 3 below.
        findCachedView<FloatingActionButton>(R.id.a_map_btn_done).setOnClickListener(LocationButtonListener(this,0))

        // Map
        baiduMap = findCachedView<MapView>(R.id.bmapView).map.apply {
            mapType = BaiduMap.MAP_TYPE_NORMAL
            setMyLocationEnabled(true)
            // This local icon is only for the my-location layer and is separate from the
            // markerIcon field that showLocation uses for picks.
            val markerIcon = BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_loc_current)
            setMyLocationConfiguration(
                MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true,
                    markerIcon, 0xAAFFFF88.toInt(), 0xAA00FF00.toInt()
                )
            )
        }

        findCachedView<MapView>(R.id.bmapView).showScaleControl(true)
        findCachedView<MapView>(R.id.bmapView).showZoomControls(false)
        baiduMap.setOnMapClickListener(MapClickListener2(this))

        // requestLocation button
        findCachedView<FloatingActionButton>(R.id.a_map_btn_request_loc).setOnClickListener(LocationButtonListener(this,1))

        // set altitude button
        findCachedView<FloatingActionButton>(R.id.a_map_btn_set_altitude).setOnClickListener(LocationButtonListener(this,2))

        // plan route button
        findCachedView<FloatingActionButton>(R.id.a_select_loc_btn_plan_route_layers).setOnClickListener(LocationButtonListener(this,3))

        // location tracker
        locationUtils = LocationTracker(appContext, SelectLocationCallbacks(this))
        // map orientation
        orientationUtils = OrientationUtils(appContext, SelectLocationCallbacks(this))

        // show the passed-in address, if there is one
        var address : Parcelable?
        if (intent.getParcelableExtra<Parcelable?>("defaultAddress").also { address = it } == null) {
            // Without a defaultAddress extra the map goes to the last known device position, or
            // waits for one.
            moveToDefaultLocation()
        } else {
            // The passed (stored) place is converted in place to map coordinates before it is
            // shown.
            val city = address as Place2
            // convert returns latitude at index 0 and longitude at index 1. The Place2 is changed
            // in place, so the showLocation callback later converts this same object back.
            val p = CoordinateConverter2.convert(city.latitude, city.longitude)
            city.latitude = p[0]
            city.longitude = p[1]
            altitude = city.altitude.toFloat()
            showLocation(city)
        }
    }

    override fun onPause() {
        super.onPause()
        findCachedView<MapView>(R.id.bmapView).onPause()
        locationUtils.stopTracking()
        if (orientationUtils.sensorManager != null) {
            // Nulling the manager after unregistering makes a second onPause without a restart do
            // nothing.
            orientationUtils.sensorManager!!.unregisterListener(orientationUtils)
            orientationUtils.sensorManager = null
        }
    }

    /**
     * Runs on every start, so a permission still missing is requested again, and the toast shows
     * again, each time the activity comes back. Only the permissions not yet granted go into the
     * request.
     */
    override fun onStart() {
        super.onStart()
        val neededPerms = ArrayList<String>()
        // location and storage
        if (ContextCompat.checkSelfPermission(
                appContext, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        )
            neededPerms.add(Manifest.permission.ACCESS_FINE_LOCATION)
        if (ContextCompat.checkSelfPermission(
                appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        )
            neededPerms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        if (neededPerms.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, neededPerms.toTypedArray(), 1000)
            ToastUtils.show(
                appContext,
                getString(R.string.a_baidu_select_location_hint_permission),
                Toast.LENGTH_SHORT
            )
        }
    }

    /**
     * Expects the location in map coordinates. The location object is changed later, when the
     * geocode callback runs.
     */
    fun showLocation(location: Place2) {
        val latitude = location.latitude
        val longitude = location.longitude

        if (null == marker) {
            if (null == markerIcon) {
                markerIcon = BitmapDescriptorFactory
                    .fromResource(R.mipmap.ic_loc_marker)
            }
            val markerOptions = MarkerOptions()
                .animateType(MarkerOptions.MarkerAnimateType.grow).zIndex(1)
                .position(LatLng(latitude, longitude))
                .icon(markerIcon)
            marker = baiduMap.addOverlay(markerOptions) as Marker
        }
        // The position is set even on a newly built marker, and the grow animation replays on
        // every pick.
        marker!!.position = LatLng(latitude, longitude)
        marker!!.startAnimation()
        moveMapTo(location.latitude, location.longitude)
        findCachedView<FloatingActionButton>(R.id.a_map_btn_done).show()
        // 反编码
        val reqLat = location.latitude
        // The coordinates are captured before the request, so the callback converts the requested
        // point even though it rewrites location's fields.
        val reqLng = location.longitude
        mGeoCoder.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
            override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
                // A failed lookup selects the point with its coordinates alone, as the Google picker
                // does.
                val found = result != null && result.error == SearchResult.ERRORNO.NO_ERROR
                if (found) ProSnackbar.createSnackbar(
                    findCachedView<FloatingActionButton>(R.id.a_map_btn_done),
                    result!!.address + result.sematicDescription, Snackbar.LENGTH_SHORT
                ).show()
                val addressDetail = result?.addressDetail
                val lat = reqLat
                val lng = reqLng
                // The request below is sent with map coordinates; only in the callback are they
                // converted back to stored ones. A converted point that isInChina rejects falls
                // back to the raw values.
                var p = CoordinateConverter2.convertBack(lat, lng)
                // If the converted point fails isInChina, p goes back to the requested values
                // unchanged; for example a request at (lat, lng) then stores exactly (lat, lng).
                if (!CoordinateConverter2.isInChina(p[0], p[1])) {
                    p = doubleArrayOf(lat, lng)
                }
                location.latitude = p[0]
                location.longitude = p[1]
                // On success the name is the semantic description, the full address is the address
                // joined directly to that description, and country and city come from the address
                // detail.
                selectedAddress = if (!found) location else Place2(
                    result!!.sematicDescription, addressDetail?.countryName,
                    addressDetail?.city, result.address + result.sematicDescription,
                    location.latitude, location.longitude
                )
            }

            override fun onGetGeoCodeResult(result: GeoCodeResult?) {}
        })
        // The listener is set before the request, so this call's result reaches this call's
        // listener.
        mGeoCoder.reverseGeoCode(
            ReverseGeoCodeOption().location(
                LatLng(location.latitude, location.longitude)
            )
        )
    }

    override fun onBackPressed() {
        // Back closes an open search panel first and leaves the activity only on a second press.
        if (searchPanel.isShowing) {
            searchPanel.hide()
        } else
            super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.actionbar_search, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // The geocoder and suggestion search are released before the map view is destroyed, and
        // super runs last.
        mGeoCoder.destroy()
        mSuggestionSearch.destroy()
        findCachedView<MapView>(R.id.bmapView).onDestroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.m_item_search) {
            // The panel gets the window width minus 128 and the status bar height plus 4 dp in
            // pixels; on a 1080 wide window the first value is 952.
            searchPanel.show(window.decorView.width - 128,
                DensityUtils.getStatusBarHeight(appContext) + DensityUtils.dpToPx(appContext, 4f))
        }
        // The search item falls through to super as well, so its return value decides whether the
        // event counts as handled.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        findCachedView<MapView>(R.id.bmapView).onResume()
        // Tracking restarts here because onPause stops it, and orientation starts again after
        // onPause dropped its sensor manager.
        locationUtils.startTracking()
        orientationUtils.start()
    }

    /**
     * Moves at once when a position is known and otherwise only sets pendingDefaultLocation; in
     * both cases tracking is started.
     */
    fun moveToDefaultLocation() {
        if (lastLocation != null) {
            moveMapTo(lastLocation!!.latitude, lastLocation!!.longitude)
        } else {
            pendingDefaultLocation = true
        }
        locationUtils.startTracking()
    }

    /**
     * Animates the map to the given point, zooming in to at least level 15.
     * Does nothing for (0, 0).
     */
    fun moveMapTo(latitude: Double, longitude: Double) {
        if (latitude == 0.0 && longitude == 0.0) {
            return
        }
        MapStatusUpdateFactory.newLatLng(
            LatLng(latitude, longitude))
        val point = LatLng(latitude, longitude)
        // The zoom never goes down: at level 12 it becomes 15, and at level 17 it stays 17.
        baiduMap.animateMapStatus(
            MapStatusUpdateFactory.newLatLngZoom(
                point, Math.max(baiduMap.mapStatus.zoom, 15.0f)
            )
        )
    }

    companion object {
        const val DEFAULT_MODE: Int = 0
    }
}
