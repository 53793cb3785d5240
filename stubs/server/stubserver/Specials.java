/*
 * Part of the stand-in server (see StubServer): the special topics of data.json "specials", each
 * under a ParentCode, listed a page at a time to a signed-in user.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Specials implements StubServer.Area {
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.api("/api/courseinfo/GetSpecialCourseChannelList", this::list);
    }

    /** Page (one-based) of Rows topics under ParentCode (all topics without one). */
    private Object list(StubServer.Req req) {
        if (Accounts.signedIn(server, req) == null) {
            return Accounts.expired();
        }
        String parentCode = req.param("ParentCode", "");
        int page = Math.max(1, req.intParam("Page", 1));
        int rows = Math.max(1, req.intParam("Rows", 10));
        JsonArray matching = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("specials")) {
            if (parentCode.isEmpty() || parentCode.equals(e.getAsJsonObject().get("ParentCode").getAsString())) {
                matching.add(e);
            }
        }
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(matching.size(), page * rows); i++) {
            pageItems.add(matching.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("CourseCategoryResult", pageItems);
        return StubServer.ok(data);
    }
}
