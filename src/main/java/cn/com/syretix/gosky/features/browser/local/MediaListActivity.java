/*
 * onCreate wires up the title, the back button, the empty view and an adapter built from the
 * subclass's row layout and view ids; onResume refills that adapter from the folder each time.
 * Rows show the file name and, when createThumbnail returns a bitmap, that thumbnail; a tapped row
 * goes to openFile, which shares the file through a FileProvider content URI.
 */
package cn.com.syretix.gosky.features.browser.local;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.addgcactivity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The files of one media folder (activity_media_list), newest first; a tap opens the file in the
 * system's viewer. Subclasses give the folder, the row and how a thumbnail is made.
 */
public abstract class MediaListActivity extends BaseActivity {
    private static final String TAG = "MediaListActivity";

    ListView mListView;
    private ArrayAdapter<File> mAdapter;

    protected abstract int getTitleId();

    protected abstract String getDirPath();

    /** "image/*" or "video/*", for the viewer. */
    protected abstract String getMimeType();

    protected abstract int getRowLayoutId();

    protected abstract int getThumbnailViewId();

    protected abstract int getPathViewId();

    protected abstract Bitmap createThumbnail(File file);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_list);
        ((TextView) findViewById(R.id.media_selection_textView)).setText(getTitleId());
        findViewById(R.id.media_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = findViewById(R.id.media_list_listView);
        // The empty text shows whenever the adapter holds no files, including when the folder is
        // missing.
        mListView.setEmptyView(findViewById(R.id.media_list_empty_textView));
        // ArrayAdapter fills the row's path view with each File's toString, the full path; getView
        // then replaces it with the bare name.
        mAdapter = new ArrayAdapter<File>(this, getRowLayoutId(), getPathViewId()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row each time, so a file without a thumbnail keeps the row's placeholder.
                View row = super.getView(position, null, parent);
                File file = getItem(position);
                ((TextView) row.findViewById(getPathViewId())).setText(file.getName());
                Bitmap thumbnail = createThumbnail(file);
                ImageView thumbnailView = row.findViewById(getThumbnailViewId());
                if (thumbnail != null) {
                    thumbnailView.setImageBitmap(thumbnail);
                }
                return row;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openFile(mAdapter.getItem(position));
            }
        });
    }

    /** Read again on every return to the screen, so files saved meanwhile show. */
    @Override
    protected void onResume() {
        super.onResume();
        // listFiles returns null when the folder is missing or unreadable; that becomes an empty
        // list rather than a crash.
        File[] files = new File(getDirPath()).listFiles();
        List<File> list = new ArrayList<>(files == null ? Collections.<File>emptyList() : Arrays.asList(files));
        // Walks backwards, so removing an entry never shifts one not yet checked; subfolders and
        // other non-files are dropped.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!list.get(i).isFile()) {
                list.remove(i);
            }
        }
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                // The arguments are swapped for descending order: a file modified at 2000 sorts
                // before one modified at 1000.
                return Long.compare(file2.lastModified(), file1.lastModified());
            }
        });
        // clear and addAll each notify the list, so it redraws with the new contents.
        mAdapter.clear();
        mAdapter.addAll(list);
    }

    private void openFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a provider declared in the manifest; getUriForFile throws
        // IllegalArgumentException for a file outside the provider's configured paths.
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file), getMimeType());
        // Lets the chosen viewer read the content URI without a storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no viewer for " + file + ": " + e);
        }
    }
}
