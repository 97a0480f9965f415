/*
 * Stand-in for the BL ear camera: a plain program (java.* only) that connects to the app's
 * StreamClient at 127.0.0.1, port gosky.bl.port (default 6868), and sends ten 640×480 JPEG frames
 * a second in StreamClient's framing. Each frame carries the tilt as the appendix
 * "±AAAA,±BBBB" (sign, four digits, comma, sign, four digits) that
 * BLControlPanelActivity.getAngle reads as atan2(A, B); the tilt turns 6° a frame and the picture
 * shows it as a red bar. It retries every half second until the app listens.
 * Start: java -cp target/classes standin.BlCamera
 */
package standin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.imageio.ImageIO;

public class BlCamera implements Runnable {
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;
    private static final int DEGREES_PER_FRAME = 6;

    private final String mHost;
    private final int mPort;
    private volatile boolean mRunning = true;
    private volatile Socket mSocket;
    private int mFrameCount;

    public BlCamera(String host, int port) {
        mHost = host;
        mPort = port;
    }

    public static void main(String[] args) {
        new BlCamera("127.0.0.1", Integer.parseInt(System.getProperty("gosky.bl.port", "6868"))).run();
    }

    @Override
    public void run() {
        while (mRunning) {
            try (Socket socket = new Socket(mHost, mPort)) {
                mSocket = socket;
                DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                while (mRunning) {
                    int tilt = (mFrameCount * DEGREES_PER_FRAME + 180) % 360 - 180;
                    byte[] jpeg = drawFrame(tilt);
                    byte[] appendix = appendix(tilt);
                    out.writeInt(jpeg.length);
                    out.writeInt(appendix.length);
                    out.write(jpeg);
                    out.write(appendix);
                    out.flush();
                    mFrameCount++;
                    Thread.sleep(100);
                }
            } catch (IOException e) {
                pause(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void close() throws IOException {
        mRunning = false;
        if (mSocket != null) {
            mSocket.close();
        }
    }

    /** The tilt as "±AAAA,±BBBB" with A = 1000·sin and B = 1000·cos, so atan2(A, B) gives it back. */
    static byte[] appendix(int tiltDegrees) {
        long a = Math.round(1000 * Math.sin(Math.toRadians(tiltDegrees)));
        long b = Math.round(1000 * Math.cos(Math.toRadians(tiltDegrees)));
        return String.format(Locale.ROOT, "%s%04d,%s%04d", a < 0 ? "-" : "+", Math.abs(a),
                b < 0 ? "-" : "+", Math.abs(b)).getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] drawFrame(int tiltDegrees) throws IOException {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x8B4513));
        graphics.fillRect(0, 0, WIDTH, HEIGHT);
        graphics.setColor(new Color(0xF4C2A1));
        graphics.fillOval(WIDTH / 2 - 200, HEIGHT / 2 - 200, 400, 400);
        graphics.setColor(Color.RED);
        graphics.setStroke(new BasicStroke(24));
        double radians = Math.toRadians(tiltDegrees);
        graphics.drawLine(WIDTH / 2, HEIGHT / 2, WIDTH / 2 + (int) (180 * Math.sin(radians)),
                HEIGHT / 2 - (int) (180 * Math.cos(radians)));
        graphics.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    private void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            mRunning = false;
        }
    }
}
