/*
 * Implemented by the caller of a deletion; MediaManager calls it on the main thread, one file at a
 * time in list order.
 */
package cn.com.syretix.gosky.features.browser.remote.mediamanager;

/**
 * Progress of a deletion: started, singleCompleted or singleFailed for each file, then completed,
 * or aborted / failed when the device could not be reached.
 */
public interface MediaDeletionListener {
    void started();

    void singleCompleted(RemoteFile remoteFile);

    void singleFailed(RemoteFile remoteFile);

    void completed();

    void aborted();

    void failed();
}
