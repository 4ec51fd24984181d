package com.baidu.location;

/** Stand-in for the Baidu location client's fix listener. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
