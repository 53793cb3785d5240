/*
 * Part of the stand-in server (see StubServer): the me screens of the new API. Data under "me" in
 * data.json: "courses" (the courses each user studies) and "ideos" (the users' suggestions); the
 * accounts are those of Accounts ("users"). Uploads (ToLead) are stored as served files under
 * /Content/Upload/<folder of the Type>/; SetUserPhoto gives a stored photo to the user. The portal's
 * article pages (padarticle.aspx, such as the guide) come from "articles", by Id.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Me implements StubServer.Area {
    /** The host the stand-in stands for: the photo URLs it hands out name it, as the real one does. */
    static final String HOST = "https://training-api.example";
    static final String USER_PHOTOS = "/Content/Upload/Image/User/";
    private StubServer server;

    /** Answers for a signed-in user; others get the 401 answer. */
    private interface UserHandler {
        Object handle(JsonObject user, StubServer.Req req) throws Exception;
    }

    private void api(String path, UserHandler handler) {
        server.api(path, req -> {
            JsonObject user = Accounts.signedIn(server, req);
            return user == null ? Accounts.expired() : handler.handle(user, req);
        });
    }

    @Override
    public void register(StubServer server) {
        this.server = server;
        api("/api/mobile/GetUserCourseInfoList", (user, req) -> page(mine(user, "courses"), req));
        api("/api/AppIdeo/MyIdeoPageList", (user, req) -> {
            List<JsonObject> ideos = mine(user, "ideos");
            Collections.reverse(ideos);
            return page(ideos, req);
        });
        api("/api/AppIdeo/IdeoCreate", this::addIdeo);
        api("/api/mobile/UpdateUserInfo", this::updateUserInfo);
        api("/api/mobile/SetUserPassword", this::setPassword);
        api("/api/appmfile/ToLead", this::upload);
        api("/api/mobile/SetUserPhoto", this::setPhoto);
        server.api("/article/padarticle.aspx", req -> StubServer.page(req,
                StubServer.byId(me().getAsJsonArray("articles"), "Id", req), "Title", "Text"));
    }

    private JsonObject me() {
        return server.data().getAsJsonObject("me");
    }

    /** The user's rows of a list of "me", in the data's order. */
    private List<JsonObject> mine(JsonObject user, String list) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : me().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("UserID").getAsString().equals(user.get("UserID").getAsString())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** Page (from 1) of Rows rows: Data {List, Count}. */
    private static Object page(List<JsonObject> rows, StubServer.Req req) {
        int size = Math.max(1, req.intParam("Rows", 10));
        int from = Math.max(0, (req.intParam("Page", 1) - 1) * size);
        JsonArray list = new JsonArray();
        for (JsonObject row : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))) {
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("List", list);
        data.addProperty("Count", rows.size());
        return StubServer.ok(data);
    }

    private Object addIdeo(JsonObject user, StubServer.Req req) {
        String content = req.param("Content", "").trim();
        if (content.isEmpty()) {
            return StubServer.fail(0, "请输入内容");
        }
        JsonArray ideos = me().getAsJsonArray("ideos");
        JsonObject ideo = new JsonObject();
        ideo.addProperty("Id", ideos.size() + 1);
        ideo.addProperty("UserID", user.get("UserID").getAsString());
        ideo.addProperty("Content", content);
        ideo.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        ideo.addProperty("Reply", "");
        ideos.add(ideo);
        return StubServer.ok(ideo);
    }

    private Object updateUserInfo(JsonObject user, StubServer.Req req) {
        String name = req.param("Username", "").trim();
        if (name.isEmpty()) {
            return StubServer.fail(0, "姓名不能为空");
        }
        user.addProperty("Username", name);
        user.addProperty("UserEmail", req.param("UserEmail", ""));
        return StubServer.ok(null);
    }

    private Object setPassword(JsonObject user, StubServer.Req req) {
        if (!user.get("Password").getAsString().equals(req.param("OldPassword"))) {
            return StubServer.fail(0, "原密码错误");
        }
        if (req.param("NewPassword", "").isEmpty()) {
            return StubServer.fail(0, "新密码不能为空");
        }
        user.addProperty("Password", req.param("NewPassword"));
        return StubServer.ok(null);
    }

    /** Stores the uploaded file under the folder of its Type ("ImageUser": Image/User); Data is its name. */
    private Object upload(JsonObject user, StubServer.Req req) {
        String type = req.param("Type", "");
        if (req.files.isEmpty() || type.isEmpty()) {
            return StubServer.fail(0, "没有上传的文件");
        }
        Map.Entry<String, byte[]> file = req.files.entrySet().iterator().next();
        String original = req.param(file.getKey());
        String name = UUID.randomUUID().toString().replace("-", "")
                + (original.contains(".") ? original.substring(original.lastIndexOf('.')) : "");
        server.putFile("/Content/Upload/" + type.replaceAll("(?<=[a-z])(?=[A-Z])", "/") + "/" + name, file.getValue());
        return StubServer.ok(name);
    }

    private Object setPhoto(JsonObject user, StubServer.Req req) {
        String name = req.param("UserPhoto", "");
        if (name.isEmpty() || server.file(USER_PHOTOS + name) == null) {
            return StubServer.fail(0, "图片不存在");
        }
        user.addProperty("UserPhoto", HOST + USER_PHOTOS + name);
        return StubServer.ok(null);
    }
}
