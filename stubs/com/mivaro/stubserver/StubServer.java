// Stand-in (stubs/) for the app's back-end servers: a local HTTP server answering from a data folder, with the chat server (CometD) at the same address.
package com.mivaro.stubserver;

import org.cometd.bayeux.server.BayeuxServer;
import org.cometd.bayeux.server.LocalSession;
import org.cometd.bayeux.server.ServerChannel;
import org.cometd.bayeux.server.ServerSession;
import org.cometd.server.CometdServlet;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.HandlerWrapper;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.ajax.JSON;
import org.eclipse.jetty.util.thread.QueuedThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stands in for the app's back-end servers, which can't be had: a small HTTP server (Jetty 7) on
 * 127.0.0.1 that answers each request from a data folder provided by whoever runs it. It holds no
 * answers of its own. The app reaches it through the setting
 * {@code -Dsports.server=http://127.0.0.1:PORT}, which sends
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
 *
 * The chat server shares the address. A path ending in {@code /cometd} is the CometD 2 (Bayeux)
 * server, over WebSocket: it relays what a client publishes to the channel's subscribers. A POST to
 * a path ending in {@code /room/sendMsg.do} with the query {@code group=G} is a message sent to
 * room G: its {@code chat} (a prop's value as JSON text, the timestamp added) and {@code presence}
 * are published once with the sender {@code username} of the query, onto one of the room's
 * subscribed channels under {@code /room/chat/G/}; it answers retCode "0" (a file in the data
 * folder for that path answers instead, and nothing is published). {@link #chat} and
 * {@link #chatFile} put messages on a room the same way; messages for a room nobody has subscribed
 * yet wait for its first subscriber.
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

    private static final String ROOM_PREFIX = "/room/chat/";

    private final File root;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    private final Map<String, List<Object>> waiting = new HashMap<>();
    private Server server;
    private SelectChannelConnector connector;
    private BayeuxServer bayeux;
    private LocalSession chatSession;
    private boolean echo;

    public StubServer(File dataFolder) {
        this.root = dataFolder;
    }

    /** Starts on 127.0.0.1 at port (0: a free one); returns this. */
    public StubServer start(int port) throws IOException {
        server = new Server();
        QueuedThreadPool threads = new QueuedThreadPool();
        threads.setDaemon(true);
        threads.setName("stub-server");
        server.setThreadPool(threads);
        connector = new SelectChannelConnector();
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);

        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        context.setContextPath("/");
        ServletHolder cometd = new ServletHolder(CometdServlet.class);
        cometd.setInitParameter("transports", "org.cometd.websocket.server.WebSocketTransport");
        cometd.setInitOrder(1);
        context.addServlet(cometd, "/*");
        HandlerWrapper front = new HandlerWrapper() {
            @Override
            public void handle(String target, Request base, HttpServletRequest request, HttpServletResponse response)
                    throws IOException, ServletException {
                String path = request.getRequestURI();
                if (path.endsWith("/cometd") || path.contains("/cometd/")) {
                    super.handle(target, base, request, response);
                } else {
                    base.setHandled(true);
                    answer(request, response);
                }
            }
        };
        front.setHandler(context);
        server.setHandler(front);
        try {
            server.start();
        } catch (Exception e) {
            throw new IOException(e);
        }
        bayeux = (BayeuxServer) context.getServletContext().getAttribute(BayeuxServer.ATTRIBUTE);
        chatSession = bayeux.newLocalSession("stub-chat");
        chatSession.handshake();
        bayeux.addListener(new BayeuxServer.SubscriptionListener() {
            @Override
            public void subscribed(ServerSession session, ServerChannel channel) {
                final String group = roomOf(channel.getId());
                if (group != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            deliverWaiting(group);
                        }
                    }, "stub-chat-room").start();
                }
            }

            @Override
            public void unsubscribed(ServerSession session, ServerChannel channel) {
            }
        });
        return this;
    }

    /** "http://127.0.0.1:PORT", the value for the sports.server setting. */
    public String base() {
        return "http://127.0.0.1:" + connector.getLocalPort();
    }

    /** The requests so far, in arrival order. */
    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The requests so far whose path and query hold part, in arrival order. */
    public List<Received> received(String part) {
        List<Received> got = new ArrayList<>();
        for (Received r : received()) {
            if (r.uri.contains(part)) {
                got.add(r);
            }
        }
        return got;
    }

    public void stop() {
        try {
            server.stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts one message (a JSON object, as the room's subscribers receive it) on room group. */
    public void chat(String group, String messageJson) {
        publishToRoom(group, JSON.parse(messageJson));
    }

    /** Puts the messages of a JSON file {"group": [message, ...], ...} on their rooms, in order. */
    public void chatFile(File messages) throws IOException {
        Map<?, ?> rooms = (Map<?, ?>) JSON.parse(new String(Files.readAllBytes(messages.toPath()), StandardCharsets.UTF_8));
        for (Map.Entry<?, ?> room : rooms.entrySet()) {
            for (Object message : (Object[]) room.getValue()) {
                publishToRoom(String.valueOf(room.getKey()), message);
            }
        }
    }

    /** The group of a room channel /room/chat/G/..., else null. */
    private static String roomOf(String channel) {
        if (!channel.startsWith(ROOM_PREFIX)) {
            return null;
        }
        int end = channel.indexOf('/', ROOM_PREFIX.length());
        return end < 0 ? null : channel.substring(ROOM_PREFIX.length(), end);
    }

    /**
     * Publishes data once, onto one of the room's subscribed channels (a wildcard subscription
     * alone gets it on /room/chat/G/chatroom); with no subscriber yet it waits for one.
     */
    private synchronized void publishToRoom(String group, Object data) {
        String prefix = ROOM_PREFIX + group + "/";
        List<String> channels = new ArrayList<>();
        boolean wild = false;
        for (ServerChannel channel : bayeux.getChannels()) {
            if (channel.getId().startsWith(prefix) && !channel.getSubscribers().isEmpty()) {
                if (channel.isWild()) {
                    wild = true;
                } else {
                    channels.add(channel.getId());
                }
            }
        }
        if (channels.isEmpty() && wild) {
            channels.add(prefix + "chatroom");
        }
        if (channels.isEmpty()) {
            List<Object> list = waiting.get(group);
            if (list == null) {
                waiting.put(group, list = new ArrayList<>());
            }
            list.add(data);
            return;
        }
        Collections.sort(channels);
        bayeux.createIfAbsent(channels.get(0));
        bayeux.getChannel(channels.get(0)).publish(chatSession, data, null);
    }

    private synchronized void deliverWaiting(String group) {
        List<Object> list = waiting.remove(group);
        if (list != null) {
            for (Object data : list) {
                publishToRoom(group, data);
            }
        }
    }

    /** A message sent to the room's send URL, as the room's subscribers receive it. */
    @SuppressWarnings("unchecked")
    private void publishSent(HttpServletRequest request, String body) {
        Object parsed = JSON.parse(body);
        if (!(parsed instanceof Map)) {
            return;
        }
        Map<String, Object> sent = (Map<String, Object>) parsed;
        Map<String, Object> message = new HashMap<>();
        Map<String, Object> sender = sent.get("sender") instanceof Map ? (Map<String, Object>) sent.get("sender") : new HashMap<String, Object>();
        sender.put("username", request.getParameter("username"));
        sender.put("nickname", request.getParameter("username"));
        message.put("sender", sender);
        if (sent.get("chat") instanceof Map) {
            Map<String, Object> chat = (Map<String, Object>) sent.get("chat");
            Object content = chat.get("content");
            if (content instanceof Map && ((Map<String, Object>) content).get("value") != null
                    && !(((Map<String, Object>) content).get("value") instanceof String)) {
                ((Map<String, Object>) content).put("value", JSON.toString(((Map<String, Object>) content).get("value")));
            }
            chat.put("timestamp", String.valueOf(System.currentTimeMillis()));
            message.put("chat", chat);
        }
        if (sent.get("presence") != null) {
            message.put("presence", sent.get("presence"));
        }
        publishToRoom(request.getParameter("group"), message);
    }

    private void answer(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String path = request.getRequestURI();
        String query = request.getQueryString();
        String body = new String(readAll(request.getInputStream()), StandardCharsets.UTF_8);
        Received sent = new Received(request.getMethod(), path + (query == null ? "" : "?" + query), body);
        received.add(sent);
        if (echo && "POST".equals(sent.method)) {
            System.out.println(sent);
        }
        File file = null;
        if (!path.contains("/../") && !path.endsWith("/..")) {
            File exact = query == null ? null : new File(root, path + "?" + query);
            File plain = new File(root, path);
            file = exact != null && exact.isFile() ? exact : plain.isFile() ? plain : null;
        }
        byte[] out = file != null ? Files.readAllBytes(file.toPath()) : ("no file for " + path).getBytes(StandardCharsets.UTF_8);
        int status = file != null ? 200 : 404;
        String type = file != null ? URLConnection.guessContentTypeFromName(file.getName()) : null;
        if (file == null && "POST".equals(sent.method) && path.endsWith("/room/sendMsg.do") && request.getParameter("group") != null) {
            publishSent(request, body);
            out = "{\"retCode\":\"0\",\"retMsg\":\"\"}".getBytes(StandardCharsets.UTF_8);
            status = 200;
        }
        response.setStatus(status);
        response.setHeader("Content-Type", type != null ? type : "application/json; charset=utf-8");
        response.setContentLength(out.length);
        try (OutputStream os = response.getOutputStream()) {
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
