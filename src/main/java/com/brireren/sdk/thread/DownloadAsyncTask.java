/*
 * Downloads the file at the first URL passed to execute into the Download folder on external
 * storage, reporting through a DownloadListener. doInBackground streams the response to disk in 1
 * KB chunks and publishes percentage progress when the server gives a content length.
 * onPreExecute, onProgressUpdate and onPostExecute relay start, progress and the saved path to the
 * listener on the UI thread. A failure calls onError from the background thread and returns null,
 * so onFinish is skipped. The listener must be set before execute for onStart to fire.
 */
package com.brireren.sdk.thread;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载URL之AsyncTask
 */
public class DownloadAsyncTask extends AsyncTask<String, Integer, String> {
    private String downloadFolderName = Environment.getExternalStorageDirectory() + File.separator + "Download";
    String apkPath;

    private DownloadListener downloadListener;

    private DownloadAsyncTask(Context context) {

    }

    /**
     * Returns a new task on each call, since an AsyncTask instance can be executed only once.
     */
    public static DownloadAsyncTask getInstance(Context context) {
        return new DownloadAsyncTask(context);
    }

    public void setOnDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    protected String doInBackground(String... urls) {
        InputStream is = null;
        OutputStream os = null;
        try {
            URL url = new URL(urls[0]);
            URLConnection conn = url.openConnection();

            String urlFilePath = conn.getURL().getFile();
            // The name keeps its leading separator, e.g. "/files/app.apk" yields "/app.apk", so
            // the joined path holds two slashes, which File resolves as one.
            String fileName = urlFilePath.substring(urlFilePath.lastIndexOf(File.separator));
            // getContentLength gives -1 when the length is unknown, in which case no progress is
            // published.
            long contentLength = conn.getContentLength();
            is = conn.getInputStream();

            File folder = new File(downloadFolderName);
            if (!folder.exists()) {
                // mkdir creates only the last folder level, so this relies on external storage
                // already existing.
                folder.mkdir();
            }
            apkPath = downloadFolderName + "/" + fileName;

            System.out.println(apkPath);
            File file = new File(apkPath);

            // An existing file with the same name is removed so the download replaces it.
            if (file.exists()) {
                file.delete();
            }

            byte[] buff = new byte[1024];
            long downLoadSize = 0;
            int len;
            os = new FileOutputStream(apkPath);
            while (-1 != (len = is.read(buff))) {
                os.write(buff, 0, len);
                downLoadSize += len;
                if (contentLength > 0) {
                    // Multiplying before dividing keeps integer precision: 51,200 of 204,800 bytes
                    // gives 5,120,000 / 204,800 = 25.
                    long size = downLoadSize * 100 / contentLength;
                    publishProgress((int) size);
                }
            }
            return apkPath;
        } catch (Exception e) {
            e.printStackTrace();
            if (downloadListener != null) {
                // This runs on the background thread, not the UI thread like the other listener
                // calls.
                downloadListener.onError(e.getMessage());
            }
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only after an exception, signalling failure to onPostExecute.
        return null;
    }

    @Override
    protected void onPostExecute(String filePath) {
        super.onPostExecute(filePath);
        // A null path means the failure was already reported through onError.
        if (downloadListener != null && filePath != null) {
            downloadListener.onFinish(filePath);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (downloadListener != null) {
            downloadListener.onStart();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (downloadListener != null) {
            downloadListener.onDownload(values[0]);
        }
    }

    public interface DownloadListener {
        void onStart();

        void onFinish(String apkPath);

        void onDownload(int progress);

        void onError(String msg);
    }
}
