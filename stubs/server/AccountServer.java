package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the licence and account server (AccountApi). It listens on loopback, on a port
 * chosen at start, and refuses every request: HTTP 401 with a body in the API's error shape
 * ({"success":false,"error":{"code":401,"message":...,"details":...}}). Nothing passes a licence
 * check against it.
 *
 * Point the app at it with the system property "myps.base_url" (see LicenseManager.getApi), e.g.
 * pointClientAt(), which also drops the client built for an earlier address.
 */
public final class AccountServer {
    private final ServerSocket socket;
    private final Thread thread;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean running = true;

    private AccountServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        thread = new Thread(this::serve, "account-server-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public static AccountServer start() throws IOException {
        return new AccountServer();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    /** Makes the app's account client use this server from its next request on. */
    public AccountServer pointClientAt() {
        System.setProperty("myps.base_url", baseUrl());
        com.renneza.module.myps.LicenseManager.api = null;
        return this;
    }

    /** "METHOD /path?query" of each request answered so far. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        running = false;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        System.clearProperty("myps.base_url");
        com.renneza.module.myps.LicenseManager.api = null;
    }

    private void serve() {
        while (running) {
            try (Socket client = socket.accept()) {
                client.setSoTimeout(5000);
                String requestLine = readRequest(client.getInputStream());
                if (requestLine == null) continue;
                String[] parts = requestLine.split(" ");
                requests.add(parts.length > 1 ? parts[0] + " " + parts[1] : requestLine);
                String body = "{\"success\":false,\"result\":null,\"unAuthorizedRequest\":true,"
                        + "\"error\":{\"code\":401,\"message\":\"Request refused\","
                        + "\"details\":\"This server accepts no login and no licence.\"}}";
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                String head = "HTTP/1.1 401 Unauthorized\r\n"
                        + "Content-Type: application/json; charset=utf-8\r\n"
                        + "Content-Length: " + bytes.length + "\r\n"
                        + "Connection: close\r\n\r\n";
                OutputStream out = client.getOutputStream();
                out.write(head.getBytes(StandardCharsets.US_ASCII));
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    /** Reads the request line, the headers and a Content-Length body; returns the request line. */
    private static String readRequest(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        String requestLine = null;
        int contentLength = 0;
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                String text = line.toString("ISO-8859-1").trim();
                line.reset();
                if (requestLine == null) requestLine = text;
                else if (text.isEmpty()) break;
                else if (text.toLowerCase(Locale.ROOT).startsWith("content-length:"))
                    contentLength = Integer.parseInt(text.substring(15).trim());
            } else line.write(c);
        }
        for (int i = 0; i < contentLength && in.read() != -1; i++) ;
        return requestLine;
    }
}
