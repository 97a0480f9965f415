/*
 * Shows a remote media catalogue as a staggered grid with a selection mode for downloading or
 * deleting several files, and concrete subclasses supply the list through reloadMediaList.
 * onCreate binds views, builds the RecyclerView and lays it out for the current orientation;
 * orientation changes rebuild the span count, spacing and bar heights. Item taps record the tapped
 * file. The bottom buttons pass the adapter's checked files to MediaManager, whose listener
 * callbacks move to the main thread to drive a shared progress HUD and disable the back button
 * while work runs. mRemoteMediaList and the adapter are expected to hold the same files in the
 * same order, since positions and indexOf results are used on both.
 */
package cn.com.syretix.gosky.features.browser.remote.remotegridview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.common.BWCommonCallbacks;
import cn.com.syretix.gosky.common.BWError;
import cn.com.syretix.gosky.common.MainThread;
import cn.com.syretix.gosky.features.base.NavigationActivity;
import cn.com.syretix.gosky.features.browser.remote.basegridview.GridSpacingItemDecoration;
import cn.com.syretix.gosky.features.browser.remote.mediamanager.MediaDeletionListener;
import cn.com.syretix.gosky.features.browser.remote.mediamanager.MediaDownloadListener;
import cn.com.syretix.gosky.features.browser.remote.mediamanager.MediaManager;
import cn.com.syretix.gosky.features.browser.remote.mediamanager.MediaManagerHelper;
import cn.com.syretix.gosky.features.browser.remote.mediamanager.RemoteFile;
import cn.com.syretix.gosky.helper.ProgressHUDHelper;
import cn.com.syretix.gosky.utilities.Utilities;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public abstract class RemoteMediaGridActivity extends NavigationActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = RemoteMediaGridActivity.class.getSimpleName();

    /**
     * Grid column counts: COLUMN for portrait, COLUMNL for landscape.
     */
    private static final int COLUMN = 3;
    private static final int COLUMNL = 5;
    private static final int GRID_SPACE_IN_DP = 2;

    /**
     * GRID_SPACE_IN_DP converted to pixels in onCreate, truncated by the int cast; at density 3.0
     * it is 6 px, at 1.5 it is 3 px.
     */
    private int gridSpaceInPx;

    // Views are bound by RemoteMediaGridActivity$$ViewBinder

    protected RecyclerView mRecyclerView;

    protected View mBottomView;

    protected ImageButton mSelectAllButton;

    protected ImageButton mDownloadButton;

    protected ImageButton mDeleteButton;

    public SwipeRefreshLayout mSwipeRefreshLayout;

    protected TextView infoTextView;

    /**
     * Progress HUD shared by the download and deletion flows; clickedDownloadButton and its cancel
     * handler assign new instances, and the listeners read whichever instance is current.
     */
    protected KProgressHUD mHud;
    /**
     * Indexed by adapter position in selectedItemInPosition and searched with indexOf when
     * deleting, so its order must match the adapter's.
     */
    protected List<RemoteFile> mRemoteMediaList;
    /**
     * File from the most recent item tap, checked or not; the overwrite and resume dialogs act on
     * it.
     */
    protected RemoteFile mSelectedRemoteFile;
    protected RemoteMediaAdapter mAdapter;

    private StaggeredGridLayoutManager mLayoutManager;
    private GridSpacingItemDecoration mItemDecoration;

    // Current number for file deletion

    private int currentDeletionNumber;
    /**
     * Size of the batch being deleted, paired with currentDeletionNumber to build the "n of total"
     * label.
     */
    private int totalDeletionNumber;

    // Strings for progress HUD and dialogs

    String detailSelectOneFile;
    String detailDeletionConfirm;
    String titleDeletionConfirm;
    String detailLocalOverwriteConfirm;
    String titleLocalOverwriteConfirm;
    String detailLocalResumeConfirmFormat;
    String titleLocalResumeConfirm;
    String detailPrepareToDownload;
    String detailCancelDownload;
    String detailDownload;
    String detailDownloadAborted;
    String detailDownloadFailed;
    String titleExiting;
    String detailPrepareToDelete;
    String detailDeleting;
    String detailDeleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterKnife.bind must follow setContentView, because the views it looks up come from
        // this layout.
        setContentView(R.layout.activity_remote_media_grid);
        ButterKnife.bind(this);

        // Computed before initRecyclerView, which passes gridSpaceInPx to the spacing decoration.
        gridSpaceInPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                GRID_SPACE_IN_DP,
                getResources().getDisplayMetrics());

        initRecyclerView();

        mSwipeRefreshLayout.setOnRefreshListener(this);

        configNavigationBar();

        boolean isLandscape = Utilities.isLandscape(this);
        // Runs after initRecyclerView, because setRecyclerViewSpanCount needs mItemDecoration,
        // mLayoutManager and mAdapter to exist.
        performLayout(isLandscape);

        reloadMediaList();
    }


    /**
     * Performs View Layout based on orientation.
     *
     * @param isLandscape true represents orientation in landscape.
     */
    private void performLayout(boolean isLandscape) {
        // Landscape hides the status bar and uses 5 columns; portrait restores it and uses 3.
        if (isLandscape) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRecyclerViewSpanCount(COLUMNL);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRecyclerViewSpanCount(COLUMN);
        }
        setNavigationBarHeight(isLandscape);
        setBottomViewHeight(isLandscape);
    }

    private void setNavigationBarHeight(boolean isLandscape) {
        // Height in dp, converted with the screen density; for example 44 dp at density 2.0 sets
        // 88 px.
        int height = isLandscape
                ? 32
                : 44;
        mTopNavigationView.getLayoutParams().height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                height,
                getResources().getDisplayMetrics());
    }

    private void setBottomViewHeight(boolean isLandscape) {
        // Portrait uses 49 dp and landscape 32 dp; at density 3.0 these are 147 px and 96 px.
        int height = isLandscape
                ? 32
                : 49;
        mBottomView.getLayoutParams().height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                height,
                getResources().getDisplayMetrics());
    }

    /**
     * Initialize recycler view and set up grid spacing item decoration.
     */
    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // The starting span comes from the current orientation, and the same value goes to the
        // layout manager, the spacing decoration and the adapter so all three agree.
        int spanCount = COLUMN;
        if (Utilities.isLandscape(this)) {
            spanCount = COLUMNL;
        }
        mLayoutManager = new StaggeredGridLayoutManager(
                spanCount, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mItemDecoration = new GridSpacingItemDecoration(
                spanCount, gridSpaceInPx, true);
        mRecyclerView.addItemDecoration(mItemDecoration);
        mAdapter = new RemoteMediaAdapter(spanCount);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mAdapter.setOnSelectionItemClickListener(onSelectionItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setRecyclerViewSpanCount(final int spanCount) {
        // The decoration is built with a fixed span count, so it is replaced; removing the old one
        // first keeps the spacings from stacking.
        mRecyclerView.removeItemDecoration(mItemDecoration);
        mItemDecoration = new GridSpacingItemDecoration(
                spanCount, gridSpaceInPx, true);
        mRecyclerView.addItemDecoration(mItemDecoration);
        mAdapter.setSpanCount(spanCount);
        mLayoutManager.setSpanCount(spanCount);
        // Reassigning the same adapter makes the RecyclerView drop and rebind its item views under
        // the new span count.
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is read from newConfig here, whereas onCreate asks Utilities for it.
        boolean isLandscape = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        performLayout(isLandscape);
    }

    @Override
    public void onBackPressed() {
        // The listeners disable the left button while a download or deletion runs, so back is
        // ignored until they re-enable it.
        if (mNavigationLeftButton.isEnabled()) {
            super.onBackPressed();
        }
    }

    /**
     * Called from onCreate before performLayout; being protected, subclasses can change the bar
     * buttons.
     */
    protected void configNavigationBar() {
        mNavigationLeftButton.setImageResource(R.drawable.selector_back);
        mNavigationLeftButton.setVisibility(View.VISIBLE);
        mNavigationLeftButton.setOnClickListener(leftButtonClickListener);
        mNavigationRightButton.setImageResource(R.mipmap.media_select);
        mNavigationRightButton.setVisibility(View.VISIBLE);
        mNavigationRightButton.setOnClickListener(rightButtonClickListener);
    }

    private View.OnClickListener leftButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener rightButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Flips selection mode; the right button icon switches between select and cancel to
            // match.
            boolean isSelectionMode = !mAdapter.isSelectionMode();
            mAdapter.setSelectionMode(isSelectionMode);
            if (isSelectionMode) {
                mBottomView.setVisibility(View.VISIBLE);
                mNavigationRightButton.setImageResource(R.mipmap.media_cancel);
                infoTextView.setVisibility(View.VISIBLE);
            } else {
                mBottomView.setVisibility(View.GONE);
                mNavigationRightButton.setImageResource(R.mipmap.media_select);
                // INVISIBLE keeps the info text's space in the layout, while the bottom bar uses
                // GONE and frees its space.
                infoTextView.setVisibility(View.INVISIBLE);
            }
            if (!isSelectionMode) {
                // Leaving selection mode clears every check, so the next session starts with
                // nothing selected.
                mAdapter.setSelectedAll(false);
            }
        }
    };

    /**
     * Both the normal and the selection-mode item listeners route to selectedItemInPosition.
     */
    RemoteMediaAdapter.OnItemClickListener mOnItemClickListener = new
            RemoteMediaAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    selectedItemInPosition(position);
                }
            };

    RemoteMediaAdapter.OnSelectionItemClickListener onSelectionItemClickListener = new
            RemoteMediaAdapter.OnSelectionItemClickListener() {

                @Override
                public void onSelectionItemClick(View view, int position) {
                    selectedItemInPosition(position);
                }
            };

    private void selectedItemInPosition(int position) {
        // The position indexes the adapter's checked set and mRemoteMediaList alike, which works
        // only while both share one order.
        boolean isChecked = mAdapter.getCheckedItemPositions().get(position);
        RemoteFile remoteFile = mRemoteMediaList.get(position);
        mSelectedRemoteFile = mRemoteMediaList.get(position);
        // An unchecked file loses its resume flag, so a later download of it does not resume a
        // partial local copy.
        if (!isChecked) {
            remoteFile.setResumeDownload(false);
        }
    }

    /**
     * Select-all acts as a toggle: if all items are checked it clears them, otherwise it checks
     * all.
     */
    protected void clickedSelectAllButton(final View view) {
        boolean isSelectedAll = mAdapter.isSelectedAll();
        mAdapter.setAllItemsChecked(!isSelectedAll);
    }

    protected void clickedDeleteButton(final View view) {
        // Delete does nothing outside selection mode, unlike download, which reads the selection
        // regardless.
        if (mAdapter.isSelectionMode()) {
            final List<RemoteFile> remoteFileList = mAdapter.getSelectedItems();
            // Sort in descending list order
            Collections.sort(remoteFileList, new Comparator<RemoteFile>() {
                @Override
                public int compare(RemoteFile remoteFile1, RemoteFile remoteFile2) {
                    int index1 = mRemoteMediaList.indexOf(remoteFile1);
                    int index2 = mRemoteMediaList.indexOf(remoteFile2);
                    return index2 - index1;
                }
            });
            if (remoteFileList.size() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle(titleDeletionConfirm)
                        .setMessage(detailDeletionConfirm)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // HUD setup is posted to the main thread, and the counters reset
                                // there before any singleCompleted increments them.
                                MainThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        totalDeletionNumber = remoteFileList.size();
                                        currentDeletionNumber = 0;
                                        String detail = String.format(
                                                Locale.getDefault(),
                                                detailPrepareToDelete,
                                                remoteFileList.size());
                                        mHud.setLabel(detail);
                                        mHud.show();
                                    }
                                });

                                // The first file's type picks the video or image deletion call,
                                // and the whole list goes to that call.
                                if (remoteFileList.get(0).isVideo()) {
                                    MediaManager.getInstance().deleteRemoteVideoFiles(
                                            remoteFileList, mDeletionListener);
                                } else {
                                    MediaManager.getInstance().deleteRemoteImageFiles(
                                            remoteFileList, mDeletionListener);
                                }
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .setCancelable(true);
                builder.create().show();
            } else {
                showAlertDialog(this, null, detailSelectOneFile);
            }
        }
    }

    protected void clickedDownloadButton(View view) {
        final List<RemoteFile> remoteFileList = mAdapter.getSelectedItems();
        if (remoteFileList.size() > 0) {
            // A determinate HUD starting at 0, labelled with the count, for example
            // detailPrepareToDownload formatted with 3; mDownloadListener.started shows it and
            // sets its maximum.
            mHud = ProgressHUDHelper.createDeterminateProgressHUD(this, null,
                    String.format(Locale.getDefault(), detailPrepareToDownload, remoteFileList.size()), 0);
            // Cancelling swaps the progress HUD for an indeterminate "cancelling" HUD, kept in
            // mHud until cancelDownload reports back.
            mHud.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ProgressHUDHelper.dismissProgressHUD(mHud);
                    mHud = ProgressHUDHelper.createIndeterminateProgressHUD(
                            RemoteMediaGridActivity.this, null, detailCancelDownload).show();
                    MediaManager.getInstance().cancelDownload(new BWCommonCallbacks.BWCompletionCallback() {
                        @Override
                        public void onResult(BWError e) {
                            Log.e(">>>>>>", "cancelDownload " + e);
                            // The dismissal is moved onto the UI thread, since the dialog is
                            // touched from a result callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressHUDHelper.dismissProgressHUD(mHud);
                                }
                            });
                        }
                    });
                }
            });

            // As with deletion, the first selected file decides between the video and image
            // download calls.
            if (remoteFileList.get(0).isVideo()) {
                MediaManager.getInstance().downloadRemoteVideoFiles(remoteFileList, mDownloadListener);
            } else {
                MediaManager.getInstance().downloadRemoteImageFiles(remoteFileList, mDownloadListener);
            }
        } else {
            showAlertDialog(this, null, detailSelectOneFile);
        }
    }

    /**
     * Every callback that touches views or shared state marshals onto the main thread; the back
     * button stays disabled from started until completed, aborted or failed.
     */
    protected MediaDeletionListener mDeletionListener = new MediaDeletionListener() {
        @Override
        public void started() {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    mNavigationLeftButton.setEnabled(false);
                }
            });
        }

        @Override
        public void singleCompleted(final RemoteFile remoteFile) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    // The index is read before removal so the adapter removes the same row the
                    // list just lost, keeping both aligned.
                    int index = mRemoteMediaList.indexOf(remoteFile);
                    mRemoteMediaList.remove(remoteFile);
                    mAdapter.removeItemInPosition(index);
                    mHud.setLabel(detailDeleting);
                    // The counter drives the details label; with totalDeletionNumber 3, the second
                    // completion formats detailDeleted with 2 and 3.
                    currentDeletionNumber += 1;
                    String detail = String.format(
                            Locale.getDefault(),
                            detailDeleted,
                            currentDeletionNumber,
                            totalDeletionNumber);
                    mHud.setDetailsLabel(detail);
                }
            });
        }

        @Override
        public void singleFailed(RemoteFile remoteFile) {
        }

        @Override
        public void completed() {
            // The HUD is dismissed from the callback thread directly; only re-enabling the back
            // button is posted.
            ProgressHUDHelper.dismissProgressHUD(mHud);
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    mNavigationLeftButton.setEnabled(true);
                }
            });
        }

        @Override
        public void aborted() {
            ProgressHUDHelper.dismissProgressHUD(mHud);
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    mNavigationLeftButton.setEnabled(true);
                }
            });
        }

        @Override
        public void failed() {
            ProgressHUDHelper.dismissProgressHUD(mHud);
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    mNavigationLeftButton.setEnabled(true);
                }
            });
        }
    };

    protected MediaDownloadListener mDownloadListener = new MediaDownloadListener() {

        @Override
        public void started(final String detail, final long maxProgress) {
            RemoteMediaGridActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHud.setLabel(detail);
                    mHud.setMaxProgress(maxProgress);
                    mHud.setProgress(0);
                    mHud.show();
                    mNavigationLeftButton.setEnabled(false);
                }
            });
        }

        @Override
        public void transferred(final long progress, final long maxProgress) {
            RemoteMediaGridActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHud.setProgress(progress);
                    // Byte counts are formatted for display, and the current and total strings
                    // fill detailDownload in that order.
                    String currentDownload = Utilities.memoryFormatter(progress);
                    String totalDownload = Utilities.memoryFormatter(maxProgress);
                    String detail = String.format(detailDownload, currentDownload, totalDownload);
                    mHud.setDetailsLabel(detail);
                }
            });
        }

        @Override
        public void singleCompleted(final File file) {
            // Each finished file is passed to MediaManager.mediaScan with the application context,
            // not the activity.
            MediaManager.mediaScan(getApplicationContext(), file);
        }

        @Override
        public void completed() {
            RemoteMediaGridActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Completion, abort and failure all turn off keep-screen-on, re-check file
                    // status to reload the grid, dismiss the HUD and re-enable back; abort and
                    // failure also show an alert.
                    Utilities.keepScreenOn(RemoteMediaGridActivity.this, false);
                    refreshFileStatus(mRemoteMediaList);
                    ProgressHUDHelper.dismissProgressHUD(mHud);
                    mNavigationLeftButton.setEnabled(true);
                }
            });
        }

        @Override
        public void aborted() {
            RemoteMediaGridActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utilities.keepScreenOn(RemoteMediaGridActivity.this, false);
                    refreshFileStatus(mRemoteMediaList);
                    ProgressHUDHelper.dismissProgressHUD(mHud);
                    showAlertDialog(RemoteMediaGridActivity.this,
                            null,
                            detailDownloadAborted);
                    mNavigationLeftButton.setEnabled(true);
                }
            });
        }

        @Override
        public void failed() {
            RemoteMediaGridActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utilities.keepScreenOn(RemoteMediaGridActivity.this, false);
                    refreshFileStatus(mRemoteMediaList);
                    ProgressHUDHelper.dismissProgressHUD(mHud);
                    showAlertDialog(RemoteMediaGridActivity.this,
                            null,
                            detailDownloadFailed);
                    mNavigationLeftButton.setEnabled(true);
                }
            });
        }
    };

    public void showAlertDialog(Context context, String title, String detail) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(detail)
                .setPositiveButton(R.string.ok, null);
        builder.create().show();
    }

    public void showOverwriteAlertDialog(Context context, String title, String detail) {
        // The index is captured when the dialog is built, so "no" unchecks the row the selected
        // file held at that moment.
        final int index = mRemoteMediaList.indexOf(mSelectedRemoteFile);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(detail)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectedRemoteFile.setResumeDownload(false);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAdapter.setItemChecked(index, false);
                    }
                })
                .setCancelable(false);
        builder.create().show();
    }

    public void showResumeAlertDialog(Context context, String title, String detail) {
        final int index = mRemoteMediaList.indexOf(mSelectedRemoteFile);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(detail)
                .setPositiveButton(R.string.resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectedRemoteFile.setResumeDownload(true);
                    }
                })
                .setNegativeButton(R.string.overwrite, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectedRemoteFile.setResumeDownload(false);
                    }
                })
                .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAdapter.setItemChecked(index, false);
                    }
                })
                .setCancelable(false);
        builder.create().show();
    }

    public void reloadGridView(final List<RemoteFile> remoteFileList) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // The adapter is read from the RecyclerView and skipped when none is attached; the
                // update is posted so callers on any thread can use this.
                RemoteMediaAdapter adapter = (RemoteMediaAdapter) mRecyclerView.getAdapter();
                if (adapter != null) {
                    adapter.setMediaFileList(remoteFileList);
                }
            }
        });
    }

    private void refreshFileStatus(final List<RemoteFile> remoteFileList) {
        // The grid reloads after the check whatever error it reports, so the displayed status is
        // refreshed even on failure.
        MediaManagerHelper.checkRemoteFiles(
                remoteFileList, new BWCommonCallbacks.BWCompletionCallback() {
                    @Override
                    public void onResult(BWError error) {
                        reloadGridView(remoteFileList);
                    }
                });
    }

    /**
     * Subclasses load the remote list; it runs from onCreate and on each swipe refresh, and must
     * keep mRemoteMediaList in step with the adapter.
     */
    public abstract void reloadMediaList();

    @Override
    public void onRefresh() {
        reloadMediaList();
    }

}
