package app.map.listener

import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.velrinor.fakelocation.ui.activity.BaiduSelectRouteActivity

import dev.velrinor.fakelocation.R

import app.common.CollectionUtils

class RouteTouchListener(val activity: BaiduSelectRouteActivity) : BaiduMap.OnMapTouchListener {

    private var dragging = false
    private var downX = -1
    private var downY = -1


    override fun onTouch(motionEvent: MotionEvent?) {
        if (activity.findCachedView<ImageView>(R.id.a_select_route_custom_iv_marker).visibility != View.VISIBLE) return

        if (motionEvent!!.pointerCount != 1) {
            dragging = false
            return
        }

        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                dragging = true
                downX = motionEvent.rawX.toInt()
                downY = motionEvent.rawY.toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                if (!dragging) return

                val center = BaiduSelectRouteActivity.markerScreenPoint(activity)
                val offsetX = motionEvent.rawX.toInt() - downX
                val offsetY = motionEvent.rawY.toInt() - downY

                val startPt = if (CollectionUtils.isNotEmpty(activity.pathPoints))
                    activity.pathPoints[activity.pathPoints.size - 1]
                else
                    activity.baiduMap.projection.fromScreenLocation(Point(center.x + offsetX, center.y + offsetY))
                val endPt = activity.baiduMap.projection.fromScreenLocation(Point(center.x, center.y))

                val options = PolylineOptions().width(10).color(0xAA3E8CFF.toInt())
                val points = ArrayList<LatLng>()
                points.add(startPt)
                points.add(endPt)
                options.points(points)

                activity.previousOverlay?.remove()
                activity.previousOverlay = activity.baiduMap.addOverlay(options) as Polyline
                activity.previousOverlay!!.isDottedLine = true
            }

            MotionEvent.ACTION_UP -> {
                if (!dragging) return

                dragging = false

                val center = BaiduSelectRouteActivity.markerScreenPoint(activity)
                val offsetX = motionEvent.rawX.toInt() - downX
                val offsetY = motionEvent.rawY.toInt() - downY
                if (Math.abs(offsetX) <= 2 && Math.abs(offsetY) <= 2) return

                val startPt = if (CollectionUtils.isNotEmpty(activity.pathPoints))
                    activity.pathPoints[activity.pathPoints.size - 1]
                else
                    activity.baiduMap.projection.fromScreenLocation(Point(center.x + offsetX, center.y + offsetY))
                val endPt = activity.baiduMap.projection.fromScreenLocation(Point(center.x, center.y))

                activity.previousOverlay?.remove()

                // 如果一条路线都没有，必须定位一次起点
                if (activity.selectedRoute == null && activity.pathPoints.isEmpty()) {
                    val startListener = ReverseGeoCodeListener(activity)
                    activity.geoCoder.setOnGetGeoCodeResultListener(startListener)
                    activity.geoCoder.reverseGeoCode(ReverseGeoCodeOption().location(startPt))
                }

                activity.pathPoints.add(startPt)
                activity.pathPoints.add(endPt)
                val endListener = RouteEndGeoListener(activity)
                activity.reverseGeoCoder.setOnGetGeoCodeResultListener(endListener)
                activity.reverseGeoCoder.reverseGeoCode(ReverseGeoCodeOption().location(endPt))

                activity.drawPathOverlay()
            }
        }
    }




}
