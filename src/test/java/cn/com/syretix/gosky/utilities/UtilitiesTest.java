/*
 * Checks the photo path helpers together with ImageUtils' save path: the folder exists under the
 * app's external files folder, the media name follows a fixed digit pattern, and a bitmap scaled
 * with -1, -1 and saved as JPEG reads back at its own size.
 */
package cn.com.syretix.gosky.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.jieli.stream.dv.running2.videoconverter.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    /** A photo as the control panels save it: folder + "/" + timestamp name + ".jpg". */
    @Test
    public void photoGoesUnderATimestampNameIntoTheAppsPictureFolder() throws Exception {
        String dir = Utilities.getPhotoDirPath();
        String name = Utilities.getMediaFileName();

        assertTrue(new File(dir).isDirectory());
        assertTrue(dir.startsWith(RuntimeEnvironment.getApplication().getExternalFilesDir(null).getAbsolutePath()));
        // Eight digits, underscore, six digits, underscore, three digits; the name itself is the
        // failure message.
        assertTrue(name, name.matches("\\d{8}_\\d{6}_\\d{3}"));
        // A plain 40x30 frame, so the decoded width and height are the only things compared.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // GC passes -1, -1 when the device sent no photo size: the frame keeps its own size.
        assertTrue(ImageUtils.saveBitmapToJPEG(ImageUtils.scaleBitmap(bitmap, -1, -1), dir + "/" + name + ".jpg"));
        // The bytes are read back from folder plus name plus ".jpg", which proves the file landed
        // exactly there.
        byte[] jpeg = Files.readAllBytes(new File(dir, name + ".jpg").toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(40, saved.getWidth());
        assertEquals(30, saved.getHeight());
    }
}
