/*
 * Server stand-in: the home page's column lists (i/index/<kind>), the items of reference.json's
 * "i/index/" for that kind in the area posted (all of them when no area is posted).
 */
package com.huiyoucai.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huiyoucai.server.StubServer.Refused;

class HubApi {

    static void register(final StubServer s) {
        final JsonObject lists = s.reference.getAsJsonObject("i/index/");
        s.api("i/index/", r -> {
            JsonElement kind = lists.get(r.path.substring("i/index/".length()));
            if (kind == null) {
                throw new Refused("404", "无数据");
            }
            JsonArray items = new JsonArray();
            for (JsonElement item : kind.getAsJsonArray()) {
                String area = item.getAsJsonObject().get("area").getAsString();
                if (r.param("area").isEmpty() || r.param("area").equals(area)) {
                    items.add(item);
                }
            }
            return items;
        });
    }
}
