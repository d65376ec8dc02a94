/*
 * Checks the documentation and update-check endpoints. For the update check, a JDK HttpServer
 * listens on the port of the configured updateCheckUrl and answers each path with the matching
 * file under stubs/update-server; the backend's data must equal that file's JSON.
 */
package one.digitex.conus.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.owlike.genson.Genson;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpRequest;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import one.digitex.conus.AppConfig;
import one.digitex.conus.ServerTestSupport;

import org.junit.jupiter.api.Test;

class DocsAndUpdateTest extends ServerTestSupport {

    @Test
    void documentationTypes() throws Exception {
        for (String type : new String[]{"re", "re-lite", "license"}) {
            // The three known document types answer data "ok"; another type answers "error" inside
            // a normal JSON answer.
            assertEquals("ok", get("/doc/" + type).get("data"), type);
        }
        assertEquals("error", get("/doc/manual").get("data"));
    }

    @Test
    void updateCheckReadsTheDescription() throws Exception {
        // the stand-in in stubs/, served where the build's updateCheckUrl setting points
        URL url = new URL(AppConfig.current().updateCheckUrl());
        // substring(1) drops the leading slash so the URL path resolves inside stubs/update-server
        // instead of from the file-system root.
        Path description = Path.of("stubs/update-server").resolve(url.getPath().substring(1));
        HttpServer updateServer = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        updateServer.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(Path.of("stubs/update-server").resolve(exchange.getRequestURI().getPath().substring(1)));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        updateServer.start();
        try {
            assertEquals(new Genson().deserialize(Files.readString(description), Map.class), get("/updateCheck").get("data"));
        } finally {
            updateServer.stop(0);
        }
        // After stop(0) nothing listens on that port, so the backend's check fails and the
        // endpoint answers HTTP 500.
        assertEquals(500, send(HttpRequest.newBuilder(URI.create("http://localhost:4720/updateCheck"))).statusCode());
    }
}
