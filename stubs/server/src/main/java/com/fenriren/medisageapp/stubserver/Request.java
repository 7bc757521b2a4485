package com.fenriren.medisageapp.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request: its path parameters and its fields, read alike from the query string, a JSON body,
 * a form body or a multipart body (text parts; file parts give their file name).
 */
final class Request {
    final String method;
    /** The server as the app reached it, e.g. "127.0.0.1:8080", for links the app opens as they are. */
    final String host;
    final String path;
    final Map<String, String> pathParams = new HashMap<>();
    final Map<String, String> fields = new HashMap<>();
    /** Every value of a repeated multipart name, e.g. the file names of several "images[]" parts. */
    final Map<String, java.util.List<String>> repeated = new HashMap<>();
    final JsonObject json;
    /** This server's root as the client addressed it, e.g. http://127.0.0.1:8080/ (for full image URLs). */
    final String root;
    final com.sun.net.httpserver.Headers headers;

    Request(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        headers = exchange.getRequestHeaders();
        host = String.valueOf(headers.getFirst("Host"));
        path = exchange.getRequestURI().getPath();
        root = "http://" + host + "/";
        parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8);
        JsonObject parsed = null;
        if (type.contains("multipart/")) {
            parseMultipart(text, type.substring(type.indexOf("boundary=") + 9));
        } else if (type.contains("x-www-form-urlencoded")) {
            parseForm(text);
        } else if (!text.isBlank()) {
            JsonElement element = JsonParser.parseString(text);
            if (element.isJsonObject()) {
                parsed = element.getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : parsed.entrySet()) {
                    JsonElement v = e.getValue();
                    fields.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? null : v.toString());
                }
            }
        }
        json = parsed == null ? new JsonObject() : parsed;
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(String text, String boundary) {
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            String name = attribute(head, "name");
            String file = attribute(head, "filename");
            if (name != null) fields.put(name, file != null ? file : value);
            if (name != null) repeated.computeIfAbsent(name, k -> new java.util.ArrayList<>()).add(file != null ? file : value);
        }
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0) at = head.indexOf(";" + key + "=\"");
        if (at < 0) return null;
        int start = at + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    /** A request header (first value), or null. */
    String header(String name) {
        return headers.getFirst(name);
    }

    String path(String name) {
        return pathParams.get(name);
    }

    String field(String name) {
        return fields.get(name);
    }

    /** The field, or the default when it is missing or empty. */
    String field(String name, String fallback) {
        String value = fields.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }
}
