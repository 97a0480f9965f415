/*
 * Binds the remote media grid activity's views, button clicks and display strings for ButterKnife.
 * bind first runs the base navigation binder. It then looks up each required view by id, casts it
 * into the activity's field, and attaches debounced click listeners that forward to the activity's
 * clicked methods. Last, it copies string resources into the activity's text fields. unbind runs
 * the base unbind and then nulls only the seven view fields.
 */
package cn.com.syretix.gosky.addgcactivity.features.browser.remote.remotegridview;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.features.base.NavigationActivity$$ViewBinder;

public class GCRemoteMediaGridActivity$$ViewBinder <T extends GCRemoteMediaGridActivity> extends NavigationActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first. Removing this call leaves whatever it binds unset.
        super.bind(finder, target, source);

        View view;

        // findRequiredView fails if the id is absent from the layout. The quoted description is
        // only used in that error message.
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");

        view = finder.findRequiredView(source, R.id.bottom_view, "field 'mBottomView'");
        // mBottomView is declared as a plain View, so it is assigned directly with no cast.
        target.mBottomView = view;

        // One lookup serves both the field and the click handler, which is why the description
        // names both.
        view = finder.findRequiredView(source, R.id.select_all_button, "field 'mSelectAllButton' and method 'clickedSelectAllButton'");
        target.mSelectAllButton = finder.castView(view, R.id.select_all_button, "field 'mSelectAllButton'");
        // DebouncingOnClickListener ignores a click that arrives before the previous click's work
        // has been posted back. A quick double tap therefore calls clickedSelectAllButton once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.clickedSelectAllButton(p0);
                    }
                });

        view = finder.findRequiredView(source, R.id.download_button, "field 'mDownloadButton' and method 'clickedDownloadButton'");
        target.mDownloadButton = finder.castView(view, R.id.download_button, "field 'mDownloadButton'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.clickedDownloadButton(p0);
                    }
                });

        view = finder.findRequiredView(source, R.id.delete_button, "field 'mDeleteButton' and method 'clickedDeleteButton'");
        target.mDeleteButton = finder.castView(view, R.id.delete_button, "field 'mDeleteButton'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.clickedDeleteButton(p0);
                    }
                });

        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");

        view = finder.findRequiredView(source, R.id.info_text_View, "field 'infoTextView'");
        target.infoTextView = finder.castView(view, R.id.info_text_View, "field 'infoTextView'");

        // Strings are resolved once, at bind time, from the context the finder derives from
        // source. The activity's text fields keep these values until the next bind.
        final Resources res = finder.getContext(source).getResources();

        target.detailDownloadAborted = res.getString(R.string.media_list_download_aborted);
        target.detailDownloadFailed = res.getString(R.string.media_list_download_failed);
        target.detailSelectOneFile = res.getString(R.string.media_list_select_one_file);

        target.titleDeletionConfirm = res.getString(R.string.media_browser_deletion_confirm_title);
        target.detailDeletionConfirm = res.getString(R.string.media_browser_deletion_confirm_detail);

        target.titleLocalOverwriteConfirm = res.getString(R.string.media_browser_local_file_overwrite_confirm_title);
        target.detailLocalOverwriteConfirm = res.getString(R.string.media_browser_local_file_overwrite_confirm_detail);
        target.titleLocalResumeConfirm = res.getString(R.string.media_browser_local_file_resume_confirm_title);
        target.detailLocalResumeConfirmFormat = res.getString(R.string.media_browser_local_file_resume_confirm_detail_format);


        // The activity formats this one with the count of selected files before showing it.
        target.detailPrepareToDownload = res.getString(R.string.media_list_prepare_to_download);
        target.detailCancelDownload = res.getString(R.string.media_list_cancel_download);
        target.detailDownload = res.getString(R.string.media_list_downloaded);
        target.titleExiting = res.getString(R.string.media_list_exiting);

        // The activity formats this one with the number of files to delete. detailDeleted below
        // takes the current and total counts.
        target.detailPrepareToDelete = res.getString(R.string.media_list_prepare_to_delete);
        target.detailDeleting = res.getString(R.string.media_list_deleting);
        target.detailDeleted = res.getString(R.string.media_list_deleted);
    }

    @Override
    public void unbind(T target) {
        // Only view references are cleared here; the String fields keep their values after unbind.
        super.unbind(target);

        target.mRecyclerView = null;
        target.mBottomView = null;
        target.mSelectAllButton = null;
        target.mDownloadButton = null;
        target.mDeleteButton = null;
        target.mSwipeRefreshLayout = null;
        target.infoTextView = null;
    }
}
