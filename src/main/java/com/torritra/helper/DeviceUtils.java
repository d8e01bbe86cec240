package com.torritra.helper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Facts about the device that the requests report.
 */
public class DeviceUtils {

    /**
     * The device's first address that is not a loopback one, IPv4 or IPv6 as asked, or "" when it
     * has none.
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    String text = address.getHostAddress();
                    boolean isIPv4 = text.indexOf(':') < 0;
                    if (useIPv4 && isIPv4) {
                        return text;
                    }
                    if (!useIPv4 && !isIPv4) {
                        // drop the zone suffix, e.g. "fe80::1%wlan0" gives "FE80::1"
                        int zone = text.indexOf('%');
                        return (zone < 0 ? text : text.substring(0, zone)).toUpperCase();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            // no interfaces to read: no address
        }
        return "";
    }
}
