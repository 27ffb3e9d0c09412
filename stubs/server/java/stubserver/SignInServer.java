/*
 * Stand-in for WeChat's and Weibo's https sign-in services (api.weixin.qq.com: the OAuth token and
 * the user info; api.weibo.com: users/show), which can't be reached here. It is the JVM's https
 * proxy (https.proxyHost / https.proxyPort): it takes the CONNECT, then speaks TLS on the same
 * socket with the key pair that build/android-prepare.sh makes (signin.p12 on the test class
 * path), which is the app's trust store too (javax.net.ssl.trustStore). So no URL in the app
 * changes. Its answers are made from each request. The app's own https hosts (platform.example,
 * upload.example) are relayed, decrypted, to StubServer's http port. Not part of the app.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

final class SignInServer {

    private static final String PASSWORD = "stubserver";
    private static final String HEADS = "http://platform.example/img/head/";

    private final ServerSocket listener;
    private final SSLSocketFactory tls;
    private final ExecutorService executor;
    private final int apiPort;

    private SignInServer(ServerSocket listener, SSLSocketFactory tls, ExecutorService executor, int apiPort) {
        this.listener = listener;
        this.tls = tls;
        this.executor = executor;
        this.apiPort = apiPort;
    }

    /**
     * Listens on a free port of 127.0.0.1 and points the https proxy and trust store properties
     * here; the app's own hosts go on to apiPort, StubServer's http port.
     */
    static SignInServer start(final ExecutorService executor, int apiPort) throws IOException {
        URL keys = SignInServer.class.getResource("/signin.p12");
        if (keys == null) {
            throw new IOException("signin.p12 is not on the class path (build/android-prepare.sh makes it)");
        }
        final SignInServer server;
        String path;
        try {
            path = new File(keys.toURI()).getPath();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = keys.openStream()) {
                store.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX");
            kmf.init(store, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            server = new SignInServer(new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")),
                    context.getSocketFactory(), executor, apiPort);
        } catch (GeneralSecurityException | URISyntaxException e) {
            throw new IOException(e);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (!server.listener.isClosed()) {
                    try {
                        final Socket socket = server.listener.accept();
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                server.serve(socket);
                            }
                        });
                    } catch (IOException | RuntimeException e) {
                        // closed, or the executor is shut down
                    }
                }
            }
        });
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.listener.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", path);
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        return server;
    }

    void close() throws IOException {
        listener.close();
    }

    /** CONNECT host:443, then one request inside TLS, answered and closed. */
    private void serve(Socket socket) {
        try (Socket raw = socket) {
            String target = head(raw.getInputStream()).split(" ")[1];
            String host = target.substring(0, target.lastIndexOf(':'));
            raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            raw.getOutputStream().flush();
            try (SSLSocket ssl = (SSLSocket) tls.createSocket(raw, host, 443, true)) {
                ssl.setUseClientMode(false);
                if (host.equals("platform.example") || host.equals("upload.example")) {
                    relay(ssl);
                    return;
                }
                URI uri = URI.create(head(ssl.getInputStream()).split(" ")[1]);
                JsonObject reply = reply(host, uri.getPath(), StubServer.query(uri.getRawQuery()));
                byte[] body = (reply == null ? "{\"errcode\":404,\"errmsg\":\"not found\"}" : reply.toString())
                        .getBytes(StandardCharsets.UTF_8);
                OutputStream out = ssl.getOutputStream();
                out.write(("HTTP/1.1 " + (reply == null ? "404 Not Found" : "200 OK")
                        + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(body);
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            // a broken request or a closed connection: nothing to answer
        }
    }

    /** Both ways between the app's TLS connection and StubServer's http port, until either side closes. */
    private void relay(final SSLSocket ssl) throws IOException {
        try (final Socket plain = new Socket(InetAddress.getByName("127.0.0.1"), apiPort)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    pump(ssl, plain);
                }
            });
            pump(plain, ssl);
        }
    }

    private static void pump(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // one side closed
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** Reads a request's head up to the blank line, byte by byte so that nothing after it is taken; returns its first line. */
    private static String head(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        String first = null;
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                String text = line.toString("UTF-8").trim();
                if (text.isEmpty()) {
                    return first;
                }
                if (first == null) {
                    first = text;
                }
                line.reset();
            } else {
                line.write(c);
            }
        }
        throw new IOException("connection closed in the request head");
    }

    /** The service's answer, its fields as ATResponse, UIResponse and WeiboUserResponse read them; null: no such api. */
    private static JsonObject reply(String host, String path, Map<String, String> q) {
        JsonObject o = new JsonObject();
        if (host.equals("api.weixin.qq.com") && path.equals("/sns/oauth2/access_token") && q.containsKey("code")) {
            String code = q.get("code");
            o.addProperty("access_token", "at-" + code);
            o.addProperty("expires_in", 7200);
            o.addProperty("refresh_token", "rt-" + code);
            o.addProperty("openid", "o" + code);
            o.addProperty("scope", "snsapi_userinfo");
        } else if (host.equals("api.weixin.qq.com") && path.equals("/sns/userinfo")
                && q.containsKey("access_token") && q.containsKey("openid")) {
            String openid = q.get("openid");
            o.addProperty("openid", openid);
            o.addProperty("nickname", "微信用户" + openid);
            o.addProperty("sex", 0);
            o.addProperty("province", "");
            o.addProperty("city", "");
            o.addProperty("country", "");
            o.addProperty("headimgurl", HEADS + openid + ".png");
            o.add("privilege", new JsonArray());
            o.addProperty("unionid", "u" + openid);
        } else if (host.equals("api.weibo.com") && path.equals("/2/users/show.json")
                && q.containsKey("access_token") && q.containsKey("uid") && q.get("uid").matches("\\d{1,18}")) {
            String uid = q.get("uid");
            o.addProperty("id", Long.parseLong(uid));
            o.addProperty("idstr", uid);
            o.addProperty("screen_name", "微博用户" + uid);
            o.addProperty("gender", "n");
            o.addProperty("province", 0);
            o.addProperty("city", 0);
            o.addProperty("location", "");
            o.addProperty("profile_image_url", HEADS + "wb" + uid + ".png");
        } else {
            return null;
        }
        return o;
    }
}
