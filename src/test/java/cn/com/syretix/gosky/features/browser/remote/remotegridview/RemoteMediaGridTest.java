/*
 * Tests the card photo grid against a Camera whose card is a temporary folder holding photo/a.jpg
 * of 40 KB and photo/b.jpg of 2 MB. Setup starts the camera and points the app at it through the
 * gosky.camera.* port properties; teardown closes it. The tests open the grid either from
 * ReviewActivity or directly, wait on main-looper callbacks, and cover listing, bus
 * unsubscription, download, cancel, delete, and a delete with the camera gone. openGridAndSelect
 * enters selection mode and selects one cell. waitFor and stepUntil advance the looper while the
 * camera's network threads answer in real time.
 */
package cn.com.syretix.gosky.features.browser.remote.remotegridview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.addgcactivity.features.browser.remote.remotegridview.GCRemotePhotoGridActivity;
import cn.com.syretix.gosky.common.BWCommonCallbacks;
import cn.com.syretix.gosky.common.BWError;
import cn.com.syretix.gosky.eventbus.BusProvider;
import cn.com.syretix.gosky.features.browser.ReviewActivity;
import cn.com.syretix.gosky.features.comm.TCPMessage;
import cn.com.syretix.gosky.features.browser.remote.mediamanager.MediaManager;
import cn.com.syretix.gosky.features.browser.remote.mediamanager.RemoteFile;
import standin.Camera;

/** The card's photo grid against the camera stand-in's card (a folder here). */
@RunWith(RobolectricTestRunner.class)
public class RemoteMediaGridTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Camera camera;
    private File photos;

    @Before
    public void startCamera() throws Exception {
        photos = new File(folder.newFolder("card"), "photo");
        photos.mkdirs();
        // The small file downloads in full quickly; the 2 MB file takes long enough for the cancel
        // test to interrupt it partway.
        Files.write(new File(photos, "a.jpg").toPath(), bytes(40 * 1024));
        Files.write(new File(photos, "b.jpg").toPath(), bytes(2 * 1024 * 1024));
        camera = new Camera("127.0.0.1", 0, 0, 0);
        camera.start();
        // The card root is the parent folder, so photo appears as a subfolder on the card.
        camera.startCard(photos.getParentFile(), 0);
        // The ports are read after start(), once the camera has opened them.
        System.setProperty("gosky.camera.message.port", String.valueOf(camera.getMessagePort()));
        System.setProperty("gosky.camera.card.port", String.valueOf(camera.getCardPort()));
    }

    @After
    public void stopCamera() throws Exception {
        camera.close();
    }

    @Test
    public void reviewOpensTheCardPhotosOnceTheCameraReportsThem() {
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        View cardPhotoButton = review.findViewById(R.id.review_card_photo_button);
        // The button only becomes visible after the camera's report has been handled on the main
        // looper.
        waitFor(() -> cardPhotoButton.getVisibility() == View.VISIBLE);

        cardPhotoButton.performClick();
        Intent next = shadowOf(review).getNextStartedActivity();
        assertEquals(GCRemotePhotoGridActivity.class.getName(), next.getComponent().getClassName());
        RemoteMediaGridActivity grid = Robolectric.buildActivity(GCRemotePhotoGridActivity.class, next).setup().get();
        // Both files are listed before the order and sizes are checked; a.jpg comes first.
        waitFor(() -> grid.mAdapter.getItemCount() == 2);
        assertEquals("a.jpg", grid.mRemoteMediaList.get(0).getName());
        assertEquals(2 * 1024 * 1024, grid.mRemoteMediaList.get(1).getSize());
        ShadowLooper.idleMainLooper();
        View firstCell = ((ViewGroup) grid.findViewById(R.id.recycler_view)).getChildAt(0);
        // The looper is idled first so the RecyclerView has laid out its cells before the
        // visibility check.
        assertTrue("cells shown in browse mode", firstCell.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void aClosedReviewNoLongerFollowsTheCamerasReports() {
        ActivityController<ReviewActivity> review = Robolectric.buildActivity(ReviewActivity.class).setup();
        View cardPhotoButton = review.get().findViewById(R.id.review_card_photo_button);
        waitFor(() -> cardPhotoButton.getVisibility() == View.VISIBLE);
        review.pause().stop().destroy();

        // The button is hidden by hand, then a camera report is posted straight onto the bus; it
        // stays hidden only because the destroyed screen no longer receives bus events.
        cardPhotoButton.setVisibility(View.GONE);
        BusProvider.getBus().post(new TCPMessage((byte) 2, new byte[]{1, 3}));
        assertEquals(View.GONE, cardPhotoButton.getVisibility());
    }

    @Test
    public void downloadSavesTheFileAndMarksItDownloaded() throws Exception {
        RemoteMediaGridActivity grid = openGridAndSelect(0);
        RemoteFile remoteFile = grid.mRemoteMediaList.get(0);

        grid.findViewById(R.id.download_button).performClick();
        waitFor(remoteFile::isDownloaded);

        // The downloaded bytes must match the card file exactly; the content is random, so a
        // partial or shifted copy would not match.
        assertArrayEquals(Files.readAllBytes(new File(photos, "a.jpg").toPath()),
                Files.readAllBytes(remoteFile.getLocalFile().toPath()));
        // The progress dialog is dismissed once the download ends.
        assertFalse(grid.mHud.isShowing());
    }

    @Test
    public void cancellingTheProgressStopsTheDownload() throws Exception {
        RemoteMediaGridActivity grid = openGridAndSelect(1);
        RemoteFile remoteFile = grid.mRemoteMediaList.get(1);

        grid.findViewById(R.id.download_button).performClick();
        // Waits until the progress is showing and some bytes are on disk, so the cancel lands
        // mid-download rather than before or after it.
        stepUntil(() -> grid.mHud.isShowing() && remoteFile.getLocalFile().length() > 0);
        ShadowDialog.getLatestDialog().cancel();
        // The left navigation button coming back enabled, with the progress gone, marks the end of
        // the cancelled job.
        waitFor(() -> grid.mNavigationLeftButton.isEnabled() && !grid.mHud.isShowing());

        assertFalse(remoteFile.isDownloaded());
        // The local file is left shorter than the remote size, which shows the transfer really
        // stopped.
        assertTrue(remoteFile.getLocalFile().length() < remoteFile.getSize());
    }

    @Test
    public void deleteRemovesTheFileFromTheCardAndTheGrid() {
        RemoteMediaGridActivity grid = openGridAndSelect(0);

        grid.findViewById(R.id.delete_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both conditions are needed: the count drops once the list is refreshed, and the
        // navigation button is enabled again when the job ends.
        waitFor(() -> grid.mAdapter.getItemCount() == 1 && grid.mNavigationLeftButton.isEnabled());

        assertFalse(new File(photos, "a.jpg").exists());
        assertEquals("b.jpg", grid.mRemoteMediaList.get(0).getName());
    }

    @Test
    public void aDeletionTheCameraCannotAnswerEndsItsProgress() throws Exception {
        RemoteMediaGridActivity grid = openGridAndSelect(0);
        // With the camera closed before the tap, the deletion gets no answer from it.
        camera.close();

        grid.findViewById(R.id.delete_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // MediaManager runs one job at a time: this listing answers after the deletion has.
        AtomicBoolean answered = new AtomicBoolean();
        MediaManager.getInstance().getRemoteImageFileList(new BWCommonCallbacks.BWCompletionCallbackWith<List<RemoteFile>>() {
            @Override
            public void onSuccess(List<RemoteFile> result) {
                answered.set(true);
            }

            @Override
            public void onFailure(BWError error) {
                answered.set(true);
            }
        });
        waitFor(answered::get);

        // Even with no answer, the progress must be hidden and navigation re-enabled.
        assertFalse(grid.mHud.isShowing());
        assertTrue(grid.mNavigationLeftButton.isEnabled());
    }

    /** Opens the grid, waits for the list, enters selection mode and taps one cell. */
    private RemoteMediaGridActivity openGridAndSelect(int position) {
        RemoteMediaGridActivity grid = Robolectric.buildActivity(GCRemotePhotoGridActivity.class).setup().get();
        waitFor(() -> grid.mAdapter.getItemCount() == 2);
        // The right navigation button switches the grid into selection mode.
        grid.mNavigationRightButton.performClick();
        ShadowLooper.idleMainLooper();
        // The view holder exists only after the layout pass the idle above allowed; a cell tap in
        // selection mode selects it.
        grid.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertEquals(1, grid.mAdapter.getSelectedItems().size());
        return grid;
    }

    /** Runs the main looper (where the callbacks come) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        // Gives up after 200 × 50 ms = 10 s, then the assert below fails with the condition still
        // false.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interruption is turned into an AssertionError, so callers need no throws
                // clause.
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Like waitFor, but a task at a time (at most 10 s): a download queues a task for each chunk,
     * and it can end while a whole batch of them runs.
     */
    private static void stepUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // When no task is queued it sleeps briefly so the download thread can post more,
            // instead of spinning.
            if (ShadowLooper.shadowMainLooper().isIdle()) {
                Thread.sleep(10);
            } else {
                ShadowLooper.shadowMainLooper().runOneTask();
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static byte[] bytes(int size) {
        byte[] bytes = new byte[size];
        // Seeding with the size makes each file's content fixed per size, and different between
        // the two files.
        new Random(size).nextBytes(bytes);
        return bytes;
    }
}
