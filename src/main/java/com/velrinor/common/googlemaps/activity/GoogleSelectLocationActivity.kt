/*
 * Lets the user pick a point on a Google map and stores it as a Place2 in selectedAddress. At
 * creation it either reads a "defaultAddress" extra, whose coordinates are passed through
 * CoordinateConverter2.convert, or asks the fused location provider for the device position. After
 * onStart has checked the location permission and the map is ready, it shows that address or
 * centres the camera on that position. showAddress places the single marker, moves the camera and
 * reverse-geocodes the point through RouteManager, then stores the result with its coordinates
 * passed through convertBack. Points also arrive from the Places autocomplete search in the action
 * bar, and from map and button listeners that are given this activity.
 */
package com.velrinor.common.googlemaps.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.core.content.ContextCompat
import base.BaseActivity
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
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.velrinor.lib.factory.utils.LAskPermissions
import com.velrinor.lib.factory.utils.LResultActivity
import app.util.CoordinateConverter2
import app.toast.ToastUtils
import dev.velrinor.fakelocation.R
import app.location.router.RouteManager
import app.net.Http
import app.info.Place2
import java.util.Arrays
import java.util.Locale
import app.location.select.LocationClickListener
import app.location.select.ModeChangeListener
import app.util.TextUtils2
import app.util.Defaults

/**
 * googleMap stays null until onMapReady runs, so every drawing path either checks it or returns
 * early. onStart requests the map only while googleMap is still null.
 */
class GoogleSelectLocationActivity : BaseActivity(), OnMapReadyCallback {

    lateinit var mapFragment: SupportMapFragment
    @JvmField var googleMap: GoogleMap? = null
    /**
     * Read only in onMapReady; any value other than 0 or 1 leaves the map's own type unchanged.
     */
    @JvmField var mapType = 0 // 0: normal, 1:satellite
    /**
     * Holds the device position after its coordinates have been rewritten in place by
     * CoordinateConverter2.convert, so it is in the same form that moveCamera receives.
     */
    var currentLocation: Location? = null
    var defaultAddress: Place2? = null
    /**
     * Taken from the default address's altitude in onCreate; it stays 0 when no default address is
     * passed.
     */
    @JvmField var defaultAltitude: Float = 0f
    lateinit var mFusedLocationProviderClient: FusedLocationProviderClient
    var marker: Marker? = null
    var markerIcon: BitmapDescriptor? = null
    /**
     * Set only by the reverse-geocode callbacks in showAddress, on either success or failure, so
     * it stays null until the first lookup returns.
     */
    @JvmField var selectedAddress: Place2? = null
    val geocodeHelper = RouteManager()
    /**
     * Kept so the update subscription started by lastLocationListener can be removed, both before
     * a new one is made and in onDestroy.
     */
    private var locationCallback: LocationCallback? = null

    companion object {
        const val defaultIndex = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_google_maps)

        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)


        // Initialize the SDK
        val context = context
        // Places must be initialized before the autocomplete intent in onOptionsItemSelected is
        // built; the check skips initialization once it has been done.
        if (!Places.isInitialized()) {
            Places.initialize(context.applicationContext, context.getString(R.string.google_maps_key))
        }

        Snackbar.make(
            findCachedView<FloatingActionButton>(R.id.a_map_btn_done),
            getString(R.string.a_baidu_select_location_hint_select_location), Snackbar.LENGTH_LONG
        )
            .show()

        findCachedView<FloatingActionButton>(R.id.a_map_btn_done).setOnClickListener(LocationClickListener(this, 0))
        findCachedView<FloatingActionButton>(R.id.a_map_btn_request_loc).setOnClickListener(LocationClickListener(this, 1))
        findCachedView<FloatingActionButton>(R.id.a_map_btn_set_altitude).setOnClickListener(LocationClickListener(this, 2))
        findCachedView<FloatingActionButton>(R.id.a_select_loc_btn_plan_route_layers).setOnClickListener(LocationClickListener(this, 3))

        // With no default address, the last location is requested now. onMapReady requests it
        // again, because a result that arrives before the map exists only sets currentLocation,
        // and moveCamera ignores it.
        defaultAddress = intent.getParcelableExtra("defaultAddress")
        if (defaultAddress == null) requestLastLocation()
        else {
            // The default address is rewritten in place, so later readers, including showAddress
            // called from onMapReady, see the converted coordinates.
            val gps = CoordinateConverter2.convert(defaultAddress!!.latitude, defaultAddress!!.longitude)
            defaultAddress!!.latitude = gps[0]
            defaultAddress!!.longitude = gps[1]
            defaultAltitude = defaultAddress!!.altitude.toFloat()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.m_item_search) {
            try {
                // Set the fields to specify which types of place data to return after the user has made a selection.
                val fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)

                // Start the autocomplete intent.
                val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).build(this)
                // The result arrives through this callback rather than through onActivityResult;
                // on success the chosen place is shown with showAddress. Concatenating with an
                // empty string turns a null name or address into the text "null".
                LResultActivity.start(context, intent, object : LResultActivity.ResultCallback {
                    override fun onResult(data: Intent?, resultCode: Int) {
                        if (resultCode == Activity.RESULT_OK) {
                            val place = Autocomplete.getPlaceFromIntent(data)
                            if (place != null) {
                                val address = Place2("" + place.name, "", "",
                                    "" + place.address, place.latLng.latitude, place.latLng.longitude)
                                showAddress(address)
                            }
                        } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                            // TODO: Handle the error.
                            val statusMessage = Autocomplete.getStatusFromIntent(data).statusMessage
                            Defaults.DEFAULT_FLAGS
                        }
                    }

                    override fun onFailed() {}
                })
            } catch (ex: Exception) {
                // Any exception thrown while building or starting the search is shown as a short
                // toast with its message.
                ToastUtils.show(context, ex.message, Toast.LENGTH_SHORT)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    public override fun onStart() {
        super.onStart()

        // Without fine location permission, that permission and external storage write are both
        // requested. The map is requested only after they are granted, so a denial leaves
        // googleMap null, and showAddress and moveCamera then draw nothing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.show(context, getString(R.string.a_baidu_select_location_hint_permission), Toast.LENGTH_SHORT)

            LAskPermissions.requestIfNeeded(this, arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), object : LAskPermissions.PermissionCallback {
                override fun onGranted() {
                    if (googleMap == null) {
                        mapFragment.getMapAsync(this@GoogleSelectLocationActivity)
                    }
                }

                override fun onDenied() {
                    ToastUtils.show(context, getString(R.string.a_baidu_select_location_hint_permission), Toast.LENGTH_SHORT)
                }
            })
        } else {
            // onStart runs on every return to the foreground; the null check stops the map from
            // being requested again once onMapReady has stored it.
            if (googleMap == null) {
                mapFragment.getMapAsync(this)
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(mgoogleMap: GoogleMap) {
        googleMap = mgoogleMap

        try {
            // clear removes anything drawn earlier. Failures in this UI setup are swallowed so
            // that the listeners below are still attached.
            googleMap!!.clear()
            val uiSettings = googleMap!!.uiSettings
            uiSettings.isCompassEnabled = true
            uiSettings.isZoomControlsEnabled = true
            uiSettings.isMyLocationButtonEnabled = true
            uiSettings.isScrollGesturesEnabled = true
        } catch (tr: Exception) {
        }

        mapType = mapType
        when (mapType) {
            0 -> googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
            1 -> googleMap?.mapType = GoogleMap.MAP_TYPE_SATELLITE
        }

        // A separate ModeChangeListener, each given this activity, handles map taps, POI taps and
        // camera changes.
        googleMap!!.setOnMapClickListener(ModeChangeListener(this))
        googleMap!!.setOnPoiClickListener(ModeChangeListener(this))
        googleMap!!.setOnCameraChangeListener(ModeChangeListener(this))

        if (defaultAddress != null) {
            showAddress(defaultAddress!!)
        } else {
            requestLastLocation()
        }
    }

    /**
     * Puts the marker at the address, centres the camera on it and shows the done button, then
     * looks the address up asynchronously. The selection is stored only in the geocode callbacks,
     * so until one of them runs, selectedAddress still holds the earlier point or null.
     */
    fun showAddress(address: Place2) {
        val latitude = address.latitude
        val longitude = address.longitude
        // Only one marker is ever created, once the map is ready; later calls only move it.
        if (marker == null && googleMap != null) {
            // draw marker
            if (markerIcon == null) {
                markerIcon = BitmapDescriptorFactory.defaultMarker()
            }


            val loc = LatLng(latitude, longitude)
            marker = googleMap?.addMarker(MarkerOptions().position(loc).icon(markerIcon))
            marker?.showInfoWindow()
        }

        // Runs on every call, so it also sets a marker that was just created. While the map is not
        // ready, marker stays null and this line does nothing.
        marker?.position = LatLng(latitude, longitude)
        moveCamera(address.latitude, address.longitude)
        findCachedView<FloatingActionButton>(R.id.a_map_btn_done).show()

        geocodeHelper.reverseGeocode(address.latitude, address.longitude, object : Http.Callback<Place2> {
            override fun onSuccess(res: Place2?) {
                // On success, the returned Place2 becomes the selection rather than the one passed
                // in. Its name is replaced by its address, and its coordinates are taken from the
                // passed address through convertBack.
                val addr = res!!
                Snackbar.make(
                    rootView, addr.address + ", " + addr.city,
                    Snackbar.LENGTH_SHORT
                ).show()
                addr.name = addr.address
                val gps: DoubleArray = CoordinateConverter2.convertBack(
                    address.latitude, address.longitude)
                addr.latitude = gps[0]
                addr.longitude = gps[1]
                selectedAddress = addr
            }

            override fun onFailure(error: String?) {
                // On failure, the passed address object itself is changed in place and stored, so
                // the caller's Place2, such as defaultAddress, ends up holding the convertBack
                // coordinates.
                val addr = address
                val gps = CoordinateConverter2.convertBack(
                    addr.latitude, addr.longitude)
                addr.latitude = gps[0]
                addr.longitude = gps[1]
                selectedAddress = addr
                // Errors containing "unauthorized", in any letter case, are not shown; any other
                // error is shown as a toast.
                if (TextUtils2.contains(error!!.lowercase(Locale.getDefault()), "unauthorized"))
                else ToastUtils.show(context, error, Toast.LENGTH_SHORT)
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.actionbar_search, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Stops any updates requested by lastLocationListener, so the provider no longer calls
        // into this activity.
        locationCallback?.let { mFusedLocationProviderClient.removeLocationUpdates(it) }
        locationCallback = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Does nothing while no device position is known.
     */
    fun applyCurrentLocation() {
        val location = currentLocation
        if (location != null) {
            LatLng(location.latitude, location.longitude)
            moveCamera(location.latitude, location.longitude)
            return
        }
    }

    /**
     * Returns without moving when the map is not ready or the point is exactly 0.0, 0.0. The zoom
     * is at least 15: a current zoom of 10 becomes 15, while 17 is kept, so a closer zoom chosen
     * by the user survives.
     */
    fun moveCamera(latitude: Double, longitude: Double) {
        val map = googleMap
        if (map == null) return
        if (latitude == 0.0 && longitude == 0.0) return
        val latLng: LatLng = LatLng(latitude, longitude)
        val curZoom: Float = if (googleMap!!.cameraPosition.zoom < 15) 15.0f
            else googleMap!!.cameraPosition.zoom // Custom-initialize the zoom level

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, curZoom))
    }

    /**
     * Handles the last-location task in three cases. A non-null location is stored, converted in
     * place and applied; a null one starts continuous updates; a failed task shows its exception
     * in a snackbar.
     */
    val lastLocationListener = OnCompleteListener<Location> { task ->
        if (task.isSuccessful) {
            // Set the map's camera position to the current location of the device.
            val lastKnownLocation: Location? = task.result
            if (lastKnownLocation != null) {
                currentLocation = lastKnownLocation
                val gps = CoordinateConverter2.convert(lastKnownLocation.latitude, lastKnownLocation.longitude)
                lastKnownLocation.latitude = gps[0]
                lastKnownLocation.longitude = gps[1]
                applyCurrentLocation()
                return@OnCompleteListener
            }
            // No last location yet: ask for fresh updates instead.
            locationCallback?.let { mFusedLocationProviderClient.removeLocationUpdates(it) }
            // LocationRequest.create() uses the default request settings, and updates are
            // delivered on the calling thread's looper. Updates keep coming until onDestroy
            // removes this callback, or a later null result replaces it; any earlier callback is
            // removed first, so only one subscription is active.
            mFusedLocationProviderClient.requestLocationUpdates(LocationRequest.create(),
                (object : LocationCallback() {
                    override fun onLocationResult(locationResult: LocationResult) {
                        val locations: List<Location> = locationResult.locations
                        // Takes the first location in the batch, and falls back to lastLocation
                        // when the batch is empty.
                        val location: Location? = if (locations.isEmpty()) locationResult.lastLocation
                        else locations[0]
                        currentLocation = location
                        val gps = CoordinateConverter2.convert(location!!.latitude, location.longitude)
                        location.latitude = gps[0]
                        location.longitude = gps[1]
                        applyCurrentLocation()
                    }

                    override fun onLocationAvailability(locationAvailability: LocationAvailability) {}
                }).also { locationCallback = it }, Looper.myLooper()
            )
            return@OnCompleteListener
        } else {
            Snackbar.make(rootView, "" + task.exception, Snackbar.LENGTH_LONG).show()
        }
    }

    @SuppressLint("MissingPermission")
    fun requestLastLocation() {
        // Registered with the activity, so the Tasks API removes this listener when the activity
        // stops. When the task has already finished with a location, it is applied right away
        // instead.
        val locationResult = mFusedLocationProviderClient.lastLocation
        // The listener handles every other case: a task still running, a failed task, or a
        // finished one with no location, for which it falls back to continuous updates.
        if (!locationResult.isComplete || !locationResult.isSuccessful || locationResult.result == null)
            locationResult.addOnCompleteListener(this, lastLocationListener)
        else {
            val lastKnownLocation: Location? = locationResult.result
            if (lastKnownLocation != null) {
                currentLocation = lastKnownLocation
                val gps = CoordinateConverter2.convert(lastKnownLocation.latitude, lastKnownLocation.longitude)
                lastKnownLocation.latitude = gps[0]
                lastKnownLocation.longitude = gps[1]
                applyCurrentLocation()
            }
        }
    }

}
