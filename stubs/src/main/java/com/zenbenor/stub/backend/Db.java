package com.zenbenor.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The stand-in's in-memory tables: rows are JsonObjects keyed with the app's entity field names, seeded
 * from backend/seed.json, where {base} stands for the server's own base URL.
 */
final class Db {
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    /** like/collect marks "uid:kind:id:logType" and follows "uid:f<type>:id". */
    final Set<String> marks = new HashSet<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final String base;

    Db(String base) {
        this.base = base;
        try (InputStream in = Db.class.getResourceAsStream("/backend/seed.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
            JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
                tables.put(e.getKey(), rows);
            }
            for (JsonObject m : t("marks")) marks.add(s(m, "Mark"));
        } catch (IOException e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
    }

    List<JsonObject> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return t(table).stream().filter(test).collect(Collectors.toList());
    }

    JsonObject find(String table, String key, Object value) {
        String v = String.valueOf(value);
        for (JsonObject row : t(table)) {
            if (row.has(key) && v.equals(s(row, key))) return row;
        }
        return null;
    }

    JsonObject insert(String table, String key, JsonObject row) {
        int id = 0;
        for (JsonObject r : t(table)) id = Math.max(id, i(r, key));
        row.addProperty(key, id + 1);
        t(table).add(row);
        return row;
    }

    /** Flips a mark; counts the change in row[countKey] when a row is given. Returns whether it is now on. */
    boolean toggle(String mark, JsonObject row, String countKey) {
        boolean on = marks.add(mark);
        if (!on) marks.remove(mark);
        if (row != null) row.addProperty(countKey, Math.max(0, i(row, countKey) + (on ? 1 : -1)));
        return on;
    }

    int flag(int uid, String mark) {
        return uid != 0 && marks.contains(uid + ":" + mark) ? 1 : 0;
    }

    JsonObject user(int id) {
        return find("users", "Id", id);
    }

    String userName(int id) {
        JsonObject u = user(id);
        return u == null ? "用户" + id : s(u, "NickName");
    }

    String userHead(int id) {
        JsonObject u = user(id);
        return u == null ? base + "img/avatar1.png" : s(u, "HeadImage");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(s(o, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray split(String joined) {
        JsonArray a = new JsonArray();
        for (String part : joined.split("\\|")) {
            if (!part.trim().isEmpty()) a.add(part.trim());
        }
        return a;
    }
}
