/*
 * Gives the photo grid activity its string fields from app resources, after the inherited binder
 * has done its own binding. The activity later reads these strings for its progress HUD title and
 * its connection-failed alert. unbind only defers to the parent, because plain strings hold
 * nothing that needs releasing.
 */
package cn.com.syretix.gosky.addgcactivity.features.browser.remote.remotegridview;

import android.content.res.Resources;

import butterknife.ButterKnife;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.features.browser.remote.remotegridview.RemoteMediaGridActivity$$ViewBinder;

public class GCRemotePhotoGridActivity$$ViewBinder<T extends GCRemotePhotoGridActivity> extends RemoteMediaGridActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Parent binding runs first, so inherited fields are set before this subclass adds its own
        // strings.
        super.bind(finder, target, source);

        // Strings
        Resources r = finder.getContext(source).getResources();
        target.titleConnectionFailed = r.getString(R.string.media_list_connection_failed_title);
        target.detailConnectionFailed = r.getString(R.string.media_list_connection_failed_detail);

        // The photo-list fetching text goes into titleFetchPhotoList, the field reloadMediaList
        // passes to the HUD.
        target.titleFetchPhotoList = r.getString(R.string.media_list_fetching_photo_list);
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
    }
}
