/*
 * Part of the stand-in server (see StubServer): the home tab's calls, from data.json "home": the
 * banner links (GetLink), the course list by channel code (GetCourseInfoList), the notices
 * (GetNoticeInfoList), the discussion (DiscussList, AddDiscuss), and each user's play history
 * (GetHistoryCourse) and messages (GetMessageCenter); and the web pages of the banner's article
 * links (GetArticleDetail, by the link's Url) and of the notices (GetNoticeInfoContent, by NoticeId).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

final class Home implements StubServer.Area {
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.api("/api/mobile/GetLink", req -> StubServer.ok(home().getAsJsonArray("links")));
        server.api("/api/mobile/GetCourseInfoList", this::courses);
        server.api("/api/mobile/GetNoticeInfoList", req -> page(req, "notices", "CreateDate", n -> true));
        server.api("/api/mobile/DiscussList", req -> signedIn(req) == null ? Accounts.expired()
                : page(req, "discuss", "CreateDate", d -> true));
        server.api("/api/mobile/AddDiscuss", this::addDiscuss);
        server.api("/api/mobile/GetHistoryCourse", req -> mine(req, "history", "StudyDate"));
        server.api("/api/mobile/GetMessageCenter", req -> mine(req, "messages", "CreateDate"));
        server.api("/api/mobile/GetArticleDetail", req -> {
            JsonObject link = StubServer.byId(home().getAsJsonArray("links"), "Url", req);
            return StubServer.page(req, link != null && "Article".equals(link.get("Type").getAsString()) ? link : null, "Name", "Text");
        });
        server.api("/api/mobile/GetNoticeInfoContent", req -> StubServer.page(req,
                StubServer.byId(home().getAsJsonArray("notices"), "NoticeId", req), "NoticeTitle", "Text"));
    }

    private JsonObject home() {
        return server.data().getAsJsonObject("home");
    }

    private JsonObject signedIn(StubServer.Req req) {
        return Accounts.signedIn(server, req);
    }

    /** Filters ChannelId, Type, TeacherName exactly and Keyword within the name, when sent. */
    private Object courses(StubServer.Req req) {
        return page(req, "courses", "CreateDate", c -> matches(c, "ChannelId", req.param("ChannelId"))
                && matches(c, "Type", req.param("Type"))
                && matches(c, "TeacherName", req.param("TeacherName"))
                && (req.param("Keyword", "").isEmpty() || c.get("CourseName").getAsString().contains(req.param("Keyword"))));
    }

    private static boolean matches(JsonObject item, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase(item.get(key).getAsString());
    }

    /** The signed-in user's own items. */
    private Object mine(StubServer.Req req, String key, String dateKey) {
        JsonObject user = signedIn(req);
        if (user == null) {
            return Accounts.expired();
        }
        String userId = user.get("UserID").getAsString();
        return page(req, key, dateKey, item -> userId.equalsIgnoreCase(item.get("UserID").getAsString()));
    }

    /** One page (Page, Rows) of the kept items, newest first: {Total, List}. */
    private Object page(StubServer.Req req, String key, String dateKey, Predicate<JsonObject> keep) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : home().getAsJsonArray(key)) {
            if (keep.test(e.getAsJsonObject())) {
                items.add(e.getAsJsonObject());
            }
        }
        items.sort((a, b) -> b.get(dateKey).getAsString().compareTo(a.get(dateKey).getAsString()));
        int rows = Math.max(1, req.intParam("Rows", 10));
        int from = Math.max(0, req.intParam("Page", 1) - 1) * rows;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + rows); i++) {
            list.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("Total", items.size());
        data.add("List", list);
        return StubServer.ok(data);
    }

    private Object addDiscuss(StubServer.Req req) {
        JsonObject user = signedIn(req);
        if (user == null) {
            return Accounts.expired();
        }
        String content = req.param("Content", "").trim();
        if (content.isEmpty()) {
            return StubServer.fail(0, "评论内容不能为空");
        }
        JsonArray discuss = home().getAsJsonArray("discuss");
        JsonObject item = new JsonObject();
        item.addProperty("DiscussId", discuss.size() + 1);
        item.addProperty("UserID", user.get("UserID").getAsString());
        item.addProperty("Username", user.get("Username").getAsString());
        item.addProperty("Content", content);
        item.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        discuss.add(item);
        return StubServer.ok(item);
    }
}
