package content;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the publishing server that the issues come from, which can't be had here. It
 * serves the issue folders under its root over HTTP on this machine: each file with an ETag
 * (answering If-None-Match with 304), Last-Modified and Range (206), and for each issue's OPS
 * folder an Atom feed, OPS/events?lastupdated=DATE, of the files changed since that date.
 * It also serves each edition's catalog, cdn/public/EDITION.json, made from the issue folders
 * under its root at the time of asking (every edition lists all of them), and the receipt
 * endpoints: a receipt POSTed to counter/receipt/playstore/ is kept for its accessDate, and
 * counter/receipt/?accessDate=DATE answers 200 for such a date and 404 for any other.
 */
public class ContentServer {

    private static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.RFC_1123_DATE_TIME;

    private final File root;
    private final Set<String> receiptDates = Collections.synchronizedSet(new HashSet<>());
    private HttpServer server;

    public ContentServer(File root) {
        this.root = root;
    }

    /**
     * Starts the server on the loopback address and returns its base URL, ending in "/".
     */
    public String start() throws IOException {
        return start(0);
    }

    /**
     * Starts the server on the given port of the loopback address (0: any free port).
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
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
        } else if (path.matches("/cdn/public/[^/]+\\.json")) {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            send(exchange, 200, catalog(exchange).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/counter/receipt/playstore/") && exchange.getRequestMethod().equals("POST")) {
            try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                receiptDates.add(new JsonParser().parse(body).getAsJsonObject().get("accessDate").getAsString());
            }
            send(exchange, 200, null);
        } else if (path.equals("/counter/receipt/")) {
            String query = exchange.getRequestURI().getQuery();
            String date = query != null && query.startsWith("accessDate=") ? query.substring(11) : "";
            send(exchange, receiptDates.contains(date) ? 200 : 404, null);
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

    /**
     * The catalog: one entry for each issue folder with an OPS/cciobjects.json, newest first, from
     * that file's attributes; the cover is its first page's thumbnail, and the headlines are those
     * of its first page's articles.
     */
    private String catalog(HttpExchange exchange) throws IOException {
        String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/";
        File[] folders = root.listFiles(folder -> new File(folder, "OPS/cciobjects.json").isFile());
        if (folders == null) folders = new File[0];
        Arrays.sort(folders, (a, b) -> b.getName().compareTo(a.getName()));
        JsonArray entries = new JsonArray();
        for (File folder : folders) {
            File objects = new File(folder, "OPS/cciobjects.json");
            JsonObject issue;
            try (Reader in = new InputStreamReader(new java.io.FileInputStream(objects), StandardCharsets.UTF_8)) {
                issue = new JsonParser().parse(in).getAsJsonObject();
            }
            JsonObject attributes = issue.getAsJsonObject("attributes");
            JsonObject firstPage = issue.getAsJsonArray("children").get(0).getAsJsonObject();
            String thumbnail = null;
            for (JsonElement content : firstPage.getAsJsonArray("content")) {
                if (thumbnail == null && "Thumbnail".equals(content.getAsJsonObject().get("type").getAsString())) {
                    thumbnail = content.getAsJsonObject().get("reference").getAsString();
                }
            }
            JsonArray headlines = new JsonArray();
            if (firstPage.has("children")) {
                for (JsonElement article : firstPage.getAsJsonArray("children")) {
                    JsonObject articleAttributes = article.getAsJsonObject().getAsJsonObject("attributes");
                    if (articleAttributes != null && articleAttributes.has("Headline")) {
                        headlines.add(articleAttributes.get("Headline").getAsString());
                    }
                }
            }
            String date = attributes.get("PubDateDate").getAsString();
            JsonObject android = new JsonObject();
            android.addProperty("cciobjects", base + folder.getName() + "/OPS/cciobjects.json");
            android.addProperty("cover", base + folder.getName() + "/OPS/" + thumbnail);
            android.addProperty("size", size(folder));
            JsonObject coverSize = new JsonObject();
            coverSize.addProperty("width", attributes.get("ModelPageWidth").getAsInt());
            coverSize.addProperty("height", attributes.get("ModelPageHeight").getAsInt());
            android.add("coverSize", coverSize);
            JsonObject entry = new JsonObject();
            entry.addProperty("issue_id", folder.getName());
            JsonArray scopes = new JsonArray();
            scopes.add(attributes.get("ProductNameCont").getAsString());
            entry.add("scopes", scopes);
            entry.addProperty("Publication", attributes.get("DigitalPublicationName").getAsString());
            entry.addProperty("Organization", attributes.get("ProductNameCont").getAsString());
            entry.addProperty("folder", folder.getName());
            entry.addProperty("Issue", date);
            entry.addProperty("digest", digest(Files.readAllBytes(objects.toPath())));
            entry.addProperty("visible", true);
            entry.addProperty("order", 0);
            entry.addProperty("issue_epoch", LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toEpochSecond());
            entry.add("android", android);
            entry.add("header_image", null);
            entry.add("headlines", headlines);
            entries.add(entry);
        }
        return new Gson().toJson(entries);
    }

    private static long size(File file) {
        File[] files = file.listFiles();
        if (files == null) return file.length();
        long total = 0;
        for (File each : files) total += size(each);
        return total;
    }

    private static String digest(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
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
