/*
 * Stand-in for the vendor player widget (tv.danmaku.ijk.media, a modified ijkplayer that no
 * registry serves). The real one plays RTSP (RTP/JPEG) and sends RTCP reports. This one takes the
 * host and port of the path it is given (rtsp://host:port/...), opens a TCP connection there and
 * reads frames in its own framing: a 4-byte big-endian length, then one JPEG. It shows each frame,
 * hands its bytes to the original-data listener (and, while setOutputVideo is on, its pixels to
 * the frame listener), keeps the last one for getShortcut, and writes sendRtcpRrData's bytes back
 * on the same connection in the same framing. standin.Camera serves it. The camera stand-in sends
 * no RTCP SR or data packets and this player takes no pictures or videos of its own, so the
 * RTCP SR, data, picture, record and device-connected listeners are taken and dropped.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

public class IjkVideoView extends View {
    /**
     * The listener types of the player; the screens implement them.
     */
    public interface IVideoView {
        interface OnPreparedListener {
            void onPrepared(IjkVideoView iVideoView);
        }

        interface OnErrorListener {
            boolean onError(IjkVideoView iVideoView, int what, int extra);
        }

        interface OnCompletionListener {
            void onCompletion(IjkVideoView iVideoView);
        }

        interface OnReceivedOriginalDataListener {
            void onReceivedOriginalData(IjkVideoView iVideoView, byte[] data, int width, int height, int index1, int index2);
        }

        interface OnReceivedRtcpSrDataListener {
            void onReceivedRtcpSrData(IjkVideoView iVideoView, byte[] data);
        }

        interface OnReceivedDataListener {
            void onReceivedData(IjkVideoView iVideoView, byte[] data);
        }

        interface OnTookPictureListener {
            void onTookPicture(IjkVideoView iVideoView, int result, String fileName);
        }

        interface OnRecordVideoListener {
            void onRecordVideo(IjkVideoView iVideoView, int resultCode, String fileName);
        }

        interface OnReceivedFrameListener {
            void onReceivedFrame(IjkVideoView iVideoView, byte[] data, int width, int height, int frameIndex);
        }

        interface OnDeviceConnectedListener {
            void onDeviceConnected(IjkVideoView iVideoView);
        }
    }

    /**
     * Aspect ratio that stretches the frame over the whole view; any other value fits it inside.
     */
    private static final int AR_MATCH_PARENT = 3;
    private static final int CONNECT_TIMEOUT = 3000;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private IVideoView.OnPreparedListener mOnPreparedListener;
    private IVideoView.OnErrorListener mOnErrorListener;
    private IVideoView.OnCompletionListener mOnCompletionListener;
    private IVideoView.OnReceivedOriginalDataListener mOnReceivedOriginalDataListener;
    private IVideoView.OnReceivedFrameListener mOnReceivedFrameListener;
    private volatile boolean mOutputVideo;
    private IjkMpOptions mOptions = IjkMpOptions.defaultOptions();
    private Uri mUri;
    private volatile Socket mSocket;
    private volatile Bitmap mFrame;
    private int mAspectRatio;
    private float mScale = 1.0f;
    private boolean mVrMode;
    private TextView mHudText;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(IVideoView.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnErrorListener(IVideoView.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnCompletionListener(IVideoView.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnReceivedOriginalDataListener(IVideoView.OnReceivedOriginalDataListener listener) {
        mOnReceivedOriginalDataListener = listener;
    }

    public void setOnReceivedFrameListener(IVideoView.OnReceivedFrameListener listener) {
        mOnReceivedFrameListener = listener;
    }

    public void setOnReceivedRtcpSrDataListener(IVideoView.OnReceivedRtcpSrDataListener listener) {
    }

    public void setOnReceivedDataListener(IVideoView.OnReceivedDataListener listener) {
    }

    public void setOnTookPictureListener(IVideoView.OnTookPictureListener listener) {
    }

    public void setOnRecordVideoListener(IVideoView.OnRecordVideoListener listener) {
    }

    public void setOnDeviceConnectedListener(IVideoView.OnDeviceConnectedListener listener) {
    }

    public void setOptions(IjkMpOptions options) {
        mOptions = options;
    }

    /**
     * Render type (surface or texture in the real player); this view always draws itself.
     */
    public void setRender(int render) {
    }

    public void setAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
        invalidate();
    }

    public void setScale(float scale) {
        mScale = scale;
        invalidate();
    }

    public boolean isVrMode() {
        return mVrMode;
    }

    /**
     * VR mode shows the frame twice, side by side.
     */
    public void setStretchVrMode(boolean vrMode, boolean stretch) {
        mVrMode = vrMode;
        invalidate();
    }

    /**
     * The HUD gets one row: the path, the frame size and the frame count.
     */
    public void setHudView(TableLayout hudView) {
        // ijkplayer's sample IjkVideoView fills this table with rows of decoder and stream
        // statistics from its media player; this stub has no player and writes only its own single
        // line.
        mHudText = new TextView(getContext());
        TableRow row = new TableRow(getContext());
        row.addView(mHudText);
        hudView.addView(row);
    }

    /**
     * While on, each frame's pixels (3 bytes each, blue, green and red, row by row) also go to the
     * frame listener, on the main thread.
     */
    public void setOutputVideo(boolean outputVideo) {
        mOutputVideo = outputVideo;
    }

    /**
     * This stub always answers false; in ijkplayer's sample IjkVideoView the answer comes from the
     * app's background-play setting, so it can be true.
     */
    public boolean isBackgroundPlayEnabled() {
        return false;
    }

    /**
     * Background play is off (isBackgroundPlayEnabled), so there is no player to keep.
     */
    public void enterBackground() {
    }

    public void stopBackgroundPlay() {
    }

    public void setVideoPath(String path) {
        mUri = Uri.parse(path);
    }

    /**
     * Opens the connection and plays on a thread of its own, unless it is already playing.
     */
    public void start() {
        if (mSocket != null || mUri == null) {
            return;
        }
        final Socket socket = new Socket();
        final Uri uri = mUri;
        mSocket = socket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                play(socket, uri);
            }
        }, "IjkVideoView").start();
    }

    public void stopPlayback() {
        Socket socket = mSocket;
        mSocket = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * clearTargetState is ignored and this only closes the connection; ijkplayer's sample
     * IjkVideoView releases its media player here and, when the flag is true, also resets the
     * state it aims for to idle.
     */
    public void release(boolean clearTargetState) {
        stopPlayback();
    }

    /**
     * The last frame shown, or null before the first one.
     */
    public Bitmap getShortcut() {
        return mFrame;
    }

    public void sendRtcpRrData(byte[] data) throws IOException {
        Socket socket = mSocket;
        if (socket == null || !socket.isConnected()) {
            throw new IOException("not playing");
        }
        byte[] packet = ByteBuffer.allocate(4 + data.length).putInt(data.length).put(data).array();
        synchronized (socket) {
            socket.getOutputStream().write(packet);
        }
    }

    /**
     * The camera closing the stream ends it (completion); any other failure is an error.
     */
    private void play(final Socket socket, Uri uri) {
        try {
            Object readTimeout = mOptions.mPlayerOptions.get("readtimeout");
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), CONNECT_TIMEOUT);
            socket.setSoTimeout(readTimeout == null ? 0 : (int) ((Long) readTimeout / 1000));
            DataInputStream input = new DataInputStream(socket.getInputStream());
            for (int index = 0; ; index++) {
                byte[] data = new byte[input.readInt()];
                input.readFully(data);
                Bitmap frame = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (frame == null) {
                    throw new IOException("frame " + index + " is not an image");
                }
                mFrame = frame;
                postInvalidate();
                final boolean first = index == 0;
                final byte[] pixels = mOutputVideo ? bgr(frame) : null;
                final int frameIndex = index;
                final String hud = uri + "  " + frame.getWidth() + "x" + frame.getHeight() + "  #" + index;
                post(socket, new Runnable() {
                    @Override
                    public void run() {
                        if (mHudText != null) {
                            mHudText.setText(hud);
                        }
                        if (first && mOnPreparedListener != null) {
                            mOnPreparedListener.onPrepared(IjkVideoView.this);
                        }
                        if (pixels != null && mOnReceivedFrameListener != null) {
                            mOnReceivedFrameListener.onReceivedFrame(IjkVideoView.this, pixels,
                                    frame.getWidth(), frame.getHeight(), frameIndex);
                        }
                    }
                });
                IVideoView.OnReceivedOriginalDataListener listener = mOnReceivedOriginalDataListener;
                if (listener != null && socket == mSocket) {
                    listener.onReceivedOriginalData(this, data, frame.getWidth(), frame.getHeight(), index, 0);
                }
            }
        } catch (EOFException e) {
            post(socket, new Runnable() {
                @Override
                public void run() {
                    stopPlayback();
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(IjkVideoView.this);
                    }
                }
            });
        } catch (IOException e) {
            post(socket, new Runnable() {
                @Override
                public void run() {
                    stopPlayback();
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(IjkVideoView.this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                    }
                }
            });
        }
    }

    private static byte[] bgr(Bitmap frame) {
        int[] colors = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(colors, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        byte[] pixels = new byte[colors.length * 3];
        for (int i = 0; i < colors.length; i++) {
            pixels[i * 3] = (byte) colors[i];
            pixels[i * 3 + 1] = (byte) (colors[i] >> 8);
            pixels[i * 3 + 2] = (byte) (colors[i] >> 16);
        }
        return pixels;
    }

    /**
     * Runs on the main thread, and only while this connection is still the one playing: nothing
     * is reported for a connection that stopPlayback closed.
     */
    private void post(final Socket socket, final Runnable runnable) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (socket == mSocket) {
                    runnable.run();
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap frame = mFrame;
        if (frame == null) {
            return;
        }
        canvas.save();
        canvas.scale(mScale, mScale, getWidth() / 2f, getHeight() / 2f);
        int views = mVrMode ? 2 : 1;
        int width = getWidth() / views;
        for (int i = 0; i < views; i++) {
            Rect area = new Rect(i * width, 0, (i + 1) * width, getHeight());
            if (mAspectRatio != AR_MATCH_PARENT) {
                float fit = Math.min((float) width / frame.getWidth(), (float) getHeight() / frame.getHeight());
                int w = (int) (frame.getWidth() * fit);
                int h = (int) (frame.getHeight() * fit);
                area.set(area.centerX() - w / 2, area.centerY() - h / 2, area.centerX() + w / 2, area.centerY() + h / 2);
            }
            canvas.drawBitmap(frame, null, area, null);
        }
        canvas.restore();
    }
}
