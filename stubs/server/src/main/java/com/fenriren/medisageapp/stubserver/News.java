package com.fenriren.medisageapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * News articles and their feedback. Tables (seed/news.json): news_articles; news_feedback keeps
 * what members viewed and read (the home-page flags count the articles a member has not viewed).
 * Likes and insightfuls on articles come through POST feedback (source "news_article", see Home).
 * Each article's link is its page on this server, /news/{id}.
 */
final class News {
    private News() {
    }

    static void register(Router router, State state) {
        state.load("news.json");
        router.get("/api/v3/news_articles/{memberId}", r -> articles(state, r));
        router.get("/api/v3/news_article/{id}", r -> article(state, r));
        router.post("/api/v3/news_article_feedback", r -> feedback(state, r));
        router.get("/news/{id}", r -> page(state, r));
    }

    static boolean viewed(State state, String memberId, String articleId) {
        for (JsonObject f : state.where("news_feedback", "member_id", memberId)) {
            if (Home.text(f, "news_article_id", "").equals(articleId)) return true;
        }
        return false;
    }

    private static JsonObject card(State state, JsonObject a, String memberId, Request r) {
        JsonObject o = a.deepCopy();
        String id = a.get("id").getAsString();
        JsonObject community = state.find("communities", "id", Home.text(a, "community_id", ""));
        o.addProperty("community_name", Home.text(community, "title", ""));
        o.addProperty("link", "http://" + r.host + "/news/" + id);
        o.addProperty("likes", Home.feedbackOn(state, memberId, "news_article", id, "like") ? 1 : 0);
        o.addProperty("insightful", Home.feedbackOn(state, memberId, "news_article", id, "insightful") ? 1 : 0);
        return o;
    }

    /** The member's feed, newest first. */
    private static Reply articles(State state, Request r) {
        String memberId = r.path("memberId");
        if (Home.member(state, memberId) == null) return Reply.error(404, "Member not found");
        List<JsonObject> rows = new ArrayList<>(state.table("news_articles"));
        rows.sort(Comparator.comparing((JsonObject a) -> Home.text(a, "created_at", "")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject a : rows) data.add(card(state, a, memberId, r));
        return Reply.ok(data);
    }

    private static Reply article(State state, Request r) {
        JsonObject a = state.find("news_articles", "id", r.path("id"));
        return a == null ? Reply.error(404, "Article not found") : Reply.ok(card(state, a, "", r));
    }

    private static Reply feedback(State state, Request r) {
        String memberId = r.field("member_id", "");
        String articleId = r.field("news_article_id", "");
        String action = r.field("action_type", "");
        if (Home.member(state, memberId) == null || !(action.equals("viewed") || action.equals("read"))) {
            return Reply.error(422, "Unknown member or action");
        }
        if (state.find("news_articles", "id", articleId) == null) return Reply.error(404, "Article not found");
        JsonObject row = new JsonObject();
        row.addProperty("member_id", Integer.parseInt(memberId));
        row.addProperty("news_article_id", Integer.parseInt(articleId));
        row.addProperty("action_type", action);
        state.insert("news_feedback", "id", row);
        return Reply.envelope(1, "success", row);
    }

    private static Reply page(State state, Request r) {
        JsonObject a = state.find("news_articles", "id", r.path("id"));
        if (a == null) return Reply.error(404, "Article not found");
        String html = "<html><body><h2>" + Home.text(a, "header", "") + "</h2><p><i>" + Home.text(a, "journal", "")
                + "</i></p>" + Home.text(a, "content", "") + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
