/*
 * Supplies the photo folder, the image MIME type, the row ids and a downsampling bitmap decoder to
 * MediaListActivity.
 */
package cn.com.syretix.gosky.features.browser.local;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.utilities.Utilities;

import java.io.File;

/**
 * The photos saved in Utilities' photo folder.
 */
public class PhotoListActivity extends MediaListActivity {
    private static final int THUMBNAIL_SIZE = 128;

    @Override
    protected int getTitleId() {
        return R.string.navigation_title_browser_local_photo;
    }

    @Override
    protected String getDirPath() {
        return Utilities.getPhotoDirPath();
    }

    @Override
    protected String getMimeType() {
        return "image/*";
    }

    @Override
    protected int getRowLayoutId() {
        return R.layout.list_item_photo;
    }

    @Override
    protected int getThumbnailViewId() {
        return R.id.list_item_photo_thumbnail_imageView;
    }

    @Override
    protected int getPathViewId() {
        return R.id.list_item_photo_file_path_textView;
    }

    /** Decoded at a fraction of its size, about THUMBNAIL_SIZE pixels wide. */
    @Override
    protected Bitmap createThumbnail(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the size is read and no pixels are allocated.
        BitmapFactory.decodeFile(file.getPath(), options);
        // A 4000-pixel-wide photo gives 31; the decoder rounds that down to a power of two, 16, so
        // the thumbnail is 250 pixels wide. An unreadable file reports width -1, which gives 1.
        options.inSampleSize = Math.max(1, options.outWidth / THUMBNAIL_SIZE);
        options.inJustDecodeBounds = false;
        // Returns null when the file cannot be decoded, leaving the row's placeholder.
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
