/*
 * Robolectric tests for the column list screens. Each test starts a list activity, finds a tab's
 * view with tab() and its WebView, and changes filters through list dialogs, spinners, date
 * pickers or search fields. It then checks three things: the exact path and form body that
 * PostingWebView recorded, the rows of the page the stub server returns for that post, and the
 * intent that a JavaScript bridge callback starts. Items are created first through the same server
 * with publish() or submit(), so later lists can show them. The signed-in member is switched by
 * rewriting the session id in prefs() between screens.
 */
package com.huiyoucai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evnetec.activityproject.LoginActivity;
import com.evnetec.activityproject.fra1.activity.ApplyPubActivity;
import com.evnetec.activityproject.fra1.activity.BuildingMarketActivity;
import com.evnetec.activityproject.fra1.activity.BuildingMarketDetailActivity;
import com.evnetec.activityproject.fra1.activity.EliteCollectionDetailActivity;
import com.evnetec.activityproject.fra1.activity.EliteCollectionListActivity;
import com.evnetec.activityproject.fra1.activity.EliteResumeDetailActivity;
import com.evnetec.activityproject.fra1.activity.EnterpriseDisplayActivity;
import com.evnetec.activityproject.fra1.activity.EnterpriseListActivity;
import com.evnetec.activityproject.fra1.activity.EquipRentalDetailActivity;
import com.evnetec.activityproject.fra1.activity.EquipmentRentalActivity;
import com.evnetec.activityproject.fra1.activity.H5PublicActivity;
import com.evnetec.activityproject.fra1.activity.InvitationActivity;
import com.evnetec.activityproject.fra1.activity.InvitationDetailActivity;
import com.evnetec.activityproject.fra1.activity.JoinelitesinksActivity;
import com.evnetec.activityproject.fra1.activity.TrReadRecruitActivity;
import com.evnetec.activityproject.fra1.activity.fragment.BuildFragment;
import com.evnetec.activityproject.fra1.activity.fragment.Elite2Fragment;
import com.evnetec.activityproject.fra1.activity.fragment.Equipment1;
import com.evnetec.activityproject.fra1.activity.fragment.Equipment3;
import com.evnetec.activityproject.fra1.activity.fragment.Invitation1;
import com.evnetec.activityproject.fra1.activity.fragment.Invitation2;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.entity.Fenxiang;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.huiyoucai.server.StubServer;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The column list pages (equipment, jobs and résumés, records, market, companies, invitations, elite). */
@Config(shadows = PostingWebView.class)
public class ColumnListTest extends AppTest {

    /**
     * The recorded URL has the stub server's base stripped, so callers pass a bare path. The body
     * must match exactly, including empty parameters, their order and the trailing
     * cookieSessionId, so any reordering of filters in the page's post fails here.
     */
    static void assertPosted(View web, String path, String data) {
        PostingWebView posted = PostingWebView.of((WebView) web);
        assertEquals(path, posted.postedUrl.replace(server.url(), ""));
        assertEquals(data, posted.postedData);
    }

    /** Clicks a view that shows a list dialog once the server answers, and picks an item. */
    static void choose(View view, int item) throws Exception {
        // The latest dialog is taken before the click because the list dialog only appears after
        // the server answers. Waiting for a different instance keeps an older dialog still held by
        // the shadow from being mistaken for the new one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // performClick returns true only when a click listener is attached, so a view that is not
        // wired up fails here rather than timing out below.
        assertTrue(view.performClick());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        // item is a position in the dialog's list, so index 0 is its first entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Picks an item of a spinner filled from the server. */
    static void select(Spinner spinner, String item) throws Exception {
        // The wait needs more than one entry, so an adapter holding a single entry counts as not
        // yet filled from the server.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1);
        // Every position is compared by equals, so an item that appears twice ends on its last
        // position. With no match nothing is selected and the wait below stays false.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
            }
        }
        // The selection is checked through getSelectedItem rather than trusted from setSelection,
        // so the spinner's own state confirms it before dependent spinners are used.
        waitFor(() -> item.equals(spinner.getSelectedItem()));
        settle();
    }

    /** Picks a day in the date dialog that a list's 时间 opens. */
    static void pickDay(View list, int year, int month0, int day) {
        // function_tv3 is the list's time field. The cast below throws ClassCastException if the
        // latest dialog is not a date picker.
        list.findViewById(R.id.function_tv3).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month0 is zero-based, as DatePicker expects. The callers pass 2 with days 1, 3 or 5, and
        // the lists post them as -03-1, -03-3 and -03-5: month padded, day not.
        date.updateDate(year, month0, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the positive button queued, so the list has been
        // posted again before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page a JavaScript call of the page reaches. */
    @SuppressWarnings("unchecked")
    static <T> T page(View web) {
        // The bridge object is looked up under the name "android_jump". The cast is unchecked, so
        // a wrong T only fails with ClassCastException where the caller uses it.
        return (T) shadowOf((WebView) web).getJavascriptInterface("android_jump");
    }

    /**
     * Reads the next started intent and checks its target class by name.
     */
    static Intent assertOpened(Activity from, Class<?> type, String key, int value) {
        Intent intent = next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        if (key != null) {
            // -1 is the default for a missing extra, so an absent key fails for every value the
            // callers expect. A null key skips the check, and those callers pass 0 as a
            // placeholder.
            assertEquals(value, intent.getIntExtra(key, -1));
        }
        // The intent is returned so callers can start the opened screen with the same extras.
        return intent;
    }

    /** Publishes an item for a member as its publish page (path) would; returns its id. */
    static int publish(String session, String page, String fields) throws Exception {
        // publish=1 is added after the session and before the caller's fields, which are appended
        // without escaping. The page path decides the kind of item; callers use 0 as the id of a
        // new one.
        String done = load(server.url() + page, "cookieSessionId=" + session + "&publish=1&" + fields);
        // The id is the first argument of the answer's toDetail call. The call fails with
        // IndexOutOfBoundsException when no such call is present, and with NumberFormatException
        // when the argument is not an integer.
        return Integer.parseInt(calls(done, "toDetail").get(0));
    }

    /** Submits the form of a page as the WebView would (its fields posted to its action); returns the answer. */
    static String submit(String page) throws Exception {
        // Only the first form is matched, and its attributes must be in exactly this order. The
        // pattern has no DOTALL flag, so a form whose body spans several lines is not found and
        // the assertion prints the page.
        Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\">(.*?)</form>").matcher(page);
        assertTrue(page, form.find());
        StringBuilder data = new StringBuilder();
        // Each field needs a name attribute directly followed by a value attribute. Pairs are
        // joined with & and not URL-encoded, so name="a" value="1" and name="b" value="2" give
        // a=1&b=2.
        for (Matcher field = Pattern.compile("name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(form.group(2)); field.find(); ) {
            data.append(data.length() == 0 ? "" : "&").append(field.group(1)).append('=').append(field.group(2));
        }
        // The action is treated as a path on the stub server.
        return load(server.url() + form.group(1), data.toString());
    }

    /** The rows of the page that a list's WebView was posted, as the ids passed to a bridge method. */
    static List<String> rows(View web, String method) throws Exception {
        // DetailTest.load fetches the page the WebView was posted. The result is the argument list
        // of each call to the given bridge method, in page order.
        return calls(DetailTest.load(PostingWebView.of((WebView) web)), method);
    }

    /** The view of the index-th fragment of a container (fragments are added in order). */
    static View tab(Activity activity, int container, int index) {
        // Relies on each fragment adding one child view in order. A container with fewer children
        // gives null, and the caller's findViewById then throws NullPointerException.
        return ((ViewGroup) activity.findViewById(container)).getChildAt(index);
    }

    @Test
    public void equipmentSaleFiltersByAreaTypeAndBrandAndOpensItsDetail() throws Exception {
        // a member's 三一 machine for sale in 广州市, published with its brand (设备出售发布)
        String session = AccountTest.register("13800000608");
        // The item is published through the member's publish page for machines; 0 in the path asks
        // for a new item.
        int machine = publish(session, "/column/machine/h/hiresale/publish/0/2", "title=三一泵车&type=1&brand=三一&province=广东省&city=广州市");
        // Opening the same publish page with the returned id shows the saved brand selected, which
        // proves the brand field was stored.
        assertTrue(load(server.url() + "/column/machine/h/hiresale/publish/" + machine + "/2", "cookieSessionId=" + session)
                .contains("<option selected>三一</option>"));
        // An empty session id signs the member out for the screens started after this.
        prefs().putString(SPUserEntity.SESSIONID, "");

        // 设备出售 from the hub (setfra 3), signed out
        EquipmentRentalActivity list = start(EquipmentRentalActivity.class,
                new Intent().putExtra("setfra", 3));
        // setfra 3 opens the third tab, which is index 2 of the container.
        View sale = tab(list, R.id.fl_content, 2);
        View web = sale.findViewById(R.id.webview3);
        // On entry every filter is empty and the signed-out session is blank.
        assertPosted(web, "/column/machine/sale/list", "area=&typeId=&brand=&cookieSessionId=");
        // a load that fails shows the error page over the list; the next load that succeeds takes it away
        ViewGroup frame = (ViewGroup) web.getParent();
        loaded((WebView) web, true);
        // The error page is inserted as the frame's first child, in front of the WebView.
        assertEquals(R.id.error_page, frame.getChildAt(0).getId());

        // Opens the area panel whose province and city fields are used below.
        sale.findViewById(R.id.function_tv1).performClick();
        // the province service answering an error: no list to pick from, and no crash
        JsonElement provinces = JsonParser.parseReader(new InputStreamReader(StubServer.class.getResourceAsStream(
                "/reference.json"), StandardCharsets.UTF_8)).getAsJsonObject().get("get/province");
        // The reference answer is read first so the province service can be restored after this
        // refusal.
        server.api("get/province", r -> { throw new StubServer.Refused("500", "系统繁忙"); });
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        sale.findViewById(R.id.dq_sf).performClick();
        settle();
        // The same dialog instance means the refused answer showed no list.
        assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
        server.api("get/province", r -> provinces);
        // Province item 3 is posted at once as the area, before any city is chosen.
        choose(sale.findViewById(R.id.dq_sf), 3);
        assertPosted(web, "/column/machine/sale/list", "area=广东省&typeId=&brand=&cookieSessionId=");
        loaded((WebView) web, false);
        // A successful load leaves only the WebView in the frame.
        assertEquals(1, frame.getChildCount());
        choose(sale.findViewById(R.id.dq_cs), 0);
        sale.findViewById(R.id.dq_ok).performClick();
        // Confirming with dq_ok puts the chosen city on the area label, and the city replaces the
        // province as the area.
        assertEquals("广州市", ((TextView) sale.findViewById(R.id.function_tv1)).getText().toString());
        choose(sale.findViewById(R.id.function_tv2), 1);
        choose(sale.findViewById(R.id.function_tv3), 2);
        // Type item 1 posts typeId=1, and brand item 2 posts that brand's name rather than an
        // index.
        assertPosted(web, "/column/machine/sale/list", "area=广州市&typeId=1&brand=徐工&cookieSessionId=");
        // 17 is a row of the stub server's own data for this filter.
        assertEquals(Arrays.asList("17"), rows(web, "toActivity"));
        choose(sale.findViewById(R.id.function_tv3), 1);
        // Brand item 1 is the brand given at publish time, so only the new machine is listed.
        assertEquals(Arrays.asList("" + machine), rows(web, "toActivity"));
        choose(sale.findViewById(R.id.function_tv3), 0);
        // Brand item 0 clears the brand while keeping the area and type.
        assertPosted(web, "/column/machine/sale/list", "area=广州市&typeId=1&brand=&cookieSessionId=");

        ((Equipment3) page(web)).toActivity(7);
        // toActivity passes the row id to the detail screen under "id".
        assertOpened(list, EquipRentalDetailActivity.class, "id", 7);
        click(list, R.id.add_iv);
        // Publishing while signed out leads to the login screen, which takes no extra.
        assertOpened(list, LoginActivity.class, null, 0);
    }

    @Test
    public void equipmentTabsAreAddedOnceOnRecreationAndALateReloadAfterLeavingIsDropped() throws Exception {
        // setup() runs the lifecycle to resumed before the activity is recreated.
        ActivityController<EquipmentRentalActivity> controller = Robolectric.buildActivity(EquipmentRentalActivity.class,
                new Intent().putExtra("setfra", 1)).setup();
        controller.recreate();
        // After recreation the restored fragments are reused. Adding the tabs again would raise
        // this count above four.
        assertEquals(4, controller.get().getFragmentManager().getFragments().size());
        // The container also holds one view per tab, not two.
        assertEquals(4, ((ViewGroup) controller.get().findViewById(R.id.fl_content)).getChildCount());
        // a delete's reload that comes after the screen is left
        ((Equipment1) controller.get().getFragmentManager().getFragments().get(0)).toDelShow();
        // The screen is destroyed before the delete's reload arrives. settle() then lets it run,
        // and the test fails only if that throws.
        controller.pause().stop().destroy();
        settle();
    }

    @Test
    public void myResumesFilterByJobTypeAndDateAndOpenTheResume() throws Exception {
        // 个人简历 of the "me" page: flag 1, setfra 2, signed in
        String session = AccountTest.register("13800000601");
        // flag 1 with setfra 2 is the "me" entry, which opens the second tab with the member's own
        // résumés.
        EliteCollectionListActivity list = start(EliteCollectionListActivity.class,
                new Intent().putExtra("flag", 1).putExtra("setfra", 2));
        View resumes = tab(list, R.id.elite_content, 1);
        View web = resumes.findViewById(R.id.webview);
        // Signed in, the member's session id ends the body.
        assertPosted(web, "/column/job/resume/me/list", "area=&typeId=&time=&cookieSessionId=" + session);

        choose(resumes.findViewById(R.id.function_tv2), 3);
        pickDay(resumes, 2024, 2, 5);
        // Type item 3 and the picked day are both posted with the session. The month is one more
        // than the month0 passed to pickDay.
        assertPosted(web, "/column/job/resume/me/list", "area=&typeId=3&time=2024-03-5&cookieSessionId=" + session);

        ((Elite2Fragment) page(web)).toActivity(9);
        // The résumé detail gets the row id under "id".
        assertOpened(list, EliteResumeDetailActivity.class, "id", 9);
        click(list, R.id.add_iv);
        // On this signed-in "me" screen, publishing opens H5PublicActivity, and its "MsgPul" extra
        // is expected to be 9.
        assertOpened(list, H5PublicActivity.class, "MsgPul", 9);
    }

    @Test
    public void jobsFilterByTheDayPicked() throws Exception {
        EliteCollectionListActivity list = start(EliteCollectionListActivity.class, new Intent().putExtra("setfra", 1));
        View jobs = tab(list, R.id.elite_content, 0);
        pickDay(jobs, 2019, 2, 1);
        // The day alone is posted; area and type stay empty.
        assertPosted(jobs.findViewById(R.id.webview), "/column/job/employ/list", "area=&typeId=&time=2019-03-1&cookieSessionId=");
        // Different days give different rows, 27 and 25, both from the stub server's data.
        assertEquals(Arrays.asList("27"), rows(jobs.findViewById(R.id.webview), "toActivity"));
        pickDay(jobs, 2019, 2, 3);
        assertEquals(Arrays.asList("25"), rows(jobs.findViewById(R.id.webview), "toActivity"));
        // recreated (e.g. turned): the two restored tabs are reused, none is added again
        EliteCollectionListActivity turned = Robolectric.buildActivity(EliteCollectionListActivity.class,
                new Intent().putExtra("setfra", 1)).setup().recreate().get();
        // Recreating keeps exactly the two tabs instead of adding them again.
        assertEquals(2, turned.getFragmentManager().getFragments().size());
    }

    @Test
    public void cityNeedsAProvinceFirst() throws Exception {
        // 招聘职位 from the hub
        EliteCollectionListActivity list = start(EliteCollectionListActivity.class,
                new Intent().putExtra("setfra", 1));
        View jobs = tab(list, R.id.elite_content, 0);
        jobs.findViewById(R.id.function_tv1).performClick();
        // The city field is clicked before any province is chosen.
        jobs.findViewById(R.id.dq_cs).performClick();
        assertEquals("请选择省份", toast());
        // The refused city choice shows a toast and leaves the posted filters unchanged.
        assertPosted(jobs.findViewById(R.id.webview), "/column/job/employ/list", "area=&typeId=&time=&cookieSessionId=");
        // 全国, then the city selector: no city list is asked for
        choose(jobs.findViewById(R.id.dq_sf), 0);
        // The province dialog is still the latest one after 全国 was chosen.
        AlertDialog provinces = ShadowAlertDialog.getLatestAlertDialog();
        jobs.findViewById(R.id.dq_cs).performClick();
        settle();
        // No new dialog appears, so choosing the whole country blocks the city list instead of
        // requesting one.
        assertEquals(provinces, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void applyRecordsFilterByCityAndOpenTheJobAndTheCompany() throws Exception {
        // an employer's job in 深圳市, and a member who applies from its page (投递简历) with a résumé
        String employer = AccountTest.register("13800000606");
        // The job is published in the province and city that the records filter picks later.
        int job = publish(employer, "/column/job/h/employ/publish/0", "title=深圳施工员&type=1&province=广东省&city=深圳市");
        String session = AccountTest.register("13800000602");
        int resume = publish(session, "/column/job/h/resume/publish/0", "title=钱工 施工员&type=1");
        // The job's detail page is opened as the applying member, who is the last one registered.
        EliteCollectionDetailActivity detail = start(EliteCollectionDetailActivity.class, new Intent().putExtra("id", job));
        // Submitting the detail page's form posts the application as the WebView would.
        assertTrue(submit(DetailTest.load(DetailTest.page(detail))).contains("投递成功"));

        // ApPuFlag 1 shows the member's own applications, titled 申请记录.
        ApplyPubActivity records = start(ApplyPubActivity.class, new Intent().putExtra("ApPuFlag", 1));
        assertEquals("申请记录", ((TextView) records.findViewById(R.id.textView1)).getText().toString());
        click(records, R.id.function_tv1);
        choose(records.findViewById(R.id.dq_sf), 3);
        // Province item 3 and then city item 1 are chosen, and dq_ok makes the city the area.
        choose(records.findViewById(R.id.dq_cs), 1);
        click(records, R.id.dq_ok);
        // The flag becomes part of the path (/revrecord/1/), and the city is the area.
        assertPosted(records.findViewById(R.id.webview), "/column/job/revrecord/1/me/list",
                "area=深圳市&typeId=&time=&cookieSessionId=" + session);
        // The row carries the job's id, which is passed to toDetail1.
        assertEquals(Arrays.asList("" + job), rows(records.findViewById(R.id.webview), "toDetail1"));
        records.toDetail1(job);
        // toDetail1 opens the detail with flag 1, and that page shows the job's title.
        Intent applied = assertOpened(records, EliteResumeDetailActivity.class, "flag", 1);
        assertTrue(DetailTest.load(DetailTest.page(start(EliteResumeDetailActivity.class, applied))).contains("<h1>深圳施工员</h1>"));
        records.toLookCompany(4);
        // toLookCompany passes its argument to the company screen under "id".
        assertOpened(records, EnterpriseDisplayActivity.class, "id", 4);

        // the employer's 应聘记录: the row opens the résumé
        prefs().putString(SPUserEntity.SESSIONID, employer);
        // With the employer's session, ApPuFlag 0 lists the applications that employer received.
        ApplyPubActivity received = start(ApplyPubActivity.class, new Intent().putExtra("ApPuFlag", 0));
        List<String> rows = rows(received.findViewById(R.id.webview), "toDetail0");
        assertEquals(Arrays.asList("" + resume), rows);
        received.toDetail0(Integer.parseInt(rows.get(0)));
        // toDetail0 uses flag 2, and that page shows the applicant's résumé title.
        Intent opened = assertOpened(received, EliteResumeDetailActivity.class, "flag", 2);
        assertTrue(DetailTest.load(DetailTest.page(start(EliteResumeDetailActivity.class, opened))).contains("<h1>钱工 施工员</h1>"));
    }

    @Test
    public void marketSearchesByAreaTypeAndPriceAndTheMineVariantListsMine() throws Exception {
        // 建材市场 from the hub: the public list
        BuildingMarketActivity market = start(BuildingMarketActivity.class);
        // recreated, it reuses its two restored tabs
        assertEquals(2, Robolectric.buildActivity(BuildingMarketActivity.class).setup().recreate().get()
                .getFragmentManager().getFragments().size());
        // The public market is the first tab.
        View web = tab(market, R.id.content, 0).findViewById(R.id.webview);
        // The body has title, area, type and a price range with lower and upper bounds, all empty
        // at first.
        assertPosted(web, "/column/market/list", "title=&area=&typeId=&cost=&costupper=&cookieSessionId=");
        click(market, R.id.ssearsh_iv);
        type(market, R.id.rangelow, ".");
        click(market, R.id.e4bt_ok);
        // "." is rejected as a price bound with a toast before anything is posted.
        assertEquals("非法区间", toast());
        // The spinners are filled in turn: the city spinner only gets cities once a province is
        // selected, and so on.
        select((Spinner) market.findViewById(R.id.e4spinner1), "江苏省");
        select((Spinner) market.findViewById(R.id.e4spinner2), "南京市");
        select((Spinner) market.findViewById(R.id.e4spinner3), "钢材");
        type(market, R.id.rangelow, "3000");
        type(market, R.id.rangehigh, "4000");
        click(market, R.id.e4bt_ok);
        // The bounds are posted as decimal numbers, so "3000" is posted as 3000.0. The city is the
        // area and the chosen type is typeId=1.
        assertPosted(web, "/column/market/list", "title=&area=南京市&typeId=1&cost=3000.0&costupper=4000.0&cookieSessionId=");
        assertEquals(Arrays.asList("19"), rows(web, "toActivity"));
        type(market, R.id.rangelow, "4000");
        type(market, R.id.rangehigh, "5000");
        click(market, R.id.e4bt_ok);
        // No listed item falls between 4000 and 5000 for this area and type.
        assertEquals(Arrays.asList(), rows(web, "toActivity"));
        ((BuildFragment) page(web)).toActivity(3);
        // toActivity opens the market detail with the row id.
        assertOpened(market, BuildingMarketDetailActivity.class, "id", 3);
        // the page's reload comes on the bridge thread; the list is posted again on the main thread only
        PostingWebView.of((WebView) web).postedUrl = null;
        onBridgeThread(() -> ((BuildFragment) page(web)).toReload(0));
        // Right after the bridge-thread reload nothing has been posted, because the reload is
        // handed to the main thread.
        assertNull(PostingWebView.of((WebView) web).postedUrl);
        // The post arrives once the main thread runs it.
        waitFor(() -> PostingWebView.of((WebView) web).postedUrl != null);
        // an outside link that no app opens
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((BuildFragment) page(web)).toExWeb("market://details?id=steel");
        // With activity checks on, a link that no installed app opens is reported by a toast
        // instead of a crash.
        assertEquals("没有可以打开此链接的应用", toast());
        // Checks are turned off again for the rest of the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // a title searched across the country lists only the item of that title
        click(market, R.id.ssearsh_iv);
        // Choosing 全国 empties the area.
        select((Spinner) market.findViewById(R.id.e4spinner1), "全国");
        type(market, R.id.e4title, "钢材信息3");
        click(market, R.id.e4bt_ok);
        // The type and price bounds set earlier are still in the panel and are posted again along
        // with the title.
        assertPosted(web, "/column/market/list", "title=钢材信息3&area=&typeId=1&cost=4000.0&costupper=5000.0&cookieSessionId=");
        // The title narrows the list to the single row 21.
        assertEquals(Arrays.asList("21"), rows(web, "toActivity"));

        // 求购建材 of the "me" page: my own requests, and the page is handed the session
        String session = AccountTest.register("13800000603");
        BuildingMarketActivity mine = start(BuildingMarketActivity.class,
                new Intent().putExtra("flag", 1).putExtra("setfra", 1).putExtra("flag_fragment", 1));
        // flag, setfra and flag_fragment 1 open the second tab, which holds the member's own
        // requests.
        WebView myWeb = (WebView) tab(mine, R.id.content, 1).findViewById(R.id.webview);
        // This list posts date bounds (stime, etime) instead of type and price.
        assertPosted(myWeb, "/column/market/insale/me/list", "title=&area=&stime=&etime=&cookieSessionId=" + session);
        // The page finishing is simulated on the WebViewClient.
        shadowOf(myWeb).getWebViewClient().onPageFinished(myWeb, server.url() + "/column/market/insale/me/list");
        // When the page finishes, the client loads a JavaScript call that hands the session id to
        // the page, quoted as a string.
        assertEquals("javascript:getSessionId(\"" + session + "\")", shadowOf(myWeb).getLastLoadedUrl());
    }

    @Test
    public void companiesSearchByNameAndIndustryAndOpenTheCompany() throws Exception {
        EnterpriseListActivity companies = start(EnterpriseListActivity.class);
        click(companies, R.id.ssearsh_iv);
        type(companies, R.id.et_name, "工程");
        type(companies, R.id.et_industry, "房屋");
        click(companies, R.id.bt_ok);
        View web = companies.findViewById(R.id.webview);
        // Name and industry are posted as typed, and an unset area stays empty.
        assertPosted(web, "/column/company/list", "name=工程&area=&industry=房屋&cookieSessionId=");
        assertEquals(Arrays.asList("37"), rows(web, "toActivity"));
        type(companies, R.id.et_industry, "市政");
        click(companies, R.id.bt_ok);
        // Changing only the industry keeps the name, and gives the row 38.
        assertEquals(Arrays.asList("38"), rows(web, "toActivity"));
        // an area as typed, the beginning of a city's name
        type(companies, R.id.et_name, "");
        type(companies, R.id.et_area, "南京");
        type(companies, R.id.et_industry, "");
        click(companies, R.id.bt_ok);
        // The area is posted as typed, not picked from a list. The stub server matches it as the
        // start of a city's name.
        assertPosted(web, "/column/company/list", "name=&area=南京&industry=&cookieSessionId=");
        assertEquals(Arrays.asList("37"), rows(web, "toActivity"));
        companies.toActivity(38);
        // The list activity itself takes the bridge call, and the company screen gets the id under
        // "id".
        assertOpened(companies, EnterpriseDisplayActivity.class, "id", 38);
    }

    @Test
    public void invitationsSwitchTabFilterByJobAndOpenTheInvitation() throws Exception {
        // a member's résumé, and an employer who invites its owner from its page (邀请面试) to a job
        String seeker = AccountTest.register("13800000607");
        // The seeker's résumé is published first so that the employer can invite its owner.
        int resume = publish(seeker, "/column/job/h/resume/publish/0", "title=孙工 施工员&type=1");
        String session = AccountTest.register("13800000604");
        // The employer's job is published so it can appear in the job filter of sent invitations.
        int job = publish(session, "/column/job/h/employ/publish/0", "title=施工员 南京项目&type=1&province=江苏省&city=南京市");
        // flag 2 is how an employer opens a résumé, and that page's form sends the invitation.
        EliteResumeDetailActivity detail = start(EliteResumeDetailActivity.class, new Intent().putExtra("flag", 2).putExtra("id", resume));
        assertTrue(submit(DetailTest.load(DetailTest.page(detail))).contains("邀请成功"));

        InvitationActivity invitations = start(InvitationActivity.class);
        // The first tab lists received invitations (/invite/0/) for the employer, the current
        // session.
        assertPosted(tab(invitations, R.id.fl_content, 0).findViewById(R.id.webview),
                "/column/job/invite/0/me/list", "area=&jobName=&time=&cookieSessionId=" + session);
        // et2 switches to the second tab, the sent invitations (/invite/1/).
        click(invitations, R.id.et2);
        View sent = tab(invitations, R.id.fl_content, 1);
        // Job item 1 is posted by its name as jobName.
        choose(sent.findViewById(R.id.function_tv2), 1);
        View web = sent.findViewById(R.id.webview);
        assertPosted(web, "/column/job/invite/1/me/list", "area=&jobName=施工员&time=&cookieSessionId=" + session);
        List<String> rows = rows(web, "toInvitation");
        // Only the invitation just sent matches that job.
        assertEquals(1, rows.size());
        choose(sent.findViewById(R.id.function_tv2), 2);
        // Another job of the list has no invitations.
        assertEquals(Arrays.asList(), rows(web, "toInvitation"));
        // recreated: the restored tabs are reused; left before their job lists arrive: nothing is shown
        ActivityController<InvitationActivity> turned = Robolectric.buildActivity(InvitationActivity.class).setup().recreate();
        assertEquals(2, turned.get().getFragmentManager().getFragments().size());
        tab(turned.get(), R.id.fl_content, 0).findViewById(R.id.function_tv2).performClick();
        // Both job filters are opened and the screen is left before their lists arrive; settle()
        // runs the late answers, and the test fails only if they throw.
        tab(turned.get(), R.id.fl_content, 1).findViewById(R.id.function_tv2).performClick();
        turned.pause().stop().destroy();
        settle();
        ((Invitation2) page(web)).toInvitation(Integer.parseInt(rows.get(0)));
        // A sent invitation opens its detail with flag 2, and that page names the job.
        Intent opened = assertOpened(invitations, InvitationDetailActivity.class, "flag", 2);
        assertTrue(DetailTest.load(DetailTest.page(start(InvitationDetailActivity.class, opened))).contains("面试职位「施工员 南京项目」"));

        // the invited member's 收到的邀请
        prefs().putString(SPUserEntity.SESSIONID, seeker);
        // Signed in as the seeker, the first tab lists the invitations received.
        InvitationActivity received = start(InvitationActivity.class);
        View inbox = tab(received, R.id.fl_content, 0).findViewById(R.id.webview);
        rows = rows(inbox, "toInvitation");
        assertEquals(1, rows.size());
        ((Invitation1) page(inbox)).toInvitation(Integer.parseInt(rows.get(0)));
        // A received invitation opens its detail with flag 1.
        opened = assertOpened(received, InvitationDetailActivity.class, "flag", 1);
        InvitationDetailActivity invitation = start(InvitationDetailActivity.class, opened);
        String shown = DetailTest.load(DetailTest.page(invitation));
        // The page shows the heading and names the résumé the invitation was for.
        assertTrue(shown, shown.contains("<h1>面试邀请</h1>") && shown.contains("邀请简历「孙工 施工员」"));

        // its 分享 menu: 收藏 keeps the invitation, and 我的收藏 opens the job that it names
        String text = "邀请简历「孙工 施工员」面试职位「施工员 南京项目」";
        // The page calls the share bridge with a title, a text and an empty third argument.
        assertEquals(Arrays.asList("\"面试邀请\",\"" + text + "\",\"\""), calls(shown, "toFengXiangShow"));
        invitation.toFengXiangShow("面试邀请", text, "");
        // Calling it a second time still leaves one menu of four entries.
        invitation.toFengXiangShow("面试邀请", text, "");
        GridView menu = DetailTest.shareMenu(invitation);
        assertEquals(4, menu.getAdapter().getCount());
        // The first entry's URL, opened with share=1, renders the invitation's text.
        assertTrue(load(((Fenxiang) menu.getAdapter().getItem(0)).getUrl() + "?share=1", "").contains(text));
        DetailTest.saveFavourite(menu);
        // The favourites list is read through TrReadRecruitActivity with "tr_collect" and delflag
        // 3.
        TrReadRecruitActivity read = start(TrReadRecruitActivity.class, new Intent().putExtra("url", "tr_collect").putExtra("delflag", 3));
        // The saved invitation is listed by the id of the job it names, with 6 as the second
        // argument.
        assertEquals(Arrays.asList(job + ",6"), calls(DetailTest.load(DetailTest.page(read)), "toActivity"));
        read.toActivity(job, 6);
        // Opening the next started intent shows that job's detail page.
        assertTrue(DetailTest.load(DetailTest.page(start(EliteCollectionDetailActivity.class, next(read)))).contains("<h1>施工员 南京项目</h1>"));
    }

    @Test
    public void eliteScoreAsksToJoinFirst() throws Exception {
        // 等级规划 of the elite club home page
        Intent rules = new Intent().putExtra("pUrl", "/column/elite/score/rule/detail")
                .putExtra("textuser", "等级规划").putExtra("youbian", "我的积分").putExtra("bote", "2");
        JoinelitesinksActivity signedOut = start(JoinelitesinksActivity.class, rules);
        click(signedOut, R.id.add_iv);
        // Signed out, the score button leads to the login screen.
        assertOpened(signedOut, LoginActivity.class, null, 0);

        String session = AccountTest.register("13800000605");
        JoinelitesinksActivity page = start(JoinelitesinksActivity.class, rules);
        assertEquals("等级规划", ((TextView) page.findViewById(R.id.textView1)).getText().toString());
        PostingWebView posted = PostingWebView.of((WebView) page.findViewById(R.id.webview_joinelitesinks));
        // The member's session comes first in the page's post, before the page's own fields.
        assertTrue(posted.postedData.startsWith("cookieSessionId=" + session + "&"));
        // settle() lets the membership check finish before the button is clicked.
        settle();
        click(page, R.id.add_iv);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还未加入精英会，是否加入", shadowOf(ask).getMessage().toString());
        // Not a member yet, so the button asks to join; confirming starts the join page.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent join = next(page);
        assertEquals(JoinelitesinksActivity.class.getName(), join.getComponent().getClassName());
        // The join page is the same activity pointed at the publish detail page.
        assertEquals("/column/elite/publish/detail", join.getStringExtra("pUrl"));
        // The rules page lists points per action.
        assertTrue(DetailTest.load(posted).contains("<li>发布信息：每次 10 分</li>"));

        // joined (the join form posted as the page would) and one detail page read: 我的积分 shows the profile and its points
        PostingWebView form = PostingWebView.of((WebView) start(JoinelitesinksActivity.class, join).findViewById(R.id.webview_joinelitesinks));
        // Posting the join page's form with publish=1 and a profile makes the member join.
        load(form.postedUrl, form.postedData + "&publish=1&title=赵工 施工员&type=1&content=五年房建施工");
        // Reading one detail page earns the one view counted below.
        load(server.url() + "/column/project/detail/4", "cookieSessionId=" + session);
        JoinelitesinksActivity joined = start(JoinelitesinksActivity.class, rules);
        // The elite id is saved in prefs asynchronously; until it is, the button would still ask
        // to join.
        waitFor(() -> !prefs().getString(SPUserEntity.ELITEID, "").isEmpty());
        click(joined, R.id.add_iv);
        Intent mine = next(joined);
        // Once joined, the button opens the score page, whose title is 我的积分.
        assertEquals("我的积分", mine.getStringExtra("textuser"));
        PostingWebView score = PostingWebView.of((WebView) start(JoinelitesinksActivity.class, mine).findViewById(R.id.webview_joinelitesinks));
        String shown = DetailTest.load(score);
        // The score page shows the member's profile, the single view at 1 point and the total.
        assertTrue(shown, shown.contains("<h1>赵工 施工员</h1>") && shown.contains("浏览信息 1 次 × 1 分 = 1 分") && shown.contains("合计 21 分"));
        // Without a session the score page has no information to show.
        assertTrue(load(score.postedUrl, "cookieSessionId=").contains("信息不存在"));
        // The same session with another id in the path also gets no information.
        assertTrue(load(server.url() + "/column/elite/my/score/35", score.postedData).contains("信息不存在"));
    }
}
