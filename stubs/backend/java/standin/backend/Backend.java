// Part of the stand-in for the app's backend (stubs/backend): the HTTP server, routing and images.
package standin.backend;

import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * A small working replacement of the app's REST backend on 127.0.0.1. Every API path is served under /api/ as POST
 * JSON in, JSON out, always with HTTP 200 and the outcome in the body's "status". Images are served under /img/,
 * the hosted payment pages under /pay/, the site's terms, privacy and help pages under /home/ (and /pay/home/).
 */
public final class Backend {

    /** One API path. */
    interface Route {
        Object handle(Req req);
    }

    /** A non-JSON answer: a page, an image or a redirect. */
    static final class Page {
        int code = 200;
        String contentType = "text/html; charset=utf-8";
        String location;
        byte[] body = new byte[0];

        static Page html(String html) {
            Page p = new Page();
            p.body = html.getBytes(StandardCharsets.UTF_8);
            return p;
        }

        static Page redirect(String location, String html) {
            Page p = html(html);
            p.code = 302;
            p.location = location;
            return p;
        }
    }

    final Catalogue catalogue;
    final State state;
    final Accounts accounts;
    final Listings listings;
    final Search search;
    final Carts carts;
    final Scheduling scheduling;
    final Bookings bookings;
    final Codes codes;
    final Packages packages;
    final Payments payments;

    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private int port;

    Backend(Catalogue catalogue, Clock clock) {
        this.catalogue = catalogue;
        this.state = new State(clock);
        this.accounts = new Accounts(this);
        this.listings = new Listings(this);
        this.search = new Search(this);
        this.carts = new Carts(this);
        this.scheduling = new Scheduling(this);
        this.bookings = new Bookings(this);
        this.codes = new Codes(this);
        this.packages = new Packages(this);
        this.payments = new Payments(this);
        accounts.register(this);
        listings.register(this);
        search.register(this);
        carts.register(this);
        scheduling.register(this);
        bookings.register(this);
        codes.register(this);
        packages.register(this);
        payments.register(this);
    }

    void on(String path, Route route) {
        routes.put(path.toLowerCase(Locale.ROOT), route);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Starting and stopping

    /** Starts on 127.0.0.1 at the given port (0 picks a free one), with the catalogue found by Catalogue.load(). */
    public static Backend start(int port) {
        return start(port, Catalogue.load());
    }

    public static Backend start(int port, Catalogue catalogue) {
        Backend b = new Backend(catalogue, Clock.systemDefaultZone());
        try {
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot listen on 127.0.0.1:" + port, e);
        }
        b.server.createContext("/", b::serve);
        b.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.executor);
        b.server.start();
        b.port = b.server.getAddress().getPort();
        b.log("Backend stand-in listening on " + b.baseUrl());
        return b;
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public int port() {
        return port;
    }

    /** The API base, with the trailing slash Retrofit needs: http://127.0.0.1:PORT/api/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/api/";
    }

    /** The base of the hosted payment pages: http://127.0.0.1:PORT/pay/ */
    public String payUrl() {
        return "http://127.0.0.1:" + port + "/pay/";
    }

    /** Read access to what the stand-in keeps; hold its lock (synchronized (b.state())) while changing it. */
    public State state() {
        return state;
    }

    public Catalogue catalogue() {
        return catalogue;
    }

    /** The last OTP code made for this mobile (as sent, e.g. 971501234567), or null. */
    public String lastOtp(String mobile) {
        synchronized (state) {
            return accounts.lastOtp(mobile);
        }
    }

    /** Test hook: when true, the hosted payment pages take the payment. Default false (unpaid). */
    public void setPaid(boolean paid) {
        payments.paid = paid;
    }

    public boolean isPaid() {
        return payments.paid;
    }

    void log(String line) {
        System.out.println("[backend] " + line);
        System.out.flush();
    }

    public static void main(String[] args) {
        int port = 8080;
        String configured = args.length > 0 ? args[0] : System.getProperty("standin.port");
        if (configured != null && !configured.trim().isEmpty()) port = Integer.parseInt(configured.trim());
        Backend b = start(port);
        b.log("API base " + b.baseUrl() + " , payment pages " + b.payUrl() + " ; OTP codes appear in this log");
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        try {
            new CountDownLatch(1).await();
        } catch (InterruptedException e) {
            b.stop();
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = normalise(ex.getRequestURI().getRawPath());
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                if (!e.getValue().isEmpty()) headers.put(e.getKey(), e.getValue().get(0));
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String origin = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port : host);
            byte[] raw = ex.getRequestBody().readAllBytes();

            if (path.startsWith("img/")) {
                send(ex, image(path.substring(4)));
                return;
            }
            if (path.startsWith("home/") || path.startsWith("pay/home/")) {
                send(ex, Page.html("<html><body><h1>" + path.substring(path.indexOf("home/") + 5) + "</h1><p>Stand-in page.</p></body></html>"));
                return;
            }
            if (path.startsWith("pay/") || path.startsWith("payment/") || path.startsWith("spotii/")) {
                Page page;
                synchronized (state) {
                    boolean prefixed = path.startsWith("pay/");
                    page = payments.page(prefixed ? path.substring(4) : path, origin + (prefixed ? "/pay/" : "/"));
                }
                send(ex, page);
                return;
            }

            String api = path.startsWith("api/") ? path.substring(4) : path;
            String contentType = headers.getOrDefault("Content-type", headers.getOrDefault("Content-Type", ""));
            Req req;
            if (contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                req = new Req(api, ex.getRequestMethod(), "", query, headers, origin);
                readMultipart(req, raw, contentType);
            } else {
                req = new Req(api, ex.getRequestMethod(), new String(raw, StandardCharsets.UTF_8), query, headers, origin);
            }
            Route route = routes.get(api.toLowerCase(Locale.ROOT));
            Object reply;
            if (route == null) {
                reply = Json.status(404, "Unknown path " + api);
            } else {
                synchronized (state) {
                    reply = route.handle(req);
                }
            }
            String json = Json.GSON.toJson(reply);
            log(ex.getRequestMethod() + " /" + api + " " + req.body + " -> " + abbreviate(json));
            Page p = new Page();
            p.contentType = "application/json; charset=utf-8";
            p.body = json.getBytes(StandardCharsets.UTF_8);
            send(ex, p);
        } catch (RuntimeException e) {
            log("Error on " + ex.getRequestURI() + ": " + e);
            e.printStackTrace(System.out);
            Page p = new Page();
            p.contentType = "application/json; charset=utf-8";
            p.body = Json.GSON.toJson(Json.status(500, "Server error")).getBytes(StandardCharsets.UTF_8);
            send(ex, p);
        }
    }

    private static String abbreviate(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    private static void send(HttpExchange ex, Page page) throws IOException {
        ex.getResponseHeaders().set("Content-Type", page.contentType);
        if (page.location != null) ex.getResponseHeaders().set("Location", page.location);
        ex.sendResponseHeaders(page.code, page.body.length == 0 ? -1 : page.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(page.body);
        }
    }

    /** Decodes the path, drops the leading slash and any trailing slashes, spaces or %20. */
    static String normalise(String rawPath) {
        String p = rawPath == null ? "" : URLDecoder.decode(rawPath.replace("+", "%2B"), StandardCharsets.UTF_8);
        p = p.replaceAll("/{2,}", "/");
        while (p.startsWith("/")) p = p.substring(1);
        while (!p.isEmpty() && (p.endsWith("/") || Character.isWhitespace(p.charAt(p.length() - 1)))) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            q.put(k, v);
        }
        return q;
    }

    /** Text parts become body fields; the (first) file part becomes req.file. */
    private static void readMultipart(Req req, byte[] raw, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return;
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String head = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(head, "name");
            if (head.contains("filename=")) {
                if (req.file == null) {
                    req.file = content.getBytes(StandardCharsets.ISO_8859_1);
                    for (String line : head.split("\r\n")) {
                        if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) req.fileType = line.substring(13).trim();
                    }
                }
            } else if (name != null) {
                req.body.add(name, new JsonPrimitive(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)));
            }
        }
    }

    private static String attribute(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) i = head.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int start = i + name.length() + 3;
        int end = head.indexOf('"', start);
        return end < 0 ? null : head.substring(start, end);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Images

    /** The URL of a catalogue or uploaded image, on the host the client used; "" for no image. */
    static String img(Req req, String name) {
        if (name == null || name.isEmpty()) return "";
        return req.origin + "/img/" + name + ".png";
    }

    private Page image(String file) {
        String name = file.endsWith(".png") ? file.substring(0, file.length() - 4) : file;
        Page p = new Page();
        byte[] uploaded;
        synchronized (state) {
            uploaded = state.uploads.get(name);
        }
        if (uploaded != null) {
            p.contentType = "image/*";
            p.body = uploaded;
        } else {
            p.contentType = "image/png";
            p.body = solidPng(name, 48, 48);
        }
        return p;
    }

    /** A plain square in a colour taken from the name, so different images look different. */
    static byte[] solidPng(String name, int width, int height) {
        int h = name.hashCode();
        byte r = (byte) (90 + (h & 0x7F)), g = (byte) (90 + ((h >> 8) & 0x7F)), bl = (byte) (90 + ((h >> 16) & 0x7F));
        byte[] rows = new byte[height * (1 + width * 3)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            rows[i++] = 0;
            for (int x = 0; x < width; x++) {
                rows[i++] = r;
                rows[i++] = g;
                rows[i++] = bl;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rows);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) compressed.write(buf, 0, deflater.deflate(buf));
        deflater.end();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteBuffer header = ByteBuffer.allocate(13).putInt(width).putInt(height);
        header.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(png, "IHDR", header.array());
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
