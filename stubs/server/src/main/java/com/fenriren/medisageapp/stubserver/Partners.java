package com.fenriren.medisageapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Partners, their divisions and forums (a forum is a partner division): subscriptions, and the
 * discussion threads of forums and cases — questions and replies share one id space ("tread_id"),
 * a reply names its question and, one level down, its parent reply — with their likes.
 */
final class Partners {
    private static final String DIVISION_IMAGES = "storage/images/partner";
    private static final String VIDEO_IMAGES = "storage/images/videos";
    private static final String NEWSLETTER_IMAGES = "storage/images/newsletters";
    private static final String NEWSLETTER_DOCUMENTS = "storage/newsletters/";
    private static final String EXPERT_IMAGES = "uploads/experts";
    private static final int QUESTIONS_PER_PAGE = 10;

    private Partners() {
    }

    static void register(Router router, State state) {
        state.load("partners.json");
        router.get("/api/v3/partners", r -> Reply.ok(Home.array(state, "partners")));
        router.get("/api/v3/partner_details/{partnerId}/{memberId}", r -> partnerDetails(state, r));
        router.get("/api/v3/partner_division_detail/{divisionId}/{memberId}", r -> divisionDetail(state, r));
        router.get("/api/v3/partner_division_detail/{divisionId}/{memberId}/{videoId}", r -> divisionDetail(state, r));
        router.get("/api/v3/partner_division_detail_new/{memberId}/{divisionId}", r -> forumOverview(state, r));
        router.get("/" + NEWSLETTER_DOCUMENTS + "{file}", r -> newsletterFile(state, r));
        router.get("/api/v3/forum_subscriptions/{memberId}", r -> forumSubscriptions(state, r));
        router.post("/api/v3/subscribe_forum", r -> subscribeForum(state, r));
        router.get("/api/v3/discussion_forum/partner_division/{divisionId}/{memberId}", r -> discussionForum(state, r));
        router.get("/api/v3/discussion_forum/partner_division/{divisionId}/{memberId}/{discussionId}", r -> discussionForum(state, r));
        router.post("/api/v3/add_discussion_forum_question", r -> addDiscussionForumQuestion(state, r));
        router.post("/api/v3/like_discussion_question", r -> likeDiscussionQuestion(state, r));
        router.post("/api/v3/discussion/getReferenceQuestions", r -> referenceQuestions(state, r));
        router.post("/api/v3/discussion/getReplies", r -> replies(state, r));
        router.post("/api/v3/discussion/post_question", r -> postQuestion(state, r));
        router.post("/api/v3/discussion/post_reply", r -> postReply(state, r));
        router.post("/api/v3/discussion/post_feedback", r -> postFeedback(state, r));
    }

    // ---- partners and divisions ----

    private static Reply partnerDetails(State state, Request r) {
        JsonObject partner = state.find("partners", "id", r.path("partnerId"));
        if (partner == null) return Reply.error(404, "Partner not found");
        String partnerId = r.path("partnerId");
        JsonArray divisions = new JsonArray();
        for (JsonObject d : state.where("partner_divisions", "partner_id", partnerId)) divisions.add(d);
        JsonArray videos = new JsonArray();
        JsonArray series = new JsonArray();
        for (JsonObject v : newestFirst(state.where("partner_videos", "partner_id", partnerId))) {
            (v.get("is_part_of_series").getAsInt() == 1 ? series : videos).add(v);
        }
        JsonArray newsletters = new JsonArray();
        for (JsonObject n : newestFirst(state.where("partner_newsletters", "partner_id", partnerId))) newsletters.add(newsletter(n));
        JsonObject data = new JsonObject();
        data.add("partner", partner);
        data.add("partner_divisions", divisions);
        data.add("newsletters", newsletters);
        data.add("series", series);
        data.add("videos", videos);
        return Reply.ok(data);
    }

    /** A division's video page: the video asked for (or the newest), the others up next. */
    private static Reply divisionDetail(State state, Request r) {
        JsonObject division = state.find("partner_divisions", "id", r.path("divisionId"));
        if (division == null) return Reply.error(404, "Partner division not found");
        List<JsonObject> videos = newestFirst(state.where("partner_videos", "partner_division_id", r.path("divisionId")));
        JsonObject play = videos.isEmpty() ? null : videos.get(0);
        if (r.path("videoId") != null) {
            play = null;
            for (JsonObject v : videos) if (v.get("id").getAsString().equals(r.path("videoId"))) play = v;
            if (play == null) return Reply.error(404, "Video not found");
        }
        JsonArray upNext = new JsonArray();
        for (JsonObject v : videos) if (v != play) upNext.add(v);
        JsonArray trending = new JsonArray();
        for (JsonObject v : newestFirst(state.where("partner_videos", "partner_id", division.get("partner_id").getAsString()))) {
            if (v == play) continue;
            JsonObject t = v.deepCopy();
            t.addProperty("action_type", "video");
            t.addProperty("action_id", v.get("id").getAsString());
            trending.add(t);
        }
        JsonArray newsletters = new JsonArray();
        for (JsonObject n : newestFirst(state.where("partner_newsletters", "partner_division_id", r.path("divisionId")))) newsletters.add(newsletter(n));
        JsonObject data = new JsonObject();
        data.add("live_webinars", new JsonArray());
        data.addProperty("newsletter_document_path", NEWSLETTER_DOCUMENTS);
        data.addProperty("newsletter_image_path", NEWSLETTER_IMAGES);
        data.add("newsletters", newsletters);
        data.add("partner_division", division);
        data.addProperty("partner_division_image_path", DIVISION_IMAGES);
        if (play != null) {
            JsonObject p = play.deepCopy();
            String memberId = r.path("memberId");
            p.addProperty("like", videoFeedback(state, memberId, play, "like"));
            p.addProperty("insightful", videoFeedback(state, memberId, play, "insightful"));
            data.add("play_video", p);
        }
        data.add("trending_videos", trending);
        data.addProperty("video_image_path", VIDEO_IMAGES + "/");
        data.add("videos", upNext);
        return Reply.ok(data);
    }

    /** 1 when the member's last like/insightful on the video (POST feedback, kept by Home) is on. */
    private static int videoFeedback(State state, String memberId, JsonObject video, String type) {
        int on = 0;
        for (JsonObject f : state.where("video_feedback", "member_id", memberId)) {
            String id = text(f, "video_id", "");
            if (id.equals(video.get("id").getAsString()) && type.equals(text(f, "feedback_type", ""))
                    && text(f, "feedback_source", "video").equals("video")) {
                on = Boolean.parseBoolean(text(f, "feedback_action", "true")) ? 1 : 0;
            }
        }
        return on;
    }

    /**
     * The forum's page as its tabs read it: filter "" is the overview (a few of each), "video" all
     * its videos, "newsletters" all its reading material.
     */
    private static Reply forumOverview(State state, Request r) {
        String divisionId = r.path("divisionId");
        String memberId = r.path("memberId");
        JsonObject division = state.find("partner_divisions", "id", divisionId);
        if (division == null) return Reply.error(404, "Forum not found");
        String filter = r.field("filter", "");
        int few = filter.isEmpty() ? 5 : Integer.MAX_VALUE;
        List<JsonObject> videos = newestFirst(state.where("partner_videos", "partner_division_id", divisionId));
        List<JsonObject> newsletters = newestFirst(state.where("partner_newsletters", "partner_division_id", divisionId));

        JsonArray trending = new JsonArray();
        if (!filter.equals("newsletters")) for (JsonObject v : videos.subList(0, Math.min(few, videos.size()))) trending.add(v);
        JsonArray reading = new JsonArray();
        if (!filter.equals("video")) for (JsonObject n : newsletters.subList(0, Math.min(few, newsletters.size()))) reading.add(n);
        JsonArray experts = new JsonArray();
        JsonArray whatsNew = new JsonArray();
        JsonArray cases = new JsonArray();
        JsonArray events = new JsonArray();
        if (filter.isEmpty()) {
            // The forum's experts, as Home keeps them.
            for (JsonObject link : state.where("forum_experts", "partner_division_id", divisionId)) {
                JsonObject e = state.find("experts", "id", link.get("expert_id").getAsString());
                if (e == null) continue;
                JsonObject expert = new JsonObject();
                expert.add("id", e.get("id"));
                expert.add("image_name", e.get("image_name"));
                expert.add("name", e.get("name"));
                experts.add(expert);
            }
            List<JsonObject> news = new ArrayList<>();
            for (JsonObject v : videos) news.add(whatsNew(v, "video", VIDEO_IMAGES + "/", ""));
            for (JsonObject n : newsletters) news.add(whatsNew(n, "newsletter", NEWSLETTER_DOCUMENTS, n.get("file_name").getAsString()));
            for (JsonObject w : newestFirst(news).subList(0, Math.min(few, news.size()))) {
                w.remove("created_at");
                whatsNew.add(w);
            }
            // The division's most viewed cases (Cases keeps them) and its live events (as Home answers them).
            List<JsonObject> forumCases = new ArrayList<>(state.where("cases", "partner_division_id", divisionId));
            forumCases.sort(Comparator.comparingInt((JsonObject c) -> Integer.parseInt(text(c, "views", "0"))).reversed());
            for (JsonObject c : forumCases.subList(0, Math.min(few, forumCases.size()))) cases.add(caseRow(state, c, memberId));
            for (JsonObject e : state.where("live_events", "partner_division_id", divisionId)) events.add(Home.event(state, e, memberId));
        }
        JsonObject forum = new JsonObject();
        forum.add("id", division.get("id"));
        forum.add("name", division.get("name"));
        forum.add("image_name", division.get("image_name"));
        forum.add("forum_tabs", division.get("forum_tabs"));

        JsonObject data = new JsonObject();
        data.add("partner", state.find("partners", "id", division.get("partner_id").getAsString()));
        data.add("trending_videos", trending);
        data.add("experts", experts);
        data.add("newsletters", reading);
        data.add("partner_division", forum);
        data.addProperty("partner_division_image_path", DIVISION_IMAGES);
        data.addProperty("video_image_path", VIDEO_IMAGES);
        data.addProperty("newsletter_document_path", NEWSLETTER_DOCUMENTS);
        data.addProperty("newsletter_image_path", NEWSLETTER_IMAGES);
        data.addProperty("expert_image_path", EXPERT_IMAGES);
        data.addProperty("forum_subscribed", subscription(state, memberId, divisionId) != null);
        data.addProperty("followers", String.valueOf(state.where("forum_subscriptions", "partner_division_id", divisionId).size()));
        data.add("whats_new", whatsNew);
        data.add("trending_cases", cases);
        data.add("upcoming_live_events", events);
        return Reply.ok(data);
    }

    /** A case as the case lists show it to the member, from the tables Cases keeps. */
    private static JsonObject caseRow(State state, JsonObject c, String memberId) {
        JsonObject o = c.deepCopy();
        String id = c.get("id").getAsString();
        JsonArray items = new JsonArray();
        for (JsonObject image : state.where("case_images", "case_id", id)) {
            JsonObject item = new JsonObject();
            item.add("case_id", image.get("case_id"));
            item.add("image_name", image.get("image_name"));
            items.add(item);
        }
        o.add("items", items);
        int useful = 0;
        int mine = 0;
        for (JsonObject f : state.where("case_feedback", "case_id", id)) {
            boolean on = f.get("feedback").getAsBoolean();
            if (on) useful++;
            if (on && text(f, "member_id", "").equals(memberId)) mine = 1;
        }
        o.addProperty("useful", mine);
        o.addProperty("total_useful", useful);
        int bookmark = 0;
        for (JsonObject b : state.where("bookmarks", "member_id", memberId)) {
            if (text(b, "reference_type", "").equals("cases") && text(b, "reference_id", "").equals(id)) bookmark = 1;
        }
        o.addProperty("is_bookmark", bookmark);
        o.addProperty("is_forum_subscribed", subscription(state, memberId, text(c, "partner_division_id", "")) != null);
        o.addProperty("response_count", state.where("case_answers", "case_id", id).size() + state.where("case_comments", "case_id", id).size());
        JsonObject author = member(state, text(c, "member_id", ""));
        o.add("created_member", author == null ? JsonNull.INSTANCE : author);
        return o;
    }

    private static JsonObject whatsNew(JsonObject item, String type, String path, String fileName) {
        JsonObject w = new JsonObject();
        w.add("id", item.get("id"));
        w.add("title", item.get("title"));
        w.addProperty("type", type);
        w.add("image_name", item.get("image_name"));
        w.addProperty("image_path", path);
        w.addProperty("path", path);
        w.addProperty("file_name", fileName);
        w.addProperty("link", "");
        w.addProperty("use_external_player", text(item, "use_external_player", "0"));
        w.add("created_at", item.get("created_at"));
        return w;
    }

    /** The reading material as a one-page PDF showing its title, as the journals are served. */
    private static Reply newsletterFile(State state, Request r) {
        JsonObject n = state.find("partner_newsletters", "file_name", r.path("file"));
        return n == null ? Reply.error(404, "No such file") : Home.pdf(text(n, "title", ""));
    }

    private static JsonObject newsletter(JsonObject n) {
        JsonObject out = n.deepCopy();
        out.addProperty("image_path", NEWSLETTER_IMAGES + "/");
        out.addProperty("path", NEWSLETTER_DOCUMENTS);
        return out;
    }

    // ---- forums you follow ----

    private static Reply forumSubscriptions(State state, Request r) {
        String memberId = r.path("memberId");
        JsonArray subscribed = new JsonArray();
        JsonArray others = new JsonArray();
        for (JsonObject d : state.table("partner_divisions")) {
            String id = d.get("id").getAsString();
            if (subscription(state, memberId, id) != null) {
                JsonObject f = new JsonObject();
                f.add("id", d.get("id"));
                f.add("name", d.get("name"));
                f.add("image_name", d.get("image_name"));
                subscribed.add(f);
            } else {
                JsonObject f = new JsonObject();
                f.add("id", d.get("id"));
                f.add("name", d.get("name"));
                f.add("description", d.get("description"));
                f.add("image_name", d.get("image_name"));
                f.addProperty("followers", state.where("forum_subscriptions", "partner_division_id", id).size());
                f.addProperty("video_count", state.where("partner_videos", "partner_division_id", id).size());
                int replies = 0;
                for (JsonObject t : threads(state, "forum", id)) if (isReply(t)) replies++;
                f.addProperty("replies_count", replies);
                others.add(f);
            }
        }
        JsonObject data = new JsonObject();
        data.add("forums_subscribed", subscribed);
        data.add("other_forums", others);
        return Reply.ok(data);
    }

    private static Reply subscribeForum(State state, Request r) {
        String memberId = r.field("member_id", "");
        String divisionId = r.field("partner_division_id", "");
        JsonObject division = state.find("partner_divisions", "id", divisionId);
        if (division == null) return Reply.error(404, "Forum not found");
        if (member(state, memberId) == null) return Reply.error(422, "Unknown member");
        String context = r.field("context", "");
        JsonObject existing = subscription(state, memberId, divisionId);
        String message;
        if (context.equals("subscribe")) {
            if (existing == null) {
                JsonObject row = new JsonObject();
                row.addProperty("member_id", Integer.parseInt(memberId));
                row.addProperty("partner_division_id", Integer.parseInt(divisionId));
                state.insert("forum_subscriptions", "id", row);
            }
            message = "You are now following " + division.get("name").getAsString();
        } else if (context.equals("unsubscribe")) {
            if (existing != null) state.table("forum_subscriptions").remove(existing);
            message = "You have unfollowed " + division.get("name").getAsString();
        } else {
            return Reply.envelope(0, "Unknown action: " + context, new JsonObject());
        }
        JsonObject data = new JsonObject();
        data.addProperty("forum_subscribed", subscription(state, memberId, divisionId) != null);
        data.addProperty("followers", state.where("forum_subscriptions", "partner_division_id", divisionId).size());
        return Reply.envelope(1, message, data);
    }

    private static JsonObject subscription(State state, String memberId, String divisionId) {
        for (JsonObject s : state.where("forum_subscriptions", "member_id", memberId)) {
            if (s.get("partner_division_id").getAsString().equals(divisionId)) return s;
        }
        return null;
    }

    // ---- discussion threads ----

    /** Questions (no question_id) and replies of one reference, e.g. ("forum", division id). */
    private static List<JsonObject> threads(State state, String type, String referenceId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : state.where("discussion_threads", "reference_id", referenceId)) {
            if (t.get("reference_type").getAsString().equals(type)) out.add(t);
        }
        return out;
    }

    private static boolean isReply(JsonObject t) {
        return t.has("question_id") && !t.get("question_id").isJsonNull();
    }

    /** Direct answers to a thread: a question's replies without a parent, or a reply's children. */
    private static List<JsonObject> children(State state, JsonObject thread) {
        List<JsonObject> out = new ArrayList<>();
        boolean question = !isReply(thread);
        String id = thread.get("id").getAsString();
        for (JsonObject t : state.table("discussion_threads")) {
            if (!isReply(t)) continue;
            boolean hasParent = t.has("parent_id") && !t.get("parent_id").isJsonNull();
            if (question ? t.get("question_id").getAsString().equals(id) && !hasParent
                    : hasParent && t.get("parent_id").getAsString().equals(id)) {
                out.add(t);
            }
        }
        return out;
    }

    private static int likes(State state, JsonObject thread) {
        return state.where("thread_likes", "thread_id", thread.get("id").getAsString()).size();
    }

    private static int memberLike(State state, JsonObject thread, String memberId) {
        for (JsonObject l : state.where("thread_likes", "thread_id", thread.get("id").getAsString())) {
            if (l.get("member_id").getAsString().equals(memberId)) return 1;
        }
        return 0;
    }

    /** A thread as the lists read it: tread_id, its text, its author and its counts. */
    private static JsonObject thread(State state, JsonObject t, String memberId) {
        JsonObject o = new JsonObject();
        o.add("tread_id", t.get("id"));
        if (isReply(t)) {
            o.add("question_id", t.get("question_id"));
            o.add("parent_id", t.has("parent_id") ? t.get("parent_id") : JsonNull.INSTANCE);
            o.add("reply", t.get("text"));
        } else {
            o.add("question", t.get("text"));
        }
        o.add("member", member(state, t.get("member_id").getAsString()));
        o.addProperty("likes", likes(state, t));
        o.addProperty("insightfuls", 0);
        o.addProperty("member_like", memberLike(state, t, memberId));
        o.addProperty("member_insightful", 0);
        o.addProperty("member_type", "member");
        o.addProperty("reported_spam", 0);
        o.addProperty("replies_count", children(state, t).size());
        o.add("created_at", t.get("created_at"));
        return o;
    }

    private static Reply discussion(int status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("Data", data);
        return Reply.json(200, o);
    }

    private static Reply referenceQuestions(State state, Request r) {
        String type = r.field("reference_type", "");
        String referenceId = r.field("reference_id", "");
        String memberId = r.field("member_id", "");
        if (type.equals("forum") && state.find("partner_divisions", "id", referenceId) == null) {
            return Reply.error(404, "Forum not found");
        }
        int perPage = Integer.parseInt(r.field("max_items", String.valueOf(QUESTIONS_PER_PAGE)));
        int page = Math.max(1, Integer.parseInt(r.field("page", "1")));
        List<JsonObject> questions = new ArrayList<>();
        for (JsonObject t : newestFirst(threads(state, type, referenceId))) if (!isReply(t)) questions.add(t);
        int lastPage = Math.max(1, (questions.size() + perPage - 1) / perPage);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(questions.size(), page * perPage); i++) {
            JsonObject q = thread(state, questions.get(i), memberId);
            JsonArray replies = new JsonArray();
            for (JsonObject c : newestFirst(children(state, questions.get(i)))) replies.add(thread(state, c, memberId));
            q.add("replies", replies);
            q.addProperty("page", page);
            q.addProperty("lastPage", lastPage);
            items.add(q);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("total", questions.size());
        meta.addProperty("last_page", lastPage);
        JsonObject data = new JsonObject();
        data.add("data", items);
        data.add("meta", meta);
        return discussion(1, "success", data);
    }

    /** A thread page: first the question (or the reply, one level down), then its answers. */
    private static Reply replies(State state, Request r) {
        String memberId = r.field("member_id", "");
        JsonObject question = state.find("discussion_threads", "id", r.field("question_id", ""));
        if (question == null || isReply(question)) return Reply.error(404, "Question not found");
        JsonObject head = question;
        String parentId = r.field("parent_id", "");
        if (!parentId.isEmpty()) {
            head = state.find("discussion_threads", "id", parentId);
            if (head == null || !isReply(head) || !head.get("question_id").getAsString().equals(question.get("id").getAsString())) {
                return Reply.error(404, "Reply not found");
            }
        }
        JsonObject top = thread(state, head, memberId);
        JsonArray replies = new JsonArray();
        for (JsonObject c : children(state, head)) replies.add(thread(state, c, memberId));
        top.add("replies", replies);
        top.addProperty("page", 1);
        top.addProperty("lastPage", 1);
        JsonArray list = new JsonArray();
        list.add(top);
        JsonObject data = new JsonObject();
        data.add("data", list);
        return discussion(1, "success", data);
    }

    private static Reply postQuestion(State state, Request r) {
        String type = r.field("reference_type", "");
        String referenceId = r.field("reference_id", "");
        String memberId = r.field("member_id", "");
        if (member(state, memberId) == null) return Reply.error(422, "Unknown member");
        if (type.equals("forum") && state.find("partner_divisions", "id", referenceId) == null) {
            return Reply.error(404, "Forum not found");
        }
        String text = r.field("question", "").trim();
        if (text.isEmpty() || type.isEmpty() || referenceId.isEmpty()) {
            return discussion(0, "Please enter your question", new JsonArray());
        }
        JsonObject row = newThread(type, referenceId, null, null, memberId, text);
        state.insert("discussion_threads", "id", row);
        JsonObject q = thread(state, row, memberId);
        q.add("replies", new JsonArray());
        q.addProperty("page", 1);
        q.addProperty("lastPage", 1);
        JsonArray data = new JsonArray();
        data.add(q);
        return discussion(1, "Your question has been posted", data);
    }

    private static Reply postReply(State state, Request r) {
        String memberId = r.field("member_id", "");
        if (member(state, memberId) == null) return Reply.error(422, "Unknown member");
        JsonObject question = state.find("discussion_threads", "id", r.field("question_id", ""));
        if (question == null || isReply(question)) return Reply.error(404, "Question not found");
        String parentId = r.field("parent_id", "");
        if (!parentId.isEmpty()) {
            JsonObject parent = state.find("discussion_threads", "id", parentId);
            if (parent == null || !isReply(parent) || !parent.get("question_id").getAsString().equals(question.get("id").getAsString())) {
                return Reply.error(404, "Reply not found");
            }
        }
        String text = r.field("reply", "").trim();
        if (text.isEmpty()) return discussion(0, "Please enter your reply", new JsonObject());
        JsonObject row = newThread(question.get("reference_type").getAsString(), question.get("reference_id").getAsString(),
                question.get("id").getAsInt(), parentId.isEmpty() ? null : Integer.parseInt(parentId), memberId, text);
        state.insert("discussion_threads", "id", row);
        JsonObject reply = thread(state, row, memberId);
        if (reply.get("parent_id").isJsonNull()) reply.addProperty("parent_id", 0);
        JsonArray list = new JsonArray();
        list.add(reply);
        JsonObject data = new JsonObject();
        data.add("data", list);
        return discussion(1, "Your reply has been posted", data);
    }

    /** A like on a question (question_id) or on one of its replies (reply_id); feedback false takes it back. */
    private static Reply postFeedback(State state, Request r) {
        String memberId = r.field("member_id", "");
        if (member(state, memberId) == null) return Reply.error(422, "Unknown member");
        JsonObject target = state.find("discussion_threads", "id", r.field("reply_id", r.field("question_id", "")));
        if (target == null) return Reply.error(404, "Question not found");
        if (!r.field("feedback_type", "like").equals("like")) return Reply.envelope(0, "Unknown feedback", JsonNull.INSTANCE);
        setLike(state, target, memberId, Boolean.parseBoolean(r.field("feedback", "true")));
        JsonObject data = new JsonObject();
        data.addProperty("likes", likes(state, target));
        return Reply.envelope(1, "Thank you for your feedback", data);
    }

    private static void setLike(State state, JsonObject target, String memberId, boolean on) {
        JsonObject existing = null;
        for (JsonObject l : state.where("thread_likes", "thread_id", target.get("id").getAsString())) {
            if (l.get("member_id").getAsString().equals(memberId)) existing = l;
        }
        if (on && existing == null) {
            JsonObject like = new JsonObject();
            like.add("thread_id", target.get("id"));
            like.addProperty("member_id", Integer.parseInt(memberId));
            state.insert("thread_likes", "id", like);
        } else if (!on && existing != null) {
            state.table("thread_likes").remove(existing);
        }
    }

    private static JsonObject newThread(String type, String referenceId, Integer questionId, Integer parentId, String memberId, String text) {
        JsonObject row = new JsonObject();
        row.addProperty("reference_type", type);
        row.addProperty("reference_id", Integer.parseInt(referenceId));
        row.addProperty("question_id", questionId);
        row.addProperty("parent_id", parentId);
        row.addProperty("member_id", Integer.parseInt(memberId));
        row.addProperty("text", text);
        row.addProperty("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return row;
    }

    // ---- the older forum calls (a division's questions with their details) ----

    private static Reply discussionForum(State state, Request r) {
        String divisionId = r.path("divisionId");
        String memberId = r.path("memberId");
        if (state.find("partner_divisions", "id", divisionId) == null) return Reply.error(404, "Forum not found");
        List<JsonObject> questions = new ArrayList<>();
        for (String type : new String[]{"forum", "partner_division"}) {
            for (JsonObject t : threads(state, type, divisionId)) if (!isReply(t)) questions.add(t);
        }
        JsonArray list = new JsonArray();
        for (JsonObject q : newestFirst(questions)) {
            if (r.path("discussionId") != null && !q.get("id").getAsString().equals(r.path("discussionId"))) continue;
            list.add(discussionModel(state, q, divisionId, memberId));
        }
        if (r.path("discussionId") != null && list.size() == 0) return Reply.error(404, "Question not found");
        return Reply.ok(list);
    }

    private static JsonObject discussionModel(State state, JsonObject q, String divisionId, String memberId) {
        JsonObject author = member(state, q.get("member_id").getAsString());
        JsonObject detail = new JsonObject();
        detail.add("id", q.get("id"));
        detail.add("discussion_id", q.get("id"));
        detail.add("question", q.get("text"));
        detail.add("awnser", JsonNull.INSTANCE);
        detail.addProperty("display_type", 1);
        detail.addProperty("like", likes(state, q));
        detail.addProperty("insightful", 0);
        detail.addProperty("asked_to_expert", 0);
        detail.addProperty("awnsered", children(state, q).isEmpty() ? 0 : 1);
        detail.add("expert_id", JsonNull.INSTANCE);
        detail.addProperty("question_type", "text");
        detail.add("created_at", q.get("created_at"));
        detail.add("updated_at", q.get("created_at"));
        detail.addProperty("temp_url", "");
        detail.addProperty("approved", 1);
        detail.addProperty("slug", "question-" + q.get("id").getAsString());
        detail.add("member_id", q.get("member_id"));
        detail.addProperty("likes", likes(state, q));
        detail.addProperty("member_liked", memberLike(state, q, memberId));
        detail.addProperty("awnsers_count", children(state, q).size());
        detail.add("awnsers", new JsonArray());
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject o = discussionRow(q, divisionId);
        o.addProperty("profile_image", author.get("profile_image").getAsString());
        o.addProperty("user_name", author.get("fname").getAsString() + " " + author.get("lname").getAsString());
        o.addProperty("city", author.get("city").getAsString());
        o.add("details", details);
        return o;
    }

    private static JsonObject discussionRow(JsonObject q, String divisionId) {
        JsonObject o = new JsonObject();
        o.add("id", q.get("id"));
        o.add("member_id", q.get("member_id"));
        o.add("reference_type", q.get("reference_type"));
        o.addProperty("display_type", 1);
        o.addProperty("community_id", "");
        o.addProperty("expert_id", "");
        o.add("created_at", q.get("created_at"));
        o.add("updated_at", q.get("created_at"));
        o.addProperty("temp_url", "");
        o.addProperty("approved", 1);
        o.addProperty("slug", "question-" + q.get("id").getAsString());
        o.add("reference_id", q.get("reference_id"));
        o.addProperty("is_active", 1);
        o.addProperty("partner_division_id", Integer.parseInt(divisionId));
        return o;
    }

    private static Reply addDiscussionForumQuestion(State state, Request r) {
        String divisionId = r.field("partner_division_id", r.field("reference_id", ""));
        String memberId = r.field("member_id", "");
        if (member(state, memberId) == null) return Reply.error(422, "Unknown member");
        if (state.find("partner_divisions", "id", divisionId) == null) return Reply.error(404, "Forum not found");
        String text = r.field("question", "").trim();
        if (text.isEmpty()) return discussion(0, "Please enter your question", JsonNull.INSTANCE);
        JsonObject row = newThread(r.field("reference_type", "partner_division"), divisionId, null, null, memberId, text);
        state.insert("discussion_threads", "id", row);
        JsonObject data = discussionRow(row, divisionId);
        data.add("community_id", JsonNull.INSTANCE);
        data.add("expert_id", JsonNull.INSTANCE);
        return discussion(1, "Your question has been posted", data);
    }

    private static Reply likeDiscussionQuestion(State state, Request r) {
        String memberId = r.field("member_id", "");
        if (member(state, memberId) == null) return Reply.error(422, "Unknown member");
        JsonObject target = state.find("discussion_threads", "id", r.field("discussion_id", ""));
        if (target == null) return Reply.error(404, "Question not found");
        setLike(state, target, memberId, Boolean.parseBoolean(r.field("feedback_action", "true")));
        JsonObject data = new JsonObject();
        data.addProperty("likes", likes(state, target));
        return Reply.ok(data);
    }

    // ---- shared ----

    /** A member as the threads show one (from the members, else the seeded forum members). */
    private static JsonObject member(State state, String memberId) {
        JsonObject m = state.find("members", "member_id", memberId);
        if (m == null) m = state.find("forum_members", "member_id", memberId);
        if (m == null) return null;
        JsonObject o = new JsonObject();
        o.add("id", m.get("member_id"));
        o.addProperty("fname", text(m, "first_name", ""));
        o.addProperty("lname", text(m, "last_name", ""));
        o.addProperty("city", text(m, "city", ""));
        o.addProperty("state", text(m, "state", ""));
        o.addProperty("profile_image", text(m, "profile_image", ""));
        o.addProperty("speciality_id", Integer.parseInt(text(m, "speciality_id", "0")));
        o.addProperty("speciality", text(m, "speciality", ""));
        o.addProperty("profile_image_path", text(m, "path", ""));
        return o;
    }

    private static String text(JsonObject row, String field, String fallback) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : fallback;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((JsonObject o) -> text(o, "created_at", "")).thenComparing(o -> text(o, "id", "0"), Comparator.comparingInt(Integer::parseInt)).reversed());
        return out;
    }
}
