/*
 * Server stand-in: suggestions, questions and system notices of the "me" area
 * (me/get/suggest/type, me/publish/question/save, me/publish/suggest/save). Suggestions and
 * questions are stored per member; the H5 list and detail pages the app posts with the session
 * (me/{suggest,question,noticeaffiche}/list and .../detail/<id>) are plain HTML, each row calling
 * the screen's toActivity(id). Suggestion types and notices come from data/reference.json.
 */
package com.huiyoucai.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huiyoucai.server.StubServer.Refused;
import com.huiyoucai.server.StubServer.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class MessageApi {

    static void register(final StubServer s) {
        // kind + "/" + member id -> that member's items
        final Map<String, List<JsonObject>> stored = new ConcurrentHashMap<String, List<JsonObject>>();
        s.api("me/get/suggest/type", r -> s.reference.get("me/get/suggest/type"));
        s.api("me/publish/question/save", r -> {
            if (r.json("title").isEmpty() || r.json("content").isEmpty()) {
                throw new Refused("307", "请填写标题和内容");
            }
            JsonObject question = new JsonObject();
            question.addProperty("title", r.json("title"));
            question.addProperty("content", r.json("content"));
            return store(stored, "question", r, question);
        });
        s.api("me/publish/suggest/save", r -> {
            JsonObject suggest = new JsonObject();
            for (JsonElement type : s.reference.getAsJsonArray("me/get/suggest/type")) {
                if (type.getAsJsonObject().get("id").getAsString().equals(r.json("infotypeId"))) {
                    suggest.add("infotypeId", type.getAsJsonObject().get("id"));
                    suggest.add("typeName", type.getAsJsonObject().get("name"));
                }
            }
            if (suggest.size() == 0 || r.json("content").isEmpty()) {
                throw new Refused("307", "请选择建议类型并填写内容");
            }
            suggest.addProperty("content", r.json("content"));
            return store(stored, "suggest", r, suggest);
        });
        for (final String kind : new String[] {"suggest", "question", "noticeaffiche"}) {
            s.api("me/" + kind + "/list", r -> PageApi.page("列表",
                    PageApi.rows(list(s, stored, kind, r), i -> "toActivity(" + i.get("id") + ")", MessageApi::title)));
            s.api("me/" + kind + "/detail/", r -> {
                String id = r.path.substring(r.path.lastIndexOf('/') + 1);
                for (JsonObject item : list(s, stored, kind, r)) {
                    if (item.get("id").getAsString().equals(id)) {
                        return PageApi.page(title(item), "<p>" + PageApi.esc(item.get("content").getAsString()) + "</p>");
                    }
                }
                return PageApi.notFound();
            });
        }
    }

    /** A question's or notice's title; a suggestion's type. */
    private static String title(JsonObject item) {
        return (item.has("title") ? item.get("title") : item.get("typeName")).getAsString();
    }

    private static synchronized Object store(Map<String, List<JsonObject>> stored, String kind, Request r,
            JsonObject item) {
        int member = r.signedIn().id;
        int id = 1;
        for (List<JsonObject> items : stored.values()) {
            id += items.size();
        }
        item.addProperty("id", id);
        stored.computeIfAbsent(kind + "/" + member, k -> new ArrayList<JsonObject>()).add(item);
        return null;
    }

    /** The member's suggestions or questions, or the notices (the same for every member). */
    private static synchronized List<JsonObject> list(StubServer s, Map<String, List<JsonObject>> stored,
            String kind, Request r) {
        int member = r.signedIn().id;
        List<JsonObject> items = new ArrayList<JsonObject>();
        if ("noticeaffiche".equals(kind)) {
            for (JsonElement notice : s.reference.getAsJsonArray("me/noticeaffiche/list")) {
                items.add(notice.getAsJsonObject());
            }
        } else if (stored.containsKey(kind + "/" + member)) {
            items.addAll(stored.get(kind + "/" + member));
        }
        return items;
    }
}
