/*
 * Checks connectivity by resolving a fixed host name; a failed lookup or any exception reports
 * false.
 */
package com.drabeza.carrierbilling.util;

import java.net.InetAddress;

public class NetworkUtil {


    public static boolean isInternetAvailable(){
        try {
            InetAddress ipAddr = InetAddress.getByName("google.com");
            return (ipAddr != null);
        } catch (Exception e) {
            return false;
        }
    }
}
