package com.linecorp.common.android.growthy;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Reads the current network type from the device's interfaces that are up.
 */
class NetworkReachability {

    private NetworkReachability() {
    }

    /**
     * "WIFI" when a wlan interface is up, else "ETHERNET" for an eth interface, else "MOBILE" for
     * any other interface that is up and not loopback, else "NONE".
     */
    static String getCurrentNetworkType() {
        String type = "NONE";
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) continue;

                String name = nif.getName();
                if (name.startsWith("wlan")) {
                    return "WIFI";
                } else if (name.startsWith("eth")) {
                    type = "ETHERNET";
                } else if (type.equals("NONE")) {
                    type = "MOBILE";
                }
            }
        } catch (Exception e) {
            GLog.e("NetworkReachability", "" + e);
        }
        return type;
    }
}
