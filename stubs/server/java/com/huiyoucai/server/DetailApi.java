/*
 * Server stand-in: what the detail pages post (comments and replies, favourites) with their list
 * pages (HTML: a comment's row calls toReply(id), a favourite's toActivity(id, column number)), the
 * member's IM account (get/imid) and the remarks set in the chat (save/im/remarks).
 */
package com.huiyoucai.server;

import com.huiyoucai.server.StubServer.Member;
import com.huiyoucai.server.StubServer.Refused;
import com.huiyoucai.server.StubServer.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DetailApi {

    /** A comment (or reply) and the replies to it. */
    static class Comment {
        int id;
        String member;
        String content;
        List<Comment> replies = new ArrayList<Comment>();
    }

    private final StubServer s;
    /** Comments by list ("words/column/record", "comment/column/record", "general/record"). */
    private final Map<String, List<Comment>> lists = new HashMap<String, List<Comment>>();
    private final Map<Integer, Comment> comments = new HashMap<Integer, Comment>();
    /** Remarks by IM account: the other member's IM account to the remark. */
    private final Map<String, Map<String, String>> remarks = new HashMap<String, Map<String, String>>();

    private DetailApi(StubServer s) {
        this.s = s;
    }

    static void register(final StubServer s) {
        final DetailApi d = new DetailApi(s);
        s.api("save/detail/words", r -> d.save(r, "words/" + r.param("columnId") + "/" + r.param("recordId")));
        s.api("detail/words/list", r -> d.list("words/" + r.param("columnId") + "/" + r.param("recordId")));
        s.api("column/comment/save/json", r -> d.save(r, "comment/" + r.param("columnId") + "/" + r.param("recordId")));
        s.api("column/comment/re/save/json", r -> d.save(r, null));
        // column/comment/{column}/{record}/list
        s.api("column/comment/", r -> d.list(r.path.replaceFirst("^column/(comment/.+)/list$", "$1")));
        s.api("column/general/comment/save/comment/json", r -> d.save(r, "general/" + r.param("colplateRecordId")));
        s.api("column/general/comment/save/re/comment/json", r -> d.save(r, null));
        // column/general/comment/{record}/list
        s.api("column/general/comment/", r -> d.list(r.path.replaceFirst("^column/(general)/comment/(.+)/list$", "$1/$2")));
        for (String column : new String[] {"engineering", "machine", "market", "team", "job", "project"}) {
            s.api("column/" + column + "/collection/save/", r -> d.favourite(r));
        }
        s.api("me/collection/list", r -> d.favourites(r.signedIn()));
        s.api("get/imid", r -> String.valueOf(r.signedIn().id));
        s.api("save/im/remarks", r -> d.remark(r));
    }

    /** Stores a comment in a list, or with "parentId" a reply to a stored comment. */
    private synchronized Object save(Request r, String list) {
        Member member = r.signedIn();
        if (r.param("content").trim().isEmpty()) {
            throw new Refused("301", "请输入内容");
        }
        Comment comment = new Comment();
        comment.id = comments.size() + 1;
        comment.member = member.nickname.isEmpty() ? member.mobile : member.nickname;
        comment.content = r.param("content");
        if (!r.param("parentId").isEmpty()) {
            Comment parent = comments.get(Integer.valueOf(r.param("parentId")));
            if (parent == null) {
                throw new Refused("303", "评论不存在");
            }
            parent.replies.add(comment);
        } else if (list == null) {
            throw new Refused("302", "缺少回复的评论");
        } else {
            List<Comment> l = lists.get(list);
            if (l == null) {
                l = new ArrayList<Comment>();
                lists.put(list, l);
            }
            l.add(comment);
        }
        comments.put(comment.id, comment);
        return comment.id;
    }

    private synchronized Object list(String list) {
        List<Comment> l = lists.get(list);
        return PageApi.page("评论", PageApi.rows(l == null ? new ArrayList<Comment>() : l, c -> "toReply(" + c.id + ")", c -> {
            String label = c.member + "：" + c.content;
            for (Comment reply : c.replies) {
                label += " / " + reply.member + "：" + reply.content;
            }
            return label;
        }));
    }

    /** column/{column}/collection/save/[{type}/]{record} */
    private Object favourite(Request r) {
        Member member = r.signedIn();
        Integer record = Integer.valueOf(r.path.substring(r.path.lastIndexOf('/') + 1));
        synchronized (member) {
            if (!member.favourites.contains(record)) {
                member.favourites.add(record);
            }
        }
        return null;
    }

    private Object favourites(Member member) {
        synchronized (member) {
            return PageApi.readList("我的收藏", s.items.get(member.favourites));
        }
    }

    private synchronized Object remark(Request r) {
        String me = r.param("memberImUserId");
        if (!isImAccount(me)) {
            throw new Refused("300", "请先登录");
        }
        if (!isImAccount(r.param("imUserId"))) {
            throw new Refused("303", "会员不存在");
        }
        Map<String, String> mine = remarks.get(me);
        if (mine == null) {
            mine = new LinkedHashMap<String, String>();
            remarks.put(me, mine);
        }
        mine.put(r.param("imUserId"), r.param("remarks"));
        return null;
    }

    private boolean isImAccount(String imId) {
        synchronized (s) {
            return imId.matches("\\d+") && s.members.containsKey(Integer.valueOf(imId));
        }
    }
}
