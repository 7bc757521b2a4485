package com.fenriren.medisageapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The home feed: slider, the home-page flags and live-event registrations. */
final class Home {
    private Home() {
    }

    static void register(Router router, State state) {
        state.load("home.json");
        router.get("/api/v3/slider_images", r -> Reply.ok(array(state, "sliders")));
        router.get("/api/v3/home_page_flags/{id}", r -> homePageFlags(state, r));
        router.post("/api/v3/register_live_event", r -> registerLiveEvent(state, r));
    }

    static JsonArray array(State state, String table) {
        JsonArray out = new JsonArray();
        for (JsonObject row : state.table(table)) out.add(row);
        return out;
    }

    private static Reply homePageFlags(State state, Request r) {
        String memberId = r.path("id");
        JsonObject flags = state.table("home_flags").get(0).deepCopy();
        JsonObject event = state.table("live_events").isEmpty() ? null : state.table("live_events").get(0);
        flags.addProperty("is_a_event_active", event != null);
        flags.addProperty("notifications_count", !state.where("notifications", "member_id", memberId).isEmpty());
        return Reply.ok(flags);
    }

    private static Reply registerLiveEvent(State state, Request r) {
        String memberId = r.field("member_id");
        String eventId = r.field("event_id");
        JsonObject event = state.find("live_events", "id", eventId);
        if (memberId == null || event == null) return Reply.error(422, "Unknown member or event");
        JsonObject registration = null;
        for (JsonObject row : state.where("event_registrations", "event_id", eventId)) {
            if (row.get("member_id").getAsString().equals(memberId)) registration = row;
        }
        if (registration == null) {
            registration = new JsonObject();
            registration.addProperty("member_id", Integer.parseInt(memberId));
            registration.addProperty("event_id", Integer.parseInt(eventId));
            state.insert("event_registrations", "id", registration);
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_time_to_show_event", true);
        data.add("live_event_data", event);
        return Reply.envelope(1, "You are successfully registered for the live event", data);
    }
}
