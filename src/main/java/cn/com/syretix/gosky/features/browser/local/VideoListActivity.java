/*
 * Supplies the video folder, the video MIME type and the row ids to MediaListActivity, with
 * thumbnails taken by the platform from a frame of each video.
 */
package cn.com.syretix.gosky.features.browser.local;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.utilities.Utilities;

import java.io.File;

/**
 * The videos saved in Utilities' video folder.
 */
public class VideoListActivity extends MediaListActivity {

    @Override
    protected int getTitleId() {
        return R.string.navigation_title_browser_local_video;
    }

    @Override
    protected String getDirPath() {
        return Utilities.getVideoDirPath();
    }

    @Override
    protected String getMimeType() {
        return "video/*";
    }

    @Override
    protected int getRowLayoutId() {
        return R.layout.list_item_video;
    }

    @Override
    protected int getThumbnailViewId() {
        return R.id.list_item_video_thumbnail_imageView;
    }

    @Override
    protected int getPathViewId() {
        return R.id.list_item_video_file_path_textView;
    }

    @Override
    protected Bitmap createThumbnail(File file) {
        // MINI_KIND asks for the larger of the platform's two thumbnail sizes; the call returns
        // null when no frame can be extracted, and the row then keeps its placeholder.
        return ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
    }
}
