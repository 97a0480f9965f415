/*
 * Fills the video grid activity's string fields from app resources, after running the inherited
 * binding. The activity later reads these strings for its loading HUD and its connection-failed
 * alert. unbind adds nothing beyond the parent.
 */
package cn.com.syretix.gosky.addgcactivity.features.browser.remote.remotegridview;

import android.content.res.Resources;

import butterknife.ButterKnife;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.features.browser.remote.remotegridview.RemoteMediaGridActivity$$ViewBinder;

public class GCRemoteVideoGridActivity$$ViewBinder<T extends GCRemoteVideoGridActivity> extends RemoteMediaGridActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        // Strings
        Resources r = finder.getContext(source).getResources();
        target.titleConnectionFailed = r.getString(R.string.media_list_connection_failed_title);
        target.detailConnectionFailed = r.getString(R.string.media_list_connection_failed_detail);

        // The video-list fetching text is shown as the HUD title while a reload waits for the
        // list.
        target.titleFetchVideoList = r.getString(R.string.media_list_fetching_video_list);
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
    }
}
