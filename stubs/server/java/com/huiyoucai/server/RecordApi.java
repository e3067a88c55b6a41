/*
 * Server stand-in: applications and invitations between two members. Another member's job detail
 * page offers a signed-in member 投递简历, a form posting column/job/submit/send/resume (the job's
 * id) that sends the member's newest résumé; another member's résumé detail page offers 邀请面试,
 * posting column/job/invite/send (the résumé's id) that invites its owner to the member's newest
 * job. Each is kept in the item store as two records with the job's name, type and area and the
 * day: job/revrecord/0 for the job's owner (its row calls toDetail0 with the résumé's id) and
 * job/revrecord/1 for the applicant (toDetail1 with the job's id); job/invite/0 for the invited
 * member and job/invite/1 for the inviter (toInvitation with the record's own id; a favourite of it
 * opens the job). PageApi lists them and shows an invitation record, with its share data, to its
 * member at column/project/detail/<id>, the path that the invitation detail screen posts, and to
 * whoever opens the link shared from there (share=1).
 */
package com.huiyoucai.server;

import com.huiyoucai.server.Items.Item;
import com.huiyoucai.server.StubServer.Member;
import com.huiyoucai.server.StubServer.Page;
import com.huiyoucai.server.StubServer.Request;

import java.time.LocalDate;
import java.util.List;

class RecordApi {

    static void register(final StubServer s) {
        s.api("column/job/submit/send/resume", r -> send(s, r, true));
        s.api("column/job/invite/send", r -> send(s, r, false));
    }

    /** The 投递简历 (job) or 邀请面试 (résumé) form of a detail page, for a signed-in member on another member's item. */
    static String form(Request r, Item item, Member me) {
        boolean job = item.column.equals("job/employ");
        if (me == null || item.member == 0 || item.member == me.id || !job && !item.column.equals("job/resume")) {
            return "";
        }
        return "<form method=\"post\" action=\"/column/job/" + (job ? "submit/send/resume" : "invite/send") + "\">"
                + "<input type=\"hidden\" name=\"cookieSessionId\" value=\"" + PageApi.esc(r.param("cookieSessionId")) + "\">"
                + "<input type=\"hidden\" name=\"id\" value=\"" + item.id + "\"><button type=\"submit\">"
                + (job ? "投递简历" : "邀请面试") + "</button></form>";
    }

    /** Applies to the job posted with the member's newest résumé, or invites the résumé's owner to the member's newest job. */
    private static Page send(StubServer s, Request r, boolean apply) {
        Member me = r.signedIn();
        Item other = s.items.get(r.param("id"));
        String theirs = apply ? "job/employ" : "job/resume", mine = apply ? "job/resume" : "job/employ";
        if (other == null || !other.column.equals(theirs) || other.member == 0 || other.member == me.id) {
            return PageApi.notFound();
        }
        List<Item> own = s.items.list(i -> i.column.equals(mine) && i.member == me.id);
        if (own.isEmpty()) {
            return PageApi.page(apply ? "请先发布个人简历" : "请先发布招聘职位", "");
        }
        Item job = apply ? other : own.get(0), resume = apply ? own.get(0) : other;
        String content = apply ? "简历「" + resume.title + "」投递职位「" + job.title + "」"
                : "邀请简历「" + resume.title + "」面试职位「" + job.title + "」";
        String kind = apply ? "job/revrecord/" : "job/invite/";
        s.items.add(record(job, content, kind + 0, other.member, apply ? resume.id : job.id));
        s.items.add(record(job, content, kind + 1, me.id, job.id));
        return PageApi.page(apply ? "投递成功" : "邀请成功", "<p>" + PageApi.esc(content) + "</p>");
    }

    private static Item record(Item job, String content, String column, int member, int opens) {
        Item record = new Item();
        record.column = column;
        record.member = member;
        record.opens = opens;
        record.title = job.title;
        record.type = job.type;
        record.province = job.province;
        record.city = job.city;
        record.content = content;
        record.date = LocalDate.now().toString();
        return record;
    }

    /** An invitation record, shown to its member, and on the link that the member shares (share=1). */
    static Page invitation(StubServer s, Request r, Item record) {
        Member me = r.member();
        if (!r.param("share").equals("1") && (me == null || record.member != me.id)) {
            return PageApi.notFound();
        }
        return PageApi.page("面试邀请", "<p>" + PageApi.esc(record.content) + "</p><p>" + PageApi.esc(record.province + " "
                + record.city) + " " + PageApi.esc(record.date) + "</p>" + PageApi.share(s, "面试邀请", record.content));
    }
}
