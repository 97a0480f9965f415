/*
 * Turns a sequence of Bitmaps into an H.264 MP4 on a background thread. The caller constructs it,
 * sets the callback, calls setupVideo to open the file and start the thread, queues frames, then
 * calls stop. The caller's thread and the encoder thread share only the blocking queue and the
 * atomic counter. Each bitmap becomes jcodec's RGB picture, then YUV, then an encoded packet. Each
 * packet is held back one step so its duration can be the gap to the next frame's index. Any
 * failure deletes the file and reports onFail.
 */
package com.jieli.stream.dv.running2.videoconverter;

import android.graphics.Bitmap;
import android.util.Log;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.jcodec.scale.ColorUtil;
import org.jcodec.scale.Transform;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Writes queued Bitmaps as an H.264 .mp4 of the given size and frame rate, on its own thread,
 * with jcodec's pure-Java encoder and MP4 muxer. A frame's index is its place on the time line
 * (index / fps seconds): a frame stays on screen until the next queued index.
 */
public class VideoMaker {
    private static final String TAG = "VideoMaker";

    private final String mPath;
    private final int mWidth;
    private final int mHeight;
    private final int mFps;
    /**
     * Unbounded and thread-safe: queueFrame and stop add from the caller's thread, and encode
     * takes from its own thread until it meets END.
     */
    private final LinkedBlockingQueue<Frame> mFrameQueue = new LinkedBlockingQueue<>();
    /**
     * Goes up before a frame is queued and down once it is encoded, so it shows the backlog; END
     * is never counted.
     */
    private final AtomicInteger mActiveFrameCount = new AtomicInteger();
    /**
     * Read only on the encoder thread; setting it before setupVideo means Thread.start makes it
     * visible there.
     */
    private VideoMakerCallback mCallback;
    /**
     * Opened by setupVideo; the encoder thread closes it after finishing the file or after a
     * failure.
     */
    private SeekableByteChannel mChannel;

    private static class Frame {
        final Bitmap mBitmap;
        final int mIndex;

        Frame(Bitmap bitmap, int index) {
            mBitmap = bitmap;
            mIndex = index;
        }
    }

    /** Queued by stop(): the frames before it are the whole video. */
    private static final Frame END = new Frame(null, 0);

    public VideoMaker(String path, int width, int height, int fps) {
        mPath = path;
        mWidth = width;
        mHeight = height;
        mFps = fps;
    }

    public void setCallback(VideoMakerCallback callback) {
        mCallback = callback;
    }

    /**
     * Creates the file and starts the encoder thread, which calls onPrepared when it is ready.
     */
    public void setupVideo() throws IOException {
        // The channel is opened on the caller's thread, so a bad path throws IOException to the
        // caller before any thread starts.
        mChannel = NIOUtils.writableChannel(new File(mPath));
        new Thread(new Runnable() {
            @Override
            public void run() {
                encode();
            }
        }, TAG).start();
    }

    /** Frames queued and not yet encoded. */
    public int getActiveFrameCount() {
        return mActiveFrameCount.get();
    }

    /** Adds a frame of the video's size; index orders it on the time line. */
    public void queueFrame(Bitmap bitmap, int index) {
        // Incrementing before the add means the encoder's decrement can never run first, so the
        // count never dips below zero. The bitmap must cover mWidth x mHeight, since encode reads
        // exactly that area.
        mActiveFrameCount.incrementAndGet();
        mFrameQueue.add(new Frame(bitmap, index));
    }

    /** Encodes what is queued, finishes the file and reports onSuccess (or onFail). */
    public void stop() {
        // Only a marker is queued: frames added before it are still encoded, and frames added
        // after it are never read.
        mFrameQueue.add(END);
    }

    private void encode() {
        try {
            // The muxer, track, encoder, colour transform, pictures, pixel array and output buffer
            // are built once and reused for every frame.
            MP4Muxer muxer = MP4Muxer.createMP4MuxerToChannel(mChannel);
            MuxerTrack track = muxer.addVideoTrack(Codec.H264,
                    VideoCodecMeta.createSimpleVideoCodecMeta(new Size(mWidth, mHeight), ColorSpace.YUV420J));
            H264Encoder encoder = H264Encoder.createH264Encoder();
            Transform toYuv = ColorUtil.getTransform(ColorSpace.RGB, ColorSpace.YUV420J);
            Picture rgb = Picture.create(mWidth, mHeight, ColorSpace.RGB);
            Picture yuv = Picture.create(mWidth, mHeight, ColorSpace.YUV420J);
            int[] pixels = new int[mWidth * mHeight];
            ByteBuffer buffer = ByteBuffer.allocate(encoder.estimateBufferSize(yuv));
            // onPrepared fires only after all of the setup succeeds; a failure above skips it and
            // goes straight to onFail.
            if (mCallback != null) {
                mCallback.onPrepared();
            }

            // Each packet is written once the next frame tells how long it lasts.
            Packet last = null;
            int lastIndex = 0;
            long pts = 0;
            // take() blocks until an item arrives, and the test is by identity, so only the END
            // object ends the loop.
            for (Frame frame = mFrameQueue.take(); frame != END; frame = mFrameQueue.take()) {
                // jcodec's RGB picture holds each channel value minus 128.
                frame.mBitmap.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
                byte[] data = rgb.getPlaneData(0);
                for (int i = 0; i < pixels.length; i++) {
                    // Each channel is pulled out of the ARGB int and shifted down by 128 into a
                    // signed byte, so 255 becomes 127 and 0 becomes -128; alpha is ignored.
                    data[i * 3] = (byte) (((pixels[i] >> 16) & 0xff) - 128);
                    data[i * 3 + 1] = (byte) (((pixels[i] >> 8) & 0xff) - 128);
                    data[i * 3 + 2] = (byte) ((pixels[i] & 0xff) - 128);
                }
                toYuv.transform(rgb, yuv);
                buffer.clear();
                VideoEncoder.EncodedFrame encoded = encoder.encodeFrame(yuv, buffer);
                // The encoded bytes sit in the shared buffer, which the next encode overwrites, so
                // they are copied into a buffer owned by this packet before it is held back.
                ByteBuffer h264 = ByteBuffer.allocate(encoded.getData().remaining());
                h264.put(encoded.getData()).flip();
                if (last != null) {
                    // The held packet lasts until this frame's index, in units of 1/fps, and a
                    // repeated or falling index still gives it 1. With indices 0, 3, 4 the packets
                    // get pts 0, 3, 4 and durations 3, 1, and then 1 for the last.
                    pts = writePacket(track, last, pts, Math.max(1, frame.mIndex - lastIndex));
                }
                // The timescale is mFps, so pts and duration count frame periods; writePacket sets
                // the real pts and duration when the packet is written.
                last = Packet.createPacket(h264, 0, mFps, 1, 0,
                        encoded.isKeyFrame() ? Packet.FrameType.KEY : Packet.FrameType.INTER, null);
                lastIndex = frame.mIndex;
                // Decremented only after the frame is encoded and held, so zero means every queued
                // frame has been processed.
                mActiveFrameCount.decrementAndGet();
            }
            // stop with nothing queued ends up in the catch, which deletes the empty file and
            // reports onFail.
            if (last == null) {
                throw new IOException("no frame was queued");
            }
            // The last frame has no successor, so it is given one frame period.
            writePacket(track, last, pts, 1);
            // finish writes the MP4 index before the channel is closed, and onSuccess comes last,
            // so the file is complete when the callback runs.
            muxer.finish();
            mChannel.close();
            if (mCallback != null) {
                mCallback.onSuccess(mPath);
            }
        } catch (Exception e) {
            Log.e(TAG, "writing " + mPath + " failed", e);
            // Catching Exception also covers an interrupted take and runtime errors, such as a
            // bitmap smaller than the video. The partial file is closed and removed before onFail.
            NIOUtils.closeQuietly(mChannel);
            new File(mPath).delete();
            if (mCallback != null) {
                mCallback.onFail();
            }
        }
    }

    /**
     * Stamps the packet with its start and length, hands it to the track, and returns where the
     * next packet starts.
     */
    private long writePacket(MuxerTrack track, Packet packet, long pts, long duration) throws IOException {
        packet.setPts(pts);
        packet.setDuration(duration);
        track.addFrame(packet);
        return pts + duration;
    }
}
