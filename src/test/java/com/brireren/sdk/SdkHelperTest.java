/*
 * Robolectric tests for SDK helpers used apart from the demo screen: Alipay's pay result, the APK
 * download task, HttpRequest's URL handling, a channel entry read from the APK, and XmRequest's
 * cookies and errno handling. Network tests talk to serve, a raw-socket loopback server that
 * replays canned bodies in order. Server events and callbacks all append to heard. Each test
 * compares that list with the sequence it expects, waiting through AppRunner.idleUntil.
 */
package com.brireren.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.callback.PayCallBack;
import com.brireren.sdk.config.MetaConfig;
import com.brireren.sdk.http.XmRequest;
import com.brireren.sdk.other.AlipayHelper;
import com.brireren.sdk.thread.DownloadAsyncTask;
import com.demo.sdk.AppRunner;
import com.miui.zeus.utils.http.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The SDK's helper calls beside the demo screen. */
@RunWith(RobolectricTestRunner.class)
public class SdkHelperTest {
    /**
     * Synchronized because the server thread and background callbacks add to it while the test
     * thread reads it. JUnit builds a fresh instance, and so a fresh list, for each test.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    /**
     * A server on 127.0.0.1 that answers each connection with the next body, setting two cookies,
     * and hears each request's method and Cookie header. (The JDK's HttpServer would send
     * "Set-cookie", a case that the JDK's header map does not find, where Android's does; that map
     * also lists the two cookies last first.)
     */
    private String serve(String path, byte[]... bodies) throws IOException {
        // Port 0 lets the system pick a free port. The socket is bound before serve returns, so
        // the URL's port is already listening.
        ServerSocket socket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (ServerSocket server = socket) {
                // One connection per body, in order; after the last body the try-with-resources
                // closes the server.
                for (byte[] body : bodies) {
                    try (Socket client = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                        String method = in.readLine().split(" ")[0];
                        String cookie = null;
                        int length = 0;
                        for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                            // substring(7) drops "Cookie:". The last Cookie header wins, and
                            // cookie stays null when no Cookie header is sent.
                            cookie = line.startsWith("Cookie:") ? line.substring(7).trim() : cookie;
                            // "Content-Length:" is 15 characters, so substring(15) leaves just the
                            // number.
                            length = line.startsWith("Content-Length:") ? Integer.parseInt(line.substring(15).trim()) : length;
                        }
                        in.skip(length);
                        heard.add(method + " Cookie " + cookie);
                        OutputStream out = client.getOutputStream();
                        out.write(("HTTP/1.1 200 OK\r\nSet-Cookie: sid=abc; Path=/\r\nSet-Cookie: lang=zh; Path=/\r\nContent-Length: " + body.length
                                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                        out.write(body);
                    }
                }
            } catch (IOException e) {
                // Socket failures are recorded in heard, so they show up in the failing assertion
                // instead of vanishing with the thread.
                heard.add("server " + e);
            }
        }).start();
        // Callers may extend the path, as the cookie test appends 1 to 4 to reach /publishv1/1 and
        // onward.
        return "http://127.0.0.1:" + socket.getLocalPort() + path;
    }

    @Test
    public void alipayUnpaidReachesOnErrorOnUiThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayCallBack callBack = new PayCallBack() {
            @Override
            public void onSuccess() {
                heard.add("paid");
            }

            @Override
            public void onError(String msg) {
                heard.add(msg + (Looper.myLooper() == Looper.getMainLooper() ? " on ui" : ""));
            }
        };
        // Two pay calls, the first with an empty order string, must together yield exactly one
        // callback.
        AlipayHelper.pay(activity, "", callBack);
        AlipayHelper.pay(activity, "app_id=1&biz_content={}", callBack);
        // Waits for the first callback, then sleeps and drains the looper again so that any late
        // second callback would also land in heard.
        AppRunner.idleUntil(() -> !heard.isEmpty());
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("用户中途取消 on ui"), heard);
    }

    private DownloadAsyncTask download(String url) {
        // getInstance takes the application, and the listener logs each stage to heard. The task
        // is returned so callers can poll its status.
        DownloadAsyncTask task = DownloadAsyncTask.getInstance(RuntimeEnvironment.getApplication());
        task.setOnDownloadListener(new DownloadAsyncTask.DownloadListener() {
            @Override
            public void onStart() {
                heard.add("start");
            }

            @Override
            public void onFinish(String apkPath) {
                heard.add("finish " + apkPath);
            }

            @Override
            public void onDownload(int progress) {
                heard.add("progress " + progress);
            }

            @Override
            public void onError(String msg) {
                heard.add("error");
            }
        });
        task.execute(url);
        return task;
    }

    @Test
    public void downloadSavesUnderDownloadFolder() throws Exception {
        // The last byte is set to 7, so a short or all-zero file fails the byte comparison.
        byte[] apk = new byte[3000];
        apk[2999] = 7;
        download(serve("/files/game.apk", apk));
        AppRunner.idleUntil(() -> heard.get(heard.size() - 1).startsWith("finish"));
        // Here the file lands in Download under external storage as game.apk, the URL's last path
        // segment.
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/game.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertEquals("start", heard.get(0));
        // progress 100 must come right before finish, and onFinish's path must be the saved file.
        assertEquals("progress 100", heard.get(heard.size() - 2));
        assertEquals(saved, new File(heard.get(heard.size() - 1).substring("finish ".length())));
    }

    @Test
    public void downloadFailureReachesOnError() throws Exception {
        // Binding and then closing a socket yields a port with no listener, so the connection
        // fails and only start and error are heard.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        DownloadAsyncTask task = download("http://127.0.0.1:" + closed.getLocalPort() + "/files/none.apk");
        AppRunner.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(List.of("start", "error"), heard);
    }

    @Test
    public void httpRequestSplitsUrlAndBuildsQuery() {
        // The query is not part of the path.
        HttpRequest request = HttpRequest.create("http://ads.example/v1/load?x=1");
        assertEquals("ads.example", request.getHost());
        assertEquals("/v1/load", request.getPath());

        request = HttpRequest.create("http://ads.example/v1/load");
        request.addParam("slot", "a b");
        request.addParam("name", "中");
        // For GET the params go into the URL form-encoded: the space becomes + and 中 becomes its
        // UTF-8 bytes E4 B8 AD. toString shows the same text unencoded, and POST drops the query.
        assertEquals("http://ads.example/v1/load?slot=a+b&name=%E4%B8%AD", request.getFullUrl());
        assertEquals("http://ads.example/v1/load?slot=a b&name=中", request.toString());
        request.setMethod(HttpRequest.HttpMethod.POST);
        assertEquals("http://ads.example/v1/load", request.getFullUrl());

        request = HttpRequest.create("http://ads.example");
        assertEquals("ads.example", request.getHost());
        // Without a path, the host stops at ? and the path is empty.
        request = HttpRequest.create("http://ads.example?x=1");
        assertEquals("ads.example", request.getHost());
        assertEquals("", request.getPath());
    }

    @Test
    public void metaConfigDecodesChannelFileFromApk() throws Exception {
        File apk = File.createTempFile("app", ".apk");
        // Builds a temporary zip holding META-INF/xmchannel with Base64-encoded JSON, then points
        // the app's sourceDir at it so getMetaConfig reads that file.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/xmchannel"));
            zip.write(Base64.encode("{\"channel\":\"小米\"}".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        }
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        // The entry comes back decoded, and a name with no entry gives null.
        assertEquals("{\"channel\":\"小米\"}", MetaConfig.getMetaConfig("xmchannel"));
        assertNull(MetaConfig.getMetaConfig("missing"));
    }

    private final HttpCallback answers = new HttpCallback() {
        @Override
        public void onHttpSuccess(String data) {
            heard.add("data " + data);
        }

        @Override
        public void onHttpError(String msg) {
            heard.add("error " + msg);
        }
    };

    private void post(String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("package_id", "10001");
        // Every post carries package_id 10001 and is sent with a freshly built activity and the
        // shared answers callback.
        XmRequest.getInstance().post(Robolectric.buildActivity(Activity.class).get(), url, params, answers);
    }

    @Test
    public void xmRequestSendsServerCookieAndReportsErrno() throws Exception {
        // Four canned replies: errno 1 with data, errno 2, errno 0 with msg, then errno 1 with
        // data again.
        String url = serve("/publishv1/", "{\"errno\":1,\"data\":{\"a\":1}}".getBytes(), "{\"errno\":2}".getBytes(),
                "{\"errno\":0,\"msg\":\"余额不足\"}".getBytes(StandardCharsets.UTF_8), "{\"errno\":1,\"data\":{\"b\":2}}".getBytes());
        for (int i = 1; i <= 3; i++) {
            post(url + i);
            // Each round adds two entries, the server's line and the callback's, so round i ends
            // at 2i.
            int heardSize = 2 * i;
            AppRunner.idleUntil(() -> heard.size() == heardSize);
        }
        XmRequest.getInstance().get(Robolectric.buildActivity(Activity.class).get(), url + 4, answers);
        AppRunner.idleUntil(() -> heard.size() == 8);
        // The first request's Cookie header is present but empty, since null would print as null.
        // Later requests send both cookies from the first reply. errno 1 yields the data text, 2
        // yields token invaild, and 0 yields msg.
        assertEquals(List.of("POST Cookie ", "data {\"a\":1}", "POST Cookie lang=zh; sid=abc", "error token invaild",
                "POST Cookie lang=zh; sid=abc", "error 余额不足", "GET Cookie lang=zh; sid=abc", "data {\"b\":2}"), heard);
    }
}
