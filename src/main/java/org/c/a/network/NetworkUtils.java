/*
 * Classifies the current connection into small byte codes, and detects proxies, VPNs and hardware
 * network interfaces using system services obtained through ServiceLookup. The codes are -1 for
 * disconnected, 9 for Wi-Fi, 8 for Wi-Fi with a hotspot-range address, 2, 3 or 4 for mobile
 * generations, -2 for an unknown mobile type, and 0 when no telephony service exists.
 * isVpnTransport chooses one of three checks by API level.
 */
package org.c.a.network;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

import org.velraria.PermissionUtils;
import org.velraria.ServiceLookup;

public class NetworkUtils {

    /**
     * 判断是否有网络连接
     */
    public static boolean isNetworkConnected(Context ctx) {
        boolean result = false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) ServiceLookup.getSystemService(ctx, Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // Any active NetworkInfo counts as connected, without checking its isConnected state.
            // Any Throwable, such as a missing service, gives false.
            result = networkInfo != null;
        } catch (Throwable ignored) {
        }

        return result;
    }

    public static boolean isWifiConnected(Context ctx) {
        ConnectivityManager connManager = (ConnectivityManager) ServiceLookup.getSystemService(ctx, Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = null;  
        try {
            // An exception from the lookup leaves net null, which reads as not connected.
            net = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception ignored) {
            
        }  
        return net != null && net.isConnected();  
    }  
    

    /**
     * 得到网络类型
     */
    public static byte getNetworkType(Context ctx) {
        // 连接状态
        if (!isNetworkConnected(ctx)) {
            // 网络断开了
            return (byte) -1;
        }
        // Order matters here: disconnected takes precedence over Wi-Fi, and Wi-Fi over mobile.
        if (isWifiConnected(ctx)) {
            return 9;
        }
        return getMobileNetworkType(ctx);
    }

    /**
     * Unlike getNetworkType, this has no disconnected check, so without Wi-Fi it always returns
     * the mobile code.
     */
    public static byte getAddressType(Context ctx, InetAddress address) {
        if (isWifiConnected(ctx)) {
            return isHotspotAddress(ctx,address) ? (byte)8 : (byte)9;
        }
        return getMobileNetworkType(ctx);
    }

    /**
     * 是不是漫游状态
     */
    public static boolean isRoaming(Context ctx) {
        TelephonyManager manager = (TelephonyManager) ServiceLookup.getSystemService(ctx, Context.TELEPHONY_SERVICE);
        boolean roaming = manager.isNetworkRoaming();
        return roaming;
    }

    private static boolean isHotspotAddress(Context ctx, InetAddress address) {
        if (address instanceof Inet4Address) {
            String addr = ((Inet4Address) address).getHostAddress();
            if (addr.startsWith("192.168.43.") || addr.startsWith("172.20.10.")) {
                return true;
            }
        }
        return false;
    }

    /**网络分类*/
    private static byte getMobileNetworkType(Context ctx) {
        byte mobile = 0;
        TelephonyManager manager = (TelephonyManager) ServiceLookup.getSystemService(ctx, Context.TELEPHONY_SERVICE);
        // A missing telephony service yields 0, which is distinct from -2 for an unrecognised
        // network type.
        if (manager == null) {
        	return mobile;
        }
        switch (manager.getNetworkType()) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_IDEN:
        case TelephonyManager.NETWORK_TYPE_GSM:
        	mobile = (byte) 2; // 2G
        	 break;
        case TelephonyManager.NETWORK_TYPE_LTE: //lte网络
        	mobile = (byte) 4; // 4G
       	 break;
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
        // IWLAN is grouped with the 3G types and returns 3.
        case TelephonyManager.NETWORK_TYPE_IWLAN: 
        	mobile = (byte) 3; // 3G
            break;
        default:
        	// Any type not listed above maps to -2.
        	mobile = (byte) -2; // unknown
            break;
        }
    	return mobile;
    }

    public static boolean isProxySet() {
        // A proxy is reported only when a non-empty default host is configured.
        return !TextUtils.isEmpty(Proxy.getDefaultHost());
    }

    public static boolean isVpnActive(Context ctx) {
        // Passing null makes the pre-21 branch take the name from the active network.
        return isVpnTransport(ctx, null);
    }

    public static boolean isVpnTransport(Context ctx, String iface) {
        boolean vpnInUse = false;
        ConnectivityManager connMgr = (ConnectivityManager) ServiceLookup.getSystemService(ctx, Context.CONNECTIVITY_SERVICE);
        // On API 23 and above only the active network is checked, and its answer is returned at
        // once. No active network or no capabilities falls through to false.
        if (Build.VERSION.SDK_INT >= 23) {
            Network activeNetwork = connMgr.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities caps = connMgr.getNetworkCapabilities(activeNetwork);
                if (caps != null) {
                    return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            }
        } else if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and 22 every connected network is scanned, and any one with VPN transport
            // sets the result to true.
            Network[] networks = connMgr.getAllNetworks();
    
            if (networks != null) {
                for(Network network : networks) {
                    NetworkInfo networkInfo = connMgr.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.isConnected()) {
                        NetworkCapabilities caps = connMgr.getNetworkCapabilities(network);
                        if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            vpnInUse = true;
                        }
                    }
                }
            }
        } else {
            // Below API 21 the result depends on the name starting with "tun". When no name is
            // given, the active network's type name is used, but only if ACCESS_NETWORK_STATE is
            // granted.
            if (TextUtils.isEmpty(iface)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (PermissionUtils.checkSelfPermission(ctx, Manifest.permission.ACCESS_NETWORK_STATE)
                        == PackageManager.PERMISSION_GRANTED) {// 如果有了权限
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null)
                        iface = networkInfo.getTypeName();
                }
            }
            if (!TextUtils.isEmpty(iface)) {
                boolean isvpn = iface.startsWith("tun");
                if (isvpn) {
                    vpnInUse = true;
                }
            }
        }
        return vpnInUse;
    }

    public static ArrayList<NetworkInterfaceInfo> getNetworkInterfaces() {
        ArrayList<NetworkInterfaceInfo> result = new ArrayList<NetworkInterfaceInfo>();

        try {
            // A SocketException during enumeration ends the loop and returns the entries gathered
            // so far.
            for (Enumeration<NetworkInterface> networkInterfaceEnum = NetworkInterface.getNetworkInterfaces(); networkInterfaceEnum.hasMoreElements(); ) {
                NetworkInterface networkInterface = networkInterfaceEnum.nextElement();

                // Loopback, virtual and point-to-point interfaces are skipped, as are interfaces
                // with a blank display name or no hardware address.
                if (networkInterface.isLoopback() || networkInterface.isVirtual() || networkInterface.isPointToPoint()) {
                    continue;
                }

                String name = networkInterface.getDisplayName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }

                byte[] address = networkInterface.getHardwareAddress();
                if (address == null) {
                    continue;
                }

                NetworkInterfaceInfo item = new NetworkInterfaceInfo();
                item.name = name;
                item.hardwareAddress = address;
                // The flag records whether the interface was up at scan time; interfaces that are
                // down are still listed.
                item.up = networkInterface.isUp();

                result.add(item);
            }
        } catch (SocketException e) {
        }

        return result;
    }

    /**
     * Plain mutable holder filled by getNetworkInterfaces; its toString adds nothing beyond
     * Object's default.
     */
    public static class NetworkInterfaceInfo {
        public String name;
        public byte[] hardwareAddress;
        public boolean up;

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
