/*
 * Exercises the column list screens in Robolectric against the test server: the tender list, the
 * project, team and labour-recruit lists, and the three-tab hub. Each list's WebView is read
 * through the PostingWebView shadow to check the address and form data posted after every filter.
 * The page is then loaded to see which ids its toActivity links carry. Helpers drive the area
 * dialogs (province, then city, then confirm), pick items from list dialogs, select spinner
 * entries, and check which detail screen toActivity opens. toReload calls made on the bridge
 * thread are checked to take effect only once the main looper is idled.
 */
package com.huiyoucai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evnetec.activityproject.LoginActivity;
import com.evnetec.activityproject.fra1.activity.BiddingInfoDetailActivity;
import com.evnetec.activityproject.fra1.activity.BiddingInfoPageViceActivity;
import com.evnetec.activityproject.fra1.activity.BuildTeamDetailActivity;
import com.evnetec.activityproject.fra1.activity.BuildTeamListActivity;
import com.evnetec.activityproject.fra1.activity.EngAndTeamActivity;
import com.evnetec.activityproject.fra1.activity.ProjectRecruitDetailActivity;
import com.evnetec.activityproject.fra1.activity.ProjectRecruitPageViceActivity;
import com.evnetec.activityproject.fra1.activity.fragment.EngAndTeam1;
import com.evnetec.activityproject.fra1.activity.fragment.EngAndTeam2;
import com.evnetec.activityproject.fra5.activity.LaborRecruitActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The column list pages (tenders, project recruitment, teams, labour recruitment) with their filters. */
@Config(shadows = PostingWebView.class)
public class EngineeringListTest extends AppTest {

    static PostingWebView page(Activity activity) {
        // Unlike DetailTest.page, this looks the WebView up by the webview id the list screens
        // use.
        return PostingWebView.of(activity.findViewById(R.id.webview));
    }

    /** Waits for the list dialog holding the item, and picks it. */
    static void pick(String item) throws Exception {
        // Polls until the latest alert dialog is showing and offers the item. An earlier dialog,
        // or one without the item, does not satisfy the wait.
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && Arrays.asList(shadowOf(d).getItems()).contains(item);
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks the item at its index in the dialog's list, as a tap on that row would.
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(item));
    }

    /** Waits for the spinner to hold the item, and selects it as a person would. */
    /** Picks a province, then its city, in a list's area dialog, and confirms. */
    static void area(Activity list, String province, String city) throws Exception {
        // dq_sf opens the province list and dq_cs the city list for the chosen province; dq_ok
        // applies the choice.
        click(list, R.id.dq_sf);
        pick(province);
        click(list, R.id.dq_cs);
        pick(city);
        click(list, R.id.dq_ok);
    }

    static void select(Activity activity, int id, String item) throws Exception {
        Spinner spinner = activity.findViewById(id);
        // The adapter may be set or filled after the screen starts, so this waits until the item
        // is present rather than failing at once.
        waitFor(() -> spinner.getAdapter() != null && indexOf(spinner, item) >= 0);
        int position = indexOf(spinner, item);
        spinner.setSelection(position);
        // The listener is called directly, with the position passed also as the row id, so the
        // screen reacts now. settle lets any request it starts run.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
        settle();
    }

    /**
     * Linear search comparing each adapter item with equals. Returns -1 when the item is absent,
     * which keeps select waiting.
     */
    static int indexOf(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Checks the last launched intent names the expected screen and carries the id as the int
     * extra id; getIntExtra gives 0 when the extra is missing.
     */
    static void assertOpened(Activity from, Class<?> type, int id) {
        Intent intent = next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("id", 0));
    }

    @Test
    public void tendersFilterByAreaAndTypeAndOpenADetail() throws Exception {
        // as the tenders hub's grid opens it (市政道路)
        BiddingInfoPageViceActivity list = start(BiddingInfoPageViceActivity.class,
                new Intent().putExtra("TypebagId", 3).putExtra("global_area", ""));
        // Opened with TypebagId 3 and an empty area, the tender list posts to /column/project/list
        // and holds items 7, 8 and 9.
        assertEquals(server.url() + "/column/project/list", page(list).postedUrl);
        assertEquals(Arrays.asList("7", "8", "9"), calls(DetailTest.load(page(list)), "toActivity"));

        // dq_tv opens the area panel. Picking only a province filters at once, without dq_ok: 广东省
        // leaves just item 8.
        click(list, R.id.dq_tv);
        click(list, R.id.dq_sf);
        pick("广东省");
        assertEquals(Arrays.asList("8"), calls(DetailTest.load(page(list)), "toActivity"));
        // A full province-and-city pick; 北京市/北京市 leaves only item 9.
        area(list, "北京市", "北京市");
        assertEquals(Arrays.asList("9"), calls(DetailTest.load(page(list)), "toActivity"));
        click(list, R.id.dq_tv);
        area(list, "江苏省", "南京市");
        // Confirming with dq_ok hides the panel (dq_bk gone). The city alone is posted as area,
        // alongside the typebag from the intent.
        assertEquals(View.GONE, list.findViewById(R.id.dq_bk).getVisibility());
        assertEquals("area=南京市&typebag=3&channel=0&cookieSessionId=", page(list).postedData);
        assertEquals(Arrays.asList("7"), calls(DetailTest.load(page(list)), "toActivity"));

        // lb_tv opens the tender type list. Under 交通工程 the page holds 招标信息4, and its first
        // toActivity id, 4, is what the detail screen receives.
        click(list, R.id.lb_tv);
        pick("交通工程");
        String tenders = DetailTest.load(page(list));
        assertTrue(tenders.contains("招标信息4"));
        list.toActivity(Integer.parseInt(calls(tenders, "toActivity").get(0)));
        assertOpened(list, BiddingInfoDetailActivity.class, 4);
        click(list, R.id.lb_tv);
        pick("电力工程");
        // With 电力工程 the list holds only item 39.
        assertEquals(Arrays.asList("39"), calls(DetailTest.load(page(list)), "toActivity"));
    }

    @Test
    public void aCityNeedsAProvinceAndNoneIsAskedNationwide() throws Exception {
        // Started with no extras, so no province is chosen yet.
        BiddingInfoPageViceActivity list = start(BiddingInfoPageViceActivity.class);
        ShadowToast.reset();
        click(list, R.id.dq_tv);
        click(list, R.id.dq_cs);
        // Asking for a city before any province gives 请选择省份. No alert dialog has been shown in
        // this test yet, so the latest one is still null.
        assertEquals("请选择省份", toast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        click(list, R.id.dq_sf);
        // 全国 posts an empty area.
        pick("全国");
        assertTrue(page(list).postedData.startsWith("area=&"));
        click(list, R.id.dq_tv);
        click(list, R.id.dq_cs);
        settle();
        // With 全国 chosen, after settle the latest alert dialog is not showing, so no city list
        // stays open; the province label keeps 全国.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("全国", ((TextView) list.findViewById(R.id.dq_sf)).getText().toString());
    }

    @Test
    public void projectsSearchByAreaAndTypeAndOpenADetail() throws Exception {
        // as the hub's list opens it, with the area chosen there
        ProjectRecruitPageViceActivity list = start(ProjectRecruitPageViceActivity.class,
                new Intent().putExtra("global_area", "江苏省"));
        // The hub's global_area 江苏省 becomes the area of the first post.
        assertEquals(server.url() + "/column/engineering/list", page(list).postedUrl);
        assertTrue(page(list).postedData.startsWith("area=江苏省&"));

        // ssearsh_iv opens the search form. Its three spinners take province, city and type, and
        // e1bt_ok posts them.
        click(list, R.id.ssearsh_iv);
        type(list, R.id.e1title, "厂房");
        select(list, R.id.e1spinner1, "广东省");
        select(list, R.id.e1spinner2, "深圳市");
        select(list, R.id.e1spinner3, "市政道路");
        click(list, R.id.e1bt_ok);
        // The city replaces the province as area. 市政道路 posts as typebagId=3, the same number the
        // tender list above was opened with for that type.
        assertEquals("area=深圳市&title=厂房&stime=&etime=&reqTypeId=&typebagId=3&cookieSessionId=",
                page(list).postedData);

        list.toActivity(5);
        assertOpened(list, ProjectRecruitDetailActivity.class, 5);
    }

    @Test
    public void myProjectsAskForSignInToPublishThenPostTheNewSession() throws Exception {
        // Built with a controller rather than start() so the test can later run the screen through
        // pause, stop, restart and resume.
        ActivityController<ProjectRecruitPageViceActivity> controller = Robolectric.buildActivity(
                ProjectRecruitPageViceActivity.class, new Intent().putExtra("flag", 1)).setup();
        ProjectRecruitPageViceActivity list = controller.get();
        // With flag 1 the screen posts to the /me/ list address.
        assertEquals(server.url() + "/column/engineering/me/list", page(list).postedUrl);

        // Publishing with no session launches LoginActivity.
        click(list, R.id.add_iv);
        assertEquals(LoginActivity.class.getName(), next(list).getComponent().getClassName());
        // An account is registered while the screen is away, so a new session exists when it comes
        // back.
        String session = AccountTest.register("13800000601");
        // Bringing the screen back to the front makes it post its list again; waitFor holds until
        // the data ends with the new session.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> page(list).postedData.endsWith("&cookieSessionId=" + session));

        // the page's toReload comes on the bridge thread: the list is posted again on the main thread
        page(list).postedUrl = null;
        onBridgeThread(() -> list.toReload(0));
        // Still null right after the bridge call: the repost has been queued, not run.
        assertNull(page(list).postedUrl);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.url() + "/column/engineering/me/list", page(list).postedUrl);
    }

    @Test
    public void myTeamsFilterByCityAndTypeAndOpenADetail() throws Exception {
        String session = AccountTest.register("13800000602");
        // as the "me" page's 劳务信息 entry opens it
        BuildTeamListActivity list = start(BuildTeamListActivity.class, new Intent().putExtra("flag", 1));
        assertEquals(server.url() + "/column/team/me/list", page(list).postedUrl);
        // Both filters start empty, with the session appended.
        assertEquals("area=&typebagId=&cookieSessionId=" + session, page(list).postedData);

        // function_tv1 opens the area panel; after confirming, the button shows the chosen city.
        click(list, R.id.function_tv1);
        area(list, "江苏省", "南京市");
        assertEquals("南京市", ((TextView) list.findViewById(R.id.function_tv1)).getText().toString());
        // function_tv2 opens the team type list; 钢筋工 posts as typebagId=2 on this screen.
        click(list, R.id.function_tv2);
        pick("钢筋工");
        assertEquals("area=南京市&typebagId=2&cookieSessionId=" + session, page(list).postedData);

        list.toActivity(9);
        assertOpened(list, BuildTeamDetailActivity.class, 9);
    }

    @Test
    public void myLabourRecruitsSearchByAreaAndOpenADetail() throws Exception {
        String session = AccountTest.register("13800000603");
        // Publishes one labour recruit in 无锡市 under this session first, so the user's list has a
        // row to find and delete; publish returns its id.
        int mine = ColumnListTest.publish(session, "/column/engineering/employ/h/publish/0", "title=钢筋工 无锡项目&province=江苏省&city=无锡市");
        LaborRecruitActivity list = start(LaborRecruitActivity.class, new Intent().putExtra("flag", 1));
        assertEquals(server.url() + "/column/engineering/employ/me/list", page(list).postedUrl);

        click(list, R.id.ssearsh_iv);
        select(list, R.id.e3spinner1, "江苏省");
        select(list, R.id.e3spinner2, "无锡市");
        type(list, R.id.e3title, "钢筋工");
        click(list, R.id.e3bt_ok);
        // No dates were chosen, so stime and etime are posted empty.
        assertEquals("area=无锡市&title=钢筋工&stime=&etime=&cookieSessionId=" + session, page(list).postedData);
        // the row offers 删除 but no 修改 (the screen has no toModify); after a delete the page's
        // toReload reposts the list, which no longer holds the row
        String rows = DetailTest.load(page(list));
        assertEquals(Arrays.asList("" + mine), calls(rows, "toActivity"));
        assertEquals(Arrays.asList(), calls(rows, "toModify"));
        // The row's script calls toReload only if the bridge object android_jump offers it.
        assertTrue(rows.contains("if(android_jump.toReload)android_jump.toReload(id)"));
        // Deletes the row directly on the server; code "100" in the JSON answer is what this test
        // takes as success.
        assertTrue(load(server.url() + "/column/del", "id=" + mine + "&cookieSessionId=" + session).contains("\"code\":\"100\""));
        // Clearing postedUrl lets the test see whether the reload has posted yet.
        page(list).postedUrl = null;
        onBridgeThread(() -> list.toReload(mine));
        assertNull(page(list).postedUrl); // the reload waits for the UI thread
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(), calls(DetailTest.load(page(list)), "toActivity"));
        // a start date picker left by back: picking an end date then leaves the start date unset
        click(list, R.id.e3start_datetv);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        click(list, R.id.e3end_datetv);
        DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so updateDate(2024, 2, 5) is shown as 2024-03-05.
        end.updateDate(2024, 2, 5);
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-03-05", ((TextView) list.findViewById(R.id.e3end_datetv)).getText().toString());
        // The start label keeps its 起始日期 placeholder after the end date is set.
        assertEquals("起始日期", ((TextView) list.findViewById(R.id.e3start_datetv)).getText().toString());

        // a link to another site opens outside the app, not in the page that holds the bridge
        WebView web = list.findViewById(R.id.webview);
        // shouldOverrideUrlLoading returning true means the WebView does not load the address
        // itself. The screen launches an intent carrying it as data instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/ad"));
        assertEquals("https://www.example.com/ad", next(list).getDataString());

        list.toActivity(4);
        Intent detail = next(list);
        assertEquals(BuildTeamDetailActivity.class.getName(), detail.getComponent().getClassName());
        // flag_fragment 1 is the extra with which DetailTest's row for this screen posts
        // /column/engineering/employ/detail/.
        assertEquals(1, detail.getIntExtra("flag_fragment", 0));
    }

    /** The list page of the n-th tab (0: projects, 1: teams, 2: labour recruits). */
    static PostingWebView tab(EngAndTeamActivity activity, int n) {
        // Fragments are taken by their order in the fragment manager, so the helper expects the
        // tabs in the order projects, teams, labour. Each tab's own webview is found inside that
        // fragment's view.
        Fragment fragment = activity.getFragmentManager().getFragments().get(n);
        return PostingWebView.of(fragment.getView().findViewById(R.id.webview));
    }

    @Test
    public void projectsTabHandsItsSearchToTheProjectList() throws Exception {
        // as the hubs open it
        EngAndTeamActivity tabs = start(EngAndTeamActivity.class, new Intent().putExtra("setfra", 0));
        assertEquals(server.url() + "/column/engineering/new/list", tab(tabs, 0).postedUrl);
        // The projects tab posts only the area, empty here.
        assertEquals("area=", tab(tabs, 0).postedData);
        EngAndTeam1 projects = (EngAndTeam1) tabs.getFragmentManager().getFragments().get(0);
        projects.toActivity(6);
        assertOpened(tabs, ProjectRecruitDetailActivity.class, 6);
        // its view made again (as on coming back to it): the menu lists each type once
        tabs.getFragmentManager().beginTransaction().detach(projects).commitNow();
        tabs.getFragmentManager().beginTransaction().attach(projects).commitNow();
        assertEquals(8, ((GridView) projects.getView().findViewById(R.id.gv_one)).getAdapter().getCount());

        // Searching from the projects tab does not filter in place: it launches the project list
        // screen, which posts the choices as its first request.
        click(tabs, R.id.ssearsh_iv);
        select(tabs, R.id.e1spinner1, "江苏省");
        select(tabs, R.id.e1spinner2, "南京市");
        select(tabs, R.id.e1spinner3, "装修工程");
        click(tabs, R.id.e1bt_ok);
        Intent search = next(tabs);
        assertEquals(ProjectRecruitPageViceActivity.class.getName(), search.getComponent().getClassName());
        ProjectRecruitPageViceActivity list = start(ProjectRecruitPageViceActivity.class, search);
        // 装修工程 posts as typebagId=2 and 南京市 as the area; the title is empty.
        assertEquals("area=南京市&title=&stime=&etime=&reqTypeId=&typebagId=2&cookieSessionId=",
                page(list).postedData);
    }

    @Test
    public void teamAndLabourTabsSearchInPlaceAndOpenADetail() throws Exception {
        EngAndTeamActivity tabs = start(EngAndTeamActivity.class, new Intent().putExtra("setfra", 0));
        // et2 switches to the team tab, whose search posts skillId rather than typebagId.
        click(tabs, R.id.et2);
        click(tabs, R.id.ssearsh_iv);
        select(tabs, R.id.e2spinner1, "广东省");
        select(tabs, R.id.e2spinner2, "广州市");
        select(tabs, R.id.e2spinner3, "钢筋工");
        click(tabs, R.id.e2bt_ok);
        assertEquals(server.url() + "/column/team/list", tab(tabs, 1).postedUrl);
        // The tabs post the area value percent-encoded, unlike the standalone list screens, which
        // post it as typed.
        assertEquals("area=%E5%B9%BF%E5%B7%9E%E5%B8%82&title=&stime=&etime=&skillId=3&cookieSessionId=",
                tab(tabs, 1).postedData);
        // a start date cancelled, then an end date picked: the start date stays unset
        click(tabs, R.id.e2start_datetv);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(tabs, R.id.e2end_datetv);
        DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 2 is March in updateDate, hence 2019-03-01.
        end.updateDate(2019, 2, 1);
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("起始日期", ((TextView) tabs.findViewById(R.id.e2start_datetv)).getText().toString());
        assertEquals("2019-03-01", ((TextView) tabs.findViewById(R.id.e2end_datetv)).getText().toString());

        // et3 switches to the labour tab, whose search is posted by the third fragment.
        click(tabs, R.id.et3);
        click(tabs, R.id.ssearsh_iv);
        select(tabs, R.id.e3spinner1, "江苏省");
        click(tabs, R.id.e3bt_ok);
        assertEquals(server.url() + "/column/engineering/employ/list", tab(tabs, 2).postedUrl);
        // Only the province spinner is set here, and the rest of the form is not checked.
        assertTrue(tab(tabs, 2).postedData.startsWith("area=%E6%B1%9F%E8%8B%8F%E7%9C%81&"));

        // The labour tab's toActivity opens the same team detail variant (flag_fragment 1) as the
        // standalone labour list.
        EngAndTeam2 labour = (EngAndTeam2) tabs.getFragmentManager().getFragments().get(2);
        labour.toActivity(8);
        Intent detail = next(tabs);
        assertEquals(BuildTeamDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("flag_fragment", 0));
        // the page's reload call, made on the bridge's thread, reloads on the main thread
        tab(tabs, 2).postedUrl = null;
        onBridgeThread(() -> labour.toReload(8));
        assertEquals(null, tab(tabs, 2).postedUrl);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.url() + "/column/engineering/employ/list", tab(tabs, 2).postedUrl);
    }

    @Test
    public void teamTabFiltersByItsAreaAndTypeDialogs() throws Exception {
        EngAndTeamActivity tabs = start(EngAndTeamActivity.class, new Intent().putExtra("setfra", 0));
        click(tabs, R.id.et2);
        click(tabs, R.id.function_tv1);
        area(tabs, "江苏省", "无锡市");
        click(tabs, R.id.function_tv2);
        // On the team tab 木工 posts skillId=1, and 钢筋工 posted skillId=3 earlier. On the labour tab
        // below, 钢筋工 posts 2.
        pick("木工");
        assertEquals("area=%E6%97%A0%E9%94%A1%E5%B8%82&title=&stime=&etime=&skillId=1&cookieSessionId=",
                tab(tabs, 1).postedData);
        // the labour tab's type dialog filters its list too
        click(tabs, R.id.et3);
        // The labour tab's function_tv2 is taken from its own fragment view, because the team
        // tab's view holds the same id and an activity-wide findViewById returns the first match.
        // performClick is true only if that view has a listener.
        assertTrue(tabs.getFragmentManager().getFragments().get(2).getView().findViewById(R.id.function_tv2).performClick());
        pick("钢筋工");
        // The team tab's area does not carry over: the labour tab posts an empty area.
        assertEquals("area=&title=&stime=&etime=&skillId=2&cookieSessionId=", tab(tabs, 2).postedData);
    }

    @Test
    public void everyTabGetsTheAreaAndARecreationAddsNoTabTwice() throws Exception {
        ActivityController<EngAndTeamActivity> controller = Robolectric.buildActivity(EngAndTeamActivity.class,
                new Intent().putExtra("setfra", 0).putExtra("global_area", "江苏省")).setup();
        // global_area reaches all three tabs. The projects tab posts it as typed; the other two
        // post it encoded.
        assertEquals("area=江苏省", tab(controller.get(), 0).postedData);
        assertTrue(tab(controller.get(), 1).postedData.startsWith("area=%E6%B1%9F%E8%8B%8F%E7%9C%81&"));
        assertTrue(tab(controller.get(), 2).postedData.startsWith("area=%E6%B1%9F%E8%8B%8F%E7%9C%81&"));
        // recreate tears the activity down and rebuilds it from saved state. Three fragments and
        // three child views in fl_content show that no tab was added a second time.
        controller.recreate();
        assertEquals(3, controller.get().getFragmentManager().getFragments().size());
        assertEquals(3, ((ViewGroup) controller.get().findViewById(R.id.fl_content)).getChildCount());
    }

    /** Whether the drawable, drawn, shows white (the word on its placeholder). */
    static boolean showsItsWord(Drawable icon) {
        // Draws into a 96×96 ARGB bitmap and scans every pixel row by row: index i maps to x = i %
        // 96, y = i / 96, so i = 200 is pixel (8, 2). Returns true at the first exactly white
        // pixel and false if there is none.
        Bitmap drawn = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 96, 96);
        icon.draw(new Canvas(drawn));
        for (int i = 0; i < 96 * 96; i++) {
            if (drawn.getPixel(i % 96, i / 96) == Color.WHITE) {
                return true;
            }
        }
        return false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishAndSearchButtonsCarryTheirWord() {
        // The test runs in NATIVE graphics mode so that drawing the icon fills real pixels for
        // showsItsWord to read.
        LaborRecruitActivity list = start(LaborRecruitActivity.class);
        assertTrue(showsItsWord(((ImageView) list.findViewById(R.id.add_iv)).getDrawable()));
        assertTrue(showsItsWord(((ImageView) list.findViewById(R.id.ssearsh_iv)).getDrawable()));
    }
}
