package com.fenriren.medisageapp.stubserver;

import com.google.gson.JsonObject;
import java.security.SecureRandom;

/**
 * Sign-in: a number check issues a one-time password for that number (kept in the "otps" table
 * and printed to the server's log, as the SMS would carry it); the OTP check accepts only the last
 * one issued and then signs the member in.
 */
final class Login {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Login() {
    }

    static void register(Router router, State state) {
        state.load("members.json");
        router.post("/api/v3/user/number_verify", r -> numberVerify(state, r));
        router.post("/api/v3/user/otp_verify", r -> otpVerify(state, r));
    }

    static String credential(String countryCode, String mobile) {
        return countryCode.replace("+", "") + "-" + mobile;
    }

    private static Reply numberVerify(State state, Request r) {
        String mobile = r.field("mobile_number", "");
        String code = r.field("country_code", "91");
        if (mobile.isEmpty()) return Reply.envelope(0, "Please enter your mobile number", new JsonObject());
        JsonObject member = state.find("members", "mobile_number", mobile);
        String otp = String.format("%04d", RANDOM.nextInt(10000));
        JsonObject issued = state.find("otps", "credential", credential(code, mobile));
        if (issued == null) issued = state.insert("otps", "id", new JsonObject());
        issued.addProperty("credential", credential(code, mobile));
        issued.addProperty("otp", otp);
        System.out.println("[stub-server] OTP for +" + code + " " + mobile + ": " + otp);
        JsonObject data = new JsonObject();
        data.addProperty("otp_type", member == null ? "register" : "login");
        data.addProperty("statusCode", member == null ? "201" : "200");
        data.addProperty("is_registered", member == null ? 0 : 1);
        if (member != null) data.addProperty("first_name", member.get("first_name").getAsString());
        return Reply.envelope(1, "OTP sent to +" + code + " " + mobile, data);
    }

    private static Reply otpVerify(State state, Request r) {
        String mobile = r.field("credential", r.field("mobile_number", ""));
        String code = r.field("country_code", "91");
        JsonObject issued = state.find("otps", "credential", credential(code, mobile));
        if (issued == null || !issued.get("otp").getAsString().equals(r.field("otp", ""))) {
            return Reply.envelope(0, "Invalid OTP", new JsonObject());
        }
        state.table("otps").remove(issued);
        JsonObject member = state.find("members", "mobile_number", mobile);
        JsonObject data = new JsonObject();
        data.addProperty("statusCode", member == null ? "201" : "200");
        if (member != null) {
            JsonObject signedIn = member.deepCopy();
            signedIn.addProperty("token", "token-" + member.get("member_id").getAsString());
            data.add("data", signedIn);
        }
        return Reply.envelope(1, "success", data);
    }
}
