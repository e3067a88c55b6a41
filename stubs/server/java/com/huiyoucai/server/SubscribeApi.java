/*
 * Server stand-in: the member's subscriptions (me/publish/subscribe/save, me/publish/subscribe/{id}
 * read back by the form for editing, me/subscribe/del), their pages (me/subscribe/list, whose rows
 * open, edit and delete them; me/subscribe/detail/{id}/{type}), the read lists of 订阅 and 我的
 * (me/subscribe/send/list: the items that match the member's running subscriptions;
 * me/subscribe/os/send/list: the newest item of each column; me/history/list: the detail pages the
 * member opened), emptied by me/subscribe/del with a type, and the type lists the subscribe forms
 * read as bare arrays (their data is in reference.json).
 */
package com.huiyoucai.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huiyoucai.server.Items.Item;
import com.huiyoucai.server.StubServer.Bare;
import com.huiyoucai.server.StubServer.Member;
import com.huiyoucai.server.StubServer.Refused;
import com.huiyoucai.server.StubServer.Request;

import java.time.LocalDate;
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
        s.api("me/subscribe/send/list", r -> PageApi.readList("列表", a.pushed(r.signedIn())));
        s.api("me/subscribe/os/send/list", r -> PageApi.readList("列表", a.recommended(r.signedIn())));
        s.api("me/history/list", r -> {
            Member member = r.signedIn();
            synchronized (member) {
                return PageApi.readList("列表", s.items.get(member.visited));
            }
        });
    }

    /** A type list of reference.json; below a key ending in "/", the list of the path below it. */
    private JsonArray list(String key, String below) {
        JsonElement list = s.reference.get(key);
        if (key.endsWith("/")) {
            list = list.getAsJsonObject().get(below);
        }
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    /** Stores the "json" subscription as new, or into the member's own one of the same id; {"success":1} or 0. */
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
            // the forms send only the fields they hold: keep the others
            JsonObject kept = mine.get(sub.get("id").getAsInt()).deepCopy();
            for (Map.Entry<String, JsonElement> field : sub.entrySet()) {
                kept.add(field.getKey(), field.getValue());
            }
            sub = kept;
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
                + PageApi.deleter("/me/subscribe/del", r.param("cookieSessionId")));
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
            String value = field(named, field);
            fields += value.isEmpty() ? "" : " " + value;
        }
        return PageApi.page(sub.get("title").getAsString(), "<p>" + PageApi.esc(fields.trim()) + "</p>");
    }

    /**
     * With "id": deletes that subscription of the member. With "type" (1 to 4): clears one of the
     * member's read lists (pushed, recommended, collected, visited).
     */
    private synchronized Object delete(Request r) {
        Member member = r.signedIn();
        if (!r.param("id").isEmpty()) {
            if (mine(member).remove(Integer.valueOf(r.param("id"))) == null) {
                throw new Refused("404", "订阅不存在");
            }
        } else if (!r.param("type").matches("[1-4]")) {
            throw new Refused("302", "参数错误");
        } else {
            synchronized (member) {
                switch (r.param("type")) {
                    case "1":
                        member.pushedCleared = s.items.last();
                        break;
                    case "2":
                        member.recommendedCleared = s.items.last();
                        break;
                    case "3":
                        member.favourites.clear();
                        break;
                    default:
                        member.visited.clear();
                }
            }
        }
        return null;
    }

    /** The items that match a running subscription of the member (its column, type and area), since the last 清空. */
    private synchronized List<Item> pushed(Member member) {
        String today = LocalDate.now().toString();
        List<JsonObject> running = new ArrayList<JsonObject>();
        for (JsonObject sub : mine(member).values()) {
            if (sub.get("runStatus").getAsInt() == 1 && (!sub.has("isnotValid") || sub.get("isnotValid").getAsInt() != 0
                    || field(sub, "startDate").compareTo(today) <= 0 && field(sub, "endDate").compareTo(today) >= 0)) {
                running.add(sub);
            }
        }
        return s.items.list(i -> i.id > member.pushedCleared && running.stream().anyMatch(sub ->
                PageApi.number(i.column) == sub.get("subscribeType").getAsInt()
                        && (!sub.has("infoType") || sub.get("infoType").getAsString().equals(i.type))
                        && i.in(field(sub, "city").isEmpty() ? field(sub, "province") : field(sub, "city"))));
    }

    /** A text field of a subscription ("" when not set); a date as yyyy-MM-dd. */
    private static String field(JsonObject sub, String name) {
        String value = sub.has(name) && !sub.get(name).isJsonNull() ? sub.get(name).getAsString() : "";
        return name.endsWith("Date") && value.length() > 10 ? value.substring(0, 10) : value;
    }

    /** The newest item of each column, since the last 清空. */
    private List<Item> recommended(Member member) {
        List<Item> newest = new ArrayList<Item>();
        for (String column : PageApi.NUMBERED) {
            List<Item> items = s.items.list(i -> i.column.equals(column) && i.id > member.recommendedCleared);
            if (!items.isEmpty()) {
                newest.add(items.get(0));
            }
        }
        return newest;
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
