/*
 * Reads configuration text from two places in the running app: an entry under META-INF/ inside the
 * installed APK, whose body is Base64-decoded into UTF-8 text, and a file in the assets folder,
 * returned as it is. Both methods get their stream through the context from AppUtils, read it
 * fully in 1024-byte chunks, log any failure and return null instead of throwing.
 */
package com.brireren.sdk.config;

import android.content.pm.ApplicationInfo;
import android.util.Base64;

import com.brireren.sdk.utils.AppUtils;
import com.brireren.sdk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MetaConfig {
    /**
     * 获取渠道文件内容
     */
    public static String getMetaConfig(String appConfigFileName) {
        String content = null;
        ZipFile appZipFile = null;
        InputStream appinputStream = null;
        try {
            String metaDir = "META-INF/";
            // The match below is a prefix test, so a name such as "ch" also hits
            // "META-INF/channel"; the first matching entry in zip order wins and the loop stops
            // there.
            String appConfigName = metaDir + appConfigFileName;
            ApplicationInfo appinfo = AppUtils.getContext().getApplicationInfo();
            // sourceDir is the path of the installed APK file, which is an ordinary zip archive.
            String sourceDir = appinfo.sourceDir;
            appZipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = appZipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.getName().startsWith(appConfigName)) {
                    appinputStream = appZipFile.getInputStream(entry);
                    byte[] data = new byte[1024];
                    StringBuilder sb = new StringBuilder();
                    int count = -1;
                    while ((count = appinputStream.read(data)) != -1) {
                        sb.append(new String(data, 0, count));
                    }
                    appinputStream.close();
                    //数据解码
                    data = Base64.decode(sb.toString().getBytes(), Base64.DEFAULT);
                    // The entry text must be Base64; it is decoded first and the raw bytes are
                    // then read as UTF-8, so a non-Base64 entry throws and ends in the catch with
                    // null.
                    content = new String(data, "UTF8");
                    break;
                }
            }
            appZipFile.close();
            // Nulling the reference keeps the finally block from closing the zip a second time.
            appZipFile = null;
        } catch (Exception e) {
            LogUtils.e("MetaConfig date error: " + e.getMessage());
        } finally {
            try {
                if (appZipFile != null) {
                    appZipFile.close();
                }
                if (appinputStream != null) {
                    appinputStream.close();
                }
            } catch (Exception e) {
                LogUtils.e("MetaConfig date IOError: " + e.getMessage());
            }
        }
        // Null when no entry matched, when decoding failed or when the APK could not be opened.
        return content;
    }

    /**
     * 读取assets中的文件
     */
    public static String getConfigContent(String configFileName) {
        String content = null;
        InputStream inputstream = null;
        try {
            // Opening a missing asset name throws, which lands in the catch and leaves content
            // null.
            inputstream = AppUtils.getContext().getAssets().open(configFileName);
            byte[] data = new byte[1024];
            int count = -1;
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            while ((count = inputstream.read(data)) != -1) {
                buffer.write(data, 0, count);
            }
            inputstream.close();
            // The buffered bytes become a string in the platform default charset.
            content = buffer.toString();
        } catch (Exception e) {
            LogUtils.e(configFileName + " file dismiss or not exit！");
        } finally {
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }
}
