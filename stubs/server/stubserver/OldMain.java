/*
 * Part of the stand-in server (see StubServer): the old main screen's data of data.json "oldMain"
 * ("articles", "notices", "students", "exams"): the articles of a channel by page, newest first,
 * optionally by a keyword of their title (getArticleInfoList), each article's page; the notices by
 * page, newest first (getNoticeInfoList); the credit rankings of the students, and of the classes
 * and departments by their students' average credits (getRankInfoList, Type 1, 2, 3); and the
 * question bank's exams (GetExamList).
 */
package stubserver;

import static stubserver.OldCourses.list;
import static stubserver.OldCourses.page;
import static stubserver.OldCourses.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class OldMain implements StubServer.Area {
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.method("getArticleInfoList", this::articles);
        server.method("getNoticeInfoList", this::notices);
        server.method("getRankInfoList", this::ranking);
        server.method("GetExamList", req -> list("examInfoList", all("exams")));
    }

    /** Serves each article's page at the path of its articleContent. */
    @Override
    public void reset() {
        for (JsonObject article : objects("articles")) {
            server.putFile(URI.create(text(article, "articleContent")).getPath(),
                    StubServer.html(text(article, "Articletitle"), text(article, "Outline")));
        }
    }

    private JsonArray all(String key) {
        return server.data().getAsJsonObject("oldMain").getAsJsonArray(key);
    }

    private List<JsonObject> objects(String key) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : all(key)) {
            items.add(e.getAsJsonObject());
        }
        return items;
    }

    private Object articles(StubServer.Req req) {
        String channel = req.param("Channel_id", "");
        String keyword = req.param("keyword", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject article : objects("articles")) {
            if ((channel.isEmpty() || text(article, "Articlechannel").equals(channel))
                    && text(article, "Articletitle").contains(keyword)) {
                found.add(article);
            }
        }
        found.sort(Comparator.comparing((JsonObject a) -> text(a, "Articlecreatedate")).reversed());
        return page("articleInfoList", found, req);
    }

    private Object notices(StubServer.Req req) {
        List<JsonObject> notices = objects("notices");
        notices.sort(Comparator.comparing((JsonObject n) -> text(n, "NoticeCreateDate")).reversed());
        return page("noticeInfoList", notices, req);
    }

    /** The first Count rows, by credits, of the students (1), classes (2) or departments (3). */
    private Object ranking(StubServer.Req req) {
        String type = req.param("Type", "1");
        String group = "2".equals(type) ? "ClassName" : "3".equals(type) ? "Department" : "Name";
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (JsonObject student : objects("students")) {
            double[] sum = sums.computeIfAbsent(text(student, group), k -> new double[2]);
            sum[0] += Double.parseDouble(text(student, "Credit"));
            sum[1]++;
        }
        List<Map.Entry<String, double[]>> rows = new ArrayList<>(sums.entrySet());
        rows.sort(Comparator.comparingDouble((Map.Entry<String, double[]> e) -> e.getValue()[0] / e.getValue()[1]).reversed());
        JsonArray answer = new JsonArray();
        for (Map.Entry<String, double[]> row : rows.subList(0, Math.min(rows.size(), req.intParam("Count", 50)))) {
            JsonObject info = new JsonObject();
            info.addProperty("Name", row.getKey());
            double credit = row.getValue()[0] / row.getValue()[1];
            info.addProperty("Credit", credit == Math.rint(credit) ? String.valueOf((long) credit)
                    : String.format(Locale.ROOT, "%.1f", credit));
            answer.add(info);
        }
        return list("rankInfoList", answer);
    }
}
