/*
 * Drives each detail screen in Robolectric against the test server, reading the address and form
 * data each screen posts into its WebView through the PostingWebView shadow, then loading that
 * same request to check what the page returns. The static helpers find a screen's WebView, open
 * its share menu from the add button's popup and tap the menu's fourth entry. The tests chain
 * screens by starting the intent the previous screen launched. Some steps call a screen's bridge
 * methods directly; others call them on the bridge thread and then idle the main looper so the
 * work they queue runs before the next check.
 */
package com.huiyoucai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.evnetec.activityproject.LoginActivity;
import com.evnetec.activityproject.fra1.activity.*;
import com.evnetec.encapsulation.SPUserEntity;
import com.hyphenate.chatuidemo.ui.MainActivity;
import com.hyphenate.chatuidemo.ui.RemarksActivity;

import im.ChatActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Detail pages: each kind posted with the session, sharing and favourites, comments, sign-in, chat. */
@Config(shadows = PostingWebView.class)
public class DetailTest extends AppTest {

    /**
     * Every detail intent carries the int extra id 7, so the expected paths end in 7. A caller
     * that needs another item calls putExtra("id", …) again, and that later value replaces the 7.
     */
    static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", 7);
    }

    /**
     * Depth-first search for the first WebView in a view tree: the view itself if it is one, else
     * each child of a ViewGroup in order. A plain View or a childless group yields null. The loop
     * condition checks instanceof first, so a non-group never reaches the cast.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static PostingWebView page(Activity activity) {
        // Searching from the decor view finds the WebView whatever id the layout gives it; the
        // found view is handed to PostingWebView.of.
        return PostingWebView.of(webView(activity.getWindow().getDecorView()));
    }

    /** Loads a page as the WebView would: the posted address with the posted data. */
    static String load(PostingWebView page) throws Exception {
        // Uses the two-argument load with the recorded postedUrl and postedData, so the server
        // sees exactly what the screen asked for.
        return load(page.postedUrl, page.postedData);
    }

    /** Opens the share menu (分享) of a detail screen; returns its grid. */
    static GridView shareMenu(Activity detail) {
        // The click on add_iv is what shows the popup. getLatestPopupWindow returns the most
        // recent one, so this must run before any other popup appears.
        click(detail, R.id.add_iv);
        return (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_grid);
    }

    /** Taps the menu's 收藏 (its fourth entry) and checks that the favourite is saved. */
    static void saveFavourite(GridView menu) throws Exception {
        // Reset first so toast() reads the toast raised by this tap, not one left over from an
        // earlier step.
        ShadowToast.reset();
        // Position 3 is the fourth adapter entry. getView builds a fresh row, and performClick
        // returns true only if that row has a click listener, so the assertion also proves the
        // entry is wired.
        assertTrue(menu.getAdapter().getView(3, null, menu).performClick());
        assertEquals("成功", toast());
    }

    @Test
    public void eachKindOfDetailPageIsPostedWithTheSession() throws Exception {
        // The returned session is the value every page below must post as cookieSessionId.
        String session = AccountTest.register("13900000001");
        // Each row holds three things: the intent to start (with any extras that choose the
        // screen's variant), the path it must post relative to the server, and the title expected
        // in textView1. For example, InvitationDetailActivity with flag 1 posts the same
        // /column/project/detail/7 as the tender screen.
        Object[][] kinds = {
                {intent(BiddingInfoDetailActivity.class), "/column/project/detail/7", "项目招标详情"},
                {intent(ProjectRecruitDetailActivity.class), "/column/engineering/detail/7", "专业分包详情"},
                {intent(EliteCollectionDetailActivity.class), "/column/job/employ/detail/7", "招聘详情"},
                {intent(EliteResumeDetailActivity.class).putExtra("flag", 2), "/column/job/resume/detail/7", "求职详情"},
                {intent(BuildTeamDetailActivity.class).putExtra("flag_fragment", 1), "/column/engineering/employ/detail/7", "劳务队伍详情"},
                {intent(ReferenceNormDetailActivity.class), "/column/standard/detail/7", "技术资料详情"},
                {intent(BuildingMarketDetailActivity.class).putExtra("flag_fragment", 1), "/column/market/insale/detail/7", "建材信息详情"},
                {intent(EnterpriseDisplayActivity.class), "/column/company/detail/7", "企业展示详情"},
                {intent(NoticeDetialActivity.class), "/column/notice/detail/7", "地区公告详情"},
                {intent(MulDetailActivity.class), "/column/general/detail/7", "常用软件详情"},
                {intent(DetailsActivity.class).putExtra("Url", "/column/team/detail/").putExtra("url_id", "7")
                        .putExtra("xq_neix", "劳务信息").putExtra("url_xq", "column/team/collection/save/"), "/column/team/detail/7", "劳务信息"},
                {intent(EquipRentalDetailActivity.class).putExtra("flag", 2), "/column/machine/inhire/detail/7", "求租设备详情"},
                {intent(InvitationDetailActivity.class).putExtra("flag", 1), "/column/project/detail/7", "招聘邀请详情"},
                {intent(EngTakeReadDetailActivity.class).putExtra("type", 3), "/me/subscribe/detail/7/3", "详情"},
        };
        for (Object[] kind : kinds) {
            Intent intent = (Intent) kind[0];
            // The class to start is read back from the intent's component, so one loop can start
            // any row's screen; it is cast to Class<Activity> to fit start.
            Activity detail = start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
            assertEquals(server.url() + kind[1], page(detail).postedUrl);
            assertEquals("cookieSessionId=" + session, page(detail).postedData);
            assertEquals(kind[2], ((TextView) detail.findViewById(R.id.textView1)).getText().toString());
            // item 7 is a tender: the tender pages show it, the other columns' pages answer "not found"
            String path = (String) kind[1], shown = load(page(detail));
            // assertEquals on two booleans, with the path as the message: a /column/project/ path
            // must show the tender heading, and every other path must not.
            assertEquals(path, path.startsWith("/column/project/"), shown.contains("<h1>招标信息7</h1>"));
            // Only /column/ paths outside /column/project/ must say 信息不存在. For
            // /column/team/detail/7 both sides are true. For /me/subscribe/detail/7/3 both sides
            // are false, so that page shows neither text.
            assertEquals(path, path.startsWith("/column/") && !path.startsWith("/column/project/"), shown.contains("信息不存在"));
        }
    }

    @Test
    public void sharesToWeChatMomentsAndQqAndSavesAFavourite() throws Exception {
        String session = AccountTest.register("13900000002");
        // The later id 17 replaces the 7 from intent(). With flag 3 the shared address becomes
        // /column/machine/sale/detail/17, as checked below.
        EquipRentalDetailActivity detail = start(EquipRentalDetailActivity.class, intent(EquipRentalDetailActivity.class).putExtra("flag", 3).putExtra("id", 17));
        detail.toFengXiangShow("挖掘机出售", "九成新", "");
        detail.toFengXiangShow("挖掘机出售", "九成新", ""); // each load of the page hands its entries again
        GridView grid = shareMenu(detail);
        // Four entries after two calls means the second call did not append a second set. The
        // first three are share targets; the fourth is 收藏.
        assertEquals(4, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            // Each share target carries the detail address as its link and reports 成功了 when
            // tapped.
            assertEquals(server.url() + "/column/machine/sale/detail/17", ((com.evnetec.entity.Fenxiang) grid.getAdapter().getItem(i)).getUrl());
            assertTrue(grid.getAdapter().getView(i, null, grid).performClick());
            assertEquals("成功了", toast());
        }
        saveFavourite(grid);
        // saved under the home list's number for 出售 (1), so the home list and the detail page keep one favourite
        assertEquals("column/machine/collection/save/1/17", ((com.evnetec.entity.Fenxiang) grid.getAdapter().getItem(3)).getUrl());
        // Reads 我的收藏 straight from the server under the same session, independent of any screen.
        String favourites = load(server.url() + "/me/collection/list", "cookieSessionId=" + session);
        // Exactly one favourite is listed, for item 17, so the two toFengXiangShow calls did not
        // save it twice.
        assertEquals(Arrays.asList("17,3"), calls(favourites, "toActivity"));

        // a 求购建材 opened from its home list: its 评论 and, saved, its row in 我的收藏 go under 建材 (10)
        DetailsActivity wanted = start(DetailsActivity.class, intent(DetailsActivity.class).putExtra("Url", "/column/market/insale/detail/")
                .putExtra("url_id", "20").putExtra("xq_neix", "建材市场").putExtra("url_xq", "column/market/collection/save/"));
        assertEquals(Arrays.asList("10,20"), calls(load(page(wanted)), "toComment"));
        // The bridge calls are made on the bridge thread, as the page would make them. The main
        // looper is idled afterwards so whatever the screen queued runs before the menu is opened.
        onBridgeThread(() -> wanted.toFengXiangShow("钢材信息2", "建材：钢材信息2", ""));
        onBridgeThread(() -> wanted.toFengXiangShow("钢材信息2", "建材：钢材信息2", ""));
        shadowOf(Looper.getMainLooper()).idle();
        GridView menu = shareMenu(wanted);
        assertEquals(4, menu.getAdapter().getCount());
        saveFavourite(menu);
        // The favourites as TrReadRecruitActivity lists them. The item saved later, 20 under 10,
        // comes before the earlier one, 17 under 3.
        TrReadRecruitActivity read = start(TrReadRecruitActivity.class, new Intent().putExtra("url", "tr_collect").putExtra("delflag", 3));
        assertEquals(Arrays.asList("20,10", "17,3"), calls(load(page(read)), "toActivity"));
        // Tapping the favourite with its id and column number opens the building-market detail,
        // whose loaded page must show the saved item's heading.
        read.toActivity(20, 10);
        assertTrue(load(page(start(BuildingMarketDetailActivity.class, next(read)))).contains("<h1>钢材信息2</h1>"));
        EngTakeReadDetailActivity subscribed = start(EngTakeReadDetailActivity.class, intent(EngTakeReadDetailActivity.class).putExtra("type", 3));
        subscribed.toFengXiangShow("订阅详情", "", "");
        subscribed.toFengXiangShow("订阅详情", "", "");
        // The subscription detail's menu has three entries, one fewer than the other screens, even
        // after two calls.
        assertEquals(3, shareMenu(subscribed).getAdapter().getCount());
    }

    @Test
    public void writesACommentAndAReplySeenWhenListed() throws Exception {
        AccountTest.register("13900000003");
        // id 13 replaces the default 7, so the comment link below must carry 13.
        ProjectRecruitDetailActivity detail = start(ProjectRecruitDetailActivity.class, intent(ProjectRecruitDetailActivity.class).putExtra("id", 13));
        // The first toComment call in the loaded page gives the column number and the id. The test
        // feeds them back into the screen as the page would.
        String[] link = calls(load(page(detail)), "toComment").get(0).split(",");
        assertEquals("0,13", link[0] + "," + link[1]);
        detail.toComment(Integer.parseInt(link[0]), Integer.parseInt(link[1]));
        Intent toComment = next(detail);
        // The intent launched by toComment starts the comment screen.
        CommentActivity comment = start(CommentActivity.class, toComment);
        type(comment, R.id.s_et, "价格可以再谈吗");
        ShadowToast.reset();
        click(comment, R.id.s_bt);
        assertEquals("成功", toast());
        // After a send, the comment screen posts /detail/words/list, so loading that request must
        // show the text just written.
        assertEquals(server.url() + "/detail/words/list", page(comment).postedUrl);
        String listed = load(page(comment));
        assertTrue(listed.contains("价格可以再谈吗"));

        // The first toReply id in the listed page chooses the comment to answer.
        comment.toReply(Integer.parseInt(calls(listed, "toReply").get(0)));
        ReplyActivity reply = start(ReplyActivity.class, next(comment));
        type(reply, R.id.r_et, "周五前回复");
        click(reply, R.id.r_bt);
        // Waiting until the reply screen finishes lets its send complete before the comment list
        // is loaded again.
        waitFor(reply::isFinishing);
        assertTrue(load(page(comment)).contains("周五前回复"));
    }

    @Test
    public void columnAndGeneralCommentsAreListed() throws Exception {
        AccountTest.register("13900000008");
        // come picks the list the comment screen shows after a send. With come 1 it is
        // /column/comment/5/7/list (type 5, id 7); with come 2 it is
        // /column/general/comment/7/list.
        for (int come = 1; come <= 2; come++) {
            CommentActivity comment = start(CommentActivity.class, intent(CommentActivity.class).putExtra("type", 5).putExtra("come", come));
            type(comment, R.id.s_et, "评论" + come);
            ShadowToast.reset();
            click(comment, R.id.s_bt);
            assertEquals("成功", toast());
            // Here the list address is read from the WebView's last loaded URL and fetched with
            // empty data, unlike the posted lists elsewhere.
            String list = shadowOf(webView(comment.getWindow().getDecorView())).getLastLoadedUrl();
            assertEquals(server.url() + (come == 1 ? "/column/comment/5/7/list" : "/column/general/comment/7/list"), list);
            assertTrue(load(list, "").contains("评论" + come));
        }
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        AccountTest.register("13900000004");
        CommentActivity comment = start(CommentActivity.class, intent(CommentActivity.class).putExtra("type", 4));
        ShadowToast.reset();
        // No text was typed, so sending must stop at the 请输入发表内容 prompt.
        click(comment, R.id.s_bt);
        assertEquals("请输入发表内容", toast());
        // settle lets any queued work run, so a send that went through anyway would appear as a
        // toReply entry in the list.
        settle();
        assertEquals(0, calls(load(page(comment)), "toReply").size());
    }

    @Test
    public void signingInFromADetailPagePostsItAgainWithTheNewSession() throws Exception {
        String phone = "13900000005";
        AccountTest.register(phone);
        AccountTest.resetPassword(phone, "pwd-5");
        // With the stored preferences cleared, the detail page posts an empty cookieSessionId, as
        // asserted next.
        prefs().clear();
        BiddingInfoDetailActivity detail = start(BiddingInfoDetailActivity.class, intent(BiddingInfoDetailActivity.class));
        assertEquals("cookieSessionId=", page(detail).postedData);

        detail.toLogin();
        Intent toLogin = next(detail);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, toLogin);
        type(login, R.id.lguser_et, phone);
        type(login, R.id.lgpwd_et, "pwd-5");
        click(login, R.id.login_bt);
        waitFor(login::isFinishing);
        // Robolectric does not pass a finished activity's result back by itself, so the login's
        // result code and intent are handed to the detail screen with receiveResult. That is what
        // makes it post again.
        shadowOf(detail).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(server.url() + "/column/project/detail/7", page(detail).postedUrl);
        assertEquals("cookieSessionId=" + session(), page(detail).postedData);
        // A non-empty session keeps the previous equality from passing on two empty values.
        assertTrue(session().length() > 0);
    }

    @Test
    public void opensTheChatWithThePublisherAndSetsARemark() throws Exception {
        String publisherSession = AccountTest.register("13900000006");
        // The publisher's IM id is the data field of the JSON answer from /get/imid under the
        // publisher's session. toIM takes it as an int.
        String publisher = new JSONObject(load(server.url() + "/get/imid", "cookieSessionId=" + publisherSession)).getString("data");
        // A second account becomes the current user, so the chat is between two different users.
        AccountTest.register("13900000007");
        EnterpriseDisplayActivity detail = start(EnterpriseDisplayActivity.class, intent(EnterpriseDisplayActivity.class));
        detail.toIM(Integer.parseInt(publisher));
        // Waits until the current user's IMID preference is filled before following the intent the
        // detail screen launched.
        waitFor(() -> !prefs().getString(SPUserEntity.IMID, "").isEmpty());

        // The detail screen launches MainActivity, which in turn launches the chat.
        MainActivity main = start(MainActivity.class, next(detail));
        ChatActivity chat = start(ChatActivity.class, next(main));
        String named = ((TextView) chat.findViewById(R.id.chat_member)).getText().toString();
        // The chat header must name both sides, the publisher's id and the current user's stored
        // IMID. The header text is the failure message.
        assertTrue(named, named.contains(publisher) && named.contains(prefs().getString(SPUserEntity.IMID, "")));
        click(chat, R.id.chat_remarks);
        RemarksActivity remarks = start(RemarksActivity.class, next(chat));
        type(remarks, R.id.et_input_nickname, "挖机老王");
        ShadowToast.reset();
        click(remarks, R.id.btn_save);
        assertEquals("成功", toast());
        assertTrue(remarks.isFinishing());
    }
}
