/*
 * Stand-in for the GC Wi-Fi camera drone (the device behind GCControlPanelActivity), so the app
 * can run and be tested on this machine. Plain Java. It speaks the wire formats of the JieLi SDK
 * stand-ins in stubs/com/jieli/lib/dv/control:
 * - control, TCP (default port 2230): lines "TOPIC ERROR_TYPE key=value ..." (values URL-encoded);
 *   answers APP_ACCESS (then sends KEEP_ALIVE_INTERVAL), DATE_TIME, CTP_KEEP_ALIVE, OPEN_RT_STREAM
 *   (then streams) and CLOSE_RT_STREAM;
 * - description, HTTP (default port 2232): GET /dev_desc.txt gives its description (net mode 1);
 * - live video: it connects to the app's stream port (2224) at the control peer's address and
 *   sends JPEG frames, each after a 13-byte header (type 0, length, time in microseconds), its last
 *   5 bytes being 0 and the camera angle x 1000 (big-endian int);
 * - UDP (default port 2231): prints each packet the app sends (flight packets, commands) and
 *   sends the device messages 1-6 to the app on request.
 * Start: java -cp target/classes standin.GcDrone [ctpPort udpPort httpPort streamPort]
 * then type 1-6 to send that device message, "a DEGREES" to set the camera angle, "pose photo" or
 * "pose video" to show a face with that posture in the frames (the ObjectDetector stand-in's
 * colour marks), "pose none" to clear it, q to quit.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class GcDrone {
    private static final String DESCRIPTION =
            "{\"firmware_version\":\"1.0\",\"product_type\":\"gc_drone_standin\",\"net_mode\":1}";

    private final int mStreamPort;
    private final ServerSocket mControlServer;
    private final ServerSocket mHttpServer;
    private final DatagramSocket mUdpSocket;
    private final List<byte[]> mPackets = new CopyOnWriteArrayList<>();
    private final List<Socket> mControlSockets = new CopyOnWriteArrayList<>();
    private volatile SocketAddress mAppUdpAddress;
    private volatile float mAngle;
    private volatile Color mPosture;
    private volatile Socket mStreamSocket;

    /**
     * Binds its ports (0: any free one); streamPort is the app's stream port it connects to.
     */
    public GcDrone(int controlPort, int udpPort, int httpPort, int streamPort) throws IOException {
        mStreamPort = streamPort;
        mControlServer = new ServerSocket(controlPort);
        mHttpServer = new ServerSocket(httpPort);
        mUdpSocket = new DatagramSocket(udpPort);
    }

    public int getControlPort() {
        return mControlServer.getLocalPort();
    }

    public int getUdpPort() {
        return mUdpSocket.getLocalPort();
    }

    public int getHttpPort() {
        return mHttpServer.getLocalPort();
    }

    /** The UDP packets received from the app, in order. */
    public List<byte[]> getPackets() {
        return mPackets;
    }

    public void setAngle(float degrees) {
        mAngle = degrees;
    }

    /** Shows a face (red) with the photo (green) or video (blue) posture in the frames; null clears it. */
    public void setPosture(Color posture) {
        mPosture = posture;
    }

    public void start() {
        thread("control", () -> {
            while (true) {
                Socket socket = mControlServer.accept();
                mControlSockets.add(socket);
                thread("control connection", () -> serveControl(socket));
            }
        });
        thread("http", () -> {
            while (true) {
                try (Socket socket = mHttpServer.accept()) {
                    serveDescription(socket);
                }
            }
        });
        thread("udp", () -> {
            byte[] buffer = new byte[1024];
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                mUdpSocket.receive(packet);
                byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
                mAppUdpAddress = packet.getSocketAddress();
                mPackets.add(data);
                System.out.println("UDP " + packet.getSocketAddress() + ":" + hex(data));
            }
        });
        System.out.println("GC drone stand-in: control " + getControlPort() + ", UDP " + getUdpPort()
                + ", HTTP " + getHttpPort() + ", streams to the app's port " + mStreamPort);
    }

    /** Goes away as a drone switched off: every connection drops. */
    public void stop() {
        closeQuietly(mControlServer);
        for (Socket socket : mControlSockets) {
            closeQuietly(socket);
        }
        closeQuietly(mHttpServer);
        mUdpSocket.close();
        closeQuietly(mStreamSocket);
    }

    /**
     * Sends the app device message 1-6: 1 fake resolution, 2 photo and video sizes, 3 take a
     * photo, 4 start/stop recording, 5 camera switch available, 6 new flight protocol.
     */
    public void sendMessage(int type) throws IOException {
        byte[] data;
        if (type == 1) {
            data = new byte[]{1, 0x05, 0x00, 0x02, (byte) 0xD0};                           // 1280 x 720
        } else if (type == 2) {
            data = new byte[]{2, 0x07, (byte) 0x80, 0x04, 0x38, 0x05, 0x00, 0x02, (byte) 0xD0}; // 1920 x 1080, 1280 x 720
        } else {
            data = new byte[]{(byte) type};
        }
        SocketAddress app = mAppUdpAddress;
        if (app == null) {
            System.out.println("no app has sent a UDP packet yet");
            return;
        }
        mUdpSocket.send(new DatagramPacket(data, data.length, app));
        System.out.println("sent message " + type + ":" + hex(data));
    }

    private void serveControl(Socket socket) throws IOException {
        System.out.println("control connection from " + socket.getRemoteSocketAddress());
        PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String line;
        try {
            while ((line = in.readLine()) != null) {
                String[] fields = line.split(" ");
                Map<String, String> params = new HashMap<>();
                for (int i = 2; i < fields.length; i++) {
                    String[] pair = fields[i].split("=", 2);
                    params.put(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
                }
                System.out.println("control: " + fields[0] + " " + params);
                switch (fields[0]) {
                    case "APP_ACCESS":
                        out.println("APP_ACCESS 0");
                        out.println("KEEP_ALIVE_INTERVAL 0 timeout=6000");
                        break;
                    case "OPEN_RT_STREAM":
                        int width = Integer.parseInt(params.getOrDefault("w", "640"));
                        int height = Integer.parseInt(params.getOrDefault("h", "480"));
                        out.println("OPEN_RT_STREAM 0 w=" + width + " h=" + height + " fps=10 rate=8000");
                        InetAddress app = socket.getInetAddress();
                        thread("stream", () -> stream(app, width, height));
                        break;
                    case "CLOSE_RT_STREAM":
                        closeQuietly(mStreamSocket);
                        out.println("CLOSE_RT_STREAM 0 status=1");
                        break;
                    default:
                        // DATE_TIME, CTP_KEEP_ALIVE and any other request: acknowledged
                        out.println(fields[0] + " 0");
                }
            }
        } finally {
            System.out.println("control connection closed");
            closeQuietly(mStreamSocket);
            mControlSockets.remove(socket);
            socket.close();
        }
    }

    private void serveDescription(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
        String request = in.readLine();
        String header;
        while ((header = in.readLine()) != null && !header.isEmpty()) {
            // skips the request headers
        }
        byte[] body = DESCRIPTION.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
        System.out.println("description sent for " + request);
    }

    private void stream(InetAddress app, int width, int height) throws IOException {
        Socket socket = new Socket(app, mStreamPort);
        closeQuietly(mStreamSocket);
        mStreamSocket = socket;
        System.out.println("streaming " + width + "x" + height + " to " + socket.getRemoteSocketAddress());
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        long start = System.nanoTime();
        try {
            for (int frame = 0; ; frame++) {
                byte[] jpeg = drawFrame(width, height, frame);
                int angle = Math.round(mAngle * 1000);
                out.writeByte(0);
                out.writeInt(jpeg.length + 5);
                out.writeLong((System.nanoTime() - start) / 1000);
                out.write(jpeg);
                out.write(new byte[]{0, (byte) (angle >> 24), (byte) (angle >> 16), (byte) (angle >> 8), (byte) angle});
                out.flush();
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            System.out.println("stream ended: " + e);
        } finally {
            socket.close();
        }
    }

    /** A sky, a horizon tilted by the angle, a bar that moves with each frame and any posture. */
    private byte[] drawFrame(int width, int height, int frame) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x87CEEB));
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(new Color(0x3C8D2F));
        graphics.rotate(Math.toRadians(mAngle), width / 2.0, height / 2.0);
        graphics.fillRect(-width, height / 2, width * 3, height * 2);
        graphics.setTransform(new AffineTransform());
        graphics.setColor(Color.RED);
        graphics.fillRect((frame * 8) % width, 0, 16, height / 8);
        Color posture = mPosture;
        if (posture != null) {
            graphics.fillOval(width / 2 - width / 16, height / 4, width / 8, width / 8);
            graphics.setColor(posture);
            graphics.fillRect(width / 2 - width / 8, height / 4 + width / 8, width / 4, height / 3);
        }
        graphics.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    private interface Task {
        void run() throws Exception;
    }

    private static void thread(String name, Task task) {
        Thread thread = new Thread(() -> {
            try {
                task.run();
            } catch (Exception e) {
                // its socket was closed
            }
        }, "GcDrone " + name);
        thread.setDaemon(true);
        thread.start();
    }

    private static void closeQuietly(AutoCloseable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            // already closed
        }
    }

    private static String hex(byte[] data) {
        StringBuilder text = new StringBuilder();
        for (byte b : data) {
            text.append(String.format(" %02X", b & 0xFF));
        }
        return text.toString();
    }

    public static void main(String[] args) throws IOException {
        int[] ports = {2230, 2231, 2232, 2224};
        for (int i = 0; i < args.length && i < ports.length; i++) {
            ports[i] = Integer.parseInt(args[i]);
        }
        GcDrone drone = new GcDrone(ports[0], ports[1], ports[2], ports[3]);
        drone.start();
        System.out.println("type 1-6 to send that device message, \"a DEGREES\" to set the camera angle,"
                + " \"pose photo|video|none\" to show a posture, q to quit");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = console.readLine()) != null && !line.trim().equals("q")) {
            line = line.trim();
            if (line.matches("[1-6]")) {
                drone.sendMessage(Integer.parseInt(line));
            } else if (line.startsWith("a ")) {
                drone.setAngle(Float.parseFloat(line.substring(2).trim()));
            } else if (line.startsWith("pose ")) {
                String pose = line.substring(5).trim();
                drone.setPosture(pose.equals("photo") ? Color.GREEN : pose.equals("video") ? Color.BLUE : null);
            } else if (!line.isEmpty()) {
                System.out.println("type 1-6, \"a DEGREES\", \"pose photo|video|none\" or q");
            }
        }
        drone.stop();
    }
}
