/*
 * Wires RemoteMediaGridActivity to its layout and string resources through ButterKnife after the
 * parent binder has bound the navigation views. bind looks up each required view by id, casts it
 * into the matching field, and attaches debounced click listeners that forward select-all,
 * download and delete taps to the activity's handlers. It then copies sixteen localized strings
 * into package-private fields that the activity uses for dialogs and progress labels. unbind
 * clears only the view fields; the copied strings stay on the target.
 */
package cn.com.syretix.gosky.features.browser.remote.remotegridview;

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

public class RemoteMediaGridActivity$$ViewBinder<T extends RemoteMediaGridActivity> extends NavigationActivity$$ViewBinder<T> {
  /**
   * The parent bind must run first so the inherited navigation views are set before this class
   * binds its own.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so every view below must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    // mBottomView is typed as a plain View, so no castView step is needed for it.
    target.mBottomView = finder.findRequiredView(source, R.id.bottom_view, "field 'mBottomView'");
    view = finder.findRequiredView(source, R.id.select_all_button, "field 'mSelectAllButton' and method 'clickedSelectAllButton'");
    target.mSelectAllButton = finder.castView(view, R.id.select_all_button, "field 'mSelectAllButton'");
    // The listener holds the final target and forwards the clicked view, so the handler runs on
    // the same activity instance that bind received.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickedSelectAllButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.download_button, "field 'mDownloadButton' and method 'clickedDownloadButton'");
    target.mDownloadButton = finder.castView(view, R.id.download_button, "field 'mDownloadButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickedDownloadButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.delete_button, "field 'mDeleteButton' and method 'clickedDeleteButton'");
    target.mDeleteButton = finder.castView(view, R.id.delete_button, "field 'mDeleteButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickedDeleteButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.info_text_View, "field 'infoTextView'");
    target.infoTextView = finder.castView(view, R.id.info_text_View, "field 'infoTextView'");

    // Resources come from the context of the bind source; the activity reads these strings as
    // String.format patterns or plain labels.
    Resources res = finder.getContext(source).getResources();

    target.detailDownloadAborted = res.getString(R.string.media_list_download_aborted);
    target.detailDownloadFailed = res.getString(R.string.media_list_download_failed);
    target.detailSelectOneFile = res.getString(R.string.media_list_select_one_file);
    target.titleDeletionConfirm = res.getString(R.string.media_browser_deletion_confirm_title);
    target.detailDeletionConfirm = res.getString(R.string.media_browser_deletion_confirm_detail);
    target.titleLocalOverwriteConfirm = res.getString(R.string.media_browser_local_file_overwrite_confirm_title);
    target.detailLocalOverwriteConfirm = res.getString(R.string.media_browser_local_file_overwrite_confirm_detail);
    target.titleLocalResumeConfirm = res.getString(R.string.media_browser_local_file_resume_confirm_title);
    target.detailLocalResumeConfirmFormat = res.getString(R.string.media_browser_local_file_resume_confirm_detail_format);
    target.detailPrepareToDownload = res.getString(R.string.media_list_prepare_to_download);
    target.detailCancelDownload = res.getString(R.string.media_list_cancel_download);
    target.detailDownload = res.getString(R.string.media_list_downloaded);
    target.titleExiting = res.getString(R.string.media_list_exiting);
    target.detailPrepareToDelete = res.getString(R.string.media_list_prepare_to_delete);
    target.detailDeleting = res.getString(R.string.media_list_deleting);
    target.detailDeleted = res.getString(R.string.media_list_deleted);
  }

  /**
   * Only the seven view fields are cleared after the parent unbind; the resource strings remain
   * assigned.
   */
  @Override public void unbind(T target) {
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
