/*
 * Every public operation queues a job on a single-thread executor, so a listing, a download and a
 * deletion never overlap and run in request order. Jobs build plain HttpURLConnections to the
 * card's URLs, parse or stream the response, and report each step by posting to the listener
 * through MainThread. Downloads and deletions walk their list in order and stop at the first I/O
 * error; a shared volatile flag lets cancelDownload stop the running download between reads.
 */
package cn.com.syretix.gosky.features.browser.remote.mediamanager;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import cn.com.syretix.gosky.common.BWCommonCallbacks;
import cn.com.syretix.gosky.common.BWError;
import cn.com.syretix.gosky.common.MainThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The photos and videos on the card of the camera MessageCenter talks to, reached over HTTP at
 * gosky.camera.address (192.168.1.1), port gosky.camera.card.port (7072):
 * GET /photo or /video lists the folder, a line "name size" per file; GET /photo/name sends the
 * file (from byte N with "Range: bytes=N-"); DELETE /photo/name deletes it.
 * Work runs one job at a time off the main thread; every callback comes on the main thread.
 * Downloads are saved in Utilities' photo and video folders under the card's file names.
 */
public class MediaManager {
    private static final String TAG = "MediaManager";

    /**
     * Milliseconds, used both for connecting and for each read.
     */
    private static final int TIMEOUT = 5000;

    /** How a download ends. */
    private static final int COMPLETED = 0;
    private static final int ABORTED = 1;
    private static final int FAILED = 2;

    private static MediaManager sInstance;

    /**
     * One worker thread: jobs queue up and run strictly one after another.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Set by cancelDownload on the caller's thread, cleared when a new download is requested, and
     * read by the worker between reads.
     */
    private volatile boolean mCancelled;

    private MediaManager() {
    }

    public static synchronized MediaManager getInstance() {
        if (sInstance == null) {
            sInstance = new MediaManager();
        }
        return sInstance;
    }

    public void getRemoteImageFileList(BWCommonCallbacks.BWCompletionCallbackWith<List<RemoteFile>> callback) {
        getRemoteFileList(false, callback);
    }

    public void getRemoteVideoFileList(BWCommonCallbacks.BWCompletionCallbackWith<List<RemoteFile>> callback) {
        getRemoteFileList(true, callback);
    }

    /**
     * The image and video variants share one path; the URL and the local file come from each
     * RemoteFile.
     */
    public void downloadRemoteImageFiles(List<RemoteFile> remoteFiles, MediaDownloadListener listener) {
        downloadRemoteFiles(remoteFiles, listener);
    }

    public void downloadRemoteVideoFiles(List<RemoteFile> remoteFiles, MediaDownloadListener listener) {
        downloadRemoteFiles(remoteFiles, listener);
    }

    public void deleteRemoteImageFiles(List<RemoteFile> remoteFiles, MediaDeletionListener listener) {
        deleteRemoteFiles(remoteFiles, listener);
    }

    public void deleteRemoteVideoFiles(List<RemoteFile> remoteFiles, MediaDeletionListener listener) {
        deleteRemoteFiles(remoteFiles, listener);
    }

    /**
     * The running download stops at its next read and reports aborted(); the part already saved
     * stays for a resumed download.
     */
    public void cancelDownload(final BWCommonCallbacks.BWCompletionCallback callback) {
        // The flag alone stops the work; the callback reports success at once, without waiting for
        // the worker to notice.
        mCancelled = true;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(null);
            }
        });
    }

    /**
     * Adds the file to the system's media store, so galleries list it.
     */
    public static void mediaScan(Context context, File file) {
        // No MIME types and no callback: the scanner infers the type from the extension, and the
        // scan gives no notice when done.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    private static String folderUrl(boolean video) {
        // Read on every call, so a change to the properties takes effect on the next request.
        String address = System.getProperty("gosky.camera.address", "192.168.1.1");
        String port = System.getProperty("gosky.camera.card.port", "7072");
        return "http://" + address + ":" + port + (video ? "/video" : "/photo");
    }

    private static HttpURLConnection open(String url, String method) throws IOException {
        // Only configures the request; HttpURLConnection connects when the response code or body
        // is first asked for.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setRequestMethod(method);
        return connection;
    }

    private void getRemoteFileList(final boolean video,
                                   final BWCommonCallbacks.BWCompletionCallbackWith<List<RemoteFile>> callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<RemoteFile> remoteFiles = new ArrayList<>();
                String folder = folderUrl(video);
                try {
                    HttpURLConnection connection = open(folder, "GET");
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                        // An empty listing ends the loop at once and succeeds with an empty list.
                        for (String line; (line = reader.readLine()) != null; ) {
                            // Splits at the last space so names may contain spaces: "my photo.jpg
                            // 2048" gives name "my photo.jpg" and size 2048. Lines with no space,
                            // or only a leading one, are skipped.
                            int space = line.lastIndexOf(' ');
                            if (space > 0) {
                                String name = line.substring(0, space);
                                // Uri.encode escapes the name for the URL; a space, for example,
                                // becomes %20.
                                remoteFiles.add(new RemoteFile(name, Long.parseLong(line.substring(space + 1)), video,
                                        folder + "/" + Uri.encode(name)));
                            }
                        }
                    }
                } catch (IOException | NumberFormatException e) {
                    final BWError error = new BWError(folder + ": " + e);
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(error);
                        }
                    });
                    return;
                }
                // Posted only after the reader is closed, with the complete list.
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(remoteFiles);
                    }
                });
            }
        });
    }

    private void downloadRemoteFiles(final List<RemoteFile> remoteFiles, final MediaDownloadListener listener) {
        // Cleared here, on the caller's thread, before the job is queued, so a cancel left over
        // from an earlier download does not stop this one.
        mCancelled = false;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < remoteFiles.size(); i++) {
                    RemoteFile remoteFile = remoteFiles.get(i);
                    // A one-based progress label such as "2/5 name", with US digits whatever the
                    // device locale.
                    String detail = String.format(Locale.US, "%d/%d %s", i + 1, remoteFiles.size(), remoteFile.getName());
                    try {
                        // The first cancel or error ends the whole list; files saved before it
                        // stay.
                        if (!download(remoteFile, detail, listener)) {
                            post(listener, ABORTED);
                            return;
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "download " + remoteFile.getName() + ": " + e);
                        post(listener, FAILED);
                        return;
                    }
                }
                post(listener, COMPLETED);
            }
        });
    }

    /**
     * Saves one file; false when cancelled. A resumed download asks for the bytes after the
     * partial local copy and appends them.
     */
    private boolean download(RemoteFile remoteFile, final String detail, final MediaDownloadListener listener) throws IOException {
        final File localFile = remoteFile.getLocalFile();
        final long size = remoteFile.getSize();
        // Resumes only while the local copy is shorter than the listed size: size 1000 with 400
        // bytes on disk asks for bytes=400-, while a copy of 1000 bytes or more is fetched again
        // from the start.
        long offset = remoteFile.isResumeDownload() && localFile.length() < size ? localFile.length() : 0;
        HttpURLConnection connection = open(remoteFile.getUrl(), "GET");
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        // Any non-2xx status becomes an IOException, which reports failed() for the whole list.
        if (connection.getResponseCode() / 100 != 2) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        // Only a 206 answer means the server honoured the range; a plain 200 sends the whole file,
        // which then overwrites the partial copy and counts from 0.
        boolean append = connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
        long transferred = append ? offset : 0;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // maxProgress is the listed size, not the length of the response.
                listener.started(detail, size);
            }
        });
        try (InputStream input = connection.getInputStream();
             OutputStream output = new FileOutputStream(localFile, append)) {
            byte[] buffer = new byte[64 * 1024];
            for (int count; (count = input.read(buffer)) != -1; ) {
                // Checked after each read and before writing, so the chunk just read is dropped
                // and the file keeps only what was written before the cancel.
                if (mCancelled) {
                    return false;
                }
                output.write(buffer, 0, count);
                transferred += count;
                // A final copy for the posted runnable; one update goes out per chunk of up to 64
                // KiB.
                final long progress = transferred;
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.transferred(progress, size);
                    }
                });
            }
        }
        // Posted after the try block has closed both streams, so the file is complete when the
        // listener sees it.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.singleCompleted(localFile);
            }
        });
        return true;
    }

    private void deleteRemoteFiles(final List<RemoteFile> remoteFiles, final MediaDeletionListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // started() comes once for the whole list, before any request.
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.started();
                    }
                });
                for (final RemoteFile remoteFile : remoteFiles) {
                    final boolean deleted;
                    try {
                        // A reachable device answering with a non-2xx status fails only this file;
                        // the loop goes on.
                        deleted = open(remoteFile.getUrl(), "DELETE").getResponseCode() / 100 == 2;
                    } catch (IOException e) {
                        Log.e(TAG, "delete " + remoteFile.getName() + ": " + e);
                        MainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.failed();
                            }
                        });
                        // A network error stops the job: later files are not tried, and
                        // completed() never comes.
                        return;
                    }
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (deleted) {
                                listener.singleCompleted(remoteFile);
                            } else {
                                listener.singleFailed(remoteFile);
                            }
                        }
                    });
                }
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.completed();
                    }
                });
            }
        });
    }

    /**
     * Maps the end code to one listener call; any value other than COMPLETED or ABORTED reports
     * failed().
     */
    private static void post(final MediaDownloadListener listener, final int end) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (end == COMPLETED) {
                    listener.completed();
                } else if (end == ABORTED) {
                    listener.aborted();
                } else {
                    listener.failed();
                }
            }
        });
    }
}
