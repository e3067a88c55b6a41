/*
 * Drives the message screens in Robolectric against the test server. Each test opens an activity
 * and reads back, through the PostingWebView shadow, the URL and form data that the activity
 * posted to its WebView. It then replays that post with load to get the page HTML. Item ids come
 * from the toActivity calls in that HTML and are passed to the activity's own toActivity, whose
 * next Intent is started to reach the detail screen. A list shows a new entry only after comeBack
 * has cycled the list activity.
 */
package com.huiyoucai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioGroup;

import com.evnetec.activityproject.fra1.activity.AddQuestionActivity;
import com.evnetec.activityproject.fra1.activity.InnerMsgActivity;
import com.evnetec.activityproject.fra1.activity.QuestionDetailActivity;
import com.evnetec.activityproject.fra1.activity.SuggestDetailActivity;
import com.evnetec.activityproject.fra1.activity.SysAddSuggestActivity;
import com.evnetec.activityproject.fra1.activity.SystemMsgActivity;
import com.evnetec.activityproject.fra1.activity.adapter.SugAdapter;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.entity.SuggestType;
import com.evnetec.http.DataFactory;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import android.support.v7.widget.RecyclerView;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

/** System messages: the suggestion, question and notice lists (H5 pages) with their details, asking and suggesting. */
@Config(shadows = PostingWebView.class)
public class MessageTest extends AppTest {

    /**
     * This works because the class-level Config registers PostingWebView, so the shadow of the
     * screen's webview is of that type.
     */
    static PostingWebView posted(Activity activity) {
        return Shadow.extract(activity.findViewById(R.id.webview));
    }

    /** Posts to the server what the app posted to its page, and returns the page answered. */
    static String page(Activity activity) throws Exception {
        return load(posted(activity).postedUrl, posted(activity).postedData);
    }

    /**
     * Posts the raw bytes and parses the UTF-8 reply as a JSON object. Any code other than "100"
     * fails the test, with the whole reply as the message. Only the data member is returned.
     */
    static JsonElement reply(String url, byte[] data) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(data);
        JsonObject reply = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject();
        assertEquals(reply.toString(), "100", reply.get("code").getAsString());
        return reply.get("data");
    }

    /** Opens the messages screen as Home4Fra and Home5Fra do, on the given tab. */
    static ActivityController<SystemMsgActivity> open(String tab) {
        // The "url" extra names the tab's view id: tr_suggest, tr_question or tr_inner_msg. setup
        // runs create, start and resume, so the first list post has already happened when this
        // returns.
        return Robolectric.buildActivity(SystemMsgActivity.class, new Intent().putExtra("url", tab)).setup();
    }

    /** Leaves the list for a screen and comes back, then waits for the list to be posted again. */
    static void comeBack(ActivityController<SystemMsgActivity> list) throws Exception {
        // Cleared first so that the wait below succeeds only on a fresh post, not on the URL left
        // from the first visit.
        posted(list.get()).postedUrl = null;
        // Walks the lifecycle of returning from another screen; the list is posted again along the
        // way.
        list.pause().stop().restart().resume();
        waitFor(() -> posted(list.get()).postedUrl != null);
    }

    @Test
    public void noticeListOpensFromItsTabAndAnItemOpensItsDetail() throws Exception {
        AccountTest.register("13800000801");
        SystemMsgActivity msg = open("tr_suggest").get();
        // Clicking the notice tab must switch the post to the notice list and hide the add button.
        assertEquals(server.url() + "/me/suggest/list", posted(msg).postedUrl);
        click(msg, R.id.tr_inner_msg);
        assertEquals(server.url() + "/me/noticeaffiche/list", posted(msg).postedUrl);
        assertEquals(View.GONE, msg.findViewById(R.id.add).getVisibility());
        // Index 1 takes the second toActivity call in the notice page, so the page must list at
        // least two notices.
        String notice = calls(page(msg), "toActivity").get(1);

        msg.toActivity(Integer.parseInt(notice));
        Intent intent = next(msg);
        assertEquals(InnerMsgActivity.class.getName(), intent.getComponent().getClassName());
        InnerMsgActivity detail = start(InnerMsgActivity.class, intent);
        assertEquals(server.url() + "/me/noticeaffiche/detail/" + notice, posted(detail).postedUrl);
        assertTrue(page(detail).contains("订阅功能已上线"));
    }

    @Test
    public void asksAQuestionAndSeesItListed() throws Exception {
        AccountTest.register("13800000802");
        // Reset so that toast() reports this save's toast rather than one from an earlier test.
        ShadowToast.reset();
        ActivityController<SystemMsgActivity> list = open("tr_question");
        SystemMsgActivity msg = list.get();
        click(msg, R.id.add);
        Intent intent = next(msg);
        assertEquals(AddQuestionActivity.class.getName(), intent.getComponent().getClassName());
        AddQuestionActivity ask = start(AddQuestionActivity.class, intent);
        type(ask, R.id.title, "塔吊司机证怎么办理");
        type(ask, R.id.content, "需要准备哪些材料?");
        click(ask, R.id.save);
        // The form saves in the background, so the test waits for it to close before reading the
        // toast.
        waitFor(ask::isFinishing);
        assertEquals("成功", toast());

        comeBack(list);
        assertEquals(server.url() + "/me/question/list", posted(msg).postedUrl);
        String questions = page(msg);
        assertTrue(questions.contains("塔吊司机证怎么办理"));
        // Each test registers its own number, so the first toActivity id in the list belongs to
        // the question just asked.
        msg.toActivity(Integer.parseInt(calls(questions, "toActivity").get(0)));
        QuestionDetailActivity detail = start(QuestionDetailActivity.class, next(msg));
        assertTrue(page(detail).contains("需要准备哪些材料?"));
    }

    @Test
    public void sendsASuggestionOfAChosenTypeAndSeesItListed() throws Exception {
        AccountTest.register("13800000803");
        ShadowToast.reset();
        ActivityController<SystemMsgActivity> list = open("tr_suggest");
        SystemMsgActivity msg = list.get();
        click(msg, R.id.add);
        Intent intent = next(msg);
        assertEquals(SysAddSuggestActivity.class.getName(), intent.getComponent().getClassName());
        SysAddSuggestActivity add = start(SysAddSuggestActivity.class, intent);
        RadioGroup types = (RadioGroup) add.findViewById(R.id.gadiogroup);
        // The four suggestion types arrive from the server after the form opens, so the group
        // starts empty; child 1 is the second type.
        waitFor(() -> types.getChildCount() == 4);
        assertEquals("内容纠错", ((Button) types.getChildAt(1)).getText().toString());
        types.getChildAt(1).performClick();
        type(add, R.id.suggest_text, "招标信息的截止日期写错了");
        click(add, R.id.save11);
        waitFor(add::isFinishing);
        assertEquals("成功", toast());

        comeBack(list);
        assertEquals(server.url() + "/me/suggest/list", posted(msg).postedUrl);
        String suggestions = page(msg);
        assertTrue(suggestions.contains("内容纠错"));
        String suggest = calls(suggestions, "toActivity").get(0);
        msg.toActivity(Integer.parseInt(suggest));
        SuggestDetailActivity detail = start(SuggestDetailActivity.class, next(msg));
        assertEquals(server.url() + "/me/suggest/detail/" + suggest, posted(detail).postedUrl);
        assertTrue(page(detail).contains("招标信息的截止日期写错了"));
    }

    @Test
    public void refusesAnEmptyQuestionOrSuggestion() throws Exception {
        AccountTest.register("13800000804");
        ShadowToast.reset();
        AddQuestionActivity ask = start(AddQuestionActivity.class);
        type(ask, R.id.title, "没有内容的提问");
        click(ask, R.id.save);
        assertEquals("请填写内容", toast());

        SysAddSuggestActivity add = start(SysAddSuggestActivity.class);
        RadioGroup types = (RadioGroup) add.findViewById(R.id.gadiogroup);
        // Each check gives its own toast. With no type chosen, the type check comes first; with a
        // type but empty text, the text check follows.
        waitFor(() -> types.getChildCount() == 4);
        type(add, R.id.suggest_text, "没有选类型的建议");
        click(add, R.id.save11);
        assertEquals("请选择建议类型", toast());
        types.getChildAt(0).performClick();
        type(add, R.id.suggest_text, "");
        click(add, R.id.save11);
        assertEquals("请填写建议内容", toast());
        // Runs pending work first, so the assert also sees a close queued by any save that got
        // through.
        settle();
        assertFalse(ask.isFinishing() || add.isFinishing());
    }

    @Test
    public void sugAdapterShowsTheTypesAndKeepsTheOneTapped() throws Exception {
        // reply() strips the envelope, so the data is wrapped back under "data" for DataFactory to
        // build a SuggestType.
        String types = reply(server.url() + "/me/get/suggest/type", new byte[0]).toString();
        SuggestType st = (SuggestType) DataFactory.getInstanceByJson("{\"data\":" + types + "}", SuggestType.class);
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication(), null);
        view.setAdapter(new SugAdapter(st.getSuggestTypeData(), RuntimeEnvironment.getApplication()));
        assertEquals(4, view.getChildCount());
        Button third = (Button) view.getChildAt(2).findViewById(R.id.bt);
        assertEquals("界面体验", third.getText().toString());
        third.performClick();
        // Tapping a type stores its name and id in the shared preferences. The third type carries
        // id 3, and the default 0 would show that nothing was stored.
        assertEquals("界面体验", prefs().getString(SPUserEntity.SUGGEST, null));
        assertEquals(3, prefs().getInt(SPUserEntity.SUGGESTID, 0));
    }
}
