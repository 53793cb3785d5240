/*
 * Part of the stand-in server (see StubServer): the training classes of the old API, data.json
 * "oldTraining" ("classes", each with its sign-in code QRCode and its "Students", and "signs"):
 * the class list with the user's sign-up state, signing by a scanned class code
 * (getClassSignState) or at a chosen place (GetSignUpState), each recording a sign-in and then a
 * sign-out a day for an enrolled user, and the places the user signed at (GetHisAddress).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

final class OldTraining implements StubServer.Area {
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.method("getTrainningClass", this::classList);
        server.method("getClassSignState", this::signByCode);
        server.method("GetSignUpState", this::signAtPlace);
        server.method("GetHisAddress", this::history);
    }

    private JsonObject data() {
        return server.data().getAsJsonObject("oldTraining");
    }

    private static boolean enrolled(JsonObject cls, String userId) {
        for (JsonElement student : cls.getAsJsonArray("Students")) {
            if (student.getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** Every class as TrainClassInfo, with the count of students and whether the user is one. */
    private Object classList(StubServer.Req req) {
        String userId = req.param("UserID", "");
        JsonArray list = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("classes")) {
            JsonObject cls = e.getAsJsonObject();
            JsonObject info = cls.deepCopy();
            info.remove("QRCode");
            info.remove("Students");
            boolean up = enrolled(cls, userId);
            info.addProperty("Tc_StudentCount", cls.getAsJsonArray("Students").size());
            info.addProperty("Tc_isup", up ? 1 : 0);
            info.addProperty("Tc_isupMsg", up ? "已报名" : "未报名");
            list.add(info);
        }
        return list;
    }

    private static JsonObject result(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Result", message);
        return answer;
    }

    private Object signByCode(StubServer.Req req) {
        String code = req.param("QRCode", "");
        for (JsonElement e : data().getAsJsonArray("classes")) {
            JsonObject cls = e.getAsJsonObject();
            if (cls.get("QRCode").getAsString().equals(code)) {
                return result(sign(cls, req, ""));
            }
        }
        return result("二维码无效,签到失败");
    }

    private Object signAtPlace(StubServer.Req req) {
        int id = req.intParam("tcid", -1);
        for (JsonElement e : data().getAsJsonArray("classes")) {
            JsonObject cls = e.getAsJsonObject();
            if (cls.get("Tc_ID").getAsInt() == id) {
                if (!"true".equals(cls.get("AllowQRCode").getAsString())) {
                    return result("该培训班不能选择签到地址");
                }
                return result(sign(cls, req, req.param("Address", "")));
            }
        }
        return result("培训班不存在");
    }

    /** Records the user's sign-in, or sign-out after one today; the message to show. */
    private String sign(JsonObject cls, StubServer.Req req, String address) {
        String userId = req.param("UserID", "");
        if (!enrolled(cls, userId)) {
            return "您未报名该培训班,签到失败";
        }
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(req.param("Latitude", ""));
            longitude = Double.parseDouble(req.param("Longitude", ""));
        } catch (NumberFormatException e) {
            return "位置信息有误,签到失败";
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        int today = 0;
        for (JsonElement e : data().getAsJsonArray("signs")) {
            JsonObject sign = e.getAsJsonObject();
            if (sign.get("UserID").getAsString().equals(userId) && sign.get("Tc_ID").getAsInt() == cls.get("Tc_ID").getAsInt()
                    && sign.get("SignTime").getAsString().startsWith(now.substring(0, 10))) {
                today++;
            }
        }
        if (today >= 2) {
            return "您今天已签到并签退";
        }
        String type = today == 0 ? "签到" : "签退";
        JsonObject sign = new JsonObject();
        sign.addProperty("UserID", userId);
        sign.add("Tc_ID", cls.get("Tc_ID"));
        sign.addProperty("SignType", type);
        sign.addProperty("SignTime", now);
        sign.addProperty("Latitude", latitude);
        sign.addProperty("Longitude", longitude);
        sign.addProperty("Address", address);
        data().getAsJsonArray("signs").add(sign);
        return type + "成功";
    }

    /** The places the user chose to sign at, newest first, each once. */
    private Object history(StubServer.Req req) {
        String userId = req.param("UserID", "");
        JsonArray signs = data().getAsJsonArray("signs");
        JsonArray places = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (int i = signs.size() - 1; i >= 0; i--) {
            JsonObject sign = signs.get(i).getAsJsonObject();
            String address = sign.get("Address").getAsString();
            if (sign.get("UserID").getAsString().equals(userId) && !address.isEmpty() && seen.add(address)) {
                JsonObject place = new JsonObject();
                place.addProperty("Position", address);
                place.add("Latitude", sign.get("Latitude"));
                place.add("Longitude", sign.get("Longitude"));
                places.add(place);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("SignAddressList", places);
        return answer;
    }
}
