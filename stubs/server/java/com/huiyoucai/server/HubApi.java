/*
 * Server stand-in: the home page's column lists (i/index/<kind>) and the notice and standard lists
 * of the hub (column/notice/get/list, column/standard/get/list), from the item store, in the area
 * posted (all of them when no area is posted).
 */
package com.huiyoucai.server;

import com.huiyoucai.server.Items.Item;
import com.huiyoucai.server.StubServer.Refused;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HubApi {

    /**
     * Each home list: its kind, the field that tells its columns apart ("type" or "types"), the
     * number of its first column, then its columns.
     */
    private static final String[][] HOME = {
            {"project", "type", "0", "project"},
            {"engineering", "type", "0", "engineering"},
            {"machine", "type", "1", "machine/hire", "machine/sale", "machine/inhire", "machine/insale"},
            {"market", "types", "1", "market", "market/insale"},
            {"engineering/group", "types", "1", "team", "engineering/employ"},
            {"job", "type", "0", "job/employ", "job/resume"}};

    static void register(final StubServer s) {
        s.api("i/index/", r -> {
            for (String[] home : HOME) {
                if (r.path.equals("i/index/" + home[0])) {
                    List<String> columns = Arrays.asList(home).subList(3, home.length);
                    List<Object> rows = new ArrayList<Object>();
                    for (Item item : s.items.list(i -> columns.contains(i.column) && i.in(r.param("area")))) {
                        Map<String, Object> row = row(item);
                        row.put("ctime", item.date);
                        row.put("type", 0);
                        row.put("types", 0);
                        row.put(home[1], Integer.parseInt(home[2]) + columns.indexOf(item.column));
                        rows.add(row);
                    }
                    return rows;
                }
            }
            throw new Refused("404", "无数据");
        });
        for (final String column : new String[] {"notice", "standard"}) {
            s.api("column/" + column + "/get/list", r -> {
                List<Object> rows = new ArrayList<Object>();
                for (Item item : s.items.list(i -> i.column.equals(column))) {
                    Map<String, Object> row = row(item);
                    row.put("content", item.content);
                    row.put("area", item.city.isEmpty() ? "全国" : item.city);
                    row.put("browse", item.views);
                    row.put("date", item.date);
                    rows.add(row);
                }
                return rows;
            });
        }
    }

    /** The fields of a row that every list has: the id, the title and the detail page's path. */
    private static Map<String, Object> row(Item item) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", item.id);
        row.put("title", item.title);
        row.put("url", "/column/" + item.column + "/detail/");
        return row;
    }
}
