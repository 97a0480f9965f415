/*
 * Lists the remote camera's video files in the grid inherited from RemoteMediaGridActivity, in the
 * same way the photo grid lists images. reloadMediaList keeps the screen awake, empties Fresco's
 * caches, shows an indeterminate HUD and requests the video list from MediaManager. Both outcomes
 * release the screen-on flag and post the HUD dismissal and spinner stop to the main thread. A
 * successful list is saved and drawn twice, once at once and once after
 * MediaManagerHelper.checkRemoteFiles calls back. A failure logs the error and shows an alert
 * built from the binder-filled strings.
 */
package cn.com.syretix.gosky.addgcactivity.features.browser.remote.remotegridview;

import android.os.Bundle;
import android.util.Log;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.common.BWCommonCallbacks;
import cn.com.syretix.gosky.common.BWError;
import cn.com.syretix.gosky.common.MainThread;
import cn.com.syretix.gosky.features.browser.remote.mediamanager.MediaManager;
import cn.com.syretix.gosky.features.browser.remote.mediamanager.MediaManagerHelper;
import cn.com.syretix.gosky.features.browser.remote.mediamanager.RemoteFile;
import cn.com.syretix.gosky.features.browser.remote.remotegridview.RemoteMediaGridActivity;
import cn.com.syretix.gosky.helper.ProgressHUDHelper;
import cn.com.syretix.gosky.utilities.Utilities;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.List;

public class GCRemoteVideoGridActivity extends RemoteMediaGridActivity {
    private static final String TAG = GCRemoteVideoGridActivity.class.getSimpleName();

    /**
     * The binder assigns these package-private fields; they stay null until bind has run.
     */
    String titleConnectionFailed, detailConnectionFailed;
    String titleFetchVideoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNavigationTitle.setText(R.string.navigation_title_browser_remote_video);

        //清除图片缓存
        Fresco.getImagePipeline().clearCaches();
    }

    @Override
    public void reloadMediaList() {
        Utilities.keepScreenOn(this, true);

        //清除图片缓存
        Fresco.getImagePipeline().clearCaches();

        // The HUD is kept in mHud so that whichever callback fires can dismiss it.
        mHud = ProgressHUDHelper.createIndeterminateProgressHUD(this, titleFetchVideoList, null).show();
        MediaManager.getInstance().getRemoteVideoFileList(new BWCommonCallbacks.BWCompletionCallbackWith<List<RemoteFile>>() {
            @Override
            public void onSuccess(final List<RemoteFile> remoteFiles) {
                // Undoes the keepScreenOn(true) made when the reload started.
                Utilities.keepScreenOn(GCRemoteVideoGridActivity.this, false);
                // UI work is posted through MainThread, so the dismissal runs on the main thread
                // even if this callback does not.
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        ProgressHUDHelper.dismissProgressHUD(mHud);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });

                // Saved to the inherited field first, because the check callback below redraws
                // from that field rather than from remoteFiles.
                mRemoteMediaList = remoteFiles;
                reloadGridView(mRemoteMediaList);
                // The first reloadGridView shows the list at once; the check's result is not
                // examined, so the grid is redrawn on any outcome.
                MediaManagerHelper.checkRemoteFiles(mRemoteMediaList, new BWCommonCallbacks.BWCompletionCallback() {
                    @Override
                    public void onResult(BWError error) {
                        reloadGridView(mRemoteMediaList);
                    }
                });
            }

            @Override
            public void onFailure(BWError error) {
                Log.e(TAG, "getRemoteVideoFileList error: " + error.getDescription());
                Utilities.keepScreenOn(GCRemoteVideoGridActivity.this, false);
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        ProgressHUDHelper.dismissProgressHUD(mHud);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });

                // Nothing in the grid is cleared on failure; the alert is the only visible result.
                showAlertDialog(GCRemoteVideoGridActivity.this, titleConnectionFailed, detailConnectionFailed);
            }
        });
    }
}
