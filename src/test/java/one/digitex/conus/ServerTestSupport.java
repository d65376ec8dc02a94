package one.digitex.conus;

import com.owlike.genson.Genson;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;

import one.digitex.conus.server.ConusRestServer;

/**
 * Starts the backend once per test run, in debug mode (set by the build), and talks to it as the
 * front end does.
 */
public abstract class ServerTestSupport {
    /**
     * One server for all test classes in the JVM; it is never stopped.
     */
    private static ConusRestServer server;
    protected static final HttpClient client = HttpClient.newHttpClient();

    /**
     * synchronized so that tests running in parallel create at most one server.
     */
    protected static synchronized void startServer() throws IOException {
        if (server == null) {
            server = new ConusRestServer();
        }
    }

    /**
     * Every request goes through here, so the server exists before any test's first request.
     */
    protected static HttpResponse<String> send(HttpRequest.Builder request) throws IOException, InterruptedException {
        startServer();
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    protected static String getText(String path) throws IOException, InterruptedException {
        // All requests go to port 4720, where the started backend must listen.
        return send(HttpRequest.newBuilder(URI.create("http://localhost:4720" + path))).body();
    }

    @SuppressWarnings("unchecked")
    protected static Map<String, Object> get(String path) throws IOException, InterruptedException {
        // Genson maps JSON numbers to Long, so callers compare status codes with 0L or 500L.
        return new Genson().deserialize(getText(path), Map.class);
    }

    /** POSTs a job for port COM99 at 9600 baud with the given params (a JSON object). */
    @SuppressWarnings("unchecked")
    protected static Map<String, Object> post(String path, String params) throws IOException, InterruptedException {
        // params is spliced in as raw text, so it must already be a valid JSON object.
        String body = "{\"port\":\"COM99\",\"baudRate\":9600,\"params\":" + params + "}";
        HttpResponse<String> response = send(HttpRequest.newBuilder(URI.create("http://localhost:4720" + path))
            .header("Content-Type", "application/json")
            .POST(HttpRequest.BodyPublishers.ofString(body)));
        return new Genson().deserialize(response.body(), Map.class);
    }

    protected static void assertOk(Map<String, Object> answer) {
        // The whole answer is shown as the failure message.
        org.junit.jupiter.api.Assertions.assertEquals(0L, answer.get("statusCode"), String.valueOf(answer));
    }

    /** A readout and a log read, as the front end does before reports. */
    protected static void readDevice() throws IOException, InterruptedException {
        // Both jobs must succeed; later report checks read the registers and logs they store.
        assertOk(post("/device/readout", "{}"));
        assertOk(post("/device/logs", "{\"from\":\"01.12.2025\",\"to\":\"12.12.2025\"}"));
    }
}
