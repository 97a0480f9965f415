/*
 * Shows the remote camera's photo list in the grid inherited from RemoteMediaGridActivity. A
 * reload keeps the screen on, clears Fresco's image caches, shows a progress HUD and asks
 * MediaManager for the image file list. Whether that succeeds or fails, the screen-on flag is
 * cleared, and the HUD and swipe spinner are stopped on the main thread. On success the list is
 * stored and drawn, then drawn again once MediaManagerHelper.checkRemoteFiles reports back. On
 * failure a connection-failed alert is shown. The three string fields are filled by the generated
 * view binder in the same package.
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

public class GCRemotePhotoGridActivity extends RemoteMediaGridActivity {
    private static final String TAG = GCRemotePhotoGridActivity.class.getSimpleName();

    /**
     * These fields are package-private, so the view binder can assign them directly; the two
     * failure strings are used only by the alert in onFailure.
     */
    String titleConnectionFailed, detailConnectionFailed;
    String titleFetchPhotoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNavigationTitle.setText(R.string.navigation_title_browser_remote_photo);

        //清除图片缓存
        Fresco.getImagePipeline().clearCaches();
    }

    @Override
    public void reloadMediaList() {
        Utilities.keepScreenOn(this, true);

        //清除图片缓存
        Fresco.getImagePipeline().clearCaches();

        // The HUD goes into the inherited mHud field, so both callbacks can dismiss the same
        // instance.
        mHud = ProgressHUDHelper.createIndeterminateProgressHUD(this, titleFetchPhotoList, null).show();
        MediaManager.getInstance().getRemoteImageFileList(new BWCommonCallbacks.BWCompletionCallbackWith<List<RemoteFile>>() {
            @Override
            public void onSuccess(final List<RemoteFile> remoteFiles) {
                // Clears the screen-on flag set at the start of the reload; the failure path does
                // the same, so the flag is never left on after a reply.
                Utilities.keepScreenOn(GCRemotePhotoGridActivity.this, false);
                // HUD and spinner changes are posted to the main thread, whatever thread delivers
                // this callback.
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        ProgressHUDHelper.dismissProgressHUD(mHud);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });

                // The list is stored in the shared field before drawing, so the later check
                // callback redraws whatever mRemoteMediaList holds at that time.
                mRemoteMediaList = remoteFiles;
                reloadGridView(mRemoteMediaList);
                // The grid is drawn once right away and again when the check completes. The error
                // is ignored, so the second redraw happens even when the check fails.
                MediaManagerHelper.checkRemoteFiles(mRemoteMediaList, new BWCommonCallbacks.BWCompletionCallback() {
                    @Override
                    public void onResult(BWError error) {
                        reloadGridView(mRemoteMediaList);
                    }
                });
            }

            @Override
            public void onFailure(BWError error) {
                Log.e(TAG, "getRemoteImageFileList error: " + error.getDescription());
                Utilities.keepScreenOn(GCRemotePhotoGridActivity.this, false);
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        ProgressHUDHelper.dismissProgressHUD(mHud);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });

                // The grid keeps its previous contents; only the alert tells the user the fetch
                // failed.
                showAlertDialog(GCRemotePhotoGridActivity.this, titleConnectionFailed, detailConnectionFailed);
            }
        });
    }
}
