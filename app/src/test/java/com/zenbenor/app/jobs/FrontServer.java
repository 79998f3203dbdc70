package com.zenbenor.app.jobs;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zenbenor.app.Screens;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A loopback server put in front of the backend stand-in while it is open: the methods named answer success with
 * the data given (e.g. "[]", an empty list), every other call goes on to the stand-in. Closing it points the app at
 * the stand-in again.
 */
final class FrontServer implements AutoCloseable {
    private final HttpServer server;
    private final Set<String> answered = ConcurrentHashMap.newKeySet();

    FrontServer(String backendUrl, Map<String, String> dataByMethod) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String method = exchange.getRequestURI().getPath().substring(1);
            byte[] body = exchange.getRequestBody().readAllBytes();
            int status = 200;
            byte[] out;
            if (dataByMethod.containsKey(method)) {
                out = ("{\"success\":true,\"code\":200,\"message\":\"\",\"data\":" + dataByMethod.get(method) + "}").getBytes(UTF_8);
            } else {
                HttpURLConnection call = (HttpURLConnection) new URL(backendUrl + method).openConnection();
                call.setRequestMethod("POST");
                call.setDoOutput(true);
                for (String header : new String[]{"token", "Content-Type"}) {
                    String value = exchange.getRequestHeaders().getFirst(header);
                    if (value != null) call.setRequestProperty(header, value);
                }
                call.getOutputStream().write(body);
                status = call.getResponseCode();
                InputStream in = status < 400 ? call.getInputStream() : call.getErrorStream();
                out = in == null ? new byte[0] : in.readAllBytes();
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
            answered.add(method);
        });
        server.start();
        System.setProperty("zenbenor.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Waits until this method has been answered, then runs the main looper half a second more for the app to take it. */
    void awaitAnswer(String method) throws InterruptedException {
        Screens.waitUntil(() -> answered.contains(method));
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Override
    public void close() {
        server.stop(0);
        Screens.backend();
    }
}
