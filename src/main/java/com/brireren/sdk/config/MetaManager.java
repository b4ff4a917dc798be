/*
 * Holds the SDK settings read once from the asset file XMConfig when the single instance is first
 * created, and looks up appId, appKey or any other key in that text with JsonUtils.
 */
package com.brireren.sdk.config;

import android.text.TextUtils;

import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;

public class MetaManager {
    private static final String LOCAL_FILE_NAME = "XMConfig";// sdk文件名称
    private static final String STR_APP_ID = "appId";
    private static final String STR_APP_KEY = "appKey";

    private static MetaManager metaManager;

    private String sdkInfoContent;
    private String appId;
    private String appKey;

    public static synchronized MetaManager instance() {
        if (metaManager == null) {
            synchronized (MetaManager.class) {
                if (metaManager == null) {
                    metaManager = new MetaManager();
                }
            }
        }
        return metaManager;
    }

    private MetaManager() {
        // This is the only place the content is loaded, so a read that fails here leaves every
        // later lookup without data for the life of the process.
        sdkInfoContent = MetaConfig.getConfigContent(LOCAL_FILE_NAME);
    }

    /**
     * 获取appId
     */
    public String getAppId() {
        if (appId == null) {
            // Cached only when the lookup returns non-null; a null result is looked up again on
            // the next call.
            appId = JsonUtils.getStringValue(sdkInfoContent, STR_APP_ID);
            LogUtils.i("appId:" + appId);
        }
        return appId;
    }

    /**
     * 获取appKey
     */
    public String getAppKey() {
        if (appKey == null) {
            appKey = JsonUtils.getStringValue(sdkInfoContent, STR_APP_KEY);
        }
        return appKey;
    }

    public String getValues(String key) {
        String values = "";
        // Returns an empty string, not null, when the config text or the key is empty.
        if (!TextUtils.isEmpty(sdkInfoContent) && !TextUtils.isEmpty(key)) {
            values = JsonUtils.getStringValue(sdkInfoContent, key);
            LogUtils.i(key + ":" + values);
        }
        return values;
    }

}
