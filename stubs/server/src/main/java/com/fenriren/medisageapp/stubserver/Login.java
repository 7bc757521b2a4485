package com.fenriren.medisageapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.time.Year;
import java.util.regex.Pattern;

/**
 * Sign-in and registration, for the current screens (LoginApi) and the older ones
 * (NetworkingService) alike.
 * <ul>
 * <li>A number check issues a one-time password for that number (kept in the "otps" table and
 * printed to the server's log, as the SMS would carry it) and says whether the number is a
 * member's; the OTP check accepts only the last one issued and then signs the member in.</li>
 * <li>The older screens also sign in with a password ("passwords" table), ask for a
 * forgot-password OTP and set a new password.</li>
 * <li>A new member first gives a member type ("basic details": the number or Google account gets
 * a member id, kept in "pending_members"), then registers; registration stores the member in
 * "members". The older form registers in one step.</li>
 * <li>The pick lists of the forms (countries, states, cities, pincodes, specialities, colleges,
 * qualifications, years, affiliations) come from the seed file login.json.</li>
 * </ul>
 */
final class Login {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private Login() {
    }

    static void register(Router router, State state) {
        state.load("members.json");
        state.load("login.json");
        router.post("/api/v3/user/number_verify", r -> numberVerify(state, r));
        router.post("/api/v3/user/otp_verify", r -> otpVerify(state, r));
        router.post("/api/v3/user/password_verify", r -> passwordVerify(state, r));
        router.post("/api/v3/send_forgot_password_OTP", r -> sendForgotPassword(state, r));
        router.post("/api/v3/set_new_password", r -> setNewPassword(state, r));
        router.post("/api/v3/user/google_login", r -> googleLogin(state, r));
        router.post("/api/v3/user/update/basic_detail", r -> basicDetails(state, r));
        router.post("/api/v3/user/register", r -> registerMember(state, r));
        router.post("/api/v3/user/update/additional_detail", r -> collegeDetails(state, r));
        router.get("/api/v3/pincode/{pincode}", r -> pincode(state, r));
        router.get("/api/v3/country_data", r -> Reply.ok(Home.array(state, "country_codes")));
        router.get("/api/v3/state", r -> Reply.ok(Home.array(state, "states")));
        router.get("/api/v3/cities", r -> Reply.ok(Home.array(state, "cities")));
        router.get("/api/v3/specialities", r -> specialities(state));
        router.get("/api/v3/colleges", r -> Reply.ok(Home.array(state, "colleges")));
        router.get("/api/v3/qualifications", r -> Reply.ok(Home.array(state, "qualifications")));
        router.get("/api/v3/affiliations", r -> Reply.ok(Home.array(state, "affiliations")));
        router.get("/api/v3/years", r -> years());
    }

    static String credential(String countryCode, String mobile) {
        return countryCode.replace("+", "") + "-" + mobile;
    }

    /** The member with this number (and country code, when given), or null. */
    private static JsonObject memberByMobile(State state, String code, String mobile) {
        if (mobile == null || mobile.isEmpty()) return null;
        for (JsonObject member : state.where("members", "mobile_number", mobile)) {
            if (code == null || code.isEmpty() || text(member, "country_code").equals(code.replace("+", ""))) return member;
        }
        return null;
    }

    private static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String token(JsonObject member) {
        return "token-" + text(member, "member_id");
    }

    /** Issues a new OTP for the number, replacing any earlier one. */
    private static void issueOtp(State state, String code, String mobile) {
        String otp = String.format("%04d", RANDOM.nextInt(10000));
        JsonObject issued = state.find("otps", "credential", credential(code, mobile));
        if (issued == null) issued = state.insert("otps", "id", new JsonObject());
        issued.addProperty("credential", credential(code, mobile));
        issued.addProperty("otp", otp);
        System.out.println("[stub-server] OTP for +" + code + " " + mobile + ": " + otp);
    }

    /** The signed-in member as both sign-in forms read it: its own fields plus the token. */
    private static JsonObject signedIn(JsonObject member) {
        JsonObject data = new JsonObject();
        for (String field : new String[] {"first_name", "last_name", "member_id", "mobile_number", "member_ref_no"}) {
            data.add(field, member.get(field));
        }
        data.addProperty("token", token(member));
        return data;
    }

    private static Reply numberVerify(State state, Request r) {
        String mobile = r.field("mobile_number", "").trim();
        String code = r.field("country_code", "91").replace("+", "");
        if (mobile.isEmpty()) return Reply.envelope(0, "Please enter your mobile number", new JsonObject());
        boolean valid = code.equals("91") ? mobile.matches("\\d{10}") : mobile.matches("\\d{6,15}");
        if (!valid) return Reply.envelope(0, "Please enter a valid mobile number", new JsonObject());
        JsonObject member = memberByMobile(state, code, mobile);
        issueOtp(state, code, mobile);
        JsonObject data = new JsonObject();
        data.addProperty("otp_type", member == null ? "register_otp" : "login_otp");
        data.addProperty("statusCode", member == null ? "201" : "200");
        data.addProperty("is_registered", member == null ? 0 : 1);
        if (member != null) data.addProperty("first_name", text(member, "first_name"));
        String to = code.equals("91") || r.field("email", "").isEmpty() ? "+" + code + " " + mobile : r.field("email");
        return Reply.envelope(1, "OTP sent to " + to, data);
    }

    /**
     * Data carries the member twice: under "data" with its token (current screens) and as its own
     * fields (older screens); a new number gets statusCode 201 and no member.
     */
    private static Reply otpVerify(State state, Request r) {
        String mobile = r.field("credential", r.field("mobile_number", ""));
        String code = r.field("country_code", "91").replace("+", "");
        JsonObject issued = state.find("otps", "credential", credential(code, mobile));
        if (issued == null || !issued.get("otp").getAsString().equals(r.field("otp", ""))) {
            return Reply.envelope(0, "Invalid OTP", new JsonObject());
        }
        state.table("otps").remove(issued);
        JsonObject member = memberByMobile(state, code, mobile);
        JsonObject data = new JsonObject();
        data.addProperty("statusCode", member == null ? "201" : "200");
        if (member != null) {
            if (r.field("device_token") != null) member.addProperty("device_token", r.field("device_token"));
            JsonObject signedIn = member.deepCopy();
            signedIn.addProperty("token", token(member));
            data.add("data", signedIn);
            for (java.util.Map.Entry<String, JsonElement> e : signedIn(member).entrySet()) data.add(e.getKey(), e.getValue());
        }
        return Reply.envelope(1, "success", data);
    }

    private static Reply passwordVerify(State state, Request r) {
        JsonObject member = memberByMobile(state, null, r.field("mobile_number", ""));
        JsonObject stored = member == null ? null : state.find("passwords", "member_id", text(member, "member_id"));
        if (stored == null || !text(stored, "password").equals(r.field("password", ""))) {
            return Reply.envelope(0, "Incorrect mobile number or password", new JsonObject());
        }
        if (r.field("device_token") != null) member.addProperty("device_token", r.field("device_token"));
        return Reply.envelope(1, "success", signedIn(member));
    }

    private static Reply sendForgotPassword(State state, Request r) {
        String mobile = r.field("mobile_number", "");
        JsonObject member = memberByMobile(state, null, mobile);
        if (member == null) return Reply.envelope(0, "This mobile number is not registered", new JsonObject());
        issueOtp(state, text(member, "country_code"), mobile);
        return Reply.envelope(1, "OTP sent to +" + text(member, "country_code") + " " + mobile, new JsonObject());
    }

    private static Reply setNewPassword(State state, Request r) {
        JsonObject member = memberByMobile(state, null, r.field("mobile_number", ""));
        String password = r.field("password", r.field("new_password", ""));
        if (member == null) return Reply.envelope(0, "This mobile number is not registered", new JsonObject());
        if (password.length() < 8) return Reply.envelope(0, "The password must have at least 8 characters", new JsonObject());
        JsonObject stored = state.find("passwords", "member_id", text(member, "member_id"));
        if (stored == null) {
            stored = new JsonObject();
            stored.add("member_id", member.get("member_id"));
            state.table("passwords").add(stored);
        }
        stored.addProperty("password", password);
        return Reply.envelope(1, "Your password has been changed", new JsonObject());
    }

    /** A known Google account signs in; an unknown one is answered "not_registered". */
    private static Reply googleLogin(State state, Request r) {
        String email = r.field("email", "");
        String googleId = r.field("google_id", "");
        if (email.isEmpty() || googleId.isEmpty()) return Reply.envelope(0, "Google sign-in gave no account", new JsonObject());
        JsonObject member = state.find("members", "google_id", googleId);
        if (member == null) member = state.find("members", "email", email);
        if (member == null) return Reply.envelope(1, "not_registered", new JsonObject());
        member.addProperty("google_id", googleId);
        if (r.field("device_token") != null) member.addProperty("device_token", r.field("device_token"));
        return Reply.envelope(1, "success", signedIn(member));
    }

    /** The next free member id, counting members and those still registering. */
    private static int nextMemberId(State state) {
        int max = 0;
        for (String table : new String[] {"members", "pending_members"}) {
            for (JsonObject row : state.table(table)) max = Math.max(max, row.get("member_id").getAsInt());
        }
        return max + 1;
    }

    /** The registration under way for this number or Google account, or null. */
    private static JsonObject pending(State state, Request r) {
        String mobile = r.field("mobile_number", "");
        String googleId = r.field("google_id", "");
        for (JsonObject row : state.table("pending_members")) {
            if (!mobile.isEmpty() && text(row, "mobile_number").equals(mobile)) return row;
            if (!googleId.isEmpty() && text(row, "google_id").equals(googleId)) return row;
        }
        return null;
    }

    /**
     * The member-type step of the current screens: gives the new number (or Google account) its
     * member id and token. A profile's basic-detail update (no user_type) is left to the next
     * route of this path.
     */
    private static Reply basicDetails(State state, Request r) {
        if (r.field("user_type") == null) return null;
        String userType = r.field("user_type", "");
        String mobile = r.field("mobile_number", "");
        String code = r.field("country_code", "91").replace("+", "");
        if (userType.isEmpty()) return Reply.envelope(0, "Please select what describes you best", new JsonObject());
        if (mobile.isEmpty() && r.field("google_id", "").isEmpty()) {
            return Reply.envelope(0, "Please sign in with your mobile number or Google account", new JsonObject());
        }
        if (memberByMobile(state, code, mobile) != null) {
            return Reply.envelope(0, "This mobile number is already registered", new JsonObject());
        }
        JsonObject row = pending(state, r);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("member_id", nextMemberId(state));
            state.table("pending_members").add(row);
        }
        row.addProperty("member_type", userType);
        row.addProperty("mobile_number", mobile);
        row.addProperty("country_code", code);
        row.addProperty("country", r.field("country", ""));
        row.addProperty("email", r.field("email", ""));
        row.addProperty("google_id", r.field("google_id", ""));
        row.addProperty("device_token", r.field("device_token", ""));
        JsonArray cities = new JsonArray();
        for (JsonObject city : state.table("cities")) cities.add(city.get("city"));
        JsonArray states = new JsonArray();
        for (JsonObject s : state.table("states")) states.add(s.get("name"));
        JsonObject data = new JsonObject();
        data.add("member_id", row.get("member_id"));
        data.addProperty("token", token(row));
        data.add("cities", cities);
        data.add("states", states);
        data.add("universal_data", new JsonObject());
        return Reply.envelope(1, "success", data);
    }

    private static void copy(Request r, String field, JsonObject to, String as) {
        String value = r.field(field);
        if (value != null && !value.isEmpty()) to.addProperty(as, value);
    }

    /**
     * Registration, current form (member id from the member-type step, locality, referral code)
     * and older form (password, qualification, state, year, speciality, registration number,
     * affiliations) alike. Outside India the older screens then verify the number by OTP, so one
     * is issued.
     */
    private static Reply registerMember(State state, Request r) {
        String mobile = r.field("mobile_number", "").trim();
        String code = r.field("country_code", "91").replace("+", "");
        if (r.field("fname", "").trim().isEmpty()) return Reply.envelope(0, "Please enter your first name", new JsonObject());
        if (r.field("lname", "").trim().isEmpty()) return Reply.envelope(0, "Please enter your last name", new JsonObject());
        if (!EMAIL.matcher(r.field("email", "")).matches()) return Reply.envelope(0, "Please enter a valid e-mail address", new JsonObject());
        if (mobile.isEmpty()) return Reply.envelope(0, "Please enter your mobile number", new JsonObject());
        if (memberByMobile(state, code, mobile) != null) {
            return Reply.envelope(0, "This mobile number is already registered", new JsonObject());
        }
        JsonObject member = state.find("pending_members", "member_id", r.field("member_id", "-"));
        if (member == null) member = pending(state, r);
        if (member != null) {
            state.table("pending_members").remove(member);
        } else {
            member = new JsonObject();
            member.addProperty("member_id", nextMemberId(state));
        }
        int id = member.get("member_id").getAsInt();
        member.addProperty("first_name", r.field("fname").trim());
        member.addProperty("last_name", r.field("lname").trim());
        member.addProperty("mobile_number", mobile);
        member.addProperty("country_code", code);
        member.addProperty("email", r.field("email"));
        member.addProperty("member_ref_no", String.format("MS%04d", id));
        if (!member.has("member_type")) member.addProperty("member_type", "doctor");
        copy(r, "country", member, "country");
        if (!member.has("country")) member.addProperty("country", code.equals("91") ? "India" : "");
        copy(r, "city", member, "city");
        copy(r, "locality", member, "locality");
        copy(r, "state", member, "state");
        JsonObject city = state.find("cities", "city", text(member, "city"));
        if (!member.has("state") && city != null) member.add("state", city.get("state"));
        copy(r, "qualification", member, "qualification");
        copy(r, "registered_year", member, "registered_year");
        copy(r, "rno", member, "rno");
        copy(r, "affiliation", member, "affiliation");
        copy(r, "referral_code", member, "referral_code");
        copy(r, "google_id", member, "google_id");
        copy(r, "device_token", member, "device_token");
        JsonObject speciality = state.find("specialities", "id", r.field("speciality_id", "-"));
        if (speciality != null) {
            member.add("speciality_id", speciality.get("id"));
            member.add("speciality", speciality.get("name"));
        }
        if (!member.has("profile_image")) member.addProperty("profile_image", "");
        member.addProperty("path", "uploads/profile/");
        state.table("members").add(member);
        if (!r.field("password", "").isEmpty()) {
            JsonObject password = new JsonObject();
            password.addProperty("member_id", id);
            password.addProperty("password", r.field("password"));
            state.table("passwords").add(password);
        }
        if (!code.equals("91")) issueOtp(state, code, mobile);
        return Reply.envelope(1, "You are registered", signedIn(member));
    }

    /**
     * The college and address details of the current registration form, kept with the member (or
     * the registration under way) of that number or Google account; answered with the college
     * list. A profile's professional-detail update (no college_name) is left to the next route.
     */
    private static Reply collegeDetails(State state, Request r) {
        if (r.field("college_name") == null) return null;
        String code = r.field("country_code", "91").replace("+", "");
        JsonObject member = memberByMobile(state, code, r.field("mobile_number", ""));
        if (member == null && !r.field("google_id", "").isEmpty()) member = state.find("members", "google_id", r.field("google_id"));
        if (member == null) member = pending(state, r);
        if (member == null) return Reply.envelope(0, "Please choose what describes you best first", new JsonArray());
        copy(r, "college_name", member, "college_name");
        copy(r, "year_of_passing", member, "year_of_passing");
        copy(r, "address", member, "address");
        copy(r, "pincode", member, "pincode");
        copy(r, "locality", member, "locality");
        copy(r, "city", member, "city");
        copy(r, "state", member, "state");
        copy(r, "referral_code", member, "referral_code");
        return Reply.envelope(1, "Your details are saved", Home.array(state, "colleges"));
    }

    /** The pincode's places, as the registration form reads them ("response", boolean "status"). */
    private static Reply pincode(State state, Request r) {
        JsonArray places = new JsonArray();
        for (JsonObject row : state.where("pincodes", "pincode", r.path("pincode"))) places.add(row);
        JsonObject o = new JsonObject();
        o.addProperty("status", places.size() > 0);
        o.addProperty("message", places.size() > 0 ? "success" : "Please enter a valid pincode");
        o.add("response", places);
        return Reply.json(200, o);
    }

    /**
     * The specialities, read by the current form as {"status": true, "data": [...]} and by the
     * older form and the profile as {"Status": 1, "Data": [...]}; each row has the fields of both.
     */
    private static Reply specialities(State state) {
        JsonObject o = new JsonObject();
        JsonArray rows = Home.array(state, "specialities");
        o.addProperty("Status", 1);
        o.addProperty("Message", "success");
        o.add("Data", rows);
        o.addProperty("status", true);
        o.addProperty("message", "success");
        o.add("data", rows);
        return Reply.json(200, o);
    }

    /** Years of registration or passing, this year back to 1960. */
    private static Reply years() {
        JsonArray years = new JsonArray();
        for (int y = Year.now().getValue(); y >= 1960; y--) {
            JsonObject year = new JsonObject();
            year.addProperty("year", String.valueOf(y));
            years.add(year);
        }
        return Reply.ok(years);
    }
}
