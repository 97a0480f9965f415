/*
 * Drives TxVideoRecing directly, checking its callback sequence and the MP4 it writes. A 48×40 red
 * bitmap is set as the shown picture, and recording starts at 64×32. Type 0 is reported on start
 * and type 1, with the final path, once the file is written after stop. The file is then demuxed
 * for frame count, duration and size, and its last frame is decoded to check the colour.
 */
package cn.com.syretix.gosky.features.addTaiXin.videoRec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.scale.ColorUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cn.com.syretix.gosky.utilities.Utilities;

@RunWith(RobolectricTestRunner.class)
public class TxVideoRecingTest {

    /** A recording as the TX screen makes it: the shown bitmap sampled every 100 ms into an .mp4. */
    @Test
    public void recordingWritesAPlayableMp4OfTheAskedSize() throws Exception {
        final BlockingQueue<String> results = new LinkedBlockingQueue<>();
        TxVideoRecing recorder = new TxVideoRecing();
        recorder.setTxCallback(new TxVideoRecing.TxVideoManagerCallback() {
            @Override
            public void onRecordVideo(int type, String videoPath) {
                results.add(type + " " + videoPath);
            }
        });
        // The source differs in size from the requested 64×32 output, so the size asserts also
        // check that frames are scaled.
        Bitmap shown = Bitmap.createBitmap(48, 40, Bitmap.Config.ARGB_8888);
        shown.eraseColor(Color.RED);
        recorder.TxRecVideoBitmap(shown);
        // The path has no extension; the recorder adds .mp4, as the callback and file checks below
        // expect.
        String path = Utilities.getVideoDirPath() + "/" + Utilities.getMediaFileName();

        recorder.startTxRecordVideo(path, 64, 32);
        // Type 0 with a null path is how the start is reported; it must come within 10 s.
        assertEquals("0 null", results.poll(10, TimeUnit.SECONDS));
        // 450 ms at one sample per 100 ms gives about four frames, so the frames >= 2 check leaves
        // room for late ticks.
        Thread.sleep(450);
        recorder.stopTxRecordVideo();
        assertEquals("1 " + path + ".mp4", results.poll(20, TimeUnit.SECONDS));

        SeekableByteChannel in = NIOUtils.readableChannel(new File(path + ".mp4"));
        DemuxerTrackMeta meta = MP4Demuxer.createMP4Demuxer(in).getVideoTrack().getMeta();
        int frames = meta.getTotalFrames();
        assertTrue("frames: " + frames, frames >= 2);
        // Each frame lasts 1/10 s (longer where a tick was skipped).
        assertTrue(meta.getTotalDuration() >= frames / 10.0 - 0.001);
        assertEquals(64, meta.getVideoCodecMeta().getSize().getWidth());
        assertEquals(32, meta.getVideoCodecMeta().getSize().getHeight());
        in.close();
        // Index frames - 1 is the last frame, so the red must still be there at the end of the
        // recording.
        Picture frame = FrameGrab.getFrameFromFile(new File(path + ".mp4"), frames - 1);
        Picture rgb = Picture.create(frame.getWidth(), frame.getHeight(), ColorSpace.RGB);
        ColorUtil.getTransform(frame.getColor(), ColorSpace.RGB).transform(frame, rgb);
        // Plane 0 of packed RGB holds the samples as r, g, b; jcodec stores them as signed bytes
        // offset by 128, so red above 100 means near full and green and blue below -100 mean near
        // zero.
        byte[] pixel = rgb.getPlaneData(0);
        assertTrue("red " + pixel[0] + " green " + pixel[1] + " blue " + pixel[2],
                pixel[0] > 100 && pixel[1] < -100 && pixel[2] < -100);
    }
}
