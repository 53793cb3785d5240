/*
 * Part of the stand-in server (see StubServer): the old API's course centre of data.json
 * "oldCourses" (channels, courses with their nodes, and each user's courses with their study
 * progress): channel and course lists, enrolment, the user's courses, and the study data, whose
 * fields the app encrypts (AES, its Operator's key) and this area decrypts. It serves the course
 * videos (one small MP4 made for them, oldcourses.mp4 beside data.json) and the web courses' pages.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class OldCourses implements StubServer.Area {
    private static final byte[] KEY = "OldApiStudyKey16".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "OldApiStudyIv016".getBytes(StandardCharsets.US_ASCII);
    private StubServer server;
    private byte[] video;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.method("getChannelInfoList", req -> list("channelInfoList", all("channels")));
        server.method("getCourseInfoList", this::courseList);
        server.method("getUserCourseInfo", this::userCourses);
        server.method("UpdateUserCourse", this::updateUserCourse);
        server.method("SyncUserStudyData", this::syncUserStudyData);
        server.method("UploadTimeNode", this::uploadTimeNode);
    }

    /** Serves every course's videos (all the same small MP4) and the web courses' pages. */
    @Override
    public void reset() {
        try {
            if (video == null) {
                String data = System.getProperty("stub.data", "stubs/server/data.json");
                video = Files.readAllBytes(Paths.get(data).resolveSibling("oldcourses.mp4"));
            }
        } catch (Exception e) {
            throw new IllegalStateException("no oldcourses.mp4 beside data.json", e);
        }
        for (JsonElement e : all("courses")) {
            JsonObject course = e.getAsJsonObject();
            String online = text(course, "ONLINE_URL");
            if ("bytime".equals(text(course, "CourseType"))) {
                String page = "<html><body><h1>" + text(course, "CourseName") + "</h1></body></html>";
                server.putFile(URI.create(online).getPath(), page.getBytes(StandardCharsets.UTF_8));
                continue;
            }
            server.putFile("/" + online, video);
            server.putFile("/" + text(course, "DOWNLOAD_URL"), video);
            for (JsonElement node : nodes(course)) {
                server.putFile("/" + text(node.getAsJsonObject(), "Mp4"), video);
            }
        }
    }

    private JsonArray all(String key) {
        return server.data().getAsJsonObject("oldCourses").getAsJsonArray(key);
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonArray nodes(JsonObject course) {
        return course.has("Nodes") ? course.getAsJsonArray("Nodes") : new JsonArray();
    }

    static JsonObject list(String key, JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.addProperty("totalCount", items.size());
        answer.add(key, items);
        return answer;
    }

    /** A page (Page from 1, PageCount rows) of the items under the key, with their total count. */
    static JsonObject page(String key, List<JsonObject> items, StubServer.Req req) {
        int size = Math.max(1, req.intParam("PageCount", 10));
        int from = (Math.max(1, req.intParam("Page", 1)) - 1) * size;
        JsonArray rows = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            rows.add(items.get(i));
        }
        JsonObject answer = list(key, rows);
        answer.addProperty("totalCount", items.size());
        return answer;
    }

    private JsonObject course(String number) {
        for (JsonElement e : all("courses")) {
            if (text(e.getAsJsonObject(), "CourseNumber").equals(number)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's record of the course, made when asked to (create) and absent. */
    private JsonObject record(String userId, String number, boolean create) {
        for (JsonElement e : all("userCourses")) {
            JsonObject r = e.getAsJsonObject();
            if (text(r, "UserID").equals(userId) && text(r, "CourseNumber").equals(number)) {
                return r;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject r = new JsonObject();
        r.addProperty("UserID", userId);
        r.addProperty("CourseNumber", number);
        r.addProperty("LastLocation", "");
        r.addProperty("LastNodeID", "");
        r.add("Nodes", new JsonObject());
        all("userCourses").add(r);
        return r;
    }

    /** Percent done: completed nodes of a node course, else the last position against Duration. */
    private static int progress(JsonObject course, JsonObject record) {
        if (record == null) {
            return 0;
        }
        JsonArray nodes = nodes(course);
        if (nodes.size() > 0) {
            int done = 0;
            for (JsonElement n : nodes) {
                JsonElement state = record.getAsJsonObject("Nodes").get(text(n.getAsJsonObject(), "NodeID"));
                done += state != null && "C".equals(text(state.getAsJsonObject(), "Status")) ? 1 : 0;
            }
            return done * 100 / nodes.size();
        }
        try {
            double seconds = Double.parseDouble(text(course, "Duration")) * 60;
            return (int) Math.min(100, Integer.parseInt(text(record, "LastLocation")) * 100 / seconds);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The course as the app's CourseInfo reads it, with the user's progress. */
    private static JsonObject courseInfo(JsonObject course, JsonObject record) {
        JsonObject info = new JsonObject();
        for (Map.Entry<String, JsonElement> e : course.entrySet()) {
            if (!e.getKey().equals("Nodes")) {
                info.add(e.getKey(), e.getValue());
            }
        }
        info.addProperty("currentProgress", String.valueOf(progress(course, record)));
        info.addProperty("LastLocation", record == null ? "" : text(record, "LastLocation"));
        info.addProperty("LastNodeID", record == null ? "" : text(record, "LastNodeID"));
        return info;
    }

    /** The courses of a channel ("" all) whose name holds the keyword. */
    private Object courseList(StubServer.Req req) {
        String channel = req.param("Channel_id", "");
        String keyword = req.param("keyword", "");
        String userId = req.param("UserID", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : all("courses")) {
            JsonObject course = e.getAsJsonObject();
            if ((channel.isEmpty() || channel.equals(text(course, "ChannelID")))
                    && text(course, "CourseName").contains(keyword)) {
                found.add(courseInfo(course, record(userId, text(course, "CourseNumber"), false)));
            }
        }
        return page("courseInfoList", found, req);
    }

    /** The user's courses: of one course number or all; unfinished (Flag 0), finished (1) or all. */
    private Object userCourses(StubServer.Req req) {
        String userId = req.param("UserID", "");
        String number = req.param("CourseNumber", "");
        String flag = req.param("Flag", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : all("userCourses")) {
            JsonObject record = e.getAsJsonObject();
            JsonObject course = course(text(record, "CourseNumber"));
            if (course == null || !text(record, "UserID").equals(userId)
                    || !(number.isEmpty() || number.equals(text(record, "CourseNumber")))) {
                continue;
            }
            boolean finished = progress(course, record) >= 100;
            if (flag.isEmpty() || flag.equals(finished ? "1" : "0")) {
                found.add(courseInfo(course, record));
            }
        }
        return page("courseInfoList", found, req);
    }

    /** Type "add" enrols the user in the course: result 1, or 0 for an unknown user or course. */
    private Object updateUserCourse(StubServer.Req req) {
        String userId = req.param("UserID", "");
        String number = req.param("CourseNumber", "");
        JsonObject answer = new JsonObject();
        boolean ok = "add".equals(req.param("Type")) && Accounts.user(server, userId) != null && course(number) != null;
        if (ok) {
            record(userId, number, true);
        }
        answer.addProperty("result", ok ? 1 : 0);
        return answer;
    }

    /** With Data: stores the study data; without: answers the user's study data of the course. */
    private Object syncUserStudyData(StubServer.Req req) throws Exception {
        String userId = decrypt(req.param("UserID"));
        String number = decrypt(req.param("CourseNumber"));
        String data = req.param("Data") == null ? null : decrypt(req.param("Data"));
        JsonObject course = course(number);
        if (userId == null || number == null || (req.param("Data") != null && data == null)) {
            return StubServer.Resp.text(400, "fields not encrypted with the app's key");
        }
        if (data == null) {
            JsonArray lists = new JsonArray();
            if (course != null) {
                lists.add(studyInfo(course, record(userId, number, false)));
            }
            return list("UserStudyInfoList", lists);
        }
        if (course == null || Accounts.user(server, userId) == null) {
            return "0";
        }
        JsonObject sent = JsonParser.parseString(data).getAsJsonObject()
                .getAsJsonArray("UserStudyInfoList").get(0).getAsJsonObject();
        JsonObject record = record(userId, number, true);
        JsonObject states = record.getAsJsonObject("Nodes");
        if (sent.has("NodeList")) {
            for (JsonElement n : sent.getAsJsonArray("NodeList")) {
                JsonObject node = n.getAsJsonObject();
                JsonObject state = new JsonObject();
                JsonElement old = states.get(text(node, "NodeID"));
                boolean done = "C".equals(text(node, "Status")) || (old != null && "C".equals(text(old.getAsJsonObject(), "Status")));
                state.addProperty("Status", done ? "C" : text(node, "Status"));
                state.addProperty("Time", text(node, "Time"));
                state.addProperty("Date", text(node, "Date"));
                states.add(text(node, "NodeID"), state);
            }
        }
        record.addProperty("LastNodeID", text(sent, "LastNodeID"));
        record.addProperty("LastLocation", text(sent, "LastLocation"));
        return "1";
    }

    /** The course's nodes with the user's state of each, the last node and position, the progress. */
    private static JsonObject studyInfo(JsonObject course, JsonObject record) {
        JsonArray nodeList = new JsonArray();
        for (JsonElement n : nodes(course)) {
            JsonObject node = n.getAsJsonObject().deepCopy();
            JsonElement state = record == null ? null : record.getAsJsonObject("Nodes").get(text(node, "NodeID"));
            for (String key : new String[]{"Status", "Time", "Date"}) {
                node.addProperty(key, state == null ? "" : text(state.getAsJsonObject(), key));
            }
            nodeList.add(node);
        }
        JsonObject info = new JsonObject();
        info.add("NodeList", nodeList.size() > 0 ? nodeList : null);
        info.addProperty("LastNodeID", record == null ? "" : text(record, "LastNodeID"));
        info.addProperty("LastLocation", record == null ? "" : text(record, "LastLocation"));
        info.addProperty("CurrentProgress", String.valueOf(progress(course, record)));
        return info;
    }

    /** Stores the position (HHmmss) reached in a single-video course as its LastLocation (s). */
    private Object uploadTimeNode(StubServer.Req req) throws Exception {
        String userId = decrypt(req.param("UserID"));
        String number = decrypt(req.param("CourseNumber"));
        String time = decrypt(req.param("TimeNode"));
        if (userId == null || number == null || time == null || !time.matches("\\d{6}")) {
            return StubServer.Resp.text(400, "fields not encrypted with the app's key");
        }
        if (course(number) == null || Accounts.user(server, userId) == null) {
            return "0";
        }
        int seconds = Integer.parseInt(time.substring(0, 2)) * 3600
                + Integer.parseInt(time.substring(2, 4)) * 60 + Integer.parseInt(time.substring(4, 6));
        record(userId, number, true).addProperty("LastLocation", String.valueOf(seconds));
        return "1";
    }

    /** The field decrypted, or null when it is missing or was not encrypted with the app's key. */
    static String decrypt(String field) {
        if (field == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return new String(cipher.doFinal(Base64.getDecoder().decode(field)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
