/*
 * Reads device identifiers and build facts through platform APIs: the Android ID, the telephony
 * device id, the wlan0 MAC address, brand, model and OS release. The three identifier getters turn
 * a null result into an empty string, and the last two also do so for any exception. The Build
 * getters return the fields as they are.
 */
package com.brireren.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;

/**
 * 设备信息，设备拒绝时返回""
 */
public class DeviceUtils {

    public static String getRandomId() {
        // This call sits outside any try, so only a null ID becomes empty, and an exception from
        // the resolver reaches the caller.
        String androidId = Settings.Secure.getString(AppUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getIMei() {
        try {
            TelephonyManager tm = (TelephonyManager) AppUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId may throw without phone-state permission, and the catch below turns that
            // into an empty string.
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMac() {
        try {
            // A missing wlan0 or a null hardware address makes this throw, and the catch then
            // returns an empty string.
            byte[] mac = NetworkInterface.getByName("wlan0").getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Colons go only between bytes, so six bytes give 17 characters such as
                // 0a:1b:2c:3d:4e:5f.
                if (sb.length() > 0) {
                    sb.append(":");
                }
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
