/*
 * Server stand-in: the one store of column items (id, column, type, province and city, title,
 * content, date, the member who published it; a machine's brand, a material's price, a company's
 * industry), seeded from reference.json's "items". The home lists, the H5 list and detail pages
 * and what members publish all read and write it. A column is the path part of its pages
 * ("project", "machine/hire", "job/employ", …); an item's type is the type id that the column's
 * filters send (a type bag, a type, a skill, a channel code). An application or an invitation
 * between two members is kept as two items, one in each member's record list (RecordApi).
 */
package com.huiyoucai.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

class Items {

    static class Item {
        int id;
        String column = "";
        String type = "";
        String province = "";
        String city = "";
        String title = "";
        String content = "";
        String date = "";
        String brand = "";
        double price;
        String industry = "";
        int member;
        int views;
        /** For a record: the item it names (the résumé or the job that its row or a favourite of it opens). */
        int opens;

        /** Whether the item lies in an area: a province or a city name or its beginning (南京); empty or 全国 for all. */
        boolean in(String area) {
            return area.isEmpty() || "全国".equals(area) || province.startsWith(area) || city.startsWith(area);
        }
    }

    private final List<Item> all = new ArrayList<Item>();

    Items(JsonArray seed) {
        for (JsonElement item : seed) {
            add(new Gson().fromJson(item, Item.class));
        }
    }

    synchronized Item add(Item item) {
        item.id = all.size() + 1;
        all.add(item);
        return item;
    }

    /** Deletes an item: it is gone from every list, and its id finds nothing. */
    synchronized void remove(Item item) {
        all.set(item.id - 1, null);
    }

    /** The id of the newest item. */
    synchronized int last() {
        return all.size();
    }

    /** The item of that id, or null. */
    synchronized Item get(int id) {
        return id > 0 && id <= all.size() ? all.get(id - 1) : null;
    }

    /** The item of an id as posted, or null (also when it is not a number). */
    Item get(String id) {
        return get(id.matches("\\d+") ? Integer.parseInt(id) : 0);
    }

    /** The items of a list of ids kept newest last (a member's favourites or history), newest first. */
    synchronized List<Item> get(List<Integer> ids) {
        List<Item> found = new ArrayList<Item>();
        for (int i = ids.size() - 1; i >= 0; i--) {
            Item item = get(ids.get(i));
            if (item != null) {
                found.add(item);
            }
        }
        return found;
    }

    /** The items that pass, newest first. */
    synchronized List<Item> list(Predicate<Item> filter) {
        List<Item> found = new ArrayList<Item>();
        for (Item item : all) {
            if (item != null && filter.test(item)) {
                found.add(item);
            }
        }
        found.sort((a, b) -> a.date.equals(b.date) ? b.id - a.id : b.date.compareTo(a.date));
        return found;
    }
}
