package com.fenriren.medisageapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Cases: lists, details, answers, feedback, bookmarks, comments and new cases.
 * Tables (seed/cases.json): cases, case_images, case_questions (options inside), case_answers,
 * case_feedback, bookmarks (any reference_type: cases, video, …), case_comments (parent_id 0 =
 * top level), comment_likes, knowledge_categories, communities. A case's forum_id is its partner
 * division's forum; its follow flag is read from forum_subscriptions rows {member_id,
 * partner_division_id}. Slider images come as full URLs (cases_image_path_s3) on this server.
 */
final class Cases {
    private Cases() {
    }

    static void register(Router router, State state) {
        state.load("cases.json");
        router.get("/api/v3/cases_list/{id}", r -> casesList(state, r, null));
        router.get("/api/v3/cases_list/{id}/{division}", r -> casesList(state, r, r.path("division")));
        router.get("/api/v3/cases/{caseId}/{id}", r -> caseDetails(state, r));
        router.post("/api/v3/cases/submit_answer", r -> submitAnswer(state, r));
        router.post("/api/v3/case_feedback", r -> caseFeedback(state, r));
        router.post("/api/v3/storeBookmark", r -> storeBookmark(state, r));
        router.get("/api/v3/case_comments/{caseId}", r -> comments(state, r.path("caseId"), "0", "0"));
        router.get("/api/v3/case_comments/{caseId}/{memberId}/{commentId}",
                r -> comments(state, r.path("caseId"), r.path("memberId"), r.path("commentId")));
        router.post("/api/v3/case_comments", r -> postComment(state, r));
        router.post("/api/v3/comment_like_toggle", r -> likeToggle(state, r));
        router.post("/api/v3/add_case", r -> addCase(state, r));
        router.get("/api/v3/knowledgeCategories/{memberId}", r -> Reply.ok(Home.array(state, "knowledge_categories")));
        router.get("/api/v3/communities", r -> communities(state));
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** A member's text field, "" when a registration left it out. */
    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    private static boolean same(JsonObject row, String field, Object value) {
        return row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(String.valueOf(value));
    }

    private static List<JsonObject> rows(State state, String table, String f1, Object v1, String f2, Object v2) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : state.where(table, f1, v1)) if (same(row, f2, v2)) out.add(row);
        return out;
    }

    /** The case's fields as a list row, seen by the member. */
    private static JsonObject caseRow(State state, JsonObject c, String memberId, String root) {
        JsonObject o = c.deepCopy();
        String id = c.get("id").getAsString();
        JsonArray items = new JsonArray();
        for (JsonObject image : state.where("case_images", "case_id", id)) {
            JsonObject item = new JsonObject();
            item.addProperty("case_id", image.get("case_id").getAsInt());
            item.addProperty("image_name", image.get("image_name").getAsString());
            items.add(item);
        }
        o.add("items", items);
        o.addProperty("cases_image_path_s3", root + text(c, "cases_image_path_s3"));
        int useful = 0;
        for (JsonObject f : state.where("case_feedback", "case_id", id)) if (f.get("feedback").getAsBoolean()) useful++;
        JsonObject mine = first(rows(state, "case_feedback", "case_id", id, "member_id", memberId));
        o.addProperty("useful", mine != null && mine.get("feedback").getAsBoolean() ? 1 : 0);
        o.addProperty("total_useful", useful);
        o.addProperty("is_bookmark", bookmark(state, memberId, id, "cases") != null ? 1 : 0);
        int forum = c.get("forum_id").getAsInt();
        o.addProperty("is_forum_subscribed", forum > 0
                && !rows(state, "forum_subscriptions", "member_id", memberId, "partner_division_id", forum).isEmpty());
        o.addProperty("response_count", state.where("case_answers", "case_id", id).size()
                + state.where("case_comments", "case_id", id).size());
        o.add("created_member", createdMember(state, c));
        return o;
    }

    private static JsonElement createdMember(State state, JsonObject c) {
        JsonObject member = state.find("members", "member_id", c.get("member_id").getAsString());
        if (member == null) return JsonNull.INSTANCE;
        JsonObject m = new JsonObject();
        m.addProperty("id", member.get("member_id").getAsInt());
        m.addProperty("fname", text(member, "first_name"));
        m.addProperty("lname", text(member, "last_name"));
        m.addProperty("city", text(member, "city"));
        m.addProperty("state", text(member, "state"));
        m.addProperty("profile_image", text(member, "profile_image"));
        return m;
    }

    private static JsonObject first(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static JsonObject bookmark(State state, String memberId, Object referenceId, String type) {
        for (JsonObject b : rows(state, "bookmarks", "member_id", memberId, "reference_id", referenceId)) {
            if (same(b, "reference_type", type)) return b;
        }
        return null;
    }

    /** Newest first, `limit` a page; by partner division when one is given. */
    private static Reply casesList(State state, Request r, String division) {
        String memberId = r.path("id");
        int page = Math.max(1, number(r.field("page", "1"), 1));
        int limit = Math.max(1, number(r.field("limit", "10"), 10));
        List<JsonObject> all = new ArrayList<>(division == null ? state.table("cases") : state.where("cases", "partner_division_id", division));
        Collections.reverse(all);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) data.add(caseRow(state, all.get(i), memberId, r.root));
        JsonObject out = new JsonObject();
        out.addProperty("current_page", page);
        out.add("data", data);
        out.addProperty("per_page", limit);
        out.addProperty("total", all.size());
        out.addProperty("last_page", Math.max(1, (all.size() + limit - 1) / limit));
        return Reply.ok(out);
    }

    /** The question with each option's answer count and share, and the member's own answer. */
    private static JsonObject question(State state, JsonObject q, String memberId) {
        JsonObject o = new JsonObject();
        String qid = q.get("id").getAsString();
        List<JsonObject> answers = state.where("case_answers", "question_id", qid);
        JsonObject mine = first(rows(state, "case_answers", "question_id", qid, "member_id", memberId));
        o.addProperty("id", q.get("id").getAsInt());
        o.addProperty("question", q.get("question").getAsString());
        o.addProperty("answer_details", q.get("answer_details").getAsString());
        o.addProperty("show_answer", q.get("show_answer").getAsBoolean());
        o.addProperty("isAlreadyAnswered", mine != null);
        o.addProperty("optionSelected", mine != null ? mine.get("option_key").getAsInt() : -1);
        o.addProperty("useful", q.get("useful").getAsInt());
        JsonArray options = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("options")) {
            JsonObject option = e.getAsJsonObject().deepCopy();
            int count = 0;
            for (JsonObject a : answers) if (same(a, "option_key", option.get("key").getAsString())) count++;
            option.addProperty("total_answer", count);
            option.addProperty("answer_percentage", answers.isEmpty() ? 0 : Math.round(100f * count / answers.size()));
            options.add(option);
        }
        o.add("option", options);
        return o;
    }

    private static Reply caseDetails(State state, Request r) {
        JsonObject c = state.find("cases", "id", r.path("caseId"));
        if (c == null) return Reply.error(404, "No such case");
        String memberId = r.path("id");
        c.addProperty("views", c.get("views").getAsInt() + 1);
        JsonObject o = caseRow(state, c, memberId, r.root);
        JsonObject mine = first(rows(state, "case_feedback", "case_id", c.get("id").getAsString(), "member_id", memberId));
        o.addProperty("useful", mine == null ? "" : mine.get("feedback").getAsBoolean() ? "1" : "0");
        JsonArray questions = new JsonArray();
        for (JsonObject q : state.where("case_questions", "case_id", c.get("id").getAsString())) questions.add(question(state, q, memberId));
        o.add("questions", questions);
        o.add("comments", new JsonArray());
        o.add("questions_response_data", new JsonObject());
        return Reply.ok(o);
    }

    private static Reply submitAnswer(State state, Request r) {
        String memberId = r.field("member_id", "");
        JsonObject q = state.find("case_questions", "id", r.field("question_id", ""));
        if (state.find("members", "member_id", memberId) == null || q == null || !same(q, "case_id", r.field("case_id", ""))) {
            return Reply.error(422, "Unknown member, case or question");
        }
        String key = r.field("option_key", "");
        boolean known = false;
        for (JsonElement e : q.getAsJsonArray("options")) known |= e.getAsJsonObject().get("key").getAsString().equals(key);
        if (!known) return Reply.error(422, "No such option");
        if (!rows(state, "case_answers", "question_id", q.get("id").getAsString(), "member_id", memberId).isEmpty()) {
            return Reply.envelope(0, "You have already answered this question", question(state, q, memberId));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("member_id", Integer.parseInt(memberId));
        answer.addProperty("case_id", q.get("case_id").getAsInt());
        answer.addProperty("question_id", q.get("id").getAsInt());
        answer.addProperty("option_key", Integer.parseInt(key));
        answer.addProperty("option_value", r.field("option_value", ""));
        state.insert("case_answers", "id", answer);
        return Reply.envelope(1, "Your answer is submitted", question(state, q, memberId));
    }

    private static Reply caseFeedback(State state, Request r) {
        String memberId = r.field("member_id", "");
        String caseId = r.field("case_id", "");
        if (state.find("members", "member_id", memberId) == null || state.find("cases", "id", caseId) == null) {
            return Reply.error(422, "Unknown member or case");
        }
        JsonObject row = first(rows(state, "case_feedback", "case_id", caseId, "member_id", memberId));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("member_id", Integer.parseInt(memberId));
            row.addProperty("case_id", Integer.parseInt(caseId));
            state.insert("case_feedback", "id", row);
        }
        row.addProperty("feedback", Boolean.parseBoolean(r.field("feedback", "false")));
        return Reply.envelope(1, "Thank you for your feedback", row);
    }

    /** Toggles the member's bookmark of a case, video or any other reference. */
    private static Reply storeBookmark(State state, Request r) {
        String memberId = r.field("member_id", "");
        String referenceId = r.field("reference_id", "");
        String type = r.field("reference_type", "");
        if (state.find("members", "member_id", memberId) == null || number(referenceId, 0) <= 0 || type.isEmpty()
                || (type.equals("cases") && state.find("cases", "id", referenceId) == null)) {
            return Reply.error(422, "Unknown member or reference");
        }
        JsonObject row = bookmark(state, memberId, referenceId, type);
        JsonObject data = new JsonObject();
        if (row != null) {
            state.table("bookmarks").remove(row);
            data.addProperty("is_bookmark", 0);
            return Reply.envelope(1, "Bookmark removed", data);
        }
        row = new JsonObject();
        row.addProperty("member_id", Integer.parseInt(memberId));
        row.addProperty("reference_id", Integer.parseInt(referenceId));
        row.addProperty("reference_type", type);
        state.insert("bookmarks", "id", row);
        data.addProperty("is_bookmark", 1);
        return Reply.envelope(1, "Bookmark added", data);
    }

    private static JsonObject comment(State state, JsonObject c, String memberId, boolean withReplies) {
        String id = c.get("id").getAsString();
        JsonObject member = state.find("members", "member_id", c.get("member_id").getAsString());
        List<JsonObject> children = state.where("case_comments", "parent_id", id);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.get("id").getAsInt());
        o.addProperty("comment", c.get("comment").getAsString());
        o.addProperty("parent_id", c.get("parent_id").getAsInt());
        o.addProperty("reference_type", "cases");
        o.addProperty("reference_id", c.get("case_id").getAsInt());
        o.addProperty("comment_user_id", c.get("member_id").getAsInt());
        o.addProperty("comment_user_type", "member");
        o.addProperty("has_child", children.isEmpty() ? 0 : 1);
        o.addProperty("child_count", children.size());
        o.addProperty("likes", state.where("comment_likes", "comment_id", id).size());
        o.addProperty("is_liked", !rows(state, "comment_likes", "comment_id", id, "member_id", memberId).isEmpty());
        o.addProperty("member_name", member == null ? "Member" : text(member, "first_name") + " " + text(member, "last_name"));
        o.addProperty("profile_image", member == null ? "" : text(member, "path") + text(member, "profile_image"));
        o.addProperty("member_city", member == null ? "" : text(member, "city"));
        o.addProperty("member_qualification", member == null ? "" : text(member, "qualification"));
        o.addProperty("created_at", c.has("created_at") ? c.get("created_at").getAsString() : "");
        if (withReplies) {
            JsonArray replies = new JsonArray();
            for (JsonObject child : children) replies.add(comment(state, child, memberId, false));
            o.add("replies", replies);
        }
        return o;
    }

    /** Comment 0: the case's top-level comments; else that comment, each with its replies. */
    private static Reply comments(State state, String caseId, String memberId, String commentId) {
        if (state.find("cases", "id", caseId) == null) return Reply.error(404, "No such case");
        JsonArray data = new JsonArray();
        if (number(commentId, 0) == 0) {
            for (JsonObject c : rows(state, "case_comments", "case_id", caseId, "parent_id", 0)) data.add(comment(state, c, memberId, true));
        } else {
            JsonObject c = first(rows(state, "case_comments", "case_id", caseId, "id", commentId));
            if (c == null) return Reply.error(404, "No such comment");
            data.add(comment(state, c, memberId, true));
        }
        return Reply.ok(data);
    }

    private static Reply postComment(State state, Request r) {
        String memberId = r.field("member_id", "");
        String caseId = r.field("case_id", "");
        int parent = number(r.field("parent_id", "0"), 0);
        if (state.find("members", "member_id", memberId) == null || state.find("cases", "id", caseId) == null
                || (parent != 0 && rows(state, "case_comments", "case_id", caseId, "id", parent).isEmpty())) {
            return Reply.error(422, "Unknown member, case or comment");
        }
        String text = r.field("comment", "").trim();
        if (text.isEmpty()) return Reply.envelope(0, "Please enter some message!", new JsonObject());
        JsonObject row = new JsonObject();
        row.addProperty("case_id", Integer.parseInt(caseId));
        row.addProperty("member_id", Integer.parseInt(memberId));
        row.addProperty("comment", text);
        row.addProperty("parent_id", parent);
        row.addProperty("created_at", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        state.insert("case_comments", "id", row);
        return Reply.envelope(1, "Your comment is posted", comment(state, row, memberId, false));
    }

    private static Reply likeToggle(State state, Request r) {
        String memberId = r.field("member_id", "");
        String commentId = r.field("comment_id", "");
        if (state.find("members", "member_id", memberId) == null || state.find("case_comments", "id", commentId) == null) {
            return Reply.error(422, "Unknown member or comment");
        }
        JsonObject like = first(rows(state, "comment_likes", "comment_id", commentId, "member_id", memberId));
        if (like != null) {
            state.table("comment_likes").remove(like);
        } else {
            like = new JsonObject();
            like.addProperty("member_id", Integer.parseInt(memberId));
            like.addProperty("comment_id", Integer.parseInt(commentId));
            state.insert("comment_likes", "id", like);
        }
        JsonObject data = new JsonObject();
        data.addProperty("likes", state.where("comment_likes", "comment_id", commentId).size());
        data.addProperty("is_liked", like != null && state.table("comment_likes").contains(like));
        return Reply.envelope(1, "success", data);
    }

    /** Multipart: the text fields, the poll as JSON [{key, value}] and the image parts' file names. */
    private static Reply addCase(State state, Request r) {
        String memberId = r.field("member_id", "");
        JsonObject member = state.find("members", "member_id", memberId);
        if (member == null) return Reply.error(422, "Unknown member");
        String title = r.field("title", "").trim();
        String description = r.field("description", "").trim();
        if (title.isEmpty() || description.isEmpty()) return Reply.envelope(0, "Please enter the title and the description", new JsonObject());
        String type = r.field("question_type", "comments");
        JsonArray options = new JsonArray();
        if (type.equals("mcq")) {
            String correct = r.field("correct_option", "");
            try {
                for (JsonElement e : JsonParser.parseString(r.field("options", "[]")).getAsJsonArray()) {
                    JsonObject option = new JsonObject();
                    option.addProperty("key", e.getAsJsonObject().get("key").getAsString());
                    option.addProperty("value", e.getAsJsonObject().get("value").getAsString());
                    option.addProperty("isCorrectOption", option.get("key").getAsString().equals(correct));
                    options.add(option);
                }
            } catch (RuntimeException e) {
                options = new JsonArray();
            }
            boolean hasCorrect = false;
            for (JsonElement e : options) hasCorrect |= e.getAsJsonObject().get("isCorrectOption").getAsBoolean();
            if (r.field("question", "").trim().isEmpty() || options.size() < 2 || !hasCorrect) {
                return Reply.envelope(0, "A poll needs a question, two options and the correct one", new JsonObject());
            }
        }
        JsonArray communities = new JsonArray();
        try {
            JsonElement selected = JsonParser.parseString(r.field("communities_selected", "null"));
            if (selected.isJsonArray()) communities = selected.getAsJsonArray();
        } catch (RuntimeException ignored) {
            // "null" or no selection: the case is for everyone.
        }
        JsonObject c = new JsonObject();
        c.addProperty("title", title);
        c.addProperty("description", description);
        c.addProperty("community_id", communities.size() > 0 ? communities.get(0).getAsInt() : 0);
        c.add("communities", communities);
        c.addProperty("views", 0);
        c.addProperty("expert_id", 0);
        c.addProperty("expert_name", text(member, "first_name") + " " + text(member, "last_name"));
        c.addProperty("expert_city", text(member, "city"));
        c.addProperty("expert_image", "");
        c.addProperty("expert_image_path", "");
        c.addProperty("cases_image_path", "uploads/cases/");
        c.addProperty("cases_image_path_s3", "uploads/cases/");
        c.addProperty("question_type", type);
        c.addProperty("forum_id", 0);
        c.addProperty("partner_division_id", 0);
        c.addProperty("member_id", Integer.parseInt(memberId));
        state.insert("cases", "id", c);
        c.addProperty("link_id", "case-" + c.get("id").getAsString());
        for (String image : r.repeated.getOrDefault("images[]", Collections.emptyList())) {
            if (image.isEmpty()) continue;
            JsonObject row = new JsonObject();
            row.addProperty("case_id", c.get("id").getAsInt());
            row.addProperty("image_name", image);
            state.insert("case_images", "id", row);
        }
        if (type.equals("mcq")) {
            JsonObject q = new JsonObject();
            q.addProperty("case_id", c.get("id").getAsInt());
            q.addProperty("question", r.field("question", "").trim());
            q.addProperty("answer_details", r.field("answer_details", ""));
            q.addProperty("show_answer", true);
            q.addProperty("useful", 0);
            q.add("options", options);
            state.insert("case_questions", "id", q);
        }
        return Reply.envelope(1, "Your case is submitted", caseRow(state, c, memberId, r.root));
    }

    /** All communities; "selected" is false here (a member's own choice is theirs to keep). */
    private static Reply communities(State state) {
        JsonArray out = new JsonArray();
        for (JsonObject row : state.table("communities")) {
            JsonObject o = row.deepCopy();
            if (!o.has("selected")) o.addProperty("selected", false);
            out.add(o);
        }
        return Reply.ok(out);
    }
}
