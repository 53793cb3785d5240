/*
 * Part of the stand-in server (see StubServer): the training classes of data.json "training"
 * ("classes", each with its "Students": UserID -> Join or UnAudit, and "signs"): the class list
 * (paged, by type and the user's join status), a class's detail, enrolment (to UnAudit) and its
 * cancelling, sign-in (on-site classes, for enrolled users: records the time, place and
 * coordinates), the user's sign records of a class and the places the user signed at before.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class Training implements StubServer.Area {
    private static final String API = "/api/mobile/";
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.api(API + "GetTrainingClass", req -> signedIn(req, this::classList));
        server.api(API + "GetTrainingDetail", req -> signedIn(req, this::detail));
        server.api(API + "UpdateTrainingStudentup", req -> signedIn(req, this::enrol));
        server.api(API + "UpdateTrainingStudentdown", req -> signedIn(req, this::cancel));
        server.api(API + "TrainingSignIn", req -> signedIn(req, this::signIn));
        server.api(API + "GetClassUserSignList", req -> signedIn(req, this::signList));
        server.api(API + "GetClassSignHistory", req -> signedIn(req, this::history));
    }

    private interface UserCall {
        Object handle(StubServer.Req req, String userId);
    }

    private Object signedIn(StubServer.Req req, UserCall call) {
        JsonObject user = Accounts.signedIn(server, req);
        return user == null ? Accounts.expired() : call.handle(req, user.get("UserID").getAsString());
    }

    private JsonObject training() {
        return server.data().getAsJsonObject("training");
    }

    private JsonObject findClass(int id) {
        for (JsonElement e : training().getAsJsonArray("classes")) {
            if (e.getAsJsonObject().get("Id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Join, UnAudit or UnJoin. */
    private static String status(JsonObject cls, String userId) {
        JsonObject students = cls.getAsJsonObject("Students");
        return students.has(userId) ? students.get(userId).getAsString() : "UnJoin";
    }

    /** The class as the app reads it (PxbInfo): its fields, the user's status and the count. */
    private static JsonObject info(JsonObject cls, String userId) {
        JsonObject info = cls.deepCopy();
        info.remove("Students");
        info.addProperty("Status", status(cls, userId));
        info.addProperty("UserCount", String.valueOf(cls.getAsJsonObject("Students").size()));
        return info;
    }

    private static List<JsonElement> page(List<JsonElement> all, StubServer.Req req) {
        int rows = Math.max(1, req.intParam("Rows", 10));
        int from = (Math.max(1, req.intParam("Page", 1)) - 1) * rows;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + rows));
    }

    private Object classList(StubServer.Req req, String userId) {
        int typeId = req.intParam("TypeId", 0);
        String joinStatus = req.param("JoinStatus", "");
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : training().getAsJsonArray("classes")) {
            JsonObject cls = e.getAsJsonObject();
            if ((typeId == 0 || String.valueOf(typeId).equals(cls.get("TrainingBaseTypeId").getAsString()))
                    && (joinStatus.isEmpty() || joinStatus.equals(status(cls, userId)))) {
                found.add(info(cls, userId));
            }
        }
        JsonArray list = new JsonArray();
        page(found, req).forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("List", list);
        return StubServer.ok(data);
    }

    private Object detail(StubServer.Req req, String userId) {
        JsonObject cls = findClass(req.intParam("Id", -1));
        return cls == null ? StubServer.fail(0, "培训班不存在") : StubServer.ok(info(cls, userId));
    }

    private Object enrol(StubServer.Req req, String userId) {
        JsonObject cls = findClass(req.intParam("Id", -1));
        if (cls == null) {
            return StubServer.fail(0, "培训班不存在");
        }
        if (!"UnJoin".equals(status(cls, userId))) {
            return StubServer.fail(0, "您已报名该培训班");
        }
        cls.getAsJsonObject("Students").addProperty(userId, "UnAudit");
        return StubServer.ok(null);
    }

    private Object cancel(StubServer.Req req, String userId) {
        JsonObject cls = findClass(req.intParam("Id", -1));
        if (cls == null) {
            return StubServer.fail(0, "培训班不存在");
        }
        if (cls.getAsJsonObject("Students").remove(userId) == null) {
            return StubServer.fail(0, "您未报名该培训班");
        }
        return StubServer.ok(null);
    }

    /**
     * Records a sign of an enrolled user in an on-site class, now. A sign of type Other is named
     * by the half day it falls in: the first of that half day signs in, later ones sign out.
     */
    private Object signIn(StubServer.Req req, String userId) {
        int id = req.intParam("TrainingId", -1);
        JsonObject cls = findClass(id);
        if (cls == null) {
            return StubServer.fail(0, "培训班不存在");
        }
        if (!"2".equals(cls.get("TrainingBaseTypeId").getAsString())) {
            return StubServer.fail(0, "该培训班无需签到");
        }
        if (!"Join".equals(status(cls, userId))) {
            return StubServer.fail(0, "您未报名该培训班或报名正在审核，不能签到");
        }
        double longitude;
        double latitude;
        try {
            longitude = Double.parseDouble(req.param("Longitude", ""));
            latitude = Double.parseDouble(req.param("Latitude", ""));
        } catch (NumberFormatException e) {
            return StubServer.fail(0, "位置信息有误");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        String type = req.param("SignType", "Other");
        if ("Other".equals(type)) {
            String half = now.compareTo(now.substring(0, 11) + "12") < 0 ? "AM" : "PM";
            boolean first = true;
            for (JsonObject sign : signs(userId, id, false)) {
                String time = sign.get("SignTime").getAsString();
                first &= !(time.startsWith(now.substring(0, 10)) && sign.get("SignType").getAsString().startsWith(half));
            }
            type = half + (first ? "In" : "Out");
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("UserID", userId);
        sign.addProperty("TrainingId", id);
        sign.addProperty("SignType", type);
        sign.addProperty("SignTime", now);
        sign.addProperty("Position", req.param("Position", ""));
        sign.addProperty("Longitude", longitude);
        sign.addProperty("Latitude", latitude);
        training().getAsJsonArray("signs").add(sign);
        JsonObject answer = StubServer.ok(null);
        answer.addProperty("Message", "签到成功");
        return answer;
    }

    /** The user's signs (of a class, or of all where id is 0), newest first. */
    private List<JsonObject> signs(String userId, int id, boolean today) {
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : training().getAsJsonArray("signs")) {
            JsonObject sign = e.getAsJsonObject();
            if (sign.get("UserID").getAsString().equals(userId) && (id == 0 || sign.get("TrainingId").getAsInt() == id)
                    && (!today || sign.get("SignTime").getAsString().startsWith(date))) {
                found.add(sign);
            }
        }
        found.sort((a, b) -> b.get("SignTime").getAsString().compareTo(a.get("SignTime").getAsString()));
        return found;
    }

    /** The user's sign records of a class (SignData), a page of them. */
    private Object signList(StubServer.Req req, String userId) {
        int id = req.intParam("TrainingId", -1);
        if (findClass(id) == null) {
            return StubServer.fail(0, "培训班不存在");
        }
        List<JsonElement> records = new ArrayList<>();
        for (JsonObject sign : signs(userId, id, "true".equals(req.param("TodayFlag")))) {
            String time = sign.get("SignTime").getAsString();
            JsonObject slot = new JsonObject();
            slot.addProperty("SignType", sign.get("SignType").getAsString());
            slot.addProperty("SignFlag", "true");
            slot.addProperty("BeginTime", time);
            slot.addProperty("EndTime", time);
            JsonObject record = new JsonObject();
            record.addProperty("TrainingId", id);
            record.addProperty("SignInDate", time);
            record.addProperty("SignStartTime", time);
            record.addProperty("SignType", sign.get("SignType").getAsString());
            record.addProperty("SignFlag", "true");
            record.addProperty("RequireSignTime", time.substring(0, 16));
            record.addProperty("OpenFlag", true);
            record.add("SignInList", slot);
            records.add(record);
        }
        JsonArray data = new JsonArray();
        page(records, req).forEach(data::add);
        return StubServer.ok(data);
    }

    /** The places the user signed at, newest first, each once. */
    private Object history(StubServer.Req req, String userId) {
        JsonArray data = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonObject sign : signs(userId, 0, false)) {
            if (seen.add(sign.get("Position").getAsString())) {
                JsonObject place = new JsonObject();
                place.add("Position", sign.get("Position"));
                place.add("Latitude", sign.get("Latitude"));
                place.add("Longitude", sign.get("Longitude"));
                data.add(place);
            }
        }
        return StubServer.ok(data);
    }
}
