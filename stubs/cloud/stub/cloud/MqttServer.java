/*
 * A stand-in for the app's cloud (HTTP + MQTT), which can't be had here: the MQTT side.
 * It speaks the part of MQTT 3.1.1 that the Paho client uses (CONNECT/CONNACK, PUBLISH at QoS 0
 * and 1, PINGREQ/PINGRESP, SUBSCRIBE/SUBACK, UNSUBSCRIBE/UNSUBACK, DISCONNECT) on a plain socket
 * on 127.0.0.1, one thread per connection. It routes nothing by subscription: every PUBLISH goes
 * to Cloud, which answers the connection that sent it or pushes to the connections of a user.
 */
package stub.cloud;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class MqttServer {

    private final Cloud cloud;
    private final ServerSocket server;
    final List<Conn> conns = new CopyOnWriteArrayList<>();

    MqttServer(Cloud cloud, int port) throws IOException {
        this.cloud = cloud;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::acceptLoop, "cloud-mqtt-accept");
        thread.setDaemon(true);
        thread.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Conn conn : conns) {
            conn.close();
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Conn conn = new Conn(socket);
                conns.add(conn);
                Thread thread = new Thread(conn, "cloud-mqtt-" + socket.getPort());
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One client connection. user is the uuid of the user logged in on it, or null. */
    class Conn implements Runnable {
        final Socket socket;
        String clientId = "";
        volatile String user;
        private OutputStream out;

        Conn(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                while (true) {
                    int header = in.read();
                    if (header < 0) {
                        break;
                    }
                    byte[] body = new byte[readLength(in)];
                    in.readFully(body);
                    if (!packet(header, body)) {
                        break;
                    }
                }
            } catch (IOException ignored) {
                // connection dropped
            } finally {
                close();
            }
        }

        private boolean packet(int header, byte[] body) throws IOException {
            int[] pos = {0};
            switch (header >> 4) {
                case 1: // CONNECT
                    utf(body, pos); // protocol name
                    pos[0]++; // protocol level
                    int flags = body[pos[0]++] & 0xff;
                    pos[0] += 2; // keep alive
                    clientId = utf(body, pos);
                    // Every CONNECT is answered with session-present 0 and return code 0
                    // (accepted). The keep-alive, will, user name and password are not acted on,
                    // whereas an MQTT 3.1.1 broker checks credentials, stores the will and drops a
                    // client silent for one and a half keep-alive periods.
                    send(0x20, new byte[]{0, 0});
                    cloud.onConnect(this, (flags & 0x02) != 0);
                    return true;
                case 3: // PUBLISH
                    int qos = (header >> 1) & 3;
                    String topic = utf(body, pos);
                    if (qos > 0) {
                        byte[] id = {body[pos[0]], body[pos[0] + 1]};
                        pos[0] += 2;
                        send(qos == 1 ? 0x40 : 0x50, id); // PUBACK, or PUBREC for QoS 2
                    }
                    String payload = new String(body, pos[0], body.length - pos[0], StandardCharsets.UTF_8);
                    cloud.onPublish(this, topic, payload);
                    return true;
                case 6: // PUBREL (QoS 2)
                    send(0x70, new byte[]{body[0], body[1]});
                    return true;
                case 8: // SUBSCRIBE: granted QoS 0 for every filter
                    ByteArrayOutputStream ack = new ByteArrayOutputStream();
                    ack.write(body[0]);
                    ack.write(body[1]);
                    pos[0] = 2;
                    while (pos[0] < body.length) {
                        utf(body, pos);
                        // The requested QoS byte is skipped unread, whereas an MQTT 3.1.1 broker
                        // grants the QoS asked for, or its own lower maximum, in that slot.
                        pos[0]++;
                        ack.write(0);
                    }
                    send(0x90, ack.toByteArray());
                    return true;
                case 10: // UNSUBSCRIBE
                    send(0xB0, new byte[]{body[0], body[1]});
                    return true;
                case 12: // PINGREQ
                    send(0xD0, new byte[0]);
                    return true;
                case 14: // DISCONNECT
                    return false;
                default: // PUBACK etc.: nothing is sent above QoS 0
                    return true;
            }
        }

        /** Sends a PUBLISH at QoS 0. */
        void publish(String topic, String payload) {
            byte[] t = topic.getBytes(StandardCharsets.UTF_8);
            byte[] p = payload.getBytes(StandardCharsets.UTF_8);
            byte[] body = new byte[2 + t.length + p.length];
            body[0] = (byte) (t.length >> 8);
            body[1] = (byte) t.length;
            System.arraycopy(t, 0, body, 2, t.length);
            System.arraycopy(p, 0, body, 2 + t.length, p.length);
            try {
                send(0x30, body);
            } catch (IOException e) {
                close();
            }
        }

        private synchronized void send(int header, byte[] body) throws IOException {
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            packet.write(header);
            int length = body.length;
            do {
                int digit = length % 128;
                length /= 128;
                packet.write(length > 0 ? digit | 0x80 : digit);
            } while (length > 0);
            packet.write(body);
            out.write(packet.toByteArray());
            out.flush();
        }

        void close() {
            if (conns.remove(this)) {
                cloud.onClose(this);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Takes continuation bytes for as long as their high bit is set, whereas MQTT 3.1.1 stops at
     * four length bytes and treats a fifth as a malformed packet.
     */
    private static int readLength(DataInputStream in) throws IOException {
        int length = 0;
        int multiplier = 1;
        int digit;
        do {
            digit = in.readUnsignedByte();
            length += (digit & 127) * multiplier;
            multiplier *= 128;
        } while ((digit & 128) != 0);
        return length;
    }

    private static String utf(byte[] body, int[] pos) {
        int length = ((body[pos[0]] & 0xff) << 8) | (body[pos[0] + 1] & 0xff);
        String s = new String(body, pos[0] + 2, length, StandardCharsets.UTF_8);
        pos[0] += 2 + length;
        return s;
    }
}
