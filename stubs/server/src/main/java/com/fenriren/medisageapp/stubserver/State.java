package com.fenriren.medisageapp.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * What the server knows: tables of JSON rows, filled from the seed files and from what the app
 * sends (members, the OTPs issued, registrations, likes, …). reset() goes back to the seed.
 */
public final class State {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Set<String> seeds = new LinkedHashSet<>();

    /** Adds the tables of a seed file under resources/seed, e.g. "home.json". */
    synchronized void load(String seed) {
        seeds.add(seed);
        try (Reader in = new InputStreamReader(
                Objects.requireNonNull(State.class.getResourceAsStream("/seed/" + seed), seed), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                List<JsonObject> rows = table(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Forgets all the app sent and reloads the seed. */
    public synchronized void reset() {
        tables.clear();
        for (String seed : seeds) load(seed);
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose field has the value (compared as text), or null. */
    public synchronized JsonObject find(String table, String field, Object value) {
        for (JsonObject row : table(table)) {
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(String.valueOf(value))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Adds the row, giving it the next free number under idField when it has none. */
    public synchronized JsonObject insert(String table, String idField, JsonObject row) {
        if (!row.has(idField)) {
            int max = 0;
            for (JsonObject r : table(table)) if (r.has(idField)) max = Math.max(max, r.get(idField).getAsInt());
            row.addProperty(idField, max + 1);
        }
        table(table).add(row);
        return row;
    }
}
