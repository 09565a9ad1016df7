/*
 * Stand-in for the app-list and bank-holidays servers: a JDK-only HTTP server on localhost:8765.
 *   /bank_holidays      -> holidays.json (BankHolidayActivity, ApiUrls.HOLIDAYS_URL)
 *   /icons/<name>.png   -> icons/<name>.png (the app list's icon_link values)
 *   any other path      -> apps.json (StartActivity's app list)
 * The data files sit beside this source, in stubs/server/stubserver/, and are read from there
 * relative to the working directory (or from -Dstubserver.dir=<folder>), else from the classpath.
 * Run on its own from the project root (JDK 17):  java stubs/server/stubserver/StubServer.java
 * In process (tests, start example):  StubServer.start() ... stop()
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StubServer {

    public static final int PORT = 8765;
    public static final String HOLIDAYS_PATH = "/bank_holidays";

    private static StubServer running;

    // Null when another instance (maybe another process) already held the port at start.
    private final HttpServer server;

    private StubServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts the server on localhost:8765, or returns the one already started here. When the port
     * is held by someone else (e.g. the server run on its own), it logs that and returns an
     * instance whose stop() does nothing, assuming that one serves the same data.
     */
    public static synchronized StubServer start() {
        if (running != null) {
            return running;
        }
        HttpServer httpServer;
        try {
            httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (BindException e) {
            System.err.println("StubServer: port " + PORT + " is already in use; using the server there");
            return new StubServer(null);
        } catch (IOException e) {
            throw new IllegalStateException("StubServer: cannot open port " + PORT, e);
        }
        httpServer.createContext("/", StubServer::handle);
        httpServer.start();
        running = new StubServer(httpServer);
        return running;
    }

    public synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        synchronized (StubServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals(HOLIDAYS_PATH) || path.equals(HOLIDAYS_PATH + "/")) {
                send(exchange, 200, "application/json; charset=utf-8", read("holidays.json"));
            } else if (path.startsWith("/icons/")) {
                String name = path.substring("/icons/".length());
                byte[] icon = name.matches("[A-Za-z0-9_-]+\\.png") ? read("icons/" + name) : null;
                if (icon == null) {
                    send(exchange, 404, "text/plain; charset=utf-8",
                            "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/png", icon);
                }
            } else {
                send(exchange, 200, "application/json; charset=utf-8", read("apps.json"));
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (body == null) {
            code = 500;
            type = "text/plain; charset=utf-8";
            body = "data file missing".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    // Reads a data file from the data folder, else from the classpath (stubserver/<name>); null if neither has it.
    private static byte[] read(String name) throws IOException {
        Path file = Paths.get(System.getProperty("stubserver.dir", "stubs/server/stubserver"), name);
        if (Files.isRegularFile(file)) {
            return Files.readAllBytes(file);
        }
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    public static void main(String[] args) {
        StubServer stub = start();
        if (stub.server == null) {
            System.exit(1);
        }
        System.out.println("StubServer: serving on http://localhost:" + PORT + "/ (Ctrl+C stops it)");
    }
}
