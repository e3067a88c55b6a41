/*
 * Exercises the subscription screens reached from the 订阅 tab, in Robolectric against the test
 * server. Forms are driven as a user would drive them: pick, date and fill click views and answer
 * the list and date dialogs they open, and submit waits for the form to close. What was saved is
 * read back by listed. It replays the my-subscriptions page post, takes each row's id and fetches
 * that record with post. FORMS, FORM_CLASSES, FIVE and SIX tie each form to its expected values,
 * so one loop checks every form.
 */
package com.huiyoucai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.evnetec.activityproject.LoginActivity;
import com.evnetec.activityproject.fra1.activity.EmpTakeReadPublishActivity;
import com.evnetec.activityproject.fra1.activity.EngTakeReadPublishActivity;
import com.evnetec.activityproject.fra1.activity.HireTakeReadPublishActivity;
import com.evnetec.activityproject.fra1.activity.InhireTakeReadPublishActivity;
import com.evnetec.activityproject.fra1.activity.InsaleTakeReadPublishActivity;
import com.evnetec.activityproject.fra1.activity.MarketTakeReadPublishSelfActivity;
import com.evnetec.activityproject.fra1.activity.ProTakeReadPublishActivity;
import com.evnetec.activityproject.fra1.activity.ResTakeReadPublishActivity;
import com.evnetec.activityproject.fra1.activity.SaleTakeReadPublishActivity;
import com.evnetec.activityproject.fra1.activity.StandareTakeReadPublishActivity;
import com.evnetec.activityproject.fra1.activity.SystemMsgActivity;
import com.evnetec.activityproject.fra1.activity.TeamTakeReadPublishActivity;
import com.evnetec.activityproject.fra1.activity.TrOwnerReadTypeActivity;
import com.evnetec.activityproject.fra1.activity.TrReadRecruitActivity;
import com.evnetec.activityproject.fra4.activity.TrOwnerRead;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chatuidemo.ui.MainActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Subscriptions: the 订阅 tab, the eleven subscribe forms, my subscriptions and the read lists. */
@Config(shadows = PostingWebView.class)
public class SubscribeTest extends AppTest {

    /** Each form by its grid position: its type view, the second type picked (0: none), its subscribeType. */
    static final int[][] FORMS = {
            {R.id.pro_type, 21, 0}, {R.id.pro_type, 0, 1}, {R.id.team_type, 21, 8},
            {R.id.machine_type, 21, 2}, {R.id.machine_type, 21, 4}, {R.id.machine_type, 201, 6},
            {R.id.machine_type, 21, 3}, {R.id.machine_type, 21, 5}, {R.id.job_type, 0, 7},
            {R.id.type, 0, 9}, {R.id.market_type, 0, 10}};

    /** Clicks a view that opens a list dialog (on the main thread or a network thread) and picks an item. */
    static void pick(Activity activity, int id, int item) throws Exception {
        // The latest dialog is taken before the click because some dialogs open only after a
        // network reply on another thread. Waiting for a different dialog avoids picking from a
        // stale one. item is the zero-based row clicked.
        Dialog before = ShadowDialog.getLatestDialog();
        click(activity, id);
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    /**
     * month0 is zero-based, as in DatePickerDialog, so the 2 and 11 passed from fill come back as
     * months 03 and 12 in the saved dates. The looper is idled so that the listener has set the
     * field text before this returns.
     */
    static void date(Activity activity, int id, int year, int month0, int day) {
        click(activity, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month0, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The forms show "请选择" in a field until something is picked, and the waits below compare
     * against that.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Starts whichever activity the Intent names, fully set up, so one loop can open each form
     * without knowing its class.
     */
    static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** Fills a form: title, the second type (and the first below it), 江苏省 南京市, dates, 订阅中. */
    static void fill(Activity form, int[] kind, String title) throws Exception {
        // Each pick is followed by a wait on the field's text, because the choice may be set from
        // another thread after the dialog item is clicked.
        type(form, R.id.title, title);
        pick(form, kind[0], 1);
        waitFor(() -> !"请选择".equals(text(form, kind[0])));
        // A kind[1] of 0 marks the forms that have no second type. The saved publicInfocol is
        // later checked against this same value.
        if (kind[1] != 0) {
            pick(form, R.id.public_infocol, 0);
            waitFor(() -> !"请选择".equals(text(form, R.id.public_infocol)));
        }
        // Province item 2 with city item 0 saves as 江苏省 南京市; back closes the area picker.
        click(form, R.id.area_select);
        pick(form, R.id.select_province, 2);
        pick(form, R.id.select_city, 0);
        click(form, R.id.back);
        // One click turns the long-term option off, so the dates become required and the saved
        // isnotValid is 0.
        form.findViewById(R.id.islong_range).performClick();
        date(form, R.id.start_date, 2024, 2, 5);
        date(form, R.id.end_date, 2024, 11, 31);
        // State item 1 is 订阅中, which is saved as runStatus 1.
        pick(form, R.id.state, 1);
        waitFor(() -> "订阅中".equals(text(form, R.id.state)));
    }

    static void submit(Activity form) throws Exception {
        // Reset before the click so that toast() returns this save's toast. Waiting on isFinishing
        // covers saves that reply on a network thread.
        ShadowToast.reset();
        click(form, R.id.submit);
        waitFor(form::isFinishing);
        assertEquals("发布成功", toast());
    }

    static JsonElement post(String path, String... params) throws Exception {
        // params are name and value pairs in turn, so an odd count throws on the missing value.
        // The session goes in as a form field, and the JSON reply is returned without checking its
        // code.
        FormBody.Builder body = new FormBody.Builder().add("cookieSessionId", session());
        for (int i = 0; i < params.length; i += 2) {
            body.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(server.url() + "/" + path).post(body.build()).build();
        return JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** The member's subscriptions that the "my subscriptions" page lists, each as the forms read it back. */
    static JsonArray listed() throws Exception {
        JsonArray listed = new JsonArray();
        // Rows come back as comma-joined toActivity arguments such as "4,1", with the id first.
        // The tests index the result by save order, which relies on the page listing records in
        // that order.
        for (String row : calls(load(server.url() + "/me/subscribe/list", "cookieSessionId=" + session()), "toActivity")) {
            listed.add(post("me/publish/subscribe/" + row.split(",")[0]));
        }
        return listed;
    }

    static GridView tabGrid(MainActivity main, int id) {
        // The main looper is idled after the tab click so the tab's views settle before the grid
        // is looked up. In these tests, ls3 item 0 opens my subscriptions and items 1 to 4 open
        // the read lists, while ls4 opens the message tabs.
        click(main, R.id.tab_subscribe);
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(id);
    }

    static PostingWebView page(Activity activity) {
        return PostingWebView.of(activity.findViewById(R.id.webview));
    }

    @Test
    public void savesEachOfTheElevenFormsFromTheSubscribeTab() throws Exception {
        AccountTest.register("13900000001");
        MainActivity main = start(MainActivity.class);
        shadowOf(tabGrid(main, R.id.ls3)).performItemClick(0);
        TrOwnerRead mine = (TrOwnerRead) open(next(main));
        assertEquals(server.url() + "/me/subscribe/list", page(mine).postedUrl);
        // an https page would load no plain-http script beside the bridge
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((WebView) mine.findViewById(R.id.webview)).getSettings().getMixedContentMode());
        // My subscriptions posts its list with the session cookie as its only form data.
        assertEquals("cookieSessionId=" + session(), page(mine).postedData);
        click(mine, R.id.add);
        TrOwnerReadTypeActivity types = (TrOwnerReadTypeActivity) open(next(mine));
        for (int i = 0; i < FORMS.length; i++) {
            // Type grid position i opens the form of FORMS row i, so the grid order and FORMS must
            // agree.
            shadowOf((GridView) types.findViewById(R.id.ls)).performItemClick(i);
            Intent intent = next(types);
            Activity form = open(intent);
            fill(form, FORMS[i], "订阅" + i);
            submit(form);

            // get(i) is the record just saved, because the account holds only the forms saved
            // before it in this loop. The short class name labels each failed assert.
            JsonObject saved = listed().get(i).getAsJsonObject();
            String f = intent.getComponent().getShortClassName();
            assertEquals(f, FORMS[i][2], saved.get("subscribeType").getAsInt());
            assertEquals(f, "订阅" + i, saved.get("title").getAsString());
            assertEquals(f, FORMS[i][2] == 1 ? 3 : 2, saved.get("infoType").getAsInt()); // the tender types skip 2
            // A form with no second type may leave publicInfocol out of the record, and it is read
            // here as 0.
            assertEquals(f, FORMS[i][1], saved.has("publicInfocol") ? saved.get("publicInfocol").getAsInt() : 0);
            assertEquals(f, "江苏省 南京市", saved.get("province").getAsString() + " " + saved.get("city").getAsString());
            assertEquals(f, 1, saved.get("runStatus").getAsInt());
            assertEquals(f, 0, saved.get("isnotValid").getAsInt());
            // Both dates match the ones fill picks, at midnight.
            assertEquals(f, "2024-03-05T00:00:00.000", saved.get("startDate").getAsString());
            assertEquals(f, "2024-12-31T00:00:00.000", saved.get("endDate").getAsString());
        }
        // Opens the first subscription through toActivity; its detail page must show both saved
        // dates.
        mine.toActivity(listed().get(0).getAsJsonObject().get("id").getAsInt(), 0);
        assertTrue(DetailTest.load(DetailTest.page(open(next(mine)))).contains("2024-03-05 2024-12-31"));
    }

    @Test
    public void editsEachKindOfSubscriptionFromMySubscriptions() throws Exception {
        AccountTest.register("13900000002");
        for (int[] kind : FORMS) {
            // Seeds one record of each kind through the save endpoint: runStatus 2, a city other
            // than the one fill picks, and each form's second type, so the edit form has every
            // field to show.
            post("me/publish/subscribe/save", "json", "{\"title\":\"旧\",\"runStatus\":2,\"infoType\":2,\"subscribeType\":" + kind[2]
                    + ",\"publicInfocol\":" + kind[1] + ",\"isnotValid\":0,\"startDate\":\"2024-03-05T00:00:00.000\",\"endDate\":\"2024-12-31T00:00:00.000\","
                    + "\"province\":\"江苏省\",\"city\":\"苏州市\"}");
        }
        TrOwnerRead mine = start(TrOwnerRead.class);
        for (JsonElement e : listed()) {
            JsonObject saved = e.getAsJsonObject();
            mine.toUpdateActivity(saved.get("id").getAsInt(), saved.get("subscribeType").getAsInt());
            Activity form = open(next(mine));
            // The edit form loads the record in the background; the seeded title appearing marks
            // the end of the load.
            waitFor(() -> "旧".equals(text(form, R.id.title)));
            String f = form.getLocalClassName();
            // runStatus 2 shows as 已失效, and a loaded start date shows with a zero-padded month and
            // day.
            waitFor(() -> "已失效".equals(text(form, R.id.state)));
            assertEquals(f, "苏州市", text(form, R.id.area_select));
            assertEquals(f, "2024/03/05", text(form, R.id.start_date));
            if (saved.get("publicInfocol").getAsInt() != 0) {
                // The record's typeName is the text the public_infocol field must show.
                assertEquals(f, saved.get("typeName").getAsString(), text(form, R.id.public_infocol));
            }
            // Only the title changes, and every other field must survive the round trip, as the
            // asserts below compare against the seeded record.
            type(form, R.id.title, "新");
            submit(form);
            JsonObject edited = post("me/publish/subscribe/" + saved.get("id")).getAsJsonObject();
            assertEquals(f, saved.get("subscribeType"), edited.get("subscribeType"));
            // infoType is read through JsonElement toString, so the seeded 2 compares as text.
            assertEquals(f, "新 2", edited.get("title").getAsString() + " " + edited.get("infoType"));
            assertEquals(f, saved.get("startDate") + " " + saved.get("endDate"), edited.get("startDate") + " " + edited.get("endDate"));
            assertEquals(f, saved.get("publicInfocol").getAsInt(), edited.has("publicInfocol") ? edited.get("publicInfocol").getAsInt() : 0);
            assertEquals(f, "江苏省 苏州市", edited.get("province").getAsString() + " " + edited.get("city").getAsString());
        }
        // Edits update in place, so the count stays at one record per form.
        assertEquals(FORMS.length, listed().size());
    }

    @Test
    public void deletesASubscriptionFromMySubscriptions() throws Exception {
        AccountTest.register("13900000003");
        post("me/publish/subscribe/save", "json", "{\"title\":\"钢材\",\"runStatus\":1,\"infoType\":1,\"subscribeType\":10}");
        TrOwnerRead mine = start(TrOwnerRead.class);
        assertEquals(1, listed().size());
        // the page deletes the item, then tells the app
        post("me/subscribe/del", "id", listed().get(0).getAsJsonObject().get("id").toString());
        // Nulled so that the assert below proves toDelShow posted the list again.
        page(mine).postedUrl = null;
        ShadowToast.reset();
        // The delete has already been done on the server, and toDelShow then toasts and reloads
        // the list.
        mine.toDelShow();
        assertEquals("删除成功", toast());
        assertEquals(server.url() + "/me/subscribe/list", page(mine).postedUrl);
        assertEquals(0, listed().size());
    }

    @Test
    public void readListsOpenFromTheTabAndEachItemOpensItsDetail() throws Exception {
        AccountTest.register("13900000004");
        MainActivity main = start(MainActivity.class);
        // Indexed by grid item minus one: items 1 to 4 of ls3 post these lists in this order.
        String[] lists = {"subscribe/send", "subscribe/os/send", "history", "collection"};
        for (int i = 1; i <= 4; i++) {
            shadowOf(tabGrid(main, R.id.ls3)).performItemClick(i);
            TrReadRecruitActivity read = (TrReadRecruitActivity) open(next(main));
            assertEquals(server.url() + "/me/" + lists[i - 1] + "/list", page(read).postedUrl);
            assertEquals("cookieSessionId=" + session(), page(read).postedData);
        }
        // Opened directly to test the tab switch and the clear button, apart from the grid
        // entries.
        TrReadRecruitActivity read = (TrReadRecruitActivity) open(new Intent(main, TrReadRecruitActivity.class));
        click(read, R.id.tr_visited);
        assertEquals(server.url() + "/me/history/list", page(read).postedUrl);
        ShadowToast.reset();
        page(read).postedUrl = null;
        // Clear on the visited tab toasts 成功 and then posts the same list again.
        click(read, R.id.clear);
        assertEquals("成功", toast());
        assertEquals(server.url() + "/me/history/list", page(read).postedUrl);

        String[] details = {"ProjectRecruitDetail", "BiddingInfoDetail", "EquipRentalDetail", "EquipRentalDetail",
                "EquipRentalDetail", "EquipRentalDetail", "EliteCollectionDetail", "EliteResumeDetail",
                "BuildTeamDetail", "ReferenceNormDetail", "BuildingMarketDetail", "EnterpriseDisplay", "NoticeDetial"};
        // flags pairs with details by column type. The four EquipRental columns get 1, 3, 2 and 4,
        // and the EliteResume column gets 2; the others carry no flag and read the default 0.
        int[] flags = {0, 0, 1, 3, 2, 4, 0, 2, 0, 0, 0, 0, 0};
        for (int type = 0; type < details.length; type++) {
            read.toActivity(30 + type, type);
            Intent detail = next(read);
            // Strips any package prefix, since a short class name keeps the full name when the
            // class lies outside the app package.
            assertEquals(details[type] + "Activity", detail.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
            assertEquals(30 + type, detail.getIntExtra("id", 0));
            assertEquals(flags[type], detail.getIntExtra("flag", 0));
        }

        String[] messages = {"tr_suggest", "tr_question", "tr_inner_msg"};
        // The message entries pass the tab to open as the url extra, in grid order.
        for (int i = 0; i < 3; i++) {
            shadowOf(tabGrid(main, R.id.ls4)).performItemClick(i);
            Intent intent = next(main);
            assertEquals(SystemMsgActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(messages[i], intent.getStringExtra("url"));
        }
    }

    /** The rows of the read list shown, as (id, column number). */
    static List<String> rows(TrReadRecruitActivity read) throws Exception {
        // Replays the list the read screen last posted, so it reflects whichever tab was clicked
        // last.
        return calls(load(page(read).postedUrl, page(read).postedData), "toActivity");
    }

    @Test
    public void pushedListsWhatASubscriptionMatchesAndClearEmptiesTheLists() throws Exception {
        AccountTest.register("13900000006");
        // 招标项目, 交通工程, 江苏省, long-term and running
        post("me/publish/subscribe/save", "json", "{\"title\":\"江苏交通\",\"runStatus\":1,\"infoType\":4,\"subscribeType\":1,"
                + "\"isnotValid\":1,\"province\":\"江苏省\"}");
        // 团队招募, 广东省: the 劳务招募 there
        post("me/publish/subscribe/save", "json", "{\"title\":\"广东劳务\",\"runStatus\":1,\"infoType\":1,\"subscribeType\":8,"
                + "\"isnotValid\":1,\"province\":\"广东省\"}");
        MainActivity main = start(MainActivity.class);
        shadowOf(tabGrid(main, R.id.ls3)).performItemClick(1);
        TrReadRecruitActivity read = (TrReadRecruitActivity) open(next(main));
        // Rows arrive as id and column: project 4 in column 1 for the first subscription and row
        // 23 in column 8 for the second.
        assertEquals(Arrays.asList("4,1", "23,8"), rows(read));
        read.toActivity(4, 1);
        // Opening the detail records a visit, so the visited tab then lists only that row.
        DetailTest.load(DetailTest.page(open(next(read))));
        click(read, R.id.tr_recruit);
        // contains rather than equals, since this tab lists more than the pushed rows.
        assertTrue(rows(read).contains("1,1"));
        click(read, R.id.tr_visited);
        assertEquals(Arrays.asList("4,1"), rows(read));

        // Collecting project 4 puts it in the collection tab as the same row.
        post("column/project/collection/save/4");
        click(read, R.id.tr_collect);
        assertEquals(Arrays.asList("4,1"), rows(read));
        for (int tab : new int[] {R.id.tr_collect, R.id.tr_read_recruit}) {
            // Each tab is shown before clear, so clear empties that tab's list and the list posted
            // again has no rows.
            click(read, tab);
            ShadowToast.reset();
            click(read, R.id.clear);
            assertEquals("成功", toast());
            assertEquals(0, rows(read).size());
        }
    }

    @Test
    public void signedOutEachEntryOfTheTabAsksForSignIn() throws Exception {
        // No account is registered, so there is no session.
        MainActivity main = start(MainActivity.class);
        for (int grid : new int[] {R.id.ls3, R.id.ls4}) {
            GridView entries = tabGrid(main, grid);
            // Every entry of both grids, and rs1 below, must lead to LoginActivity instead of its
            // own screen.
            for (int i = 0; i < entries.getCount(); i++) {
                shadowOf(entries).performItemClick(i);
                assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
            }
        }
        click(main, R.id.rs1);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /** Taps 发布 on a form that lacks a required field. */
    static void refused(Activity form) throws Exception {
        // Reset so that the assert reads the refusal toast of this tap and not an earlier one.
        ShadowToast.reset();
        click(form, R.id.submit);
        assertEquals("请完成*号的必填信息再重新发布！！", toast());
    }

    @Test
    public void refusesAFormSavedWithoutItsRequiredFields() throws Exception {
        AccountTest.register("13900000005");
        ProTakeReadPublishActivity form = start(ProTakeReadPublishActivity.class);
        // A title and a state but no type give the first refusal.
        type(form, R.id.title, "道路");
        pick(form, R.id.state, 1);
        waitFor(() -> "订阅中".equals(text(form, R.id.state)));
        refused(form);
        pick(form, R.id.pro_type, 1);
        waitFor(() -> !"请选择".equals(text(form, R.id.pro_type)));
        // With a type set, turning long-term off leaves the dates missing for the second refusal.
        // The next click turns it back on, and emptying the title gives the third.
        form.findViewById(R.id.islong_range).performClick();
        refused(form);
        form.findViewById(R.id.islong_range).performClick();
        type(form, R.id.title, "");
        refused(form);
        // settle lets pending work run, so a save that went through would show up as a finished
        // form or a listed record.
        settle();
        assertFalse(form.isFinishing());
        assertEquals(0, listed().size());
    }

    /** The form of each row of FORMS. */
    static final List<Class<? extends Activity>> FORM_CLASSES = Arrays.asList(EngTakeReadPublishActivity.class,
            ProTakeReadPublishActivity.class, TeamTakeReadPublishActivity.class, HireTakeReadPublishActivity.class,
            InhireTakeReadPublishActivity.class, EmpTakeReadPublishActivity.class, SaleTakeReadPublishActivity.class,
            InsaleTakeReadPublishActivity.class, ResTakeReadPublishActivity.class, StandareTakeReadPublishActivity.class,
            MarketTakeReadPublishSelfActivity.class);
    /** The rows of the Eng, Pro, Team, Res and Standare forms, and those of the other six. */
    static final int[] FIVE = {0, 1, 2, 8, 9};
    static final int[] SIX = {3, 4, 5, 6, 7, 10};

    /** No thread but main is left inside Looper.loop below a frame of the given form: a network thread left there never returns. */
    static void noWorkerLooping(Class<?> form) {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            // Stacks are matched as text, so any frame naming the form class counts.
            String stack = Arrays.toString(t.getValue());
            assertFalse(t.getKey().getName(), t.getKey() != Looper.getMainLooper().getThread()
                    && stack.contains(form.getName()) && stack.contains("android.os.Looper.loop("));
        }
    }

    @Test
    public void fiveFormsSaveAShortCityAndLeaveNoThreadLooping() throws Exception {
        AccountTest.register("13900000039");
        for (int i = 0; i < FIVE.length; i++) {
            Activity form = start(FORM_CLASSES.get(FIVE[i]));
            // fill gives a complete form first, and then the area is picked again.
            fill(form, FORMS[FIVE[i]], "香港");
            click(form, R.id.area_select);
            // Province item 4 with city item 0 shows just 香港 rather than a province and city pair.
            // The saved city is that same text.
            pick(form, R.id.select_province, 4);
            pick(form, R.id.select_city, 0);
            click(form, R.id.back);
            assertEquals("香港", text(form, R.id.area_select));
            submit(form);
            assertEquals("香港", listed().get(i).getAsJsonObject().get("city").getAsString());
            noWorkerLooping(FORM_CLASSES.get(FIVE[i]));
        }
    }

    @Test
    public void sixFormsLeaveNoThreadLoopingKeepTheStartDateOnACancelShowAShortCityAndDropTheOldProvincesCity() throws Exception {
        AccountTest.register("13900000381");
        for (int i = 0; i < SIX.length; i++) {
            Activity form = start(FORM_CLASSES.get(SIX[i]));
            String f = form.getLocalClassName();
            fill(form, FORMS[SIX[i]], "订阅" + i);
            // Cancelling the start-date dialog must keep the date fill picked, while the end date
            // changes.
            click(form, R.id.start_date);
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            date(form, R.id.end_date, 2025, 0, 9);
            // Picked dates show without zero padding, unlike loaded ones.
            assertEquals(f, "2024/3/5 2025/1/9", text(form, R.id.start_date) + " " + text(form, R.id.end_date));
            click(form, R.id.area_select);
            pick(form, R.id.select_province, 4);
            pick(form, R.id.select_city, 0);
            click(form, R.id.back);
            assertEquals(f, "香港", text(form, R.id.area_select));
            click(form, R.id.area_select);
            // Picking another province without a city must drop the old city, so the record saves
            // an empty city.
            pick(form, R.id.select_province, 2); // 江苏省, with no city picked
            submit(form);
            // Lets the form's threads finish before the thread check.
            settle();
            noWorkerLooping(FORM_CLASSES.get(SIX[i]));
            JsonObject saved = listed().get(i).getAsJsonObject();
            assertEquals(f, "江苏省 ", saved.get("province").getAsString() + " " + saved.get("city").getAsString());
            assertEquals(f, "2024-03-05T00:00:00.000 2025-01-09T00:00:00.000",
                    saved.get("startDate").getAsString() + " " + saved.get("endDate").getAsString());
        }
    }

    @Test
    public void fiveFormsRefuseMissingDatesAndOpenARecordWithoutItsFlags() throws Exception {
        AccountTest.register("13900000139");
        for (int i = 0; i < FIVE.length; i++) {
            int[] kind = FORMS[FIVE[i]];
            Activity form = start(FORM_CLASSES.get(FIVE[i]));
            type(form, R.id.title, "无日期");
            pick(form, kind[0], 1);
            waitFor(() -> !"请选择".equals(text(form, kind[0])));
            pick(form, R.id.state, 1);
            waitFor(() -> "订阅中".equals(text(form, R.id.state)));
            // Turning long-term off with no dates picked must be refused.
            form.findViewById(R.id.islong_range).performClick();
            refused(form);

            // a record without isnotValid opens as long-term and is saved so
            post("me/publish/subscribe/save", "json", "{\"title\":\"旧\",\"runStatus\":1,\"infoType\":2,\"subscribeType\":" + kind[2] + "}");
            int id = listed().get(i).getAsJsonObject().get("id").getAsInt();
            // The id extra makes the form load that record for editing.
            Activity edited = start(FORM_CLASSES.get(FIVE[i]), new Intent().putExtra("id", id));
            waitFor(() -> "订阅中".equals(text(edited, R.id.state)));
            submit(edited);
            // 1 is the long-term value that the loaded form started from.
            assertEquals(1, post("me/publish/subscribe/" + id).getAsJsonObject().get("isnotValid").getAsInt());
            // no such record: the error reply has neither flag nor state
            Activity missing = start(FORM_CLASSES.get(FIVE[i]), new Intent().putExtra("id", 0));
            // Id 0 matches no record; the form must still open and keep its area unset.
            waitFor(() -> "请选择".equals(text(missing, R.id.area_select)));
        }
    }

    @Test
    public void sixFormsWhoseRecordFailsToLoadStillUpdateIt() throws Exception {
        AccountTest.register("13900000382");
        for (int i = 0; i < SIX.length; i++) {
            post("me/publish/subscribe/save", "json", "{\"title\":\"旧\",\"runStatus\":2,\"infoType\":2,\"subscribeType\":" + FORMS[SIX[i]][2] + "}");
            int id = listed().get(i).getAsJsonObject().get("id").getAsInt();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(FORM_CLASSES.get(SIX[i]), new Intent().putExtra("id", id));
            // Set after the constructor has run and before setup, so the override is in place when
            // the activity is created.
            ReflectionHelpers.setField(controller.get(), "URLupdate", "http://127.0.0.1:1/"); // nothing listens there
            Activity form = controller.setup().get();
            // Lets the failed load finish before the form is filled by hand.
            settle();
            type(form, R.id.title, "新");
            int kind = FORMS[SIX[i]][0];
            pick(form, kind, 1);
            pick(form, R.id.state, 1);
            waitFor(() -> !"请选择".equals(text(form, kind)) && "订阅中".equals(text(form, R.id.state)));
            submit(form);
            // The count grows by one per pass and the record at i carries the new title, so the
            // failed load still updated the seeded record rather than adding another.
            assertEquals(form.getLocalClassName(), i + 1, listed().size());
            assertEquals(form.getLocalClassName(), "新", listed().get(i).getAsJsonObject().get("title").getAsString());
            // no such record: the error reply has neither flag nor state
            Activity missing = start(FORM_CLASSES.get(SIX[i]), new Intent().putExtra("id", 0));
            waitFor(() -> "请选择".equals(text(missing, R.id.area_select)));
            // Runs this pass's leftover work so it cannot spill into the next form.
            settle();
        }
    }
}
