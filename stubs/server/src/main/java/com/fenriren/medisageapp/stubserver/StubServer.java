package com.fenriren.medisageapp.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which cannot be had here: one local HTTP server on 127.0.0.1
 * that answers the calls the app makes, keeps what the app sends in {@link State} and answers from
 * that and from the seed data under resources/seed. Paths: /api/v3/ (the API), /mediapi/ (search),
 * /vimeo/ (the video host), the web pages, and any image.
 * Run alone: {@code java -cp stub-server.jar:gson.jar com.fenriren.medisageapp.stubserver.StubServer [port]}.
 */
public final class StubServer {
    private final HttpServer http;
    private final Router router = new Router();
    private final State state = new State();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Login.register(router, state);
        Home.register(router, state);
        Web.register(router, state);
        News.register(router, state);
        Search.register(router, state);
        Cases.register(router, state);
        Partners.register(router, state);
        Profile.register(router, state);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts a server on the port, or on a free one when port is 0. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The server's root, e.g. http://127.0.0.1:8080/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            synchronized (state) {
                reply = router.dispatch(request);
            }
            System.out.println("[stub-server] " + request.method + " " + request.path + " -> " + reply.status);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(500, "Server error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.url());
    }
}
