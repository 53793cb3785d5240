/*
 * Part of the stand-in server (see StubServer): the accounts of data.json "users", sign-in of the
 * old API (which also issues the sign, ASPXAUTH, of the new API), registration, profile and
 * password changes, the device that holds each account's session, and the new API's user info
 * and log out; and the privacy policy page of data.json "privacy", which the launcher's consent links.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class Accounts implements StubServer.Area {
    /** sign (ASPXAUTH) -> UserID. */
    private final Map<String, String> signs = new HashMap<>();
    /** UserID -> the IMEI of the device that holds the session. */
    private final Map<String, String> devices = new HashMap<>();
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.method("ValidateUser", this::validateUser);
        server.method("UpdateLoginStatus", this::updateLoginStatus);
        server.method("CheckLoginStatus", this::checkLoginStatus);
        server.method("Register", this::registerUser);
        server.method("SetUserPassword", this::setPassword);
        server.api("/api/mobile/GetUserInfo", this::userInfo);
        server.api("/api/LoginOut", this::loginOut);
        server.api("/update/monotouch/privacyPolicyApp.html",
                req -> StubServer.page(req, server.data().getAsJsonObject("privacy"), "Title", "Text"));
    }

    /** The account of this UserID, or null. */
    static JsonObject user(StubServer server, String userId) {
        for (JsonElement e : server.data().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("UserID").getAsString().equalsIgnoreCase(String.valueOf(userId))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The account whose sign the request's ASPXAUTH header carries, or null (answer 401). */
    static JsonObject signedIn(StubServer server, StubServer.Req req) {
        Accounts accounts = server.area(Accounts.class);
        String userId = accounts.signs.get(req.header("ASPXAUTH"));
        return userId == null ? null : user(server, userId);
    }

    static JsonObject expired() {
        return StubServer.fail(401, "登录已过期，请重新登录");
    }

    private Object validateUser(StubServer.Req req) {
        JsonObject user = user(server, req.param("UserID"));
        String imei = req.param("IMEI", "");
        int result;
        if (user == null) {
            result = 4;
        } else if (!user.get("Password").getAsString().equals(req.param("UserPwd"))) {
            result = 2;
        } else if ("disabled".equals(status(user))) {
            result = 3;
        } else if ("unopened".equals(status(user))) {
            result = 5;
        } else if (user.has("BoundIMEI") && !user.get("BoundIMEI").getAsString().equals(imei)) {
            result = 7;
        } else {
            String holder = devices.get(user.get("UserID").getAsString());
            result = holder != null && !holder.equals(imei) ? 6 : 1;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Result", result);
        if (result == 1 || result == 6) {
            String userId = user.get("UserID").getAsString();
            if (result == 1) {
                devices.put(userId, imei);
            }
            String sign = UUID.randomUUID().toString().replace("-", "");
            signs.put(sign, userId);
            for (String key : new String[]{"UserID", "Username", "UserEmail", "UserMobile", "UserIdCard", "NeedCredit", "TotalCredit"}) {
                answer.add(key, user.get(key));
            }
            answer.addProperty("Sign", sign);
        }
        return answer;
    }

    private static String status(JsonObject user) {
        return user.has("Status") ? user.get("Status").getAsString() : "active";
    }

    /** Status "1": this device takes the session over; answers "1", or "0" for a wrong account. */
    private Object updateLoginStatus(StubServer.Req req) {
        JsonObject user = user(server, req.param("UserID"));
        if (user == null || !"1".equals(req.param("Status"))) {
            return "0";
        }
        devices.put(user.get("UserID").getAsString(), req.param("IMEI", ""));
        return "1";
    }

    /** "0" once another device holds the account's session, else "1". */
    private Object checkLoginStatus(StubServer.Req req) {
        String holder = devices.get(String.valueOf(req.param("UserID")));
        return holder != null && !holder.equals(req.param("IMEI", "")) ? "0" : "1";
    }

    /** Type=update: changes the profile of an account, or opens one with UserPwd if it is new. */
    private Object registerUser(StubServer.Req req) {
        JsonObject answer = new JsonObject();
        String userId = req.param("UserID", "").trim();
        if (userId.isEmpty() || !"update".equals(req.param("Type"))) {
            answer.addProperty("Result", "0");
            return answer;
        }
        JsonObject user = user(server, userId);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("UserID", userId);
            user.addProperty("Password", req.param("UserPwd", ""));
            user.addProperty("NeedCredit", "0");
            user.addProperty("TotalCredit", "0");
            user.addProperty("ScoreRank", "0");
            user.addProperty("RequiredCredit", "0");
            user.addProperty("ElectiveCredit", "0");
            user.addProperty("PassFlag", false);
            user.addProperty("UserPhoto", "");
            server.data().getAsJsonArray("users").add(user);
        }
        user.addProperty("Username", req.param("UserName", ""));
        user.addProperty("UserMobile", req.param("UserMobile", ""));
        user.addProperty("UserIdCard", req.param("UserIdCard", ""));
        user.addProperty("UserEmail", req.param("UserEmail", ""));
        answer.addProperty("Result", "1");
        return answer;
    }

    /** Changes the password of an account whose old one is given; "修改成功" when done. */
    private Object setPassword(StubServer.Req req) {
        JsonObject user = user(server, req.param("UserID"));
        JsonObject answer = new JsonObject();
        if (user == null) {
            answer.addProperty("Result", "用户不存在");
        } else if (!user.get("Password").getAsString().equals(req.param("oldpwd"))) {
            answer.addProperty("Result", "原密码错误");
        } else if (req.param("newpwd", "").isEmpty()) {
            answer.addProperty("Result", "新密码不能为空");
        } else {
            user.addProperty("Password", req.param("newpwd"));
            answer.addProperty("Result", "修改成功");
        }
        return answer;
    }

    private Object userInfo(StubServer.Req req) {
        JsonObject user = signedIn(server, req);
        if (user == null) {
            return expired();
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"Username", "NeedCredit", "ScoreRank", "TotalCredit", "UserPhoto",
                "RequiredCredit", "ElectiveCredit", "PassFlag", "UserEmail"}) {
            info.add(key, user.get(key));
        }
        return StubServer.ok(info);
    }

    /** Ends the session of the request's sign. */
    private Object loginOut(StubServer.Req req) {
        String userId = signs.remove(String.valueOf(req.header("ASPXAUTH")));
        if (userId == null) {
            return expired();
        }
        devices.remove(userId);
        return StubServer.ok(null);
    }

    @Override
    public void reset() {
        signs.clear();
        devices.clear();
    }
}
