/*
 * Static shortcuts that ask the MetaManager singleton for the app id and key on each call, keeping
 * no copy.
 */
package com.brireren.sdk.config;

public class Constants {

    public static String getAppId() {
        return MetaManager.instance().getAppId();
    }

    public static String getAppKey() {
        return MetaManager.instance().getAppKey();
    }
}
