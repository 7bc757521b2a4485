package com.fenriren.medisageapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The member's profile: details as the profile tab reads them, basic and professional updates,
 * the chosen communities and the certificates of attended live events (seed/profile.json).
 * Reads and writes the "members" rows (seed/members.json, registrations) and the member's
 * communities as rows {member_id, community_id} of "member_communities" (the home feed reads the
 * same rows). The profile tab's new experts and trending videos come from the "experts" and
 * "videos" tables, its counts from "video_playback", "news_feedback" and "certificates".
 */
final class Profile {
    static final String PROFILE_IMAGES = "uploads/profile";
    static final String CERTIFICATE_IMAGES = "uploads/certificates/";
    static final String CERTIFICATES = "uploads/certificates/files/";
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private Profile() {
    }

    static void register(Router router, State state) {
        state.load("profile.json");
        router.get("/api/v3/member_detail/{id}", r -> memberDetail(state, r));
        router.post("/api/v3/user/update/basic_detail", r -> basicDetail(state, r));
        router.post("/api/v3/user/update/additional_detail", r -> additionalDetail(state, r));
        router.post("/api/v3/user/update", r -> update(state, r));
        router.post("/api/v3/set_member_communities/{id}", r -> setCommunities(state, r));
        router.get("/api/v3/live_events/certificates/{id}", r -> certificates(state, r));
        router.get("/" + CERTIFICATES + "{file}", r -> certificateFile(state, r));
    }

    private static String text(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Sets the field when the request gives a non-empty value. */
    private static void copy(Request r, String field, JsonObject to, String as) {
        String value = r.field(field);
        if (value != null && !value.trim().isEmpty()) to.addProperty(as, value.trim());
    }

    /** Each of the ten details filled counts 10; state is asked only for Indian numbers. */
    static int percentage(JsonObject m) {
        String[] fields = {"first_name", "last_name", "email", "city", "profile_image", "qualification", "speciality",
            "registered_year", "rno", "state"};
        int filled = 0;
        for (String field : fields) {
            if (field.equals("state") && !text(m, "country_code").equals("91")) filled++;
            else if (field.equals("registered_year") ? number(text(m, field)) > 0 : !text(m, field).isEmpty()) filled++;
        }
        return filled * 10;
    }

    /** The credit points of the certificates, added up. */
    static int creditPoints(List<JsonObject> certificates) {
        int points = 0;
        for (JsonObject c : certificates) points += number(text(c, "credit_points"));
        return points;
    }

    /** How many different videos the member has played. */
    static int videosWatched(State state, String memberId) {
        return distinct(state.where("video_playback", "member_id", memberId), "video_id").size();
    }

    private static Set<String> distinct(List<JsonObject> rows, String field) {
        Set<String> out = new HashSet<>();
        for (JsonObject row : rows) out.add(text(row, field));
        return out;
    }

    /** The first rows of the table in the given order. */
    private static List<JsonObject> top(State state, String table, Comparator<JsonObject> order, int count) {
        List<JsonObject> rows = new ArrayList<>(state.table(table));
        rows.sort(order);
        return rows.subList(0, Math.min(count, rows.size()));
    }

    private static Reply memberDetail(State state, Request r) {
        JsonObject m = state.find("members", "member_id", r.path("id"));
        if (m == null) return Reply.error(404, "Member not found");
        String id = text(m, "member_id");
        JsonObject o = new JsonObject();
        o.addProperty("id", number(id));
        o.addProperty("fname", text(m, "first_name"));
        o.addProperty("lname", text(m, "last_name"));
        o.addProperty("email", text(m, "email"));
        o.addProperty("mobile_number", text(m, "mobile_number"));
        o.addProperty("country_code", text(m, "country_code"));
        o.addProperty("country", text(m, "country"));
        o.addProperty("city", text(m, "city"));
        o.addProperty("state", text(m, "state"));
        o.addProperty("registration_state", text(m, "state"));
        o.addProperty("qualification", text(m, "qualification"));
        o.addProperty("specialization", text(m, "speciality"));
        o.addProperty("speciality_id", number(text(m, "speciality_id")));
        o.addProperty("registered_year", number(text(m, "registered_year")));
        o.addProperty("registration_number", text(m, "rno"));
        o.addProperty("rno", text(m, "rno"));
        o.addProperty("associations", text(m, "affiliation"));
        o.addProperty("dob", text(m, "dob"));
        o.addProperty("register_type", text(m, "google_id").isEmpty() ? "mobile" : "google");
        o.addProperty("is_verified_with_mci", 0);
        o.addProperty("phone_no_verified", 1);
        o.addProperty("profile_image", text(m, "profile_image"));
        o.addProperty("path", PROFILE_IMAGES);
        JsonArray community = new JsonArray();
        List<String> ids = new ArrayList<>();
        for (JsonObject mc : state.where("member_communities", "member_id", id)) {
            JsonObject c = state.find("communities", "id", text(mc, "community_id"));
            if (c == null) continue;
            JsonObject item = new JsonObject();
            item.add("id", c.get("id"));
            item.addProperty("title", text(c, "title"));
            community.add(item);
            ids.add(text(c, "id"));
        }
        o.addProperty("communities", String.join(",", ids));
        o.add("community", community);
        JsonArray experts = new JsonArray();
        for (JsonObject e : top(state, "experts", Comparator.comparing((JsonObject e) -> text(e, "created_at")).reversed(), 5)) {
            JsonObject item = new JsonObject();
            item.add("id", e.get("id"));
            item.addProperty("name", text(e, "name"));
            item.addProperty("image_name", text(e, "image_name"));
            item.addProperty("path", text(e, "path"));
            experts.add(item);
        }
        o.add("new_experts", experts);
        JsonArray trending = new JsonArray();
        for (JsonObject v : top(state, "videos", Comparator.comparingInt((JsonObject v) -> number(text(v, "views"))).reversed(), 5)) {
            JsonObject item = new JsonObject();
            item.add("id", v.get("id"));
            item.addProperty("title", text(v, "title"));
            item.addProperty("description", text(v, "description"));
            item.addProperty("image_name", text(v, "image_name"));
            item.addProperty("path", text(v, "path"));
            item.addProperty("use_external_player", text(v, "use_external_player").isEmpty() ? "0" : text(v, "use_external_player"));
            item.addProperty("action_type", "video");
            item.addProperty("action_id", text(v, "id"));
            trending.add(item);
        }
        o.add("trending_videos", trending);
        List<JsonObject> certificates = state.where("certificates", "member_id", id);
        o.addProperty("certificate_count", certificates.size());
        o.addProperty("rewards", creditPoints(certificates));
        o.addProperty("video_view_count", videosWatched(state, id));
        List<JsonObject> read = new ArrayList<>();
        for (JsonObject f : state.where("news_feedback", "member_id", id)) if (text(f, "action_type").equals("read")) read.add(f);
        o.addProperty("news_read_count", distinct(read, "news_article_id").size());
        o.addProperty("profile_percentage", percentage(m));
        return Reply.ok(o);
    }

    /** The updated member as the edit screen reads it (RegisterMemberModel). */
    private static Reply updated(JsonObject m) {
        JsonObject data = new JsonObject();
        data.addProperty("first_name", text(m, "first_name"));
        data.addProperty("last_name", text(m, "last_name"));
        data.addProperty("member_id", text(m, "member_id"));
        data.addProperty("mobile_number", text(m, "mobile_number"));
        data.addProperty("member_ref_no", text(m, "member_ref_no"));
        return Reply.envelope(1, "Your profile is updated", data);
    }

    private static Reply refused(String message) {
        return Reply.envelope(0, message, new JsonObject());
    }

    /** Names, e-mail and city (and the picture's file name when one is sent); null when stored. */
    private static String applyBasic(JsonObject m, Request r) {
        if (r.field("fname", "").trim().isEmpty()) return "Please enter your first name";
        if (r.field("lname", "").trim().isEmpty()) return "Please enter your last name";
        if (!EMAIL.matcher(r.field("email", "").trim()).matches()) return "Please enter a valid e-mail address";
        if (r.field("city", "").trim().isEmpty()) return "Please enter your city";
        copy(r, "fname", m, "first_name");
        copy(r, "lname", m, "last_name");
        copy(r, "email", m, "email");
        copy(r, "city", m, "city");
        copy(r, "profile_image", m, "profile_image");
        copy(r, "device_token", m, "device_token");
        return null;
    }

    /** Speciality, qualification, state, year of registration and licence number; null when stored. */
    private static String applyProfessional(State state, JsonObject m, Request r) {
        JsonObject speciality = state.find("specialities", "id", r.field("speciality_id", "-"));
        if (speciality == null) return "Please select your specialization";
        String year = r.field("registered_year", "").trim();
        if (!year.isEmpty() && (number(year) < 1900 || number(year) > java.time.Year.now().getValue())) {
            return "Please select a valid year";
        }
        m.add("speciality_id", speciality.get("id"));
        m.addProperty("speciality", text(speciality, "name"));
        copy(r, "city", m, "city");
        copy(r, "qualification", m, "qualification");
        copy(r, "state", m, "state");
        if (!year.isEmpty()) m.addProperty("registered_year", number(year));
        copy(r, "rno", m, "rno");
        copy(r, "device_token", m, "device_token");
        return null;
    }

    /** The basic details, as JSON or as multipart parts with the picture under profile_image. */
    private static Reply basicDetail(State state, Request r) {
        JsonObject m = state.find("members", "member_id", r.field("member_id", "-"));
        if (m == null) return refused("Member not found");
        String refusal = applyBasic(m, r);
        return refusal == null ? updated(m) : refused(refusal);
    }

    private static Reply additionalDetail(State state, Request r) {
        JsonObject m = state.find("members", "member_id", r.field("member_id", "-"));
        if (m == null) return refused("Member not found");
        String refusal = applyProfessional(state, m, r);
        return refusal == null ? updated(m) : refused(refusal);
    }

    /** The whole member at once: the basic details, and the professional ones when a speciality is given. */
    private static Reply update(State state, Request r) {
        JsonObject m = state.find("members", "member_id", r.field("member_id", "-"));
        if (m == null) return refused("Member not found");
        JsonObject before = m.deepCopy();
        String refusal = applyBasic(m, r);
        if (refusal == null && number(r.field("speciality_id", "0")) != 0) refusal = applyProfessional(state, m, r);
        if (refusal == null) return updated(m);
        for (String key : new ArrayList<>(m.keySet())) m.remove(key);
        for (java.util.Map.Entry<String, JsonElement> e : before.entrySet()) m.add(e.getKey(), e.getValue());
        return refused(refusal);
    }

    /** Replaces the member's communities with the chosen ones; unknown ids are refused. */
    private static Reply setCommunities(State state, Request r) {
        String id = r.path("id");
        if (state.find("members", "member_id", id) == null) return Reply.error(404, "Member not found");
        JsonElement chosen = r.json.get("communities_selected");
        if (chosen == null || !chosen.isJsonArray()) return refused("Please select your communities");
        Set<String> ids = new java.util.LinkedHashSet<>();
        for (JsonElement e : chosen.getAsJsonArray()) {
            if (state.find("communities", "id", e.getAsString()) == null) return refused("Unknown community " + e.getAsString());
            ids.add(e.getAsString());
        }
        state.table("member_communities").removeAll(state.where("member_communities", "member_id", id));
        for (String community : ids) {
            JsonObject row = new JsonObject();
            row.addProperty("member_id", number(id));
            row.addProperty("community_id", number(community));
            state.insert("member_communities", "id", row);
        }
        JsonArray data = new JsonArray();
        for (String community : ids) data.add(number(community));
        return Reply.envelope(1, "Your communities are saved", data);
    }

    /** The member's certificates, newest first, with full addresses of their picture and file. */
    private static Reply certificates(State state, Request r) {
        if (state.find("members", "member_id", r.path("id")) == null) return Reply.error(404, "Member not found");
        List<JsonObject> rows = new ArrayList<>(state.where("certificates", "member_id", r.path("id")));
        rows.sort(Comparator.comparingInt((JsonObject c) -> c.get("id").getAsInt()).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject c : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("title", text(c, "title"));
            o.addProperty("date", text(c, "date"));
            o.addProperty("img_path", r.root + CERTIFICATE_IMAGES + text(c, "image_name"));
            o.addProperty("pdf_path", r.root + CERTIFICATES + text(c, "file_name"));
            data.add(o);
        }
        return Reply.ok(data);
    }

    /** The certificate as a one-page PDF naming the member, the event and its date. */
    private static Reply certificateFile(State state, Request r) {
        JsonObject c = state.find("certificates", "file_name", r.path("file"));
        if (c == null) return Reply.error(404, "No such certificate");
        JsonObject m = state.find("members", "member_id", text(c, "member_id"));
        String[] lines = {"Certificate of participation", "Dr. " + text(m, "first_name") + " " + text(m, "last_name"),
            text(c, "title"), text(c, "date")};
        return Home.pdf(lines);
    }
}
