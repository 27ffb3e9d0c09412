/*
 * Stand-in for the app's backend: PAApi's host https://platform.example and the upload host
 * https://upload.example that UploadManager posts album chunks to. Neither can be reached here, so
 * this small server does their work on 127.0.0.1 from seed.json and what it is sent. The app
 * reaches it through SignInServer, the JVM's https proxy, which relays those two hosts here; the
 * http URLs in its data (images, pages) come here as the JVM's HTTP proxy (http.proxyHost /
 * http.proxyPort). So no URL in the app changes. SignInServer, the https stand-in for WeChat's and
 * Weibo's sign-in, starts with it. Not part of the app.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public final class StubServer {

    private static final String API = "/Api/";
    private static final String CATEGORY_LIST = "/Api/VrProduct/categoryList/";

    private final HttpServer server;
    private final ExecutorService executor;
    private final SignInServer signIn;
    private volatile Store store;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StubServer(HttpServer server, ExecutorService executor, SignInServer signIn, Store store) {
        this.server = server;
        this.executor = executor;
        this.signIn = signIn;
        this.store = store;
    }

    /**
     * Binds 127.0.0.1 on a free port, loads /seed.json from the class path and points the JVM's
     * http proxy properties at this server; starts SignInServer, which sets the https ones.
     */
    public static StubServer start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        Store store = seedStore();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        final StubServer stub = new StubServer(server, executor,
                SignInServer.start(executor, server.getAddress().getPort()), store);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                stub.handle(exchange);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.port()));
        return stub;
    }

    private static Store seedStore() throws IOException {
        InputStream seed = StubServer.class.getResourceAsStream("/seed.json");
        if (seed == null) {
            throw new IOException("seed.json is not on the class path");
        }
        try {
            return new Store(seed);
        } finally {
            seed.close();
        }
    }

    /** Forgets what it was sent: back to the seed data. */
    public void reset() throws IOException {
        store = seedStore();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Stops serving and takes the proxy properties back if they still point here. */
    public void stop() throws IOException {
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        server.stop(0);
        signIn.close();
        executor.shutdownNow();
    }

    /**
     * Starts the server and blocks; the app's JVM then needs -Dhttp.proxyHost/-Dhttp.proxyPort,
     * and the https proxy and trust store properties it prints (the API, the uploads, WeChat and
     * Weibo).
     */
    public static void main(String[] args) throws Exception {
        StubServer stub = start();
        System.out.println("stub server on 127.0.0.1:" + stub.port()
                + " (use it as the http proxy for platform.example's images and pages)");
        System.out.println("https (API, uploads, sign-in): -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort="
                + System.getProperty("https.proxyPort") + " -Djavax.net.ssl.trustStore="
                + System.getProperty("javax.net.ssl.trustStore") + " -Djavax.net.ssl.trustStorePassword="
                + System.getProperty("javax.net.ssl.trustStorePassword"));
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Through the http proxy the request line has the absolute form, e.g.
            // GET http://platform.example/img/thumb/a.jpg, relayed from https the origin form, e.g.
            // GET /Api/VrAlbum/albumList?start=0&rows=10; only the path and query count.
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            if (path == null) {
                path = "/";
            }
            if (path.startsWith(API)) {
                sendJson(exchange, api(exchange, path, uri.getRawQuery()));
            } else {
                serveFile(exchange, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JsonObject api(HttpExchange exchange, String path, String rawQuery) throws IOException {
        Map<String, String> params = query(rawQuery);
        Map<String, Multipart.Part> parts = new HashMap<>();
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            byte[] body = Store.readAll(exchange.getRequestBody());
            String boundary = Multipart.boundary(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (boundary != null) {
                parts = Multipart.parse(body, boundary);
                for (Multipart.Part part : parts.values()) {
                    if (part.filename == null) {
                        params.put(part.name, part.value());
                    }
                }
            } else if (body.length > 0) {
                params.putAll(query(new String(body, StandardCharsets.UTF_8)));
            }
        }
        try {
            if (path.startsWith(CATEGORY_LIST)) {
                return store.categoryList(path.substring(CATEGORY_LIST.length()));
            }
            switch (path) {
                case "/Api/VrAlbum/albumList":
                    return store.albumList(params);
                case "/Api/VrAlbum/getMyAlbum":
                    return store.myAlbums(params);
                case "/Api/VrAlbum/createAlbum":
                    return store.uploadChunk(parts);
                case "/Api/VrProduct/search":
                    return store.search(params);
                case "/Api/VrProduct/getNearby":
                    return store.nearby(params);
                case "/Api/VrUser/login":
                    return store.login(params);
                case "/Api/VrUser/userInfo":
                    return store.userInfo(params);
                case "/Api/VrUser/updateUserInfo":
                    return store.updateUserInfo(params, parts.get("headimgurl"));
                case "/Api/VrUser/reg":
                    return store.reg(params);
                case "/Api/VrUser/sendSmsCode":
                    return store.sendSmsCode(params);
                default:
                    return Store.envelope(404, "no such api: " + path);
            }
        } catch (Store.ApiError e) {
            return Store.envelope(e.code, e.getMessage());
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    // ---------------------------------------------------------------- files

    /**
     * /img/{thumb,sphere,head}/NAME.{jpg,png}: a solid image made now, its colour from NAME;
     * /upload/head/NAME: a head image it was sent; /edit/ID.html: the album-edit page of a spot;
     * /album/ID.html and /album/ID/FILE: an album's page and the files of its zip.
     */
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        String[] seg = path.split("/");
        if (seg.length == 4 && seg[1].equals("img")) {
            String name = seg[3];
            int dot = name.lastIndexOf('.');
            String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
            String base = dot < 0 ? name : name.substring(0, dot);
            if (ext.equals("jpg") || ext.equals("png")) {
                int w = seg[2].equals("sphere") ? 512 : seg[2].equals("head") ? 96 : 160;
                int h = seg[2].equals("sphere") ? 256 : seg[2].equals("head") ? 96 : 120;
                send(exchange, 200, ext.equals("png") ? "image/png" : "image/jpeg", image(base, w, h, ext));
                return;
            }
        } else if (seg.length == 4 && seg[1].equals("upload") && seg[2].equals("head")) {
            Store.Blob blob = store.head(seg[3]);
            if (blob != null) {
                send(exchange, 200, blob.contentType, blob.data);
                return;
            }
        } else if (seg.length == 3 && seg[1].equals("edit") && seg[2].endsWith(".html")) {
            Store.Spot spot = null;
            try {
                spot = store.spotById(Long.parseLong(seg[2].substring(0, seg[2].length() - 5)));
            } catch (NumberFormatException e) {
                // not a spot id
            }
            if (spot != null) {
                sendHtml(exchange, editPage(spot));
                return;
            }
        } else if (seg.length == 3 && seg[1].equals("album") && seg[2].endsWith(".html")) {
            Store.Album album = store.albumById(seg[2].substring(0, seg[2].length() - 5));
            if (album != null) {
                sendHtml(exchange, albumPage(album));
                return;
            }
        } else if (seg.length == 4 && seg[1].equals("album")) {
            Store.Album album = store.albumById(seg[2]);
            byte[] data = album == null ? null : album.files.get(seg[3]);
            if (data != null) {
                String type = seg[3].endsWith(".jpg") ? "image/jpeg" : seg[3].endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
                send(exchange, 200, type, data);
                return;
            }
        }
        send(exchange, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] image(String name, int w, int h, String format) throws IOException {
        float hue = (name.hashCode() & 0xffff) / 65536f;
        int rgb = Color.HSBtoRGB(hue, 0.55f, 0.85f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format.equals("png") ? "png" : "jpg", out);
        return out.toByteArray();
    }

    /**
     * The page PanoramaAlbumActivityX5 loads: it has the functions the app calls
     * (pa_disable_pyro, pa_add_pickup, pa_remove_pickup, pa_highlight_pickup) and places each
     * added item, telling the app through PickupCook.pa_pickup_cooked.
     */
    private static String editPage(Store.Spot spot) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(spot.title) + "</title>\n"
                + "<script>\n"
                + "var items = [];\n"
                + "function show() {\n"
                + "  var ul = document.getElementById('items'); ul.innerHTML = '';\n"
                + "  items.forEach(function (c) {\n"
                + "    var li = document.createElement('li');\n"
                + "    li.textContent = (c.highlight ? '* ' : '') + (c.text || c.link || c.pic || c.video || c.id) + ' (' + c.x + ',' + c.y + ')';\n"
                + "    ul.appendChild(li);\n"
                + "  });\n"
                + "}\n"
                + "function pa_disable_pyro() { return true; }\n"
                + "function pa_add_pickup(s) {\n"
                + "  var c = JSON.parse(s);\n"
                + "  c.x = 0.1 + 0.15 * (items.length % 6); c.y = 0.5;\n"
                + "  items.push(c); show();\n"
                + "  if (window.PickupCook) { PickupCook.pa_pickup_cooked(JSON.stringify(c)); }\n"
                + "}\n"
                + "function pa_remove_pickup(s) {\n"
                + "  var id = JSON.parse(s).id;\n"
                + "  items = items.filter(function (c) { return c.id !== id; }); show();\n"
                + "}\n"
                + "function pa_highlight_pickup(s) {\n"
                + "  var id = JSON.parse(s).id;\n"
                + "  items.forEach(function (c) { c.highlight = c.id === id; }); show();\n"
                + "}\n"
                + "window.onload = function () { if (window.PickupCook) { PickupCook.pa_page_onload(); } };\n"
                + "</script></head>\n"
                + "<body style=\"margin:0\"><img src=\"" + esc(spot.sphere) + "\" style=\"width:100%\">\n"
                + "<h3>" + esc(spot.title) + "</h3><p>" + esc(spot.summary) + "</p><ul id=\"items\"></ul></body></html>\n";
    }

    /** The page at an album's album_url: its name, place, description and contents. */
    private String albumPage(Store.Album album) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>").append(esc(album.name)).append("</title></head>\n");
        sb.append("<body style=\"margin:0\"><img src=\"").append(esc(album.sphere)).append("\" style=\"width:100%\">\n");
        sb.append("<h3>").append(esc(album.name)).append("</h3>\n");
        sb.append("<p>").append(esc(album.province)).append(" | ").append(esc(album.county)).append(" | ")
                .append(esc(album.scenicTitle)).append("</p>\n");
        sb.append("<p>").append(esc(album.description)).append("</p>\n<ul>\n");
        JsonArray contents;
        synchronized (store) {
            contents = album.contents.deepCopy();
        }
        for (JsonElement e : contents) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject c = e.getAsJsonObject();
            int type = c.has("type") ? c.get("type").getAsInt() : 0;
            String prefix = "/album/" + album.id + "/";
            sb.append("<li>");
            if (type == 1 && c.has("link")) {
                String link = c.get("link").getAsString();
                sb.append("<a href=\"").append(esc(link)).append("\">").append(esc(link)).append("</a>");
            } else if (type == 2 && c.has("pic")) {
                sb.append("<img src=\"").append(esc(prefix + c.get("pic").getAsString())).append("\" style=\"max-width:100%\">");
            } else if (type == 3 && c.has("video")) {
                sb.append("<video controls src=\"").append(esc(prefix + c.get("video").getAsString())).append("\"></video>");
            } else if (c.has("text")) {
                sb.append(esc(c.get("text").getAsString()));
            }
            sb.append("</li>\n");
        }
        sb.append("</ul></body></html>\n");
        return sb.toString();
    }

    private static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- replies

    private void sendJson(HttpExchange exchange, JsonObject reply) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendHtml(HttpExchange exchange, String html) throws IOException {
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equalsIgnoreCase(exchange.getRequestMethod()) || body.length == 0) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
