package com.zenbenor.stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: POST /<Area>/<Method> with a JSON body (or multipart uploads),
 * answered in the envelope {success, code, message, data[]}; GET serves images, uploads and files.
 */
public class BackendServer {
    private final HttpServer http;
    private final String baseUrl;
    private final Api api;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        api = new Api(new Db(baseUrl));
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on port " + port, e);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public String lastCode(String phone) {
        synchronized (api.db) {
            return api.db.codes.get(phone);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8800);
        System.out.println("Backend stand-in listening at " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if ("GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
            } else if ("POST".equals(ex.getRequestMethod())) {
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                Api.Req req = new Api.Req(new JsonObject(), ex.getRequestHeaders().getFirst("token"));
                if (type != null && type.startsWith("multipart/form-data")) {
                    readParts(body, type.substring(type.indexOf("boundary=") + 9), req);
                } else if (body.length > 0) {
                    JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    if (json.isJsonObject()) {
                        json.getAsJsonObject().entrySet().forEach(e -> req.p.add(e.getKey(), e.getValue()));
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", api.call(path, req).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 405, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject env = new JsonObject();
            env.addProperty("success", false);
            env.addProperty("code", 500);
            env.addProperty("message", "服务器错误: " + e.getMessage());
            env.add("data", new JsonArray());
            send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(env).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** img/ and files/ come from the resources, upload/ from what the app sent; anything else is looked up in files/. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = null;
        if (path.startsWith("upload/")) {
            synchronized (api.db) {
                bytes = api.db.uploads.get(path.substring(7));
            }
        } else if (!path.contains("..")) {
            String res = path.startsWith("img/") ? "/backend/" + path : "/backend/files/" + path;
            try (InputStream in = BackendServer.class.getResourceAsStream(res)) {
                if (in != null) bytes = in.readAllBytes();
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            String type = URLConnection.guessContentTypeFromName(path);
            send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Splits a multipart/form-data body: parts named "file" become uploads, other parts parameters. */
    private static void readParts(byte[] body, String boundary, Api.Req req) {
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> at = new ArrayList<>();
        for (int i = indexOf(body, mark, 0); i >= 0; i = indexOf(body, mark, i + mark.length)) at.add(i);
        for (int k = 0; k + 1 < at.size(); k++) {
            int start = at.get(k) + mark.length + 2;
            int end = at.get(k + 1) - 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > end) continue;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, end);
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (file != null) {
                req.files.add(data);
                req.fileNames.add(file);
            } else if (name != null) {
                req.p.addProperty(name, new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
