/*
 * Port 0 takes any free port; every request, whatever its path or method, gets 200 and the file's
 * current bytes.
 */
package syvelor.com.footballtime.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the feed server at https://matches-server.example/, which can't be had here: a
 * local HTTP server that answers every GET with the JSON file it was given, read anew on each
 * request. ListMatchActivity reaches it through the system property "footballtime.feed.url".
 */
public final class FeedServer {

    public static final String URL_PROPERTY = "footballtime.feed.url";

    private FeedServer() {
    }

    /** Serves feed on a free port of 127.0.0.1 and points the app at it. */
    public static HttpServer start(final Path feed) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = Files.readAllBytes(feed);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }
}
