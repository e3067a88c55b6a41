/*
 * Server stand-in: the member's subscriptions (me/publish/subscribe/save, me/publish/subscribe/{id}
 * read back by the form for editing, me/subscribe/del), their pages (me/subscribe/list, whose rows
 * open, edit and delete them; me/subscribe/detail/{id}/{type}) and the type lists the subscribe
 * forms read as bare arrays (their data is in reference.json).
 */
package com.huiyoucai.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huiyoucai.server.StubServer.Bare;
import com.huiyoucai.server.StubServer.Member;
import com.huiyoucai.server.StubServer.Refused;
import com.huiyoucai.server.StubServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SubscribeApi {

    /** Type lists the forms parse as a bare array (SysTypeBag[], SysType[]). */
    private static final String[] BARE_LISTS = {"column/engineering/get/typebag", "column/engineering/get/type/",
            "column/job/get/typebag", "column/job/get/type/", "column/machine/get/typebag", "column/machine/get/type/",
            "column/market/get/type/", "column/team/get/type/"};

    /** By subscribeType (0 to 10): the type list of infoType and the list below it of publicInfocol. */
    private static final String[][] TYPES = {
            {"column/engineering/get/typebag", "column/engineering/get/type/"},
            {"column/project/get/typebag", null},
            {"column/machine/get/typebag", "column/machine/get/type/"},
            {"column/machine/get/typebag", "column/machine/get/type/"},
            {"column/machine/get/typebag", "column/machine/get/type/"},
            {"column/machine/get/typebag", "column/machine/get/type/"},
            {"column/job/get/typebag", "column/job/get/type/"},
            {"column/job/get/typebag", null},
            {"column/team/get/typebag", "column/team/get/type/"},
            {"column/standard/get/typebag", null},
            {"column/market/get/type/", null}};

    private final StubServer s;
    private int lastId;
    /** Subscriptions by member, then by id. */
    private final Map<Integer, Map<Integer, JsonObject>> subscriptions = new LinkedHashMap<Integer, Map<Integer, JsonObject>>();

    private SubscribeApi(StubServer s) {
        this.s = s;
    }

    static void register(final StubServer s) {
        final SubscribeApi a = new SubscribeApi(s);
        for (final String key : BARE_LISTS) {
            s.api(key, r -> new Bare(a.list(key, r.path.substring(key.length()))));
        }
        s.api("me/publish/subscribe/save", r -> new Bare(a.save(r)));
        s.api("me/publish/subscribe/", r -> new Bare(a.get(r)));
        s.api("me/subscribe/list", r -> a.page(r));
        s.api("me/subscribe/detail/", r -> a.detail(r));
        s.api("me/subscribe/del", r -> a.delete(r));
    }

    /** A type list of reference.json; below a key ending in "/", the list of the path below it. */
    private JsonArray list(String key, String below) {
        JsonElement list = s.reference.get(key);
        if (key.endsWith("/")) {
            list = list.getAsJsonObject().get(below);
        }
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    /** Stores the "json" subscription as new, or over the member's own one of the same id; {"success":1} or 0. */
    private synchronized Object save(Request r) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("success", 0);
        Member member = r.member();
        if (member == null || r.param("json").isEmpty()) {
            return result;
        }
        JsonObject sub = JsonParser.parseString(r.param("json")).getAsJsonObject();
        if (!sub.has("subscribeType") || !sub.has("infoType") || !sub.has("runStatus")) {
            return result;
        }
        Map<Integer, JsonObject> mine = mine(member);
        if (sub.has("id")) {
            if (!mine.containsKey(sub.get("id").getAsInt())) {
                return result;
            }
        } else {
            sub.addProperty("id", ++lastId);
        }
        mine.put(sub.get("id").getAsInt(), sub);
        result.put("success", 1);
        return result;
    }

    /** me/publish/subscribe/{id}: the member's subscription with the names of its types. */
    private synchronized Object get(Request r) {
        String id = r.path.substring("me/publish/subscribe/".length());
        JsonObject sub = id.matches("\\d+") ? mine(r.signedIn()).get(Integer.valueOf(id)) : null;
        if (sub == null) {
            throw new Refused("404", "订阅不存在");
        }
        return get(sub);
    }

    /** A subscription with the names of its types. */
    private JsonObject get(JsonObject sub) {
        JsonObject model = sub.deepCopy();
        String[] types = TYPES[sub.get("subscribeType").getAsInt()];
        model.addProperty("typebagName", name(list(types[0], ""), sub.get("infoType")));
        if (types[1] != null && sub.has("publicInfocol")) {
            model.addProperty("typeName", name(list(types[1], sub.get("infoType").getAsString()), sub.get("publicInfocol")));
        }
        return model;
    }

    private static String name(JsonArray list, JsonElement id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").equals(id)) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }

    /** The member's subscriptions; a row opens one, edits it or deletes it (then tells the app). */
    private synchronized Object page(Request r) {
        List<JsonObject> mine = new ArrayList<JsonObject>(mine(r.signedIn()).values());
        return PageApi.page("我的订阅", PageApi.rows(mine, sub -> "toActivity(" + sub.get("id") + "," + sub.get("subscribeType") + ")",
                sub -> sub.get("title").getAsString(), sub -> " <a href=\"javascript:android_jump.toUpdateActivity(" + sub.get("id") + ","
                        + sub.get("subscribeType") + ")\">修改</a> <a href=\"javascript:del(" + sub.get("id") + ")\">删除</a>")
                + "<script>function del(id){var x=new XMLHttpRequest();x.open('POST','/me/subscribe/del');"
                + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');x.onload=function(){android_jump.toDelShow();};"
                + "x.send('id='+id+'&cookieSessionId=" + r.param("cookieSessionId") + "');}</script>");
    }

    /** me/subscribe/detail/{id}/{type}: one of the member's subscriptions. */
    private synchronized Object detail(Request r) {
        String id = r.path.replaceFirst("^me/subscribe/detail/(\\d+)/\\d+$", "$1");
        JsonObject sub = id.matches("\\d+") ? mine(r.signedIn()).get(Integer.valueOf(id)) : null;
        if (sub == null) {
            return PageApi.page("订阅不存在", "<p>订阅不存在或已删除</p>");
        }
        JsonObject named = get(sub);
        String fields = "";
        for (String field : new String[] {"typebagName", "typeName", "province", "city", "startDate", "endDate"}) {
            fields += named.has(field) && !named.get(field).isJsonNull() ? " " + named.get(field).getAsString() : "";
        }
        return PageApi.page(sub.get("title").getAsString(), "<p>" + PageApi.esc(fields.trim()) + "</p>");
    }

    /**
     * With "id": deletes that subscription of the member. With "type" (1 to 4): clears one of the
     * member's read lists (pushed, recommended, collected, visited); the stand-in holds none of
     * those lists, so there is nothing to remove.
     */
    private synchronized Object delete(Request r) {
        Member member = r.signedIn();
        if (!r.param("id").isEmpty()) {
            if (mine(member).remove(Integer.valueOf(r.param("id"))) == null) {
                throw new Refused("404", "订阅不存在");
            }
        } else if (!r.param("type").matches("[1-4]")) {
            throw new Refused("302", "参数错误");
        }
        return null;
    }

    private Map<Integer, JsonObject> mine(Member member) {
        Map<Integer, JsonObject> mine = subscriptions.get(member.id);
        if (mine == null) {
            mine = new LinkedHashMap<Integer, JsonObject>();
            subscriptions.put(member.id, mine);
        }
        return mine;
    }
}
