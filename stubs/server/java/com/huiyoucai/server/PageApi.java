/*
 * Server stand-in: the H5 pages that the app posts into its WebViews, as plain HTML built from the
 * item store. A list page (column/<column>/list, …/new/list, …/hot/list, …/me/list for the member
 * of cookieSessionId, column/elite/index/list) lists the column's items that match what is posted:
 * the area, the type id, a title or name searched, the dates, and the picks of the list dialogs (a
 * brand, a price range, an industry searched, the day, a job by its name); each row calls the
 * screen's JS bridge (android_jump). A detail page (column/<column>/detail/<id>) shows the item,
 * hands its share data to the app (getShareinfo1), offers comment, chat and sign-in as links and
 * is kept in the member's history. A publish page (column/<column>/h/publish/<id>, the elite join
 * page column/elite/publish/detail) is a form of the item's fields that posts back to its own path;
 * a post with a valid session stores the member's new item (or the member's own item of that id)
 * and hands its id to the app. "agreement" is the user agreement.
 * The rows of the member's application and invitation records (RecordApi) open what each names; on
 * another member's job or résumé the detail page offers the 投递简历 or 邀请面试 form. On the member's
 * own list (not the records) each row also offers 修改 (toModify; not on 劳务招募, whose screens have no
 * toModify) and 删除, which posts column/del (the member's own item only) and then calls toDelShow
 * and toReload, each where the screen has it. The pages of market and team also show
 * the items of 求购建材 and 劳务招募 (columns without a number of their own; a read list's row takes
 * their number), and column/project/detail/<id> shows the member an invitation record.
 */
package com.huiyoucai.server;

import com.google.gson.JsonElement;
import com.huiyoucai.server.Items.Item;
import com.huiyoucai.server.StubServer.Member;
import com.huiyoucai.server.StubServer.Page;
import com.huiyoucai.server.StubServer.Refused;
import com.huiyoucai.server.StubServer.Request;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PageApi {

    /** The column numbers the app's bridge takes (toComment, and toActivity(id, type) of the read lists). */
    static final List<String> NUMBERED = Arrays.asList("engineering", "project", "machine/hire", "machine/sale",
            "machine/inhire", "machine/insale", "job/employ", "job/resume", "team", "standard", "market", "company",
            "notice");
    /** The columns without a number, each with the column whose number and detail page show its items. */
    private static final Map<String, String> SHOWN_BY = new HashMap<String, String>();
    /** The parameters that the list screens send a type id in. */
    private static final String[] TYPES = {"typebag", "typebagId", "typeId", "skillId", "code"};
    /** The day that the date pickers post, the day unpadded (2019-03-1). */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("y-M-d");
    private static final Pattern LIST = Pattern.compile("column/(.+?)/(?:(new|hot|me|index)/)?list");
    private static final Pattern DETAIL = Pattern.compile("column/(.+)/detail/(\\d+)");
    /** The member's invitation and application record lists, whose rows call toInvitation or toDetail0/1. */
    private static final Pattern RECORD = Pattern.compile("job/(invite|revrecord)/(\\d)");
    private static final Pattern PUBLISH = Pattern.compile("column/(.+?)/h/(?:(hiresale|inhiresale|employ|resume)/)?publish/(\\d+)(?:/(\\d))?");
    /** The columns below machine and job that a publish path names by kind, and for machines by 1 or 2. */
    private static final Map<String, String> KINDS = new HashMap<String, String>();

    static {
        String[] kinds = {"hiresale/1", "hire", "hiresale/2", "sale", "inhiresale/1", "inhire", "inhiresale/2", "insale",
                "employ", "employ", "resume", "resume"};
        for (int i = 0; i < kinds.length; i += 2) {
            KINDS.put(kinds[i], kinds[i + 1]);
        }
        SHOWN_BY.put("market/insale", "market");
        SHOWN_BY.put("engineering/employ", "team");
    }

    static void register(final StubServer s) {
        s.api("column/", r -> {
            Matcher list = LIST.matcher(r.path);
            if (list.matches()) {
                return list(s, r, list.group(1), list.group(2));
            }
            Matcher detail = DETAIL.matcher(r.path);
            if (detail.matches()) {
                return detail(s, r, detail.group(1), Integer.parseInt(detail.group(2)));
            }
            Matcher publish = PUBLISH.matcher(r.path);
            if (publish.matches()) {
                String kind = publish.group(2) == null ? null
                        : KINDS.get(publish.group(2) + (publish.group(4) == null ? "" : "/" + publish.group(4)));
                return publish(s, r, publish.group(1) + (kind == null ? "" : "/" + kind), Integer.parseInt(publish.group(3)));
            }
            if (r.path.equals("column/elite/publish/detail")) {
                Item elite = elite(s, r.signedIn());
                return publish(s, r, "elite", elite == null ? 0 : elite.id);
            }
            throw new Refused("404", "not found: " + r.path);
        });
        s.api("column/del", r -> {
            Member me = r.signedIn();
            Item item = s.items.get(r.param("id"));
            if (item == null || item.member != me.id) {
                throw new Refused("404", "信息不存在");
            }
            s.items.remove(item);
            return null;
        });
        s.api("agreement", r -> page("用户协议", "<p>欢迎使用本应用。注册即表示您同意：</p><ol>"
                + "<li>您发布的信息真实、合法，并由您本人负责。</li>"
                + "<li>请妥善保管账号和密码，因保管不善造成的损失由您自行承担。</li>"
                + "<li>我们仅为提供服务而使用您的手机号和发布的信息，不向第三方出售。</li>"
                + "<li>违反法律法规或本协议的信息将被删除，情节严重的账号将被停用。</li></ol>"));
    }

    /** A list page: the column's items that match what is posted, newest (or most viewed) first. */
    private static Page list(StubServer s, Request r, String column, String kind) {
        Member me = "me".equals(kind) ? r.signedIn() : null;
        String type = "";
        for (String name : TYPES) {
            type = type.isEmpty() ? given(r, name) : type;
        }
        String typeId = type, area = given(r, "area"), from = given(r, "stime"), to = given(r, "etime");
        String title = given(r, "title").isEmpty() ? given(r, "name") : given(r, "title");
        Predicate<Item> picked = picked(s, r);
        List<Item> found = s.items.list(i -> i.column.equals(column) && (me == null || i.member == me.id)
                && i.in(area) && (typeId.isEmpty() || typeId.equals(i.type)) && i.title.contains(title)
                && (from.isEmpty() || i.date.compareTo(from) >= 0) && (to.isEmpty() || i.date.compareTo(to) <= 0) && picked.test(i));
        if ("hot".equals(kind)) {
            found.sort((a, b) -> b.views - a.views);
        }
        Matcher record = RECORD.matcher(column);
        boolean invite = record.matches() && record.group(1).equals("invite");
        String call = !record.matches() ? "toActivity" : invite ? "toInvitation" : "toDetail" + record.group(2);
        boolean own = me != null && !record.matches(), modify = own && !column.equals("engineering/employ");
        Function<Item, String> links = i -> (modify ? " <a href=\"javascript:android_jump.toModify(" + i.id + ")\">修改</a>" : "")
                + (own ? " <a href=\"javascript:del(" + i.id + ")\">删除</a>" : "");
        return page("列表", rows(found, i -> call + "(" + (i.opens > 0 && !invite ? i.opens : i.id) + ")", PageApi::label, links)
                + (own ? deleter("/column/del", r.param("cookieSessionId")) : ""));
    }

    /**
     * The script of a list's 删除 links: del(id) posts the id to the path, then tells the app through
     * toDelShow and toReload(id), each only where the screen's bridge has it.
     */
    static String deleter(String path, String session) {
        return "<script>function del(id){var x=new XMLHttpRequest();x.open('POST','" + path + "');"
                + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');x.onload=function(){"
                + "if(android_jump.toDelShow)android_jump.toDelShow();if(android_jump.toReload)android_jump.toReload(id);};"
                + "x.send('id='+id+'&cookieSessionId=" + session + "');}</script>";
    }

    /**
     * What the list dialogs post: a brand, a price range (empty or 0.0: no bound), an industry
     * searched, a day, a job type by its name (jobName; 全部 for all).
     */
    private static Predicate<Item> picked(StubServer s, Request r) {
        String brand = given(r, "brand"), industry = given(r, "industry"), time = given(r, "time");
        String job = "全部".equals(given(r, "jobName")) ? "" : given(r, "jobName");
        String type = "";
        for (JsonElement t : s.reference.getAsJsonArray("column/job/get/type")) {
            type = t.getAsJsonObject().get("name").getAsString().equals(job) ? t.getAsJsonObject().get("id").getAsString() : type;
        }
        String jobType = type;
        String day = time.isEmpty() ? "" : LocalDate.parse(time, DAY).toString();
        double low = price(given(r, "cost")), high = price(given(r, "costupper"));
        return i -> (brand.isEmpty() || brand.equals(i.brand)) && i.industry.contains(industry)
                && (low == 0 || i.price >= low) && (high == 0 || i.price <= high) && (day.isEmpty() || day.equals(i.date))
                && (job.isEmpty() || jobType.equals(i.type));
    }

    private static double price(String value) {
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /** A posted value; the app sends a missing extra as the text "null". */
    private static String given(Request r, String name) {
        return "null".equals(r.param(name)) ? "" : r.param(name).trim();
    }

    /**
     * A detail page of the column's item (or of an item that the column's page shows, SHOWN_BY; at
     * project's path, of the member's invitation record), or a "not found" page for any other id.
     */
    private static Page detail(StubServer s, Request r, String column, int id) {
        Item item = s.items.get(id);
        if (item != null && column.equals("project") && item.column.startsWith("job/invite/")) {
            return RecordApi.invitation(s, r, item);
        }
        if (item == null || !item.column.equals(column) && !column.equals(SHOWN_BY.get(item.column))) {
            return notFound();
        }
        synchronized (s.items) {
            item.views++;
        }
        Member me = r.member();
        if (me != null) {
            synchronized (me) {
                me.visited.remove(Integer.valueOf(id));
                me.visited.add(id);
            }
        }
        String links = "<a href=\"javascript:android_jump.toComment(" + number(column) + "," + id + ")\">评论</a>";
        if (item.member > 0) {
            links += " <a href=\"javascript:android_jump.toIM(" + item.member + ")\">联系发布者</a>";
        }
        if (me == null) {
            links += " <a href=\"javascript:android_jump.toLogin()\">登录</a>";
        }
        return page(item.title, "<p>" + esc(item.province + " " + item.city) + " " + esc(item.date) + " 浏览 " + item.views
                + "</p><p>" + esc(item.content) + "</p><p>" + links + "</p>" + RecordApi.form(r, item, me) + share(s, item.title, item.content));
    }

    /** The script that hands a page's share data to the app (getShareinfo1). */
    static String share(StubServer s, String title, String text) {
        return "<script>function getShareinfo1(){android_jump.toFengXiangShow(" + s.gson.toJson(title) + ","
                + s.gson.toJson(text) + ",\"\");}</script>";
    }

    /**
     * A publish page: the form of the item (new for id 0, else the member's own), or with "publish"
     * posted the item stored, the app then told its id (toDetail; the elite join page's toActivity).
     */
    private static Page publish(StubServer s, Request r, String column, int id) {
        Member me = r.signedIn();
        Item item = id == 0 ? new Item() : s.items.get(id);
        if (item == null || id != 0 && (item.member != me.id || !item.column.equals(column))) {
            return notFound();
        }
        String done = "";
        if (!r.param("publish").isEmpty() && given(r, "title").isEmpty()) {
            done = "<p>请填写标题</p>";
        } else if (!r.param("publish").isEmpty()) {
            synchronized (s.items) {
                item.column = column;
                item.member = me.id;
                item.title = given(r, "title");
                item.type = given(r, "type");
                item.province = given(r, "province");
                item.city = given(r, "city");
                item.content = given(r, "content");
                item.brand = given(r, "brand");
                item.price = price(given(r, "price"));
                item.industry = given(r, "industry");
                item.date = id == 0 ? LocalDate.now().toString() : item.date;
            }
            if (id == 0) {
                s.items.add(item);
            }
            String call = (column.equals("elite") ? "toActivity(" : "toDetail(") + item.id + ")";
            return page("发布成功", "<p><a href=\"javascript:android_jump." + call + "\">查看</a></p><script>android_jump." + call + ";</script>");
        }
        String type = id == 0 ? given(r, "code") : item.type;
        // the field that the column's list filters by besides area, type and title: label, name, value
        String[] filter = column.startsWith("market") ? new String[] {"价格", "price", item.price == 0 ? "" : String.valueOf(item.price)}
                : column.equals("company") ? new String[] {"行业", "industry", item.industry} : null;
        // a machine's brand, one of those that the list's brand dialog offers
        String brands = "";
        if (column.startsWith("machine/")) {
            for (JsonElement brand : s.reference.getAsJsonArray("column/machine/hiresale/get/brand")) {
                String name = brand.getAsJsonObject().get("machineBrand").getAsString();
                brands += "<option" + (name.equals(item.brand) ? " selected" : "") + ">" + esc(name) + "</option>";
            }
            brands = "<p>品牌 <select name=\"brand\">" + brands + "</select></p>";
        }
        return page(id == 0 ? "发布" : "修改", done + "<form method=\"post\" action=\"/" + esc(r.path) + "\">"
                + "<input type=\"hidden\" name=\"cookieSessionId\" value=\"" + esc(r.param("cookieSessionId")) + "\">"
                + "<input type=\"hidden\" name=\"publish\" value=\"1\">"
                + "<p>标题 <input name=\"title\" value=\"" + esc(item.title) + "\"></p>"
                + "<p>类型 <input name=\"type\" value=\"" + esc(type) + "\"></p>"
                + (filter == null ? "" : "<p>" + filter[0] + " <input name=\"" + filter[1] + "\" value=\"" + esc(filter[2]) + "\""
                        + (filter[1].equals("price") ? " type=\"number\"" : "") + "></p>")
                + brands
                + "<p>省份 <input name=\"province\" value=\"" + esc(item.province) + "\"> 城市 <input name=\"city\" value=\""
                + esc(item.city) + "\"></p><p>内容 <textarea name=\"content\">" + esc(item.content) + "</textarea></p>"
                + "<button type=\"submit\">发布</button></form>");
    }

    /** The member's elite profile, or null. */
    static Item elite(StubServer s, Member member) {
        List<Item> mine = s.items.list(i -> i.column.equals("elite") && i.member == member.id);
        return mine.isEmpty() ? null : mine.get(0);
    }

    /** The page of an id that is not there. */
    static Page notFound() {
        return page("信息不存在", "<p>信息不存在或已删除</p>");
    }

    /** A read list (我的收藏, 订阅推送, …): each row opens the item's detail (toActivity(id, column number)); an invitation, its job's. */
    static Page readList(String title, List<Item> items) {
        return page(title, rows(items, i -> "toActivity(" + (i.opens > 0 ? i.opens + "," + number("job/employ")
                : i.id + "," + number(i.column)) + ")", PageApi::label));
    }

    /** The number of a column, or of the column whose detail page shows its items; -1 for none. */
    static int number(String column) {
        return NUMBERED.indexOf(SHOWN_BY.getOrDefault(column, column));
    }

    /** Rows, each a link that calls the bridge. */
    static <T> String rows(List<T> items, Function<T, String> call, Function<T, String> label) {
        return rows(items, call, label, item -> "");
    }

    /** Rows, each a link that calls the bridge, then more of the row (HTML). */
    static <T> String rows(List<T> items, Function<T, String> call, Function<T, String> label, Function<T, String> more) {
        StringBuilder rows = new StringBuilder("<ul>");
        for (T item : items) {
            rows.append("<li><a href=\"javascript:android_jump.").append(call.apply(item)).append("\">")
                    .append(esc(label.apply(item))).append("</a>").append(more.apply(item)).append("</li>");
        }
        return rows.append(items.isEmpty() ? "<li>暂无信息</li>" : "").append("</ul>").toString();
    }

    /** How a row shows an item. */
    static String label(Item item) {
        return item.title + " " + item.city + " " + item.date;
    }

    static Page page(String title, String body) {
        return new Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>");
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
