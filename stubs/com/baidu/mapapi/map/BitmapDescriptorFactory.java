package com.baidu.mapapi.map;

/** Stand-in for the Baidu SDK's icon factory. */
public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
