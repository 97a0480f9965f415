/*
 * Shows a list of remote media files as a staggered grid, with a selection mode for downloading or
 * deleting the chosen files. onCreate binds views, builds the grid, applies the layout for the
 * current orientation and asks the subclass to load media through reloadMediaList. reloadGridView
 * hands a list to the adapter on the main thread. Adapter positions index into mRemoteMediaList,
 * which this class reads but does not assign. Deletion removes each file from both that list and
 * the adapter so the two stay aligned. Downloads and deletions run through the MediaManager
 * singleton, whose listeners drive the shared progress HUD and disable back navigation while work
 * is under way.
 */
package cn.com.syretix.gosky.addgcactivity.features.browser.remote.remotegridview;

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
import cn.com.syretix.gosky.features.browser.remote.remotegridview.RemoteMediaAdapter;
import cn.com.syretix.gosky.helper.ProgressHUDHelper;
import cn.com.syretix.gosky.utilities.Utilities;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public abstract  class GCRemoteMediaGridActivity extends NavigationActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "GCRemoteMediaGridActivity";

    protected RecyclerView mRecyclerView;
    protected View mBottomView;
    protected TextView infoTextView;
    protected ImageButton mSelectAllButton, mDownloadButton, mDeleteButton;
    /**
     * Package-private so the ViewBinder in the same package can assign it.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Grid column counts: 3 in portrait and 5 in landscape (COLUMNL).
     */
    private static final int COLUMN = 3;
    private static final int COLUMNL = 5;
    private static final int GRID_SPACE_IN_DP = 2;
    /**
     * Set in onCreate before initRecyclerView reads it. Each spacing decoration is built from this
     * value.
     */
    private int gridSpaceInPx;

    private GridSpacingItemDecoration mItemDecoration;
    private StaggeredGridLayoutManager mLayoutManager;

    protected RemoteMediaAdapter mAdapter;

    /**
     * Position n in the adapter is element n here. Any change to this list's order or size must be
     * matched in the adapter.
     */
    protected List<RemoteFile> mRemoteMediaList;

    /**
     * The item most recently tapped, checked or not. The overwrite and resume dialogs act on it.
     */
    protected RemoteFile mSelectedRemoteFile;

    /**
     * Replaced by a new HUD for each download and when a download is cancelled. The deletion flow
     * reuses whichever instance is current.
     */
    protected KProgressHUD mHud;

    /**
     * Filled from string resources by the ViewBinder, which is why these fields are
     * package-private.
     */
    String detailDownloadAborted, detailDownloadFailed, detailSelectOneFile;
    String detailDeletionConfirm;
    String detailLocalOverwriteConfirm, detailLocalResumeConfirmFormat;
    String detailPrepareToDownload, detailCancelDownload, detailDownload, titleExiting;
    String detailPrepareToDelete, detailDeleting, detailDeleted;
    /**
     * Deletion progress counters. They are reset when the user confirms a deletion and read by the
     * deletion listener.
     */
    private int currentDeletionNumber, totalDeletionNumber;

    String titleDeletionConfirm;
    String titleLocalOverwriteConfirm, titleLocalResumeConfirm;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_media_grid);
        // Binding must precede initRecyclerView and setOnRefreshListener, which dereference the
        // bound fields.
        ButterKnife.bind(this);

        // Converts 2dp to pixels with the cast truncating. At density 2.0 this gives 4px; at 2.625
        // it gives 5.25, truncated to 5px.
        this.gridSpaceInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GRID_SPACE_IN_DP, getResources().getDisplayMetrics());

        this.initRecyclerView();

        this.mSwipeRefreshLayout.setOnRefreshListener(this);

        this.configNavigationBar();

        boolean fullScreen = Utilities.isLandscape(this);
        // performLayout reapplies the span count after initRecyclerView. This replaces the
        // decoration and rebinds the adapter, and also sets the bar heights.
        this.performLayout(fullScreen);

        // Initial load; pull-to-refresh calls the same method through onRefresh.
        this.reloadMediaList();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any orientation other than landscape, including undefined, gets the portrait layout.
        boolean full = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        this.performLayout(full);
    }

    /**
     * Landscape hides the status bar and uses 5 columns; otherwise the status bar flag is cleared
     * and 3 columns are used. Both bars shrink to 32dp in landscape.
     */
    private void performLayout(boolean fullScreen) {
        if (fullScreen) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.setRecyclerViewSpanCount(COLUMNL);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.setRecyclerViewSpanCount(COLUMN);
        }
        this.setNavigationBarHeight(fullScreen);
        this.setBottomViewHeight(fullScreen);
    }

    private void setNavigationBarHeight(boolean fullScreen) {
        int size = 44;
        if (fullScreen) {
            size = 32;
        }
        // Portrait gives 44dp and landscape 32dp. At density 3.0 that is 132px or 96px.
        int heightInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());

        mTopNavigationView.getLayoutParams().height = heightInPx;
    }

    private void setBottomViewHeight(boolean fullScreen) {
        int size = 49;
        if (fullScreen) {
            size = 32;
        }
        // Portrait gives 49dp and landscape 32dp, converted the same way as the navigation bar.
        int heightInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());

        mBottomView.getLayoutParams().height = heightInPx;
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        // The starting column count follows the current orientation. performLayout in onCreate
        // applies the same count again.
        int spanCount = Utilities.isLandscape(this) ? COLUMNL : COLUMN;

        // use a staggered grid layout manager
        mLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Kept in a field so setRecyclerViewSpanCount can remove this exact decoration before
        // adding a new one. Otherwise both would be applied.
        mItemDecoration = new GridSpacingItemDecoration(spanCount, gridSpaceInPx, true);
        mRecyclerView.addItemDecoration(mItemDecoration);

        // specify an adapter
        mAdapter = new RemoteMediaAdapter(spanCount);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mAdapter.setOnSelectionItemClickListener(onSelectionItemClickListener);

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The decoration, adapter and layout manager all get the new count together. Re-setting the
     * same adapter then forces the RecyclerView to drop and rebind every item at the new width.
     */
    private void setRecyclerViewSpanCount(int spanCount) {
        mRecyclerView.removeItemDecoration(mItemDecoration);

        mItemDecoration = new GridSpacingItemDecoration(spanCount, gridSpaceInPx, true);
        mRecyclerView.addItemDecoration(mItemDecoration);

        mAdapter.setSpanCount(spanCount);
        mLayoutManager.setSpanCount(spanCount);

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the left button is disabled, which the deletion and download
        // listeners do while work runs.
        if (mNavigationLeftButton.isEnabled()) {
            super.onBackPressed();
        }
    }


    /**
     * Protected so subclasses can change the navigation buttons. Left finishes the activity and
     * right toggles selection mode.
     */
    protected void configNavigationBar() {
        this.mNavigationLeftButton.setImageResource(R.drawable.selector_back);
        this.mNavigationLeftButton.setVisibility(View.VISIBLE);
        this.mNavigationLeftButton.setOnClickListener(this.leftButtonClickListener);

        this.mNavigationRightButton.setImageResource(R.mipmap.media_select);
        this.mNavigationRightButton.setVisibility(View.VISIBLE);
        this.mNavigationRightButton.setOnClickListener(this.rightButtonClickListener);
    }

    private View.OnClickListener leftButtonClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GCRemoteMediaGridActivity.this.finish();
                }
            };

    private View.OnClickListener rightButtonClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new mode is the inverse of the adapter's current one.
                    boolean isSelectionMode = !GCRemoteMediaGridActivity.this.mAdapter.isSelectionMode();
                    GCRemoteMediaGridActivity.this.mAdapter.setSelectionMode(isSelectionMode);

                    if (isSelectionMode) {
                        GCRemoteMediaGridActivity.this.mBottomView.setVisibility(View.VISIBLE);
                        GCRemoteMediaGridActivity.this.mNavigationRightButton.setImageResource(R.mipmap.media_cancel);
                        GCRemoteMediaGridActivity.this.infoTextView.setVisibility(View.VISIBLE);
                    } else {
                        GCRemoteMediaGridActivity.this.mBottomView.setVisibility(View.GONE);
                        GCRemoteMediaGridActivity.this.mNavigationRightButton.setImageResource(R.mipmap.media_select);
                        GCRemoteMediaGridActivity.this.infoTextView.setVisibility(View.INVISIBLE);
                    }
                    // Leaving selection mode clears every check, so entering it again starts with
                    // nothing selected.
                    if (!isSelectionMode) {
                        GCRemoteMediaGridActivity.this.mAdapter.setSelectedAll(false);
                    }
                }
            };



    RemoteMediaAdapter.OnItemClickListener mOnItemClickListener = new RemoteMediaAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            selectedItemInPosition(position);
        }
    };

    RemoteMediaAdapter.OnSelectionItemClickListener onSelectionItemClickListener = new RemoteMediaAdapter.OnSelectionItemClickListener() {
        @Override
        public void onSelectionItemClick(View view, int position) {
            selectedItemInPosition(position);
        }
    };

    /**
     * Reads the check state the adapter holds for this position and records the tapped file as
     * mSelectedRemoteFile whether or not it is checked. An unchecked file has its resume flag
     * cleared, so a later download of it does not resume.
     */
    private void selectedItemInPosition(int position) {
        boolean isChecked = mAdapter.getCheckedItemPositions().get(position);
        RemoteFile remoteFile = mRemoteMediaList.get(position);
        mSelectedRemoteFile = mRemoteMediaList.get(position);

        if (!isChecked) {
            remoteFile.setResumeDownload(false);
        }
    }

    /**
     * If everything is already selected, all items are unchecked; otherwise all are checked.
     */
    protected void clickedSelectAllButton(View view) {
        boolean isSelectAll = mAdapter.isSelectedAll();
        mAdapter.setAllItemsChecked(!isSelectAll);
    }

    protected void clickedDeleteButton(View view) {
        // Outside selection mode the button does nothing.
        if (mAdapter.isSelectionMode()) {
            final List<RemoteFile> remoteFileList = mAdapter.getSelectedItems();

            // delete from the last position to the first
            Collections.sort(remoteFileList,
                    new Comparator<RemoteFile>() {
                        @Override
                        public int compare(RemoteFile rf1, RemoteFile rf2) {
                            int index1 = mRemoteMediaList.indexOf(rf1);
                            int index2 = mRemoteMediaList.indexOf(rf2);

                            // A larger list index sorts first. For files at indices 2, 7 and 4,
                            // the order becomes 7, 4, 2. A file missing from the list gets -1 and
                            // sorts last.
                            return (index2 - index1);
                        }
                    });

            // An empty selection shows the select-one-file message instead of the confirmation.
            if (remoteFileList.size() > 0) {
                new AlertDialog.Builder(this)
                        .setTitle(titleDeletionConfirm)
                        .setMessage(detailDeletionConfirm)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This handler already runs on the main thread, so the posted HUD
                                // setup runs after it returns. By then the deletion request below
                                // has already been issued.
                                MainThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        totalDeletionNumber = remoteFileList.size();
                                        currentDeletionNumber = 0;
                                        // For example, 3 selected files give detailPrepareToDelete
                                        // formatted with 3.
                                        String label = String.format(Locale.getDefault(), detailPrepareToDelete, remoteFileList.size());
                                        mHud.setLabel(label);
                                        mHud.show();
                                    }
                                });
                                // The first file after sorting, the one furthest down the list,
                                // decides whether the whole batch goes to video or image deletion.
                                if (remoteFileList.get(0).isVideo()) {
                                    MediaManager.getInstance().deleteRemoteVideoFiles(remoteFileList, mDeletionListener);
                                } else {
                                    MediaManager.getInstance().deleteRemoteImageFiles(remoteFileList, mDeletionListener);
                                }
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .setCancelable(true)
                        .create()
                        .show();
            } else {
                this.showAlertDialog(this, null, this.detailSelectOneFile);
            }
        }
    }

    /**
     * Unlike delete, this does not check selection mode; it only needs a non-empty selection.
     */
    protected void clickedDownloadButton(View view) {
        List<RemoteFile> remoteFileList = mAdapter.getSelectedItems();

        if (remoteFileList.size() > 0) {

            // A fresh HUD replaces mHud but is not shown yet. The listener's started callback
            // shows it.
            mHud = ProgressHUDHelper.createDeterminateProgressHUD(this, null, String.format(Locale.getDefault(), detailPrepareToDownload, remoteFileList.size()), 0L);
            // Cancelling swaps in an indeterminate cancelling HUD and asks MediaManager to cancel.
            // When the cancel callback fires, the HUD is dismissed on the UI thread.
            mHud.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ProgressHUDHelper.dismissProgressHUD(mHud);
                    mHud = ProgressHUDHelper.createIndeterminateProgressHUD(GCRemoteMediaGridActivity.this, null, detailCancelDownload).show();
                    MediaManager.getInstance().cancelDownload(new BWCommonCallbacks.BWCompletionCallback() {
                        @Override
                        public void onResult(BWError error) {
                            Log.e(">>>>>>", "cancelDownload " + error);
                            GCRemoteMediaGridActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressHUDHelper.dismissProgressHUD(mHud);
                                }
                            });
                        }
                    });
                }
            });

            // As with deletion, the first selected file picks video or image download for the
            // whole batch.
            if (remoteFileList.get(0).isVideo()) {
                MediaManager.getInstance().downloadRemoteVideoFiles(remoteFileList, mDownloadListener);
            } else {
                MediaManager.getInstance().downloadRemoteImageFiles(remoteFileList, mDownloadListener);
            }
        } else {
            this.showAlertDialog(this, null, this.detailSelectOneFile);
        }
    }

    /**
     * MediaManager calls these methods; each UI change is posted to the main thread. started
     * disables back, and completed, aborted and failed all dismiss the HUD and re-enable it.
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
                    // The index is looked up at removal time, and the list and adapter drop that
                    // same position so they stay aligned.
                    int pos = mRemoteMediaList.indexOf(remoteFile);
                    mRemoteMediaList.remove(remoteFile);
                    mAdapter.removeItemInPosition(pos);

                    mHud.setLabel(detailDeleting);
                    // The counter advances once per completed file. After the second of three
                    // deletions, detailDeleted is formatted with 2 and 3.
                    ++currentDeletionNumber;
                    String detail = String.format(Locale.getDefault(), detailDeleted, currentDeletionNumber, totalDeletionNumber);
                    mHud.setDetailsLabel(detail);
                }
            });
        }

        @Override
        public void singleFailed(RemoteFile remoteFile) {

        }

        @Override
        public void completed() {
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

    /**
     * Every UI change is run through runOnUiThread. started resets the HUD to zero with the
     * reported size as its maximum, then shows it and disables back.
     */
    protected MediaDownloadListener mDownloadListener = new MediaDownloadListener() {
        @Override
        public void started(final String detail, final long size) {
            GCRemoteMediaGridActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHud.setLabel(detail);
                    mHud.setMaxProgress(size);
                    mHud.setProgress(0L);
                    mHud.show();

                    mNavigationLeftButton.setEnabled(false);
                }
            });
        }

        @Override
        public void transferred(final long transferredBytes, final long totalBytes) {
            GCRemoteMediaGridActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHud.setProgress(transferredBytes);

                    // detailDownload takes two human-readable sizes, bytes transferred so far and
                    // the total, both from Utilities.memoryFormatter.
                    mHud.setDetailsLabel(String.format(detailDownload, Utilities.memoryFormatter(transferredBytes), Utilities.memoryFormatter(totalBytes)));
                }
            });
        }

        @Override
        public void singleCompleted(File file) {
            // Each finished file goes to MediaManager.mediaScan with the application context
            // rather than the activity.
            MediaManager.mediaScan(getApplicationContext(), file);
        }

        @Override
        public void completed() {
            GCRemoteMediaGridActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // completed, aborted and failed share the same ending steps. Each clears
                    // keep-screen-on, rechecks file status, dismisses the HUD and re-enables back,
                    // and aborted and failed also show a message.
                    Utilities.keepScreenOn(GCRemoteMediaGridActivity.this, false);

                    refreshFileStatus(mRemoteMediaList);

                    ProgressHUDHelper.dismissProgressHUD(mHud);
                    mNavigationLeftButton.setEnabled(true);
                }
            });
        }

        @Override
        public void aborted() {
            GCRemoteMediaGridActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utilities.keepScreenOn(GCRemoteMediaGridActivity.this, false);

                    refreshFileStatus(mRemoteMediaList);

                    ProgressHUDHelper.dismissProgressHUD(mHud);
                    GCRemoteMediaGridActivity.this.showAlertDialog(GCRemoteMediaGridActivity.this, null, detailDownloadAborted);
                    mNavigationLeftButton.setEnabled(true);
                }
            });
        }

        @Override
        public void failed() {
            GCRemoteMediaGridActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utilities.keepScreenOn(GCRemoteMediaGridActivity.this, false);

                    refreshFileStatus(mRemoteMediaList);

                    ProgressHUDHelper.dismissProgressHUD(mHud);
                    GCRemoteMediaGridActivity.this.showAlertDialog(GCRemoteMediaGridActivity.this, null, detailDownloadFailed);
                    mNavigationLeftButton.setEnabled(true);
                }
            });
        }
    };

    /**
     * A one-button dialog. Callers here pass a null title.
     */
    public void showAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }

    public void showOverwriteAlertDialog(Context context, String title, String message) {
        // The index is captured when the dialog opens, so No unchecks the item selected at that
        // moment. Not cancelable, so the user must choose Yes or No.
        final int index = mRemoteMediaList.indexOf(mSelectedRemoteFile);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mSelectedRemoteFile.setResumeDownload(false);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAdapter.setItemChecked(index, false);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    public void showResumeAlertDialog(Context context, String title, String message) {
        // Resume sets the resume flag and Overwrite clears it; Cancel unchecks the item at the
        // index captured when the dialog opened.
        final int index = mRemoteMediaList.indexOf(mSelectedRemoteFile);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.resume, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mSelectedRemoteFile.setResumeDownload(true);
                    }
                })
                .setNegativeButton(R.string.overwrite, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mSelectedRemoteFile.setResumeDownload(false);
                    }
                })
                .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAdapter.setItemChecked(index, false);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Subclasses supply the loading. It is called from onCreate and on each pull-to-refresh.
     */
    public abstract void reloadMediaList();

    public void reloadGridView(final List<RemoteFile> remoteFileList)
    {

        // Posting makes this callable from background callbacks. It uses whatever adapter the
        // RecyclerView holds, skipping the update if there is none, and does not assign
        // mRemoteMediaList.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                RemoteMediaAdapter adapter = (RemoteMediaAdapter) mRecyclerView.getAdapter();
                if (null != adapter) {
                    adapter.setMediaFileList(remoteFileList);
                }
            }
        });
    }

    private void refreshFileStatus(final List<RemoteFile> remoteFileList) {
        // The grid is reloaded with the same list once the check returns, whatever error it
        // reports.
        MediaManagerHelper.checkRemoteFiles(remoteFileList, new BWCommonCallbacks.BWCompletionCallback() {
            @Override
            public void onResult(BWError error) {
                reloadGridView(remoteFileList);
            }
        });
    }

    @Override
    public void onRefresh() {
        this.reloadMediaList();
    }
}
