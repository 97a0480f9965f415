/*
 * Sizes are byte counts: maxProgress is the file's listed size, and progress counts bytes saved so
 * far, starting above zero for a resumed file.
 */
package cn.com.syretix.gosky.features.browser.remote.mediamanager;

import java.io.File;

/**
 * Progress of a download: started and transferred for each file, singleCompleted when a file is
 * saved, then one of completed, aborted (cancelled) or failed.
 */
public interface MediaDownloadListener {
    void started(String detail, long maxProgress);

    void transferred(long progress, long maxProgress);

    void singleCompleted(File file);

    void completed();

    void aborted();

    void failed();
}
