// Stand-in for the artifact service and its storage, on loopback. Serves folder/{version}.jar.
package org.talend.tsd.artifact.client.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class SemanticBundlesServer implements AutoCloseable {

    private final HttpServer server;

    /** Location answers use 204, as RestTemplate would follow a redirect itself. */
    public SemanticBundlesServer(Path folder, String pat) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/semantic-bundles/", exchange -> locate(exchange, "/pre-signed/" + segment(exchange)));
        server.createContext("/pre-signed/", exchange -> {
            if (("Bearer " + pat).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                locate(exchange, "/storage/" + segment(exchange) + ".jar");
            } else {
                answer(exchange, 401, null);
            }
        });
        server.createContext("/storage/", exchange -> {
            Path jar = folder.resolve(segment(exchange));
            if (Files.isRegularFile(jar)) {
                answer(exchange, 200, Files.readAllBytes(jar));
            } else {
                answer(exchange, 404, null);
            }
        });
        server.start();
    }

    public String getBasePath() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    private static String segment(HttpExchange exchange) {
        return exchange.getRequestURI().getPath().split("/")[2];
    }

    private void locate(HttpExchange exchange, String path) throws IOException {
        exchange.getResponseHeaders().set("Location", getBasePath() + path);
        answer(exchange, 204, null);
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
