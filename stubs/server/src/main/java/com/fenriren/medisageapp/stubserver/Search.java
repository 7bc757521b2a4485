package com.fenriren.medisageapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The search service (/mediapi/): the keyword list the app caches (seed/search.json), and search
 * over the content the other areas keep (their videos, experts, communities, partners and live
 * events tables), filtered by item type and paged.
 */
final class Search {
    private static final String[] FIELDS = {"title", "name", "description", "designation", "working_at",
            "areas_of_interest", "recommended_for"};
    /** Every key the app's result model reads; a row without one gets "". */
    private static final String[] KEYS = {"id", "title", "name", "table_name", "image_name", "logo_image",
            "banner_image", "mobile_banner_image", "description", "designation", "working_at",
            "areas_of_interest", "link_name", "recommended_for", "thumbnail_image", "use_external_player"};

    private Search() {
    }

    static void register(Router router, State state) {
        state.load("search.json");
        router.get("/mediapi/keywords", r -> keywords(state));
        router.post("/mediapi/search", r -> search(state, r));
    }

    /** Each download is logged in "keyword_downloads", so a test can tell a cached list from a fetched one. */
    private static Reply keywords(State state) {
        state.insert("keyword_downloads", "id", new JsonObject());
        JsonArray data = Home.array(state, "search_keywords");
        JsonObject o = new JsonObject();
        o.addProperty("last_update_timestamp", "2026-03-16 00:00:00");
        o.addProperty("dataLength", data.size());
        o.add("data", data);
        return Reply.json(200, o);
    }

    /** The searchable rows, made from the tables as they are now. */
    private static List<JsonObject> index(State state) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : state.table("videos")) {
            JsonObject row = row("videos", v, "id", "title", "description", "image_name", "use_external_player");
            row.addProperty("areas_of_interest", Home.text(state.find("communities", "id", Home.text(v, "community_id", "")), "title", ""));
            rows.add(row);
        }
        for (JsonObject e : state.table("experts")) rows.add(row("experts", e, "id", "name", "designation", "image_name", "areas_of_interest=expertise"));
        for (JsonObject c : state.table("communities")) rows.add(row("communities", c, "id", "title", "description", "logo_image=image_name"));
        for (JsonObject p : state.table("partners")) rows.add(row("partners", p, "id", "title", "description", "logo_image"));
        for (JsonObject e : state.table("live_events")) {
            rows.add(row("live_events", e, "id", "title", "description", "banner_image", "mobile_banner_image", "thumbnail_image"));
        }
        return rows;
    }

    /** An item's row: its table's name and its fields, each "key" or "key=field" where the item names it otherwise. */
    private static JsonObject row(String table, JsonObject item, String... keys) {
        JsonObject row = new JsonObject();
        row.addProperty("table_name", table);
        for (String key : keys) row.addProperty(key.replaceAll("=.*", ""), Home.text(item, key.replaceAll(".*=", ""), ""));
        return row;
    }

    /** Body: {"q", "size", "page" (from 1), "member_id", "item_type": ["videos", …] (empty: all)}. */
    private static Reply search(State state, Request r) {
        String q = r.field("q", "").trim().toLowerCase(Locale.ROOT);
        int size = Integer.parseInt(r.field("size", "50"));
        int page = Integer.parseInt(r.field("page", "1"));
        if (size < 1 || page < 1) return Reply.error(422, "The page and its size must be 1 or more");
        Set<String> types = new HashSet<>();
        JsonElement filter = r.json.get("item_type");
        if (filter != null && filter.isJsonArray()) {
            for (JsonElement type : filter.getAsJsonArray()) types.add(type.getAsString());
        }

        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject row : index(state)) {
            if (!types.isEmpty() && !types.contains(row.get("table_name").getAsString())) continue;
            StringBuilder text = new StringBuilder();
            for (String field : FIELDS) {
                if (row.has(field)) text.append(' ').append(row.get(field).getAsString().toLowerCase(Locale.ROOT));
            }
            boolean all = true;
            for (String word : q.split("\\s+")) all &= text.indexOf(word) >= 0;
            if (all) hits.add(row);
        }

        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            JsonObject item = new JsonObject();
            for (String key : KEYS) {
                JsonElement v = hits.get(i).get(key);
                item.addProperty(key, v == null ? "" : v.getAsString());
            }
            data.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("start", (page - 1) * size);
        o.addProperty("query", r.field("q", ""));
        o.addProperty("total_items", hits.size());
        o.addProperty("current_page", page);
        o.addProperty("last_page", Math.max(1, (hits.size() + size - 1) / size));
        o.addProperty("video_image_path", "uploads/videos/");
        o.addProperty("expert_image_path", "uploads/experts");
        o.addProperty("community_image_path", "uploads/communities");
        o.addProperty("partner_document_path", "uploads/partners");
        o.addProperty("live_event_banner_path", "uploads/events/");
        o.addProperty("thumbnail_image_path", "uploads/events/");
        o.addProperty("use_external_player", "0");
        o.add("data", data);
        return Reply.json(200, o);
    }
}
