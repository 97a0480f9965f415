/*
 * Checks each remote file against its local copy by exact byte size and then calls the callback
 * once with a null result.
 */
package cn.com.syretix.gosky.features.browser.remote.mediamanager;

import cn.com.syretix.gosky.common.BWCommonCallbacks;

import java.io.File;
import java.util.List;

public class MediaManagerHelper {

    /**
     * Marks each remote file downloaded when its local copy is complete (as long as the file on
     * the card); a partial copy left by a cancelled download is not.
     */
    public static void checkRemoteFiles(List<RemoteFile> remoteFiles, BWCommonCallbacks.BWCompletionCallback callback) {
        // The callback runs only after every flag is set, and an empty list still gets it; a
        // missing local file or one with a different length, for example 4,000 bytes against 5,000
        // expected, gives false.
        for (RemoteFile remoteFile : remoteFiles) {
            File localFile = remoteFile.getLocalFile();
            remoteFile.setDownloaded(localFile.isFile() && localFile.length() == remoteFile.getSize());
        }
        callback.onResult(null);
    }
}
