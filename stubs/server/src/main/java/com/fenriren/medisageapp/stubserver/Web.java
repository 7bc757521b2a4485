package com.fenriren.medisageapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The current screens' API (member details, member types, intro screens, app links), the web pages
 * their tabs load (plain pages that greet the member the bearer token names and show the headers
 * the app sent, with buttons for the app's JS bridges) and any image path (one small PNG made here).
 */
final class Web {
    private static final String[] IMAGE_TYPES = {"png", "jpg", "jpeg", "gif", "webp"};
    private static final byte[] IMAGE = png(48, 48, 0x90, 0xA4, 0xAE);

    private Web() {
    }

    static void register(Router router, State state) {
        state.load("web.json");
        router.get("/api/v3/user/details/{memberId}", r -> userDetails(state, r));
        router.get("/api/v3/member_types", r -> memberTypes(state));
        router.get("/api/v3/intro_screens", r -> introScreens(state));
        router.get("/api/v3/deeplink_details", r -> deeplinkDetails(state, r));
        router.get("/", r -> page(state, r, "Home"));
        router.get("/community", r -> page(state, r, "Community"));
        router.get("/search", r -> page(state, r, "Search"));
        router.get("/notifications", r -> page(state, r, "Notifications"));
        router.get("/clinic/", r -> clinic(state, r));
        router.get("/clinic", r -> clinic(state, r));
        // Any image, at any depth: /a.png, /uploads/slider/slide1.png, …
        for (String type : IMAGE_TYPES) {
            StringBuilder dirs = new StringBuilder("/");
            for (int depth = 0; depth < 7; depth++) {
                router.get(dirs + "{file}." + type, r -> new Reply(200, "image/png", IMAGE));
                dirs.append("{d").append(depth).append("}/");
            }
        }
    }

    /** The API's own answer: {"message", "response", "status"}. */
    private static Reply answer(String message, JsonElement response) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.add("response", response);
        o.addProperty("status", true);
        return Reply.json(200, o);
    }

    private static String root(Request r) {
        return "http://" + r.header("Host") + "/";
    }

    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    /** The member's details; the device's push token sent along is kept with the member. */
    private static Reply userDetails(State state, Request r) {
        JsonObject member = state.find("members", "member_id", r.path("memberId"));
        if (member == null) return Reply.error(404, "Member not found");
        String token = r.field("device_token", "");
        if (!token.isEmpty() && !token.equals("null")) member.addProperty("device_token", token);

        JsonObject details = new JsonObject();
        for (String field : new String[] {"document_uploaded", "is_prime", "is_verified_with_mci",
                "jounaral_count", "phone_no_verified", "show_prime", "show_referral", "speciality_id"}) {
            details.addProperty(field, 0);
        }
        details.addProperty("eligible_whatsapp_clinic", false);
        details.add("sub_speciality", new JsonArray());
        JsonObject extra = state.find("member_details", "member_id", r.path("memberId"));
        if (extra != null) for (Map.Entry<String, JsonElement> e : extra.entrySet()) details.add(e.getKey(), e.getValue());
        // The seeded speciality names hold only while the member keeps the speciality they were seeded with.
        if (extra != null && !text(extra, "speciality_id").equals(text(member, "speciality_id"))) {
            details.remove("speciality_display_name");
            details.remove("speciality_image");
        }
        // What the member has stored wins over the seeded details ("as=stored" where the member row names it otherwise).
        for (String field : new String[] {"first_name", "last_name", "email", "mobile_number", "country_code", "country", "city",
                "state", "member_type", "member_ref_no", "qualification", "address", "dob", "pincode", "points",
                "registration_no=rno", "registration_year=registered_year", "rno", "state_council", "speciality_display_name",
                "speciality_image", "community_display_name", "show_message", "missed_activity", "years_of_experience"}) {
            String as = field.replaceAll("=.*", "");
            String stored = field.replaceAll(".*=", "");
            if (!details.has(as) || !text(member, stored).isEmpty()) details.addProperty(as, text(member, stored));
        }
        if (member.has("speciality_id")) details.add("speciality_id", member.get("speciality_id"));
        String id = text(member, "member_id");
        details.addProperty("cme_points", Profile.creditPoints(state.where("certificates", "member_id", id)));
        details.addProperty("cases_count", state.where("cases", "member_id", id).size());
        details.addProperty("video_count", Profile.videosWatched(state, id));
        details.addProperty("profile_percentage", (double) Profile.percentage(member));
        JsonArray interests = new JsonArray();
        for (JsonObject mc : state.where("member_communities", "member_id", id)) {
            JsonObject c = state.find("communities", "id", text(mc, "community_id"));
            if (c == null) continue;
            JsonObject interest = new JsonObject();
            interest.add("id", mc.get("id"));
            interest.add("community_id", c.get("id"));
            interest.addProperty("community_name", text(c, "title"));
            interests.add(interest);
        }
        details.add("interest_area", interests);
        details.addProperty("id", member.get("member_id").getAsInt());
        details.addProperty("speciality_name", text(member, "speciality"));
        String image = text(member, "profile_image");
        details.addProperty("profile_image", image.isEmpty() ? "" : root(r) + text(member, "path") + image);
        details.add("country_list", Home.array(state, "countries"));
        return answer("success", details);
    }

    private static Reply memberTypes(State state) {
        JsonArray types = new JsonArray();
        for (JsonObject row : state.table("member_types")) {
            JsonObject type = row.deepCopy();
            type.addProperty("isRbChecked", false);
            types.add(type);
        }
        JsonObject data = new JsonObject();
        data.add("data", types);
        return answer("success", data);
    }

    private static Reply introScreens(State state) {
        JsonArray texts = new JsonArray();
        for (JsonObject row : state.table("intro_screens")) texts.add(row.get("text"));
        JsonObject data = new JsonObject();
        data.add("data", texts);
        return answer("success", data);
    }

    /**
     * What an app link (its path and query, without the host) stands for: a known link opens its
     * screen in the app, any other one its page on the web site.
     */
    private static Reply deeplinkDetails(State state, Request r) {
        String url = r.field("url", "");
        int q = url.indexOf('?');
        String path = q < 0 ? url : url.substring(0, q);
        JsonObject link = state.find("deeplinks", "url", path);
        JsonObject data = new JsonObject();
        for (String field : new String[] {"action_type", "action_id", "action_slug", "action_title"}) {
            data.addProperty(field, link == null ? "" : text(link, field));
        }
        data.addProperty("navigate_to_app", link != null);
        data.addProperty("navigate_url", link == null ? root(r) + url : "");
        data.addProperty("query_params", q < 0 ? "" : url.substring(q + 1));
        JsonObject o = new JsonObject();
        o.add("Data", data);
        o.addProperty("message", "success");
        o.addProperty("status", true);
        return Reply.json(200, o);
    }

    /** The member the app's bearer token names ("Bearer token-<member id>", as sign-in issues it), or null. */
    private static JsonObject bearerMember(State state, Request r) {
        String auth = String.valueOf(r.header("Authorization"));
        if (!auth.startsWith("Bearer token-")) return null;
        return state.find("members", "member_id", auth.substring("Bearer token-".length()));
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A web tab: who is signed in, the app's headers, and buttons for the android_bridge calls. */
    private static Reply page(State state, Request r, String title) {
        JsonObject member = bearerMember(state, r);
        StringBuilder b = new StringBuilder();
        if (member == null) {
            b.append("<p id=\"member\">Not signed in. <a href=\"http://redirect_to_app/login\">Sign in</a></p>");
        } else {
            b.append("<p id=\"member\">Signed in as Dr. ").append(esc(text(member, "first_name"))).append(' ')
                    .append(esc(text(member, "last_name"))).append("</p>");
        }
        b.append("<p id=\"app\">App version ").append(esc(r.header("versionName")))
                .append(", notifications enabled: ").append(esc(r.header("isNotificationEnabled"))).append("</p>");
        String link = root(r) + title.toLowerCase().replace("home", "");
        b.append("<script>function call(f){if(window.android_bridge)f(window.android_bridge);}")
                .append("function loadContacts(t){document.getElementById('contacts').textContent=t;}")
                .append("call(function(a){a.aspect_ratio(16,9);});</script>")
                .append("<button onclick=\"call(function(a){a.share('").append(link).append("','page','").append(esc(title))
                .append(" on the portal','');})\">Share</button> ")
                .append("<button onclick=\"call(function(a){a.readContact();})\">Invite contacts</button> ")
                .append("<button onclick=\"call(function(a){a.wowClinic();})\">My clinic</button> ")
                .append("<button onclick=\"call(function(a){a.redirectToExternalLink('https://example.org/guidelines');})\">Guidelines</button>")
                .append("<p><a href=\"http://redirect_to_app/outside/example.org/journal\">Journal</a> · ")
                .append("<a href=\"http://redirect_to_app/logout\">Log out</a></p><pre id=\"contacts\"></pre>");
        return html(title, b.toString());
    }

    /** The clinic page: the member's parameters as the app sent them, and the NativeAndroid calls. */
    private static Reply clinic(State state, Request r) {
        JsonObject member = state.find("members", "member_ref_no", r.field("medisage_ref_number", ""));
        if (member == null) return html("Clinic", "<p id=\"member\">Unknown member</p>");
        String booking = root(r) + "clinic/?book=" + text(member, "member_ref_no");
        String card = root(r) + "clinic/card-" + text(member, "member_ref_no") + ".png";
        String share = "http://redirect_to_app/share/doctorprofile/" + URLEncoder.encode(booking, StandardCharsets.UTF_8)
                + "/" + URLEncoder.encode(card, StandardCharsets.UTF_8);
        StringBuilder b = new StringBuilder();
        b.append("<p id=\"member\">Clinic of Dr. ").append(esc(r.field("fname"))).append(' ').append(esc(r.field("lname")))
                .append(" (").append(esc(r.field("speciality"))).append(", ").append(esc(r.field("qualification"))).append(")</p>")
                .append("<p>+").append(esc(r.field("country_code"))).append(' ').append(esc(r.field("mobile_number")))
                .append(" · app ").append(esc(r.field("versionname"))).append("</p>")
                .append("<script>function call(f){if(window.NativeAndroid)f(window.NativeAndroid);}")
                .append("function loadLocation(lat,lng){document.getElementById('where').textContent=lat+','+lng;}</script>")
                .append("<button onclick=\"call(function(a){a.copyToClipboard('").append(booking).append("');})\">Copy booking link</button> ")
                .append("<button onclick=\"call(function(a){a.dial('").append(esc(r.field("mobile_number"))).append("');})\">Call</button> ")
                .append("<button onclick=\"call(function(a){a.useMyLocation();})\">Use my location</button> ")
                .append("<button onclick=\"call(function(a){a.wowShare('Book with me','").append(card).append("','").append(booking)
                .append("');})\">Share</button><p id=\"where\"></p>")
                .append("<p><a href=\"").append(share).append("\">Share my profile</a> · <a href=\"").append(card)
                .append("\" download>Clinic card</a> · <a href=\"http://redirect_to_app/medisage/home\">Back to the app</a></p>")
                .append("<p>Prescription: <input type=\"file\" accept=\"image/*,application/pdf\"></p>");
        return html("Clinic", b.toString());
    }

    /** A PNG of one colour, made without any image library. */
    static byte[] png(int width, int height, int red, int green, int blue) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < height; y++) {
                    z.write(0);
                    for (int x = 0; x < width; x++) z.write(new byte[] {(byte) red, (byte) green, (byte) blue});
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).array());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(name);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
