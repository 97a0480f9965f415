/*
 * Meant to be run once through start(). run opens an HTTP connection to the client's current
 * address, streams the body into a fixed cache file, and then posts one result to the main thread:
 * the file path on success, or the exception text on failure.
 */
package com.jieli.stream.dv.running2.task;

import android.os.Handler;
import android.os.Looper;

import com.jieli.stream.dv.running2.application.MainApplication;
import com.jieli.stream.dv.running2.util.ClientManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Downloads the connected device's description file (http://device:port/dev_desc.txt, port:
 * setting gosky.gc.http.port, default 2232) into the app's cache; the result reaches the callback
 * on the main thread, as the local file's path.
 */
public class DeviceDescription extends Thread {

    public interface OnResultCallback {
        void onFailure(String msg);

        void onResponse(String data);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile OnResultCallback mCallback;

    public DeviceDescription() {
        super("DeviceDescription");
    }

    public void setOnResultCallback(OnResultCallback callback) {
        mCallback = callback;
    }

    @Override
    public void run() {
        // Every run uses the same file name, so each download replaces the last.
        File file = new File(MainApplication.getApplication().getCacheDir(), "dev_desc.txt");
        String failure = null;
        try {
            URL url = new URL("http", ClientManager.getClient().getAddress(), Integer.getInteger("gosky.gc.http.port", 2232), "/dev_desc.txt");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Both limits are 5 s, so a silent device ends in failure instead of blocking the
            // thread.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } finally {
                // Releases the connection even when the copy throws.
                connection.disconnect();
            }
        } catch (IOException e) {
            // Only IOException is caught; after a failure only the message is reported, never the
            // file path.
            failure = e.toString();
        }
        final String msg = failure;
        final String path = file.getAbsolutePath();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnResultCallback callback = mCallback;
                // With no callback set, the result is dropped.
                if (callback == null) {
                    return;
                }
                // A null message marks success.
                if (msg == null) {
                    callback.onResponse(path);
                } else {
                    callback.onFailure(msg);
                }
            }
        });
    }
}
