package content;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the publishing server that the issues come from, which can't be had here. It
 * serves the issue folders under its root over HTTP on this machine: each file with an ETag
 * (answering If-None-Match with 304), Last-Modified and Range (206), and for each issue's OPS
 * folder an Atom feed, OPS/events?lastupdated=DATE, of the files changed since that date.
 */
public class ContentServer {

    private static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.RFC_1123_DATE_TIME;

    private final File root;
    private HttpServer server;

    public ContentServer(File root) {
        this.root = root;
    }

    /**
     * Starts the server on the loopback address and returns its base URL, ending in "/".
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                serve(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        File file = new File(root, path);
        if (!file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
            send(exchange, 404, null);
        } else if (file.getName().equals("events") && file.getParentFile().isDirectory()) {
            exchange.getResponseHeaders().set("Content-Type", "application/atom+xml");
            send(exchange, 200, events(exchange, file.getParentFile()).getBytes(StandardCharsets.UTF_8));
        } else if (!file.isFile()) {
            send(exchange, 404, null);
        } else {
            String etag = "\"" + Long.toHexString(file.lastModified()) + "-" + Long.toHexString(file.length()) + "\"";
            exchange.getResponseHeaders().set("ETag", etag);
            if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                send(exchange, 304, null);
                return;
            }
            exchange.getResponseHeaders().set("Last-Modified", httpDate(file.lastModified()));
            byte[] bytes = Files.readAllBytes(file.toPath());
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
                int from = Integer.parseInt(range.substring(6, range.length() - 1));
                if (from >= bytes.length) {
                    send(exchange, 416, null);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
                byte[] rest = new byte[bytes.length - from];
                System.arraycopy(bytes, from, rest, 0, rest.length);
                send(exchange, 206, rest);
            } else {
                send(exchange, 200, bytes);
            }
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /**
     * The Atom feed of the files under an OPS folder modified after the lastupdated date.
     */
    private static String events(HttpExchange exchange, File opsDir) {
        String query = exchange.getRequestURI().getQuery();
        String lastUpdated = query != null && query.startsWith("lastupdated=") ? query.substring(12) : "";
        long since = lastUpdated.isEmpty() ? 0 : ZonedDateTime.parse(lastUpdated, HTTP_DATE).toInstant().toEpochMilli();
        List<File> changed = new ArrayList<>();
        collectChanged(opsDir, since, changed);
        String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort()
                + exchange.getRequestURI().getRawPath().replaceAll("events$", "");
        StringBuilder feed = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<feed xmlns=\"http://www.w3.org/2005/Atom\">\n<title>Changes</title>\n");
        for (File file : changed) {
            String name = opsDir.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
            feed.append("<entry><title>").append(name).append("</title><updated>")
                    .append(Instant.ofEpochMilli(file.lastModified())).append("</updated><link rel=\"alternate\" href=\"")
                    .append(base).append(name).append("\"/></entry>\n");
        }
        return feed.append("</feed>\n").toString();
    }

    private static void collectChanged(File dir, long since, List<File> changed) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                collectChanged(file, since, changed);
            } else if (file.lastModified() / 1000 > since / 1000) {
                changed.add(file);
            }
        }
    }

    private static String httpDate(long millis) {
        return HTTP_DATE.format(ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC));
    }
}
