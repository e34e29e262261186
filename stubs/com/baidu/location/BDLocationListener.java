// Stand-in for the Baidu location SDK (not served here): fixes come from Android's own last known location.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String message, int state);
}
