/*
 * Checks that the local photo list shows the saved files newest first and opens a tapped one in an
 * image viewer. Two files are written to the photo folder, with the older one back-dated, then the
 * activity is built. The test checks the row count, the first row's name, and the ACTION_VIEW
 * intent started by tapping row 0.
 */
package cn.com.syretix.gosky.features.browser.local;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.utilities.Utilities;

@RunWith(RobolectricTestRunner.class)
public class PhotoListActivityTest {

    @Test
    public void listsSavedPhotosNewestFirstAndOpensOneInTheViewer() throws Exception {
        File older = new File(Utilities.getPhotoDirPath(), "older.jpg");
        File newer = new File(Utilities.getPhotoDirPath(), "newer.jpg");
        Files.write(older.toPath(), new byte[]{1});
        Files.write(newer.toPath(), new byte[]{2});
        // Back-dating by 60 s makes the order independent of how quickly the two files were
        // written.
        older.setLastModified(newer.lastModified() - 60000);

        PhotoListActivity screen = Robolectric.buildActivity(PhotoListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.media_list_listView);
        assertEquals(2, list.getAdapter().getCount());
        // A null convertView makes the adapter build a new row for position 0.
        TextView firstName = list.getAdapter().getView(0, null, list).findViewById(R.id.list_item_photo_file_path_textView);
        assertEquals("newer.jpg", firstName.getText().toString());

        // Position 0 is newer.jpg, the first entry once the list is sorted.
        list.performItemClick(null, 0, 0);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("image/*", viewer.getType());
    }
}
