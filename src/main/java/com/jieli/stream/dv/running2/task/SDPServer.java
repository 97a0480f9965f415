/*
 * Runs as its own thread. run binds mPort, then for each connection writes the text from describe
 * and closes it, one client at a time. stopRunning clears the flag and closes the server socket,
 * which breaks the blocking accept and ends the thread.
 */
package com.jieli.stream.dv.running2.task;

import com.jieli.stream.dv.running2.util.Dbug;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Serves the session description (SDP) of the live stream on a local TCP port: a player that
 * connects reads which RTP ports carry the video (JPEG) and, when the device sends sound
 * (audioMeta >= 0), the audio.
 */
public class SDPServer extends Thread {
    private static final String TAG = "SDPServer";

    private final int mPort;
    private final int mAudioMeta;
    private int mFrameRate;
    private int mSampleRate;
    private int mRtpVideoPort;
    private int mRtpAudioPort;
    private volatile ServerSocket mServerSocket;
    private volatile boolean mRunning = true;

    public SDPServer(int port, int audioMeta) {
        super(TAG);
        mPort = port;
        mAudioMeta = audioMeta;
    }

    public void setFrameRate(int frameRate) {
        mFrameRate = frameRate;
    }

    public void setSampleRate(int sampleRate) {
        mSampleRate = sampleRate;
    }

    public void setRtpVideoPort(int port) {
        mRtpVideoPort = port;
    }

    public void setRtpAudioPort(int port) {
        mRtpAudioPort = port;
    }

    /**
     * Built afresh for each client from the current field values.
     */
    private String describe() {
        // Payload type 26 is the static RTP type for JPEG; the audio line uses the dynamic type
        // 97, mapped to 16-bit linear PCM, mono, at mSampleRate.
        String sdp = "v=0\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=live\r\nc=IN IP4 127.0.0.1\r\nt=0 0\r\n"
                + "m=video " + mRtpVideoPort + " RTP/AVP 26\r\na=framerate:" + mFrameRate + "\r\n";
        if (mAudioMeta >= 0) {
            sdp += "m=audio " + mRtpAudioPort + " RTP/AVP 97\r\na=rtpmap:97 L16/" + mSampleRate + "/1\r\n";
        }
        return sdp;
    }

    @Override
    public void run() {
        try (ServerSocket server = new ServerSocket()) {
            // Set before bind so the port can be bound again right after an earlier server closed
            // it.
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(mPort));
            mServerSocket = server;
            // Covers a stopRunning call made before mServerSocket was set, when it had nothing to
            // close.
            if (!mRunning) {
                return;
            }
            while (mRunning) {
                // The SDP is written and the socket closed, so a player reads until the end of the
                // stream.
                try (Socket client = server.accept()) {
                    OutputStream out = client.getOutputStream();
                    out.write(describe().getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                }
            }
        } catch (IOException e) {
            // A close from stopRunning also lands here; the cleared flag keeps it out of the log.
            if (mRunning) {
                Dbug.e(TAG, "run: " + e);
            }
        }
    }

    public void stopRunning() {
        mRunning = false;
        ServerSocket server = mServerSocket;
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
                Dbug.e(TAG, "stopRunning: " + e);
            }
        }
    }
}
