/*
 * Stand-in for the camera at 192.168.1.1 (the TX ear camera and the RTSP drone's camera), run on
 * this machine so the app can be pointed at it with -Dgosky.camera.address=127.0.0.1:
 * - TCP 7070: the video, in the player stand-in's framing (4-byte big-endian length + one JPEG,
 *   ten a second); what the app sends back on it (sendRtcpRrData) comes in the same framing.
 * - UDP 7099: answers each packet (the app's 01 01 heartbeat) with the angle, 2 bytes big-endian,
 *   turning 10 degrees a second.
 * - TCP gosky.camera.message.port (7071): MessageCenter's link (id byte, 2-byte length, content).
 *   Sends the report of supported functions on connect, answers card photo (0x41: its current
 *   frame saved in the card's photo/) and card video (0x40: starts or stops a recording; on stop
 *   its frames, one JPEG after another, are saved as a .mjpeg in video/), and sends what is typed
 *   at its prompt: report, status N, photo, video.
 * - Its prompt's "pose photo", "pose video" or "pose none" shows a face (red) with the photo
 *   (green) or video (blue) posture in the video frames (the ObjectDetector stand-in's colour
 *   marks), or none.
 * - TCP gosky.camera.card.port (7072): the card, over HTTP, from a folder (gosky.camera.card.dir,
 *   default ./card, with photo/ and video/; an empty photo/ gets two test pictures):
 *   GET /photo or /video lists "name size" lines, GET /photo/name sends the file (honouring
 *   "Range: bytes=N-") at about 1.6 MB/s like a card over Wi-Fi, DELETE /photo/name deletes it.
 * Every control packet it receives is printed. Start: java -cp target/classes standin.Camera
 */
package standin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Camera implements Closeable {
    public static final int VIDEO_PORT = 7070;
    public static final int ANGLE_PORT = 7099;

    static final byte FUNCTIONS = 0x01;
    static final byte REPORT = 0x02;
    static final byte STATUS = 0x03;
    static final byte CARD_VIDEO = 0x40;
    static final byte CARD_PHOTO = 0x41;
    static final byte REMOTE_VIDEO = 0x48;
    static final byte REMOTE_PHOTO = 0x49;
    /** Bit 0: card photo, bit 1: card video. */
    static final byte SUPPORTED_FUNCTIONS = 0x03;

    /** Every control packet received, as printed: "rtcp 55 01 01 01 cc", "udp 01 01", "tcp 41". */
    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    private final ServerSocket mVideoServer;
    private final DatagramSocket mAngleSocket;
    private final ServerSocket mMessageServer;
    private final List<Socket> mClients = new CopyOnWriteArrayList<>();
    private final List<DataOutputStream> mMessageClients = new CopyOnWriteArrayList<>();
    private final long mStartTime = System.currentTimeMillis();
    private volatile Color mPosture;
    private boolean mCardRecording;
    private int mRecordingStart;
    private HttpServer mCardServer;
    private File mCard;

    public Camera(String host, int videoPort, int anglePort, int messagePort) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        mVideoServer = new ServerSocket(videoPort, 5, address);
        mAngleSocket = new DatagramSocket(new InetSocketAddress(address, anglePort));
        mMessageServer = new ServerSocket(messagePort, 5, address);
    }

    public static void main(String[] args) throws IOException {
        Camera camera = new Camera("127.0.0.1", VIDEO_PORT, ANGLE_PORT,
                Integer.parseInt(System.getProperty("gosky.camera.message.port", "7071")));
        camera.start();
        File card = new File(System.getProperty("gosky.camera.card.dir", "card"));
        new File(card, "video").mkdirs();
        File photos = new File(card, "photo");
        if (photos.mkdirs() || photos.list().length == 0) {
            for (int i = 1; i <= 2; i++) {
                Files.write(new File(photos, "card" + i + ".jpg").toPath(), frame(i * 10));
            }
        }
        camera.startCard(card, Integer.parseInt(System.getProperty("gosky.camera.card.port", "7072")));
        System.out.println("camera on 127.0.0.1: video " + VIDEO_PORT + ", angle " + ANGLE_PORT
                + ", messages " + camera.getMessagePort() + ", card " + camera.getCardPort() + " (" + card
                + "); type report, status N, photo, video or pose photo|video|none");
        BufferedReader prompt = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = prompt.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("report")) {
                camera.sendToAll(REPORT, FUNCTIONS, SUPPORTED_FUNCTIONS);
            } else if (words[0].equals("status") && words.length == 2) {
                camera.sendToAll(STATUS, Byte.parseByte(words[1]));
            } else if (words[0].equals("photo")) {
                camera.sendToAll(REMOTE_PHOTO);
            } else if (words[0].equals("video")) {
                camera.sendToAll(REMOTE_VIDEO);
            } else if (words[0].equals("pose") && words.length == 2) {
                camera.setPosture(words[1].equals("photo") ? Color.GREEN : words[1].equals("video") ? Color.BLUE : null);
            } else {
                System.out.println("report | status N (2 busy, 3 no card, 4 card full) | photo | video | pose photo|video|none");
            }
        }
        // Without a prompt (input closed) it serves until stopped.
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            camera.close();
        }
    }

    /** Shows a face (red) with the photo (green) or video (blue) posture in the video; null clears it. */
    public void setPosture(Color posture) {
        mPosture = posture;
    }

    public int getMessagePort() {
        return mMessageServer.getLocalPort();
    }

    /** Serves the card from folder (its photo/ and video/) over HTTP on port; 0 takes a free port. */
    public void startCard(File folder, int port) throws IOException {
        mCard = folder;
        mCardServer = HttpServer.create(new InetSocketAddress(mMessageServer.getInetAddress(), port), 5);
        mCardServer.setExecutor(Executors.newCachedThreadPool(work -> {
            Thread thread = new Thread(work);
            thread.setDaemon(true);
            return thread;
        }));
        mCardServer.createContext("/", exchange -> {
            try (HttpExchange closing = exchange) {
                serveCard(closing);
            }
        });
        mCardServer.start();
    }

    public int getCardPort() {
        return mCardServer.getAddress().getPort();
    }

    public void start() {
        accept(mVideoServer, this::serveVideo);
        accept(mMessageServer, this::serveMessages);
        background(() -> {
            byte[] buffer = new byte[1500];
            while (!mAngleSocket.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                mAngleSocket.receive(packet);
                log("udp", buffer, 0, packet.getLength());
                int angle = currentFrame() % 360;
                byte[] reply = {(byte) (angle >> 8), (byte) angle};
                mAngleSocket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            }
        });
    }

    /** Sends one message on every open MessageCenter link. */
    public void sendToAll(byte messageId, byte... content) throws IOException {
        for (DataOutputStream output : mMessageClients) {
            send(output, messageId, content);
        }
    }

    @Override
    public void close() throws IOException {
        mVideoServer.close();
        mMessageServer.close();
        mAngleSocket.close();
        if (mCardServer != null) {
            mCardServer.stop(0);
        }
        for (Socket client : mClients) {
            client.close();
        }
    }

    private void serveVideo(Socket client) throws IOException {
        DataInputStream input = new DataInputStream(client.getInputStream());
        background(() -> {
            while (true) {
                byte[] packet = new byte[input.readInt()];
                input.readFully(packet);
                log("rtcp", packet, 0, packet.length);
            }
        });
        DataOutputStream output = new DataOutputStream(client.getOutputStream());
        while (true) {
            byte[] frame = frame(currentFrame(), mPosture);
            output.writeInt(frame.length);
            output.write(frame);
            output.flush();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void serveMessages(Socket client) throws IOException {
        DataInputStream input = new DataInputStream(client.getInputStream());
        DataOutputStream output = new DataOutputStream(client.getOutputStream());
        mMessageClients.add(output);
        try {
            send(output, REPORT, FUNCTIONS, SUPPORTED_FUNCTIONS);
            while (true) {
                byte messageId = input.readByte();
                byte[] content = new byte[input.readUnsignedShort()];
                input.readFully(content);
                byte[] packet = new byte[content.length + 1];
                packet[0] = messageId;
                System.arraycopy(content, 0, packet, 1, content.length);
                log("tcp", packet, 0, packet.length);
                onMessage(output, messageId, content);
            }
        } finally {
            mMessageClients.remove(output);
        }
    }

    /** Answers one message from the app; add a case here for each new command. */
    protected void onMessage(DataOutputStream output, byte messageId, byte[] content) throws IOException {
        switch (messageId) {
            case CARD_PHOTO:
                if (mCard != null) {
                    Files.write(cardFile("photo", ".jpg").toPath(), frame(currentFrame()));
                }
                send(output, CARD_PHOTO, (byte) 0);
                break;
            case CARD_VIDEO:
                mCardRecording = !mCardRecording;
                if (mCardRecording) {
                    mRecordingStart = currentFrame();
                } else if (mCard != null) {
                    try (OutputStream video = new FileOutputStream(cardFile("video", ".mjpeg"))) {
                        for (int index = mRecordingStart; index <= currentFrame(); index++) {
                            video.write(frame(index));
                        }
                    }
                }
                send(output, CARD_VIDEO, (byte) (mCardRecording ? 1 : 2));
                break;
            default:
                break;
        }
    }

    /** The frame the camera shows now: its pictures step ten times a second. */
    private int currentFrame() {
        return (int) ((System.currentTimeMillis() - mStartTime) / 100);
    }

    /** A new file in the card's folder, named by the time it is taken. */
    private File cardFile(String folder, String extension) {
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + extension;
        File files = new File(mCard, folder);
        files.mkdirs();
        return new File(files, name);
    }

    private static void send(DataOutputStream output, byte messageId, byte... content) throws IOException {
        synchronized (output) {
            output.writeByte(messageId);
            output.writeShort(content.length);
            output.write(content);
            output.flush();
        }
    }

    private void serveCard(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().split("/");
        System.out.println("card " + method + " " + exchange.getRequestURI().getPath());
        boolean folder = path.length >= 2 && (path[1].equals("photo") || path[1].equals("video"));
        if (folder && path.length == 2 && method.equals("GET")) {
            File[] files = new File(mCard, path[1]).listFiles(File::isFile);
            StringBuilder list = new StringBuilder();
            Arrays.sort(files);
            for (File file : files) {
                list.append(file.getName()).append(' ').append(file.length()).append('\n');
            }
            byte[] body = list.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            return;
        }
        File file = folder && path.length == 3 ? new File(new File(mCard, path[1]), path[2]) : null;
        if (file == null || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
        } else if (method.equals("DELETE")) {
            exchange.sendResponseHeaders(file.delete() ? 200 : 500, -1);
        } else if (method.equals("GET")) {
            String range = exchange.getRequestHeaders().getFirst("Range");
            long offset = range == null ? 0 : Long.parseLong(range.replaceAll("[^0-9]", ""));
            exchange.sendResponseHeaders(range == null ? 200 : 206, file.length() - offset);
            try (RandomAccessFile input = new RandomAccessFile(file, "r")) {
                input.seek(offset);
                OutputStream output = exchange.getResponseBody();
                byte[] buffer = new byte[16 * 1024];
                for (int count; (count = input.read(buffer)) != -1; ) {
                    output.write(buffer, 0, count);
                    output.flush();
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        } else {
            exchange.sendResponseHeaders(405, -1);
        }
    }

    private static byte[] frame(int index) throws IOException {
        return frame(index, null);
    }

    /** A 640x480 test picture: a white ring with a hand that turns a step each frame, and any posture. */
    private static byte[] frame(int index, Color posture) throws IOException {
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(30, 60, 110));
        g.fillRect(0, 0, 640, 480);
        g.setColor(Color.YELLOW);
        g.fillRect(20, 20, 60, 60);
        g.setStroke(new BasicStroke(12));
        g.setColor(Color.WHITE);
        g.drawOval(170, 90, 300, 300);
        double turn = Math.toRadians(index * 6);
        g.setColor(Color.RED);
        g.drawLine(320, 240, 320 + (int) (130 * Math.sin(turn)), 240 - (int) (130 * Math.cos(turn)));
        if (posture != null) {
            g.fillOval(280, 120, 80, 80);
            g.setColor(posture);
            g.fillRect(240, 200, 160, 160);
        }
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    private void log(String link, byte[] data, int offset, int length) {
        StringBuilder line = new StringBuilder(link);
        for (int i = offset; i < offset + length; i++) {
            line.append(String.format(" %02x", data[i]));
        }
        System.out.println(line);
        received.add(line.toString());
    }

    private interface Work {
        void run() throws IOException;
    }

    private interface ClientWork {
        void serve(Socket client) throws IOException;
    }

    private void accept(ServerSocket server, ClientWork work) {
        background(() -> {
            while (true) {
                Socket client = server.accept();
                mClients.add(client);
                background(() -> {
                    try (Socket closing = client) {
                        work.serve(closing);
                    }
                });
            }
        });
    }

    /** Runs work on a daemon thread until its sockets close. */
    private static void background(Work work) {
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } catch (IOException e) {
                // a closed socket ends the work
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
