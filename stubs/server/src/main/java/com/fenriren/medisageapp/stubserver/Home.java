/*
 * Answers the app's home-feed requests from tables that `State` loads from home.json. `register`
 * binds each route to a handler that reads those tables and builds Gson replies. The POST handlers
 * for event registrations, webinar ends, feedback, playback reports and notification reads store
 * or change rows in the same `State`, and later GET handlers read those rows back, such as the
 * liked flags, last-watched position and unread counts.
 */
package com.fenriren.medisageapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The native home feed and what it leads to: slider, home-page flags, trending and new videos,
 * experts, journals, the member's communities, forums' what's new, live events and
 * registrations, video details and the video host's file list (/vimeo/), likes and playback
 * reports, series, notifications, bookmarks and most-liked lists, and the terms/privacy/about pages.
 * Tables (seed/home.json): sliders, home_flags, member_communities, experts, videos,
 * series, newsletters, live_events, event_registrations, notifications,
 * pages; kept from what the app sends: video_feedback (one row per member, item, source and type,
 * its last feedback_action), video_playback, webinar_actions. Reads the partners' tables
 * (partner_divisions, forum_subscriptions, partner_videos, partner_newsletters) for what's new and
 * the cases' ones (communities, bookmarks, cases, case_images) for the communities and bookmarks.
 */
final class Home {
    static final String VIDEO_IMAGES = "uploads/videos/";
    static final String JOURNAL_IMAGES = "uploads/newsletters/";
    static final String JOURNALS = "uploads/newsletters/files/";
    private static final String EVENT_IMAGES = "uploads/events";
    private static final String PARTNER_NEWSLETTER_IMAGES = "storage/images/newsletters/";
    private static final String PARTNER_NEWSLETTERS = "storage/newsletters/";

    private Home() {
    }

    static void register(Router router, State state) {
        state.load("home.json");
        router.get("/api/v3/slider_images", r -> Reply.ok(array(state, "sliders")));
        router.get("/api/v3/home_page_flags/{id}", r -> homePageFlags(state, r));
        router.get("/api/v3/video/{id}/trending", r -> videoList(state, r, "views"));
        router.get("/api/v3/video/{id}/new", r -> videoList(state, r, "created_at"));
        router.get("/api/v3/experts/{memberId}", r -> trendingExperts(state));
        router.get("/api/v3/expert/{idOrType}", r -> expertOrType(state, r));
        router.get("/api/v3/expert_detail/{expertId}/{memberId}", r -> expertDetail(state, r));
        router.get("/api/v3/myexpert_list/{memberId}/{list}/{type}", r -> expertList(state, r));
        router.get("/api/v3/newsletters", r -> journals(state));
        router.get("/" + JOURNALS + "{file}", r -> journalFile(state, r));
        router.get("/api/v3/communities/{memberId}", r -> memberCommunities(state, r));
        router.get("/api/v3/community/{communityId}", r -> communityVideos(state, r.path("communityId"), r));
        router.get("/api/v3/community/{memberId}/{communityId}", r -> communityVideos(state, r.path("communityId"), r));
        router.get("/api/v3/forum_whats_new_api/{memberId}", r -> forumWhatsNew(state, r));
        router.get("/api/v3/live_events_list/{memberId}", r -> liveEvents(state, r));
        router.get("/api/v3/live_event_detail/{id}/{memberId}", r -> liveEventDetail(state, r));
        router.post("/api/v3/register_live_event", r -> registerLiveEvent(state, r));
        router.post("/api/v3/end_webinar_action", r -> endWebinar(state, r));
        router.get("/live_event/{eventId}/{memberId}/{linkId}", r -> liveEventPage(state, r));
        router.get("/api/v3/get_video_details/{memberId}/{videoId}", r -> videoDetails(state, r));
        router.get("/vimeo/{videoLink}", r -> videoHost(state, r));
        router.post("/api/v3/feedback", r -> feedback(state, r));
        router.post("/api/v3/video_playback", r -> playback(state, r));
        router.get("/api/v3/series_detail/series/{memberId}/{id}", r -> series(state, r));
        router.get("/api/v3/notifications_list/{memberId}", r -> notifications(state, r));
        router.post("/api/v3/notification_feedback", r -> notificationFeedback(state, r));
        router.get("/api/v3/bookmarkList/{memberId}", r -> bookmarks(state, r));
        router.get("/api/v3/mostLikedData/{memberId}", r -> mostLiked(state, r));
        for (String page : new String[] {"tnc", "privacy", "about_us"}) {
            router.get("/api/v3/" + page, r -> textPage(state, page));
        }
    }

    static JsonArray array(State state, String table) {
        JsonArray out = new JsonArray();
        for (JsonObject row : state.table(table)) out.add(row);
        return out;
    }

    static String text(JsonObject o, String key, String fallback) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() ? fallback : v.getAsString();
    }

    static int number(String value, int fallback) {
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static JsonObject member(State state, String memberId) {
        return state.find("members", "member_id", memberId);
    }

    static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** A page of rows as {"data": [...], "total": n}; page counts from 1. */
    static JsonObject page(List<JsonObject> rows, Request r, int defaultLimit) {
        int page = Math.max(1, number(r.field("page", "1"), 1));
        int limit = Math.max(1, number(r.field("limit", String.valueOf(defaultLimit)), defaultLimit));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) data.add(rows.get(i));
        JsonObject o = wrap("data", data);
        o.addProperty("total", rows.size());
        return o;
    }

    // ---- flags, slider, lists of the home feed ----

    private static Reply homePageFlags(State state, Request r) {
        String memberId = r.path("id");
        JsonObject seeded = state.find("home_flags", "member_id", memberId);
        JsonObject member = member(state, memberId);
        if (member == null) return Reply.error(404, "Member not found");
        JsonObject flags = seeded != null ? seeded.deepCopy() : state.table("home_flags").get(0).deepCopy();
        flags.remove("member_id");
        if (seeded == null) {
            flags.addProperty("referral_code", "");
            flags.addProperty("profile_image", "");
        }
        flags.addProperty("profile_incomplete", Profile.percentage(member) < 100);
        flags.addProperty("device_token_exists", !text(member, "device_token", "").matches("|null"));
        flags.addProperty("is_asean_member", text(member, "is_asean_member", "0"));
        boolean eventActive = false;
        for (JsonObject e : state.table("live_events")) eventActive |= !text(e, "status", "").equals("past");
        flags.addProperty("is_a_event_active", eventActive);
        int unreadNews = 0;
        for (JsonObject n : state.table("news_articles")) {
            if (!News.viewed(state, memberId, text(n, "id", ""))) unreadNews++;
        }
        flags.addProperty("new_news_articles", unreadNews);
        int unread = 0;
        for (JsonObject n : state.where("notifications", "member_id", memberId)) {
            if (!n.get("is_read").getAsBoolean()) unread++;
        }
        flags.addProperty("notifications_count", unread > 0);
        flags.addProperty("total_notifications", unread);
        flags.addProperty("cases_count", state.table("cases").size());
        return Reply.ok(flags);
    }

    /** A video as the slider, trending and new-release lists read it. */
    private static JsonObject videoCard(JsonObject v) {
        JsonObject o = new JsonObject();
        o.add("id", v.get("id"));
        o.add("title", v.get("title"));
        o.add("description", v.get("description"));
        o.add("image_name", v.get("image_name"));
        o.addProperty("path", text(v, "path", VIDEO_IMAGES));
        o.addProperty("use_external_player", text(v, "use_external_player", "0"));
        o.addProperty("action_type", "video");
        o.addProperty("action_id", text(v, "id", ""));
        return o;
    }

    private static Reply videoList(State state, Request r, String order) {
        List<JsonObject> videos = new ArrayList<>(state.table("videos"));
        videos.sort(Comparator.comparing((JsonObject v) -> text(v, order, ""),
                order.equals("views") ? Comparator.comparingInt((String s) -> number(s, 0)) : Comparator.naturalOrder()).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject v : videos) data.add(videoCard(v));
        return Reply.ok(wrap("data", data));
    }

    // ---- experts ----

    private static JsonObject expertCard(JsonObject e) {
        JsonObject o = new JsonObject();
        for (String key : new String[] {"id", "name", "description", "image_name", "path"}) o.add(key, e.get(key));
        return o;
    }

    /** Experts by how often their videos were watched. */
    private static List<JsonObject> expertsByViews(State state) {
        List<JsonObject> experts = new ArrayList<>(state.table("experts"));
        experts.sort(Comparator.comparingInt((JsonObject e) -> {
            int views = 0;
            for (JsonObject v : state.where("videos", "expert_id", e.get("id").getAsString())) views += v.get("views").getAsInt();
            return views;
        }).reversed());
        return experts;
    }

    private static Reply trendingExperts(State state) {
        JsonArray data = new JsonArray();
        for (JsonObject e : expertsByViews(state)) data.add(expertCard(e));
        return Reply.ok(wrap("data", data));
    }

    /** expert/{id} is one expert; expert/{type} (all, national, international) a list. */
    private static Reply expertOrType(State state, Request r) {
        String key = r.path("idOrType");
        if (number(key, -1) >= 0) {
            JsonObject e = state.find("experts", "id", key);
            return e == null ? Reply.error(404, "Expert not found") : Reply.ok(e);
        }
        JsonArray data = new JsonArray();
        for (JsonObject e : state.table("experts")) if (key.equals("all") || key.equals(text(e, "type", ""))) data.add(e);
        return Reply.ok(data);
    }

    private static Reply expertList(State state, Request r) {
        String type = r.path("type");
        List<JsonObject> experts;
        if (r.path("list").equals("new")) {
            experts = new ArrayList<>(state.table("experts"));
            experts.sort(Comparator.comparing((JsonObject e) -> text(e, "created_at", "")).reversed());
        } else if (r.path("list").equals("most_watched")) {
            experts = expertsByViews(state);
        } else {
            return Reply.error(404, "No such list");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : experts) {
            if (type.equals("all") || type.equals(text(e, "type", ""))) rows.add(expertCard(e));
        }
        return Reply.ok(page(rows, r, 6));
    }

    private static Reply expertDetail(State state, Request r) {
        JsonObject e = state.find("experts", "id", r.path("expertId"));
        if (e == null) return Reply.error(404, "Expert not found");
        JsonObject expert = new JsonObject();
        for (String key : new String[] {"name", "designation", "expertise", "description", "image_name", "path"}) expert.add(key, e.get(key));
        JsonArray videos = new JsonArray();
        for (JsonObject v : state.where("videos", "expert_id", r.path("expertId"))) videos.add(upNext(v));
        JsonObject data = wrap("expert", expert);
        data.add("videos", videos);
        return Reply.ok(data);
    }

    // ---- journals ----

    private static Reply journals(State state) {
        JsonArray data = new JsonArray();
        for (JsonObject n : state.table("newsletters")) {
            JsonObject o = n.deepCopy();
            o.addProperty("image_path", JOURNAL_IMAGES);
            o.addProperty("path", JOURNALS);
            data.add(o);
        }
        return Reply.ok(wrap("data", data));
    }

    private static Reply journalFile(State state, Request r) {
        JsonObject n = state.find("newsletters", "file_name", r.path("file"));
        return n == null ? Reply.error(404, "No such file") : pdf(text(n, "title", ""));
    }

    /** A document as a one-page PDF showing its lines, e.g. its title. */
    static Reply pdf(String... lines) {
        StringBuilder stream = new StringBuilder("BT /F1 18 Tf 40 780 Td");
        for (String line : lines) {
            stream.append(" (").append(line.replaceAll("[\\\\()]", "")).append(") Tj 0 -30 Td");
        }
        stream.append(" ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return new Reply(200, "application/pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    // ---- communities ----

    /** The member's communities and their videos, as the home feed groups them. */
    private static Reply memberCommunities(State state, Request r) {
        if (member(state, r.path("memberId")) == null) return Reply.error(404, "Member not found");
        JsonArray top = new JsonArray();
        JsonArray videos = new JsonArray();
        for (JsonObject mc : state.where("member_communities", "member_id", r.path("memberId"))) {
            JsonObject c = state.find("communities", "id", mc.get("community_id").getAsString());
            if (c == null) continue;
            JsonObject t = new JsonObject();
            t.add("id", c.get("id"));
            t.add("name", c.get("title"));
            top.add(t);
            for (JsonObject v : state.where("videos", "community_id", c.get("id").getAsString())) {
                JsonObject o = new JsonObject();
                o.add("community_id", c.get("id"));
                o.add("community_name", c.get("title"));
                o.addProperty("encoded_id", "v" + text(v, "id", ""));
                o.add("id", v.get("id"));
                o.addProperty("iframe_path", "");
                o.add("image_name", v.get("image_name"));
                o.addProperty("path", text(v, "path", VIDEO_IMAGES));
                o.add("title", v.get("title"));
                o.addProperty("use_external_player", text(v, "use_external_player", "0"));
                o.add("video_link", v.get("video_link"));
                videos.add(o);
            }
        }
        JsonObject data = wrap("communities", top);
        data.add("community_data", videos);
        return Reply.ok(data);
    }

    private static Reply communityVideos(State state, String communityId, Request r) {
        if (state.find("communities", "id", communityId) == null) return Reply.error(404, "Community not found");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : state.where("videos", "community_id", communityId)) {
            JsonObject o = new JsonObject();
            for (String key : new String[] {"id", "title", "image_name"}) o.add(key, v.get(key));
            o.addProperty("path", text(v, "path", VIDEO_IMAGES));
            o.addProperty("use_external_player", text(v, "use_external_player", "0"));
            rows.add(o);
        }
        return Reply.ok(page(rows, r, 14));
    }

    // ---- forums' what's new (the partners' tables) ----

    private static Reply forumWhatsNew(State state, Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject s : state.where("forum_subscriptions", "member_id", r.path("memberId"))) {
            JsonObject d = state.find("partner_divisions", "id", s.get("partner_division_id").getAsString());
            if (d == null) continue;
            String divisionId = d.get("id").getAsString();
            JsonArray items = new JsonArray();
            for (JsonObject v : state.where("partner_videos", "partner_division_id", divisionId)) {
                items.add(whatsNew(v, "video", text(v, "path", VIDEO_IMAGES), "", "", text(v, "use_external_player", "0")));
            }
            for (JsonObject n : state.where("partner_newsletters", "partner_division_id", divisionId)) {
                items.add(whatsNew(n, "newsletter", PARTNER_NEWSLETTER_IMAGES, PARTNER_NEWSLETTERS, text(n, "file_name", ""), "0"));
            }
            JsonObject h = new JsonObject();
            h.add("id", d.get("id"));
            h.addProperty("image_name", text(d, "image_name", ""));
            h.addProperty("name", text(d, "name", ""));
            h.addProperty("thumbnail_image", text(d, "image_name", ""));
            h.addProperty("thumbnail_image_logo", text(d, "image_name", ""));
            h.add("whats_new", items);
            data.add(h);
        }
        return Reply.ok(data);
    }

    private static JsonObject whatsNew(JsonObject item, String type, String imagePath, String path, String file, String external) {
        JsonObject o = new JsonObject();
        o.add("id", item.get("id"));
        o.addProperty("title", text(item, "title", ""));
        o.addProperty("type", type);
        o.addProperty("image_name", text(item, "image_name", ""));
        o.addProperty("image_path", imagePath);
        o.addProperty("path", path.isEmpty() ? imagePath : path);
        o.addProperty("file_name", file);
        o.addProperty("link", "");
        o.addProperty("use_external_player", external);
        return o;
    }

    // ---- live events ----

    private static boolean registered(State state, String memberId, String eventId) {
        for (JsonObject row : state.where("event_registrations", "event_id", eventId)) {
            if (row.get("member_id").getAsString().equals(memberId)) return true;
        }
        return false;
    }

    /** The event as the member sees it: with is_registered and the image paths. */
    static JsonObject event(State state, JsonObject e, String memberId) {
        JsonObject o = e.deepCopy();
        o.remove("status");
        o.addProperty("is_registered", registered(state, memberId, text(e, "id", "")));
        o.addProperty("live_events_banner_path", EVENT_IMAGES);
        o.addProperty("thumbnail_image_path", EVENT_IMAGES);
        return o;
    }

    private static Reply liveEvents(State state, Request r) {
        String memberId = r.path("memberId");
        if (member(state, memberId) == null) return Reply.error(404, "Member not found");
        JsonArray active = new JsonArray();
        JsonArray past = new JsonArray();
        for (JsonObject e : state.table("live_events")) {
            (text(e, "status", "").equals("past") ? past : active).add(event(state, e, memberId));
        }
        JsonObject data = wrap("active_events", active);
        data.add("past_events", past);
        data.addProperty("live_events_banner_path", EVENT_IMAGES);
        data.addProperty("thumbnail_image_path", EVENT_IMAGES);
        return Reply.ok(data);
    }

    private static Reply liveEventDetail(State state, Request r) {
        JsonObject e = state.find("live_events", "id", r.path("id"));
        if (e == null) return Reply.error(404, "Event not found");
        JsonObject o = event(state, e, r.path("memberId"));
        o.addProperty("liked", feedbackOn(state, r.path("memberId"), "live_event", r.path("id"), "like") ? 1 : 0);
        o.addProperty("insightful", feedbackOn(state, r.path("memberId"), "live_event", r.path("id"), "insightful") ? 1 : 0);
        JsonArray data = new JsonArray();
        data.add(o);
        return Reply.ok(data);
    }

    private static Reply registerLiveEvent(State state, Request r) {
        String memberId = r.field("member_id", "");
        String eventId = r.field("event_id", "");
        JsonObject event = state.find("live_events", "id", eventId);
        if (member(state, memberId) == null || event == null) return Reply.error(422, "Unknown member or event");
        if (text(event, "status", "").equals("past")) return Reply.envelope(0, "This event is over", new JsonObject());
        if (!registered(state, memberId, eventId)) {
            JsonObject registration = new JsonObject();
            registration.addProperty("member_id", Integer.parseInt(memberId));
            registration.addProperty("event_id", Integer.parseInt(eventId));
            state.insert("event_registrations", "id", registration);
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_time_to_show_event", text(event, "status", "").equals("live"));
        data.add("live_event_data", event(state, event, memberId));
        return Reply.envelope(1, "You are successfully registered for the live event", data);
    }

    private static Reply endWebinar(State state, Request r) {
        String memberId = r.field("member_id", "");
        String eventId = r.field("live_event_id", "");
        if (member(state, memberId) == null || state.find("live_events", "id", eventId) == null) {
            return Reply.error(422, "Unknown member or event");
        }
        JsonObject row = new JsonObject();
        row.addProperty("member_id", Integer.parseInt(memberId));
        row.addProperty("live_event_id", Integer.parseInt(eventId));
        state.insert("webinar_actions", "id", row);
        return Reply.ok(new JsonObject());
    }

    /** The live session's page, for registered members only. */
    private static Reply liveEventPage(State state, Request r) {
        JsonObject e = state.find("live_events", "id", r.path("eventId"));
        if (e == null || !text(e, "link_id", "").equals(r.path("linkId"))) return Reply.error(404, "Event not found");
        String body = registered(state, r.path("memberId"), r.path("eventId"))
                ? "<h2>" + text(e, "title", "") + "</h2><p>The session starts on " + text(e, "eventDate", "") + " at " + text(e, "eventTime", "") + ".</p>"
                : "<p>Please register for this event first.</p>";
        return new Reply(200, "text/html; charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    // ---- videos, the video host, feedback and playback ----

    /** A video from the home's list or a partner's. */
    static JsonObject video(State state, String id) {
        JsonObject v = state.find("videos", "id", id);
        return v != null ? v : state.find("partner_videos", "id", id);
    }

    private static JsonObject upNext(JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("community_id", number(text(v, "community_id", "0"), 0));
        o.addProperty("description", text(v, "description", ""));
        o.addProperty("expert_id", number(text(v, "expert_id", "0"), 0));
        o.add("id", v.get("id"));
        o.addProperty("image_name", text(v, "image_name", ""));
        o.addProperty("use_external_player", text(v, "use_external_player", "0"));
        o.addProperty("is_part_of_series", number(text(v, "series_id", text(v, "is_part_of_series", "0")), 0) > 0 ? 1 : 0);
        o.addProperty("partner_id", number(text(v, "partner_id", "0"), 0));
        o.addProperty("title", text(v, "title", ""));
        o.addProperty("video_link", text(v, "video_link", ""));
        o.addProperty("path", text(v, "path", VIDEO_IMAGES));
        return o;
    }

    private static Reply videoDetails(State state, Request r) {
        String memberId = r.path("memberId");
        JsonObject v = video(state, r.path("videoId"));
        if (v == null) return Reply.error(404, "Video not found");
        String id = v.get("id").getAsString();
        JsonObject video = upNext(v);
        video.remove("use_external_player");
        video.remove("path");
        String lastWatched = "";
        for (JsonObject p : state.where("video_playback", "video_id", id)) {
            if (text(p, "member_id", "").equals(memberId)) lastWatched = text(p, "end_position", "");
        }
        video.addProperty("last_watched_at", lastWatched);
        video.addProperty("updated_at", text(v, "created_at", ""));
        video.addProperty("video_view_count", number(text(v, "views", "0"), 0));
        video.addProperty("liked", feedbackOn(state, memberId, "video", id, "like"));
        video.addProperty("insightful", feedbackOn(state, memberId, "video", id, "insightful"));
        JsonArray next = new JsonArray();
        String series = text(v, "series_id", "0");
        for (JsonObject other : state.table("videos")) {
            boolean related = !series.equals("0") ? text(other, "series_id", "").equals(series)
                    : text(other, "community_id", "").equals(text(v, "community_id", "-"));
            if (related && !other.get("id").getAsString().equals(id)) next.add(upNext(other));
        }
        JsonObject partner = state.find("partners", "id", text(v, "partner_id", ""));
        JsonObject data = wrap("video", video);
        data.add("up_next", next);
        data.addProperty("video_image_path", text(v, "path", VIDEO_IMAGES));
        data.addProperty("partner_name", text(partner, "title", ""));
        data.addProperty("is_part_of_series", video.get("is_part_of_series").getAsInt());
        return Reply.ok(data);
    }

    /** The video host's answer for a video link: its files by quality and its length in seconds. */
    private static Reply videoHost(State state, Request r) {
        String link = r.path("videoLink");
        JsonObject v = state.find("videos", "video_link", link);
        if (v == null) v = state.find("partner_videos", "video_link", link);
        if (v == null) v = state.find("live_events", "video_id", link);
        if (v == null) v = state.find("live_events", "banner_vimeo_video_id", link);
        if (v == null) return Reply.json(404, wrap("error", new com.google.gson.JsonPrimitive("The requested video couldn't be found.")));
        JsonArray files = new JsonArray();
        for (String quality : new String[] {"hd", "sd"}) {
            JsonObject f = new JsonObject();
            f.addProperty("quality", quality);
            f.addProperty("link", "http://" + r.host + "/vimeo/files/" + link + "/" + quality + ".mp4");
            files.add(f);
        }
        JsonObject out = wrap("files", files);
        out.addProperty("duration", number(text(v, "duration", "600"), 600));
        return Reply.json(200, out);
    }

    /** The member's last like or insightful on an item of a source (video, live_event, series, news_article). */
    static boolean feedbackOn(State state, String memberId, String source, String id, String type) {
        JsonObject row = feedbackRow(state, memberId, source, id, type);
        return row != null && row.get("feedback_action").getAsBoolean();
    }

    private static JsonObject feedbackRow(State state, String memberId, String source, String id, String type) {
        for (JsonObject f : state.where("video_feedback", "member_id", memberId)) {
            if (text(f, "video_id", "").equals(id) && text(f, "feedback_source", "").equals(source)
                    && text(f, "feedback_type", "").equals(type)) return f;
        }
        return null;
    }

    private static boolean exists(State state, String source, String id) {
        switch (source) {
            case "video": return video(state, id) != null;
            case "live_event": return state.find("live_events", "id", id) != null;
            case "series": return findSeries(state, id) != null;
            case "news_article": return state.find("news_articles", "id", id) != null;
            default: return false;
        }
    }

    private static Reply feedback(State state, Request r) {
        String memberId = r.field("member_id", "");
        String id = r.field("id", "");
        String type = r.field("feedback_type", "");
        String source = r.field("feedback_source", "");
        if (member(state, memberId) == null || !(type.equals("like") || type.equals("insightful")) || !exists(state, source, id)) {
            return Reply.error(422, "Unknown member, item or feedback");
        }
        JsonObject row = feedbackRow(state, memberId, source, id, type);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("member_id", Integer.parseInt(memberId));
            row.addProperty("video_id", Integer.parseInt(id));
            row.addProperty("feedback_source", source);
            row.addProperty("feedback_type", type);
            state.insert("video_feedback", "id", row);
        }
        row.addProperty("feedback_action", Boolean.parseBoolean(r.field("feedback_action", "false")));
        JsonObject data = new JsonObject();
        data.addProperty("insightful", feedbackOn(state, memberId, source, id, "insightful") ? 1 : 0);
        data.addProperty("like", feedbackOn(state, memberId, source, id, "like") ? 1 : 0);
        return Reply.envelope(1, "Thank you for your feedback", data);
    }

    private static Reply playback(State state, Request r) {
        String memberId = r.field("member_id", "");
        String videoId = r.field("video_id", "");
        String type = r.field("type", "");
        if (member(state, memberId) == null || video(state, videoId) == null || !(type.equals("pause") || type.equals("stop"))) {
            return Reply.error(422, "Unknown member, video or report");
        }
        JsonObject row = new JsonObject();
        row.addProperty("member_id", Integer.parseInt(memberId));
        row.addProperty("video_id", Integer.parseInt(videoId));
        row.addProperty("type", type);
        for (String key : new String[] {"start_position", "end_position", "total_duration"}) {
            row.addProperty(key, number(r.field(key, "0"), 0));
        }
        state.insert("video_playback", "id", row);
        return Reply.envelope(1, "Playback saved", row);
    }

    // ---- series ----

    /** A series, or a partner's video that its partner page lists as a series (is_part_of_series 1), its only episode. */
    private static JsonObject findSeries(State state, String id) {
        JsonObject s = state.find("series", "id", id);
        JsonObject v = state.find("partner_videos", "id", id);
        return s == null && v != null && text(v, "is_part_of_series", "0").equals("1") ? v : s;
    }

    private static Reply series(State state, Request r) {
        String memberId = r.path("memberId");
        JsonObject s = findSeries(state, r.path("id"));
        if (s == null) return Reply.error(404, "Series not found");
        String id = s.get("id").getAsString();
        JsonArray videos = new JsonArray();
        for (JsonObject v : s.has("is_part_of_series") ? List.of(s) : state.where("videos", "series_id", id)) videos.add(videoCard(v));
        JsonObject info = new JsonObject();
        info.add("description", s.get("description"));
        info.addProperty("episodes", videos.size());
        info.add("image_name", s.get("image_name"));
        info.add("title", s.get("title"));
        info.add("video_link", s.get("video_link"));
        info.addProperty("like", feedbackOn(state, memberId, "series", id, "like") ? 1 : 0);
        info.addProperty("insightful", feedbackOn(state, memberId, "series", id, "insightful") ? 1 : 0);
        JsonArray experts = new JsonArray();
        JsonObject e = state.find("experts", "id", text(s, "expert_id", ""));
        if (e != null) {
            JsonObject o = new JsonObject();
            for (String key : new String[] {"designation", "id", "image_name", "name"}) o.add(key, e.get(key));
            experts.add(o);
        }
        JsonArray infos = new JsonArray();
        infos.add(info);
        JsonObject data = wrap("series_info", infos);
        data.add("expert_info", experts);
        data.add("series_videos", videos);
        data.addProperty("expert_image_path", e == null ? "" : text(e, "path", ""));
        data.addProperty("video_image_path", text(s, "path", VIDEO_IMAGES));
        data.addProperty("series_image_path", text(s, "path", "uploads/series/"));
        return Reply.ok(data);
    }

    // ---- notifications ----

    private static Reply notifications(State state, Request r) {
        String memberId = r.path("memberId");
        if (member(state, memberId) == null) return Reply.error(404, "Member not found");
        List<JsonObject> rows = new ArrayList<>(state.where("notifications", "member_id", memberId));
        rows.sort(Comparator.comparingInt((JsonObject n) -> n.get("id").getAsInt()).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject n : rows) {
            JsonObject o = n.deepCopy();
            o.remove("member_id");
            String type = text(n, "action_type", "");
            o.addProperty("live_event_url", type.equals("live_event")
                    ? "http://" + r.host + "/" + text(state.find("live_events", "id", text(n, "action_id", "")), "active_live_event_url", "") : "");
            data.add(o);
        }
        return Reply.ok(data);
    }

    private static Reply notificationFeedback(State state, Request r) {
        String memberId = r.field("member_id", "");
        JsonObject n = state.find("notifications", "id", r.field("notification_id", ""));
        if (n == null || !text(n, "member_id", "").equals(memberId)) return Reply.error(404, "Notification not found");
        if (r.field("action_type", "").equals("read")) n.addProperty("is_read", true);
        return Reply.envelope(1, "success", new com.google.gson.JsonPrimitive("read"));
    }

    // ---- the member's lists ----

    /** The member's bookmarks (kept by storeBookmark) with each item's title and image. */
    private static Reply bookmarks(State state, Request r) {
        String memberId = r.path("memberId");
        if (member(state, memberId) == null) return Reply.error(404, "Member not found");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : state.where("bookmarks", "member_id", memberId)) {
            String type = text(b, "reference_type", "");
            String refId = text(b, "reference_id", "");
            JsonObject item;
            String image = "";
            String imagePath = "";
            if (type.equals("video")) {
                item = video(state, refId);
                image = text(item, "image_name", "");
                imagePath = text(item, "path", VIDEO_IMAGES);
            } else if (type.equals("cases")) {
                item = state.find("cases", "id", refId);
                JsonObject first = state.find("case_images", "case_id", refId);
                image = text(first, "image_name", "");
                imagePath = text(item, "cases_image_path", "uploads/cases/");
            } else {
                continue;
            }
            if (item == null) continue;
            JsonObject o = new JsonObject();
            o.add("id", b.get("id"));
            o.addProperty("title", text(item, "title", ""));
            o.addProperty("image", image);
            o.addProperty("image_path", imagePath);
            o.addProperty("reference_id", Integer.parseInt(refId));
            o.addProperty("reference_type", type);
            rows.add(o);
        }
        JsonObject data = page(rows, r, 10);
        data.addProperty("path", VIDEO_IMAGES);
        return Reply.ok(data);
    }

    /** The videos the member liked. */
    private static Reply mostLiked(State state, Request r) {
        String memberId = r.path("memberId");
        if (member(state, memberId) == null) return Reply.error(404, "Member not found");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : state.where("video_feedback", "member_id", memberId)) {
            JsonObject v = video(state, text(f, "video_id", ""));
            if (v == null || !text(f, "feedback_source", "").equals("video") || !text(f, "feedback_type", "").equals("like")
                    || !f.get("feedback_action").getAsBoolean()) continue;
            JsonObject o = new JsonObject();
            o.add("id", v.get("id"));
            o.add("title", v.get("title"));
            o.add("image_name", v.get("image_name"));
            o.addProperty("image_path", text(v, "path", VIDEO_IMAGES));
            o.addProperty("type", "video");
            rows.add(o);
        }
        return Reply.ok(wrap("most_liked_video", page(rows, r, 10)));
    }

    private static Reply textPage(State state, String name) {
        JsonObject p = state.find("pages", "name", name);
        return p == null ? Reply.error(404, "No such page") : Reply.ok(wrap("Description", p.get("description")));
    }
}
