// Stand-in (stubs/) for the app's back-end servers: a local HTTP server answering from a data folder.
package com.mivaro.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's back-end servers, which can't be had: a small HTTP server (JDK
 * com.sun.net.httpserver) on 127.0.0.1 that answers each request from a data folder provided by
 * whoever runs it. It computes nothing and holds no answers of its own. The app reaches it through
 * the setting {@code -Dsports.server=http://127.0.0.1:PORT}, which sends
 * {@code http://live-sit.example/slsp-web/a.do?x=1} to {@code /live-sit.example/slsp-web/a.do?x=1}.
 *
 * Data folder layout: the request path names a file under the folder, the original host being the
 * first directory.
 * <pre>
 *   data/live-sit.example/slsp-web/a.do        body for GET or POST /live-sit.example/slsp-web/a.do, any query
 *   data/live-sit.example/slsp-web/a.do?x=1    body for exactly the query "x=1" (raw, as sent); tried first
 * </pre>
 * A path with no such file (or a directory, or a ".." segment) answers 404. POST bodies are
 * answered the same way; every request is kept in arrival order ({@link #received()}), and
 * {@link #main} prints each POST with its body.
 */
public class StubServer {

    /** One request as it arrived. */
    public static final class Received {
        public final String method;
        /** Raw path and query, e.g. "/host/a.do?x=1". */
        public final String uri;
        public final String body;

        Received(String method, String uri, String body) {
            this.method = method;
            this.uri = uri;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + uri + (body.isEmpty() ? "" : "\n" + body);
        }
    }

    private final File root;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    private HttpServer server;
    private boolean echo;

    public StubServer(File dataFolder) {
        this.root = dataFolder;
    }

    /** Starts on 127.0.0.1 at port (0: a free one); returns this. */
    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    /** "http://127.0.0.1:PORT", the value for the sports.server setting. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The requests so far, in arrival order. */
    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Received request = new Received(exchange.getRequestMethod(), path + (query == null ? "" : "?" + query), body);
        received.add(request);
        if (echo && "POST".equals(request.method)) {
            System.out.println(request);
        }
        File file = null;
        if (!path.contains("/../") && !path.endsWith("/..")) {
            File exact = query == null ? null : new File(root, path + "?" + query);
            File plain = new File(root, path);
            file = exact != null && exact.isFile() ? exact : plain.isFile() ? plain : null;
        }
        byte[] out = file != null ? Files.readAllBytes(file.toPath()) : ("no file for " + path).getBytes(StandardCharsets.UTF_8);
        String type = file != null ? URLConnection.guessContentTypeFromName(file.getName()) : null;
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(file != null ? 200 : 404, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    /** Usage: StubServer DATA_FOLDER [PORT]; prints the base URL, then each POST. */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: StubServer DATA_FOLDER [PORT]");
            System.exit(2);
        }
        StubServer stub = new StubServer(new File(args[0]));
        stub.echo = true;
        stub.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("-Dsports.server=" + stub.base());
    }
}
