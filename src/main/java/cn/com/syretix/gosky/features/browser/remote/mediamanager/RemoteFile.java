/*
 * Holds one camera file's fixed name, size, type and URL, plus two mutable download flags that
 * other code sets. The local path is not stored; it is rebuilt from the type and name on each
 * call.
 */
package cn.com.syretix.gosky.features.browser.remote.mediamanager;

import cn.com.syretix.gosky.utilities.Utilities;

import java.io.File;

/**
 * A photo or video on the camera's card, and where its download is saved.
 */
public class RemoteFile {
    private final String mName;
    private final long mSize;
    private final boolean mVideo;
    private final String mUrl;
    /**
     * Starts false and changes only through setDownloaded, for example from the size check in
     * MediaManagerHelper.
     */
    private boolean mDownloaded;
    private boolean mResumeDownload;

    public RemoteFile(String name, long size, boolean video, String url) {
        mName = name;
        mSize = size;
        mVideo = video;
        mUrl = url;
    }

    public String getName() {
        return mName;
    }

    public long getSize() {
        return mSize;
    }

    public boolean isVideo() {
        return mVideo;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Builds a new File on every call, so a change in the Utilities directory paths shows up on
     * the next call; videos and photos go to separate folders, and two files of the same type and
     * name map to one local path.
     */
    public File getLocalFile() {
        return new File(mVideo ? Utilities.getVideoDirPath() : Utilities.getPhotoDirPath(), mName);
    }

    public boolean isDownloaded() {
        return mDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        mDownloaded = downloaded;
    }

    public boolean isResumeDownload() {
        return mResumeDownload;
    }

    public void setResumeDownload(boolean resumeDownload) {
        mResumeDownload = resumeDownload;
    }
}
