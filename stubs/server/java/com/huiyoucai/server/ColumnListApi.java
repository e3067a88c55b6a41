/*
 * Server stand-in: what the column list pages ask of a member (column/elite/get/eliteid: the id
 * of the elite profile made on the join page, PageApi) and the elite club's score pages (HTML):
 * column/elite/score/rule/detail (等级规划) says how points are earned, and
 * column/elite/my/score/<eliteId> (我的积分) shows the signed-in member's own elite profile with the
 * points, by that rule, of what the member did. The filter lists these pages use are plain
 * reference data (reference.json).
 */
package com.huiyoucai.server;

import com.huiyoucai.server.StubServer.Member;
import com.huiyoucai.server.StubServer.Refused;

class ColumnListApi {

    /** What earns elite points, and the points for each time. */
    private static final String[] DONE = {"加入精英会", "发布信息", "投递简历", "邀请面试", "收藏信息", "浏览信息"};
    private static final int[] POINTS = {20, 10, 5, 5, 2, 1};

    static void register(final StubServer s) {
        s.api("column/elite/get/eliteid", r -> {
            Items.Item elite = PageApi.elite(s, r.signedIn());
            if (elite == null) {
                throw new Refused("200", "未加入精英会");
            }
            return String.valueOf(elite.id);
        });
        s.api("column/elite/score/rule/detail", r -> {
            StringBuilder rule = new StringBuilder("<p>精英会员的积分按所做的事计算：</p><ul>");
            for (int i = 0; i < DONE.length; i++) {
                rule.append("<li>").append(DONE[i]).append("：每次 ").append(POINTS[i]).append(" 分</li>");
            }
            return PageApi.page("等级规划", rule.append("</ul>").toString());
        });
        s.api("column/elite/my/score/", r -> {
            Member me = r.member();
            String id = r.path.substring("column/elite/my/score/".length());
            Items.Item elite = me == null ? null : s.items.get(id);
            if (elite == null || !elite.column.equals("elite") || elite.member != me.id) {
                return PageApi.notFound();
            }
            int[] times = done(s, me);
            int total = 0;
            StringBuilder score = new StringBuilder("<p>" + PageApi.esc(elite.province + " " + elite.city) + "</p><p>"
                    + PageApi.esc(elite.content) + "</p><ul>");
            for (int i = 0; i < DONE.length; i++) {
                score.append("<li>").append(DONE[i]).append(" ").append(times[i]).append(" 次 × ").append(POINTS[i])
                        .append(" 分 = ").append(times[i] * POINTS[i]).append(" 分</li>");
                total += times[i] * POINTS[i];
            }
            return PageApi.page(elite.title, score.append("</ul><p>合计 ").append(total).append(" 分</p>").toString());
        });
    }

    /** How many times the member did each thing of DONE. */
    private static int[] done(StubServer s, Member m) {
        synchronized (m) {
            return new int[] {PageApi.elite(s, m) == null ? 0 : 1,
                    s.items.list(i -> i.member == m.id && PageApi.number(i.column) >= 0).size(),
                    s.items.list(i -> i.member == m.id && i.column.equals("job/revrecord/1")).size(),
                    s.items.list(i -> i.member == m.id && i.column.equals("job/invite/1")).size(),
                    m.favourites.size(), m.visited.size()};
        }
    }
}
