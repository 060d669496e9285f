package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for an NVR device: answers NvrAPI's two storage paths with XML lists of its disks and
 * network shares, behind HTTP Basic authentication (401 otherwise).
 */
public class NvrServer extends StandIn {

    final String credentials;

    final int disks;

    public NvrServer(String userName, String password, int disks) {
        this.credentials = "Basic " + Base64.getEncoder()
            .encodeToString((userName + ":" + password).getBytes(StandardCharsets.UTF_8));
        this.disks = disks;
    }

    /** NvrAPI fixes port 80. */
    public int start(int port) throws IOException {
        return listen(port, this::handle);
    }

    void handle(HttpExchange exchange) throws IOException {
        if (!credentials.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"nvr\"");
            answer(exchange, 401, "");
            return;
        }
        StringBuilder xml = new StringBuilder();
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/ISAPI/ContentMgmt/Storage/hdd")) {
            xml.append("<hddList>");
            // Disk figures are made from the index alone: disk i has capacity 1048576·i, free
            // space 512·i and status ok. A real NVR reports the disks it actually has installed.
            for (int i = 1; i <= disks; i++) {
                xml.append("<hdd><id>").append(i).append("</id><hddName>hdd").append(i)
                    .append("</hddName><status>ok</status><capacity>").append(1024 * 1024 * i)
                    .append("</capacity><freeSpace>").append(512 * i).append("</freeSpace></hdd>");
            }
            xml.append("</hddList>");
        } else if (path.equals("/ISAPI/ContentMgmt/Storage/nas")) {
            xml.append("<nasList>");
            for (int i = 1; i <= disks; i++) {
                xml.append("<nas><id>").append(i).append("</id><ipAddress>127.0.0.1</ipAddress><path>/share")
                    .append(i).append("</path><status>ok</status><capacity>").append(2048 * i)
                    .append("</capacity><freeSpace>").append(1024 * i).append("</freeSpace></nas>");
            }
            xml.append("</nasList>");
        } else {
            answer(exchange, 404, "");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        byte[] bytes = xml.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
