package com.fenriren.medisageapp.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;

/** An HTTP answer: status, content type and body. */
final class Reply {
    final int status;
    final String contentType;
    final byte[] body;

    Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply json(int status, JsonElement json) {
        return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The API's usual answer: {"Status": status, "Message": message, "Data": data}. */
    static Reply envelope(int status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("Message", message);
        o.add("Data", data);
        return json(200, o);
    }

    static Reply ok(JsonElement data) {
        return envelope(1, "success", data);
    }

    /** A refusal with an HTTP error status and {"code": status, "message": message}. */
    static Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", status);
        o.addProperty("message", message);
        return json(status, o);
    }
}
