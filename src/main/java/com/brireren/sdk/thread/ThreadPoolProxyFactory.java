/*
 * Creates one cached thread pool on the first call and hands that same pool to every later caller.
 * Because the getter is synchronized, two threads cannot both see null and build two pools.
 */
package com.brireren.sdk.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共享线程池
 */
public class ThreadPoolProxyFactory {
    private static ExecutorService normalThreadPoolProxy;

    public static synchronized ExecutorService getNormalThreadPoolProxy() {
        if (normalThreadPoolProxy == null) {
            normalThreadPoolProxy = Executors.newCachedThreadPool();
        }
        return normalThreadPoolProxy;
    }
}
