/*
 * Stands in for the app's data server (data.sample-host.example) and news server
 * (prod.newsapi.example), which can't be had here. It answers the GETs the app makes from the
 * files in stubs/data/, on 127.0.0.1 port 80 (port 80 needs root).
 *
 * Start it from the project folder:   java stubs/DataServer.java
 * and point the host names at this machine with -Djdk.net.hosts.file=stubs/hosts.
 * Tests in the same JVM call DataServer.start(dataDir) and stop the server they get back.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class DataServer {

    private static final Map<String, String> FILES = Map.of(
            "/api/v1/hospitals", "hospitals.json",
            "/api/v1/labs", "labs.json",
            "/api/v1/sponsorships", "sponsorships.json",
            "/api/v1/news", "news.json");

    public static void main(String[] args) throws IOException {
        // Run from the project folder or from stubs/ itself.
        Path dataDir = Files.isDirectory(Paths.get("stubs/data")) ? Paths.get("stubs/data") : Paths.get("data");
        start(dataDir);
        System.out.println("Data server on http://127.0.0.1:80/ serving " + dataDir.toAbsolutePath());
    }

    /**
     * Binds 127.0.0.1:80, starts serving dataDir and returns the running server.
     */
    public static HttpServer start(final Path dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                if ("/api/v1/updates".equals(path)) {
                    send(exchange, 200, "{\"data\":["
                            + update("hospital", dataDir.resolve("hospitals.json")) + ","
                            + update("labs", dataDir.resolve("labs.json")) + ","
                            + update("sponsorship", dataDir.resolve("sponsorships.json")) + "]}");
                } else if (FILES.containsKey(path) && Files.isRegularFile(dataDir.resolve(FILES.get(path)))) {
                    send(exchange, 200, Files.readString(dataDir.resolve(FILES.get(path)), StandardCharsets.UTF_8));
                } else {
                    send(exchange, 404, "{\"error\":\"not found\"}");
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    // One entry of the updates list; the time is the file's last change in the default zone.
    private static String update(String name, Path file) throws IOException {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(Files.getLastModifiedTime(file).toMillis()));
        return "{\"name\":\"" + name + "\",\"updatedAt\":\"" + time + "\"}";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
