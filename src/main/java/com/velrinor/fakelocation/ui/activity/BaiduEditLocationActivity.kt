/*
 * Lets the user edit a place on a Baidu map. The place arrives as the "AddressEditable" intent
 * extra. Its fields fill the text inputs, and its coordinates, once converted, place the camera
 * and a single marker. Typing a latitude or longitude converts the pair from GPS and moves the
 * map. Map taps go to MapClickListener, and the done button goes to ActionClickListener.
 * reverseGeocodeAddress moves the marker and asks the GeoCoder for an address, and the result goes
 * to a GeoCodeResultListener. Resume, pause and destroy are forwarded to the MapView.
 */
package com.velrinor.fakelocation.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import base.BaseActivity
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.utils.CoordinateConverter
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import app.util.CoordinateConverter2
import dev.velrinor.fakelocation.R
import app.info.Place2
import kotlin.math.max
import app.map.listener.ActionClickListener
import app.map.listener.GeoCodeResultListener
import app.map.listener.MapClickListener
import app.util.StringUtils

class BaiduEditLocationActivity : BaseActivity() {
    lateinit var baiduMap: BaiduMap
    /**
     * Loaded from the resource the first time updateMarker builds the marker, then reused.
     */
    var markerIcon: BitmapDescriptor? = null
    lateinit var geoCoder: GeoCoder
    @JvmField var pendingAddress: Place2? = null
    /**
     * Created on the first updateMarker call; later calls only move it.
     */
    var marker: Marker? = null
    @JvmField var editedAddress: Place2? = null

    /**
     * Both coordinate fields share this one watcher, so an edit in either field reparses both.
     */
    @JvmField val coordinateWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
            val latitude = StringUtils.parseDouble(
                findCachedView<TextInputEditText>(R.id.a_edit_location_et_lat).text.toString()
            )
            val longitude = StringUtils.parseDouble(
                findCachedView<TextInputEditText>(R.id.a_edit_location_et_long).text.toString()
            )
            // If either value is 0.0, the map is not updated; for example, 0.0 with 116.4 leaves
            // the map where it is.
            if (latitude != 0.0 && longitude != 0.0) {

                // Typed coordinates are GPS; the map expects Baidu coordinates
                val coordinateConverter = CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                    .coord(LatLng(latitude, longitude))
                val baiduPos = coordinateConverter.convert()
                moveCamera(baiduPos.latitude, baiduPos.longitude)
                updateMarker(baiduPos.latitude, baiduPos.longitude)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.baidumap_activity_edit_location)
        geoCoder = GeoCoder.newInstance()
        val mapView = findCachedView<MapView>(R.id.a_edit_location_mapview)
        baiduMap = mapView.map
        baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
        findCachedView<MapView>(R.id.a_edit_location_mapview).showZoomControls(false)
        baiduMap.setOnMapClickListener(MapClickListener(this))

        // The watcher is registered before the fields are filled, so the setText calls further
        // down in onCreate also fire it.
        findCachedView<TextInputEditText>(R.id.a_edit_location_et_lat).addTextChangedListener(coordinateWatcher)
        findCachedView<TextInputEditText>(R.id.a_edit_location_et_long).addTextChangedListener(coordinateWatcher)
        findCachedView<FloatingActionButton>(R.id.a_edit_location_btn_done).setOnClickListener(
            ActionClickListener(
                DEFAULT_FLAG, this
            )
        )
        // Without this extra the activity finishes, and the else branch skips all field and map
        // setup. The place is both the one edited and, until a tap geocodes another, the pending one.
        pendingAddress = intent.getParcelableExtra("AddressEditable")
        editedAddress = pendingAddress
        if (pendingAddress == null) {
            finish()
        } else {
            val currentAddress = pendingAddress!!
            findCachedView<TextInputEditText>(R.id.a_edit_location_et_name).setText(currentAddress.name)
            findCachedView<TextInputEditText>(R.id.a_edit_location_et_address).setText(currentAddress.address)
            findCachedView<TextInputEditText>(R.id.a_edit_location_et_lat).setText(currentAddress.latitude.toString())
            findCachedView<TextInputEditText>(R.id.a_edit_location_et_long).setText(currentAddress.longitude.toString())
            findCachedView<TextInputEditText>(R.id.a_edit_location_et_altitude).setText(
                currentAddress.altitude.toString()
            )


            // The result is read as an array: index 0 is latitude and index 1 is longitude.
            val ds =
                CoordinateConverter2.convert(currentAddress.latitude, currentAddress.longitude)

            val baiduLat = ds[0]
            val baiduLng = ds[1]

            moveCamera(baiduLat, baiduLng)
            updateMarker(baiduLat, baiduLng)
        }
    }

    override fun onResume() {
        super.onResume()
        findCachedView<MapView>(R.id.a_edit_location_mapview).onResume()
    }

    override fun onPause() {
        super.onPause()
        findCachedView<MapView>(R.id.a_edit_location_mapview).onPause()
    }

    override fun onDestroy() {
        // The geocoder and the map view are both released before super.onDestroy.
        geoCoder.destroy()
        findCachedView<MapView>(R.id.a_edit_location_mapview).onDestroy()
        super.onDestroy()
    }

    /**
     * Builds the marker on the first call with the grow animation and zIndex 1. Every call then
     * sets its position and replays the animation.
     */
    fun updateMarker(latitude: Double, longitude: Double) {
        if (marker == null) {
            if (markerIcon == null) {
                markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_loc_marker)
            }
            val markerOptions = MarkerOptions().animateType(MarkerOptions.MarkerAnimateType.grow).zIndex(1)
                .position(LatLng(latitude, longitude)).icon(markerIcon)
            // addOverlay returns an Overlay, and for MarkerOptions that overlay is a Marker, which
            // this cast relies on.
            marker = baiduMap.addOverlay(markerOptions) as Marker
        }
        marker!!.position = LatLng(latitude, longitude)
        marker!!.startAnimation()
    }

    fun moveCamera(latitude: Double, longitude: Double) {
        // The move is skipped only when both values are 0.0; a single zero still moves the camera.
        if (latitude == 0.0 && longitude == 0.0) {
            return
        }
        MapStatusUpdateFactory.newLatLng(LatLng(latitude, longitude))
        val center = LatLng(latitude, longitude)
        // The zoom never drops: at zoom 12 the map goes to 15, and at zoom 18 it stays at 18.
        baiduMap.animateMapStatus(
            MapStatusUpdateFactory.newLatLngZoom(
                center, max(baiduMap.mapStatus.zoom, 15.0f)
            )
        )
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0

        /**
         * Takes the activity as an explicit argument, so it can be called from outside the
         * instance.
         */
        @JvmStatic
        fun reverseGeocodeAddress(`object`: BaiduEditLocationActivity, address: Place2) {
            `object`.updateMarker(address.latitude, address.longitude)
            `object`.moveCamera(address.latitude, address.longitude)
            // The result listener is replaced on each call, so the reply is paired with this
            // address. reverseGeoCode only sends the request, and the address arrives later
            // through the listener.
            `object`.geoCoder.setOnGetGeoCodeResultListener(GeoCodeResultListener(`object`, address))
            `object`.geoCoder.reverseGeoCode(
                ReverseGeoCodeOption().location(
                   LatLng(address.latitude, address.longitude)
                )
            )
        }

    }
}
