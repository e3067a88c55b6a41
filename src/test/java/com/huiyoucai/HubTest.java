/*
 * Drives the home hub screens under Robolectric against the shared stub server. It checks which
 * screen each banner page, grid cell, list row and button starts, what each web page is posted,
 * and what the page is handed back. Banner threads really sleep through the RealSleep shadow,
 * which records them in a shared set: bannerOf finds a screen's thread there, and endBanners
 * interrupts every one after each test. Tests that need other replies point the base-URL system
 * property at a StubServer of their own and restore the shared server's URL in a finally block.
 * Helpers lay out pagers before their pages are touched, and poll the main looper until
 * asynchronous replies land.
 */
package com.huiyoucai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetec.activityproject.LoginActivity;
import com.evnetec.activityproject.fra1.activity.BiddingInfoActivity;
import com.evnetec.activityproject.fra1.activity.BiddingInfoPageViceActivity;
import com.evnetec.activityproject.fra1.activity.DetailsActivity;
import com.evnetec.activityproject.fra1.activity.EliteClubActivity;
import com.evnetec.activityproject.fra1.activity.EliteResumeDetailActivity;
import com.evnetec.activityproject.fra1.activity.EngAndTeamActivity;
import com.evnetec.activityproject.fra1.activity.H5PublicActivity;
import com.evnetec.activityproject.fra1.activity.EnterpriseListActivity;
import com.evnetec.activityproject.fra1.activity.HoMulListActivity;
import com.evnetec.activityproject.fra1.activity.HomeMulActivity;
import com.evnetec.activityproject.fra1.activity.HomeMulActivity1;
import com.evnetec.activityproject.fra1.activity.JoinelitesinksActivity;
import com.evnetec.activityproject.fra1.activity.MulDetailActivity;
import com.evnetec.activityproject.fra1.activity.MulListActivity;
import com.evnetec.activityproject.fra1.activity.LocationComActivity;
import com.evnetec.activityproject.fra1.activity.NoticeListActivity;
import com.evnetec.activityproject.fra1.activity.ReferenceNormListActivity;
import com.evnetec.activityproject.fra1.activity.WebViewFActivity;
import com.evnetec.activityproject.fra1.activity.fragment.RecyclerViewSimpleFragment;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.entity.BaseEvent;
import com.evnetec.view.tebview1.fragment.NewsFragment;
import com.google.gson.JsonParser;
import com.huiyoucai.server.StubServer;
import com.hyphenate.chatuidemo.ui.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home hub: the three column home pages, their banners, grids and lists. */
@Config(shadows = {PostingWebView.class, HubTest.RealSleep.class})
public class HubTest extends AppTest {

    /** Banners turn every 3 s on a thread of their own: here that thread really sleeps, and ends with the test. */
    @Implements(SystemClock.class)
    public static class RealSleep extends ShadowPausedSystemClock {
        /**
         * Filled from banner threads and read and cleared from the test thread, hence a concurrent
         * set. A thread is added on every sleep, but the set keeps it only once.
         */
        static final Set<Thread> sleepers = ConcurrentHashMap.newKeySet();

        /**
         * On the main looper, the paused clock's own sleep is kept, which advances the fake clock
         * instead of blocking the UI thread. Any other thread is recorded and blocks for real.
         */
        @Implementation
        protected static void sleep(long millis) {
            if (Looper.getMainLooper().isCurrentThread()) {
                ShadowPausedSystemClock.sleep(millis);
                return;
            }
            // Recorded before sleeping, so bannerOf can find a banner thread only after it reaches
            // its first sleep.
            sleepers.add(Thread.currentThread());
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // ThreadDeath is an Error, so it passes out of any catch of Exception in the
                // thread's loop and ends the thread when endBanners interrupts it. An interrupt
                // set before the sleep ends it the same way, since Thread.sleep throws at once on
                // a pending interrupt.
                throw new ThreadDeath();
            }
        }
    }

    /** The banner thread of a screen (a screen of an earlier test may still turn its own). */
    static Thread bannerOf(Activity screen) throws Exception {
        // Matches through the this$0 field, which an inner-class thread uses to refer to the
        // activity that made it. Waiting first covers a thread that has not slept yet.
        waitFor(() -> RealSleep.sleepers.stream().anyMatch(t -> ReflectionHelpers.getField(t, "this$0") == screen));
        return RealSleep.sleepers.stream().filter(t -> ReflectionHelpers.getField(t, "this$0") == screen).findFirst().get();
    }

    @After
    public void endBanners() {
        // Interrupting every recorded thread and clearing the set keeps this test's threads from
        // running on, and from being found by bannerOf in a later test.
        for (Thread thread : RealSleep.sleepers) {
            thread.interrupt();
        }
        RealSleep.sleepers.clear();
    }

    // Reads back, through PostingWebView.of, what was last posted to the web view: its postedUrl
    // and postedData.
    static PostingWebView posted(View web) {
        return PostingWebView.of((WebView) web);
    }

    // Class name of the activity an explicit intent targets. An implicit intent has no component
    // and would fail here, so link intents are read through getDataString instead.
    static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Lays a view out (a pager makes its pages then). */
    static void layout(View view) {
        // Width is fixed at 1080 and height capped at 1200; the view is then placed at its
        // measured height. For example, a pager measuring 600 high is laid out from 0,0 to
        // 1080,600.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** Waits for a home list to show n rows (it shows each page after a second). */
    static void rows(RecyclerView rows, int n) throws Exception {
        // Each poll advances the main looper by 200 ms of clock time, so a page shown after a
        // second needs about five polls before the row count can match.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return rows.getChildCount() == n;
        });
    }

    static void pickDate(Activity activity, int id, int year, int month0, int day) {
        // The date field opens the picker; the latest dialog is taken to be it.
        click(activity, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month0 counts months from zero, so 2019, 2, 10 is posted later as 2019-03-10.
        dialog.updateDate(year, month0, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handler, and anything it posts, run before the caller
        // reads the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeEntriesOpenTheColumnPages() {
        MainActivity main = start(MainActivity.class);
        // Each click is read with next before the following one, so every assertion sees the
        // intent of its own entry.
        click(main, R.id.home_elite);
        assertEquals(EliteClubActivity.class.getName(), started(next(main)));
        click(main, R.id.home_bidding);
        Intent bidding = next(main);
        assertEquals(BiddingInfoActivity.class.getName(), started(bidding));
        // With no area picked, the hubs are handed an empty global_area rather than none.
        assertEquals("", bidding.getStringExtra("global_area"));
        click(main, R.id.home_mul);
        Intent mul = next(main);
        assertEquals(HomeMulActivity.class.getName(), started(mul));
        assertEquals("", mul.getStringExtra("global_area"));
    }

    @Test
    public void tenderHubStartedWithoutAnAreaIsNationwideAndHandsItsPageTheSession() throws Exception {
        // Registering signs the member in and yields the session that the page must be handed.
        String session = AccountTest.register("13800000502");
        // as its banner links start it
        WebView web = start(BiddingInfoActivity.class).findViewById(R.id.webview);
        // Started without a global_area extra, the page is posted an empty area.
        assertEquals("area=", posted(web).postedData);
        // Finishing the page load is what makes the screen hand its page the session, as a
        // JavaScript call with the session quoted.
        shadowOf(web).getWebViewClient().onPageFinished(web, posted(web).postedUrl);
        assertEquals("javascript:getSessionId(\"" + session + "\")", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void commonSoftwareHomeHandsItsPageTheSessionOfNowAndOpensOtherSitesOutside() throws Exception {
        ActivityController<HomeMulActivity> controller = Robolectric.buildActivity(HomeMulActivity.class).setup();
        WebView web = controller.get().findViewById(R.id.webview);
        // The session is registered while the screen is paused. The check after resume therefore
        // shows that the page gets the session current at resume, not the one at creation.
        controller.pause();
        String session = AccountTest.register("13800000503");
        controller.resume();
        shadowOf(web).getWebViewClient().onPageFinished(web, posted(web).postedUrl);
        assertEquals("javascript:getSessionId(\"" + session + "\")", shadowOf(web).getLastLoadedUrl());
        // true means the web view does not load the outside link itself; the screen starts a view
        // intent carrying the link as its data instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/ad"));
        assertEquals("https://www.example.com/ad", next(controller.get()).getDataString());
    }

    @Test
    public void bannersStopTurningOnceTheirScreenIsGone() throws Exception {
        // The type name is the assertion message, so a failure names the screen that kept its
        // banner running.
        for (Class<? extends Activity> type : Arrays.asList(BiddingInfoActivity.class, HomeMulActivity.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
            // Taken before the screen is destroyed, since the thread is found through its
            // activity.
            Thread banner = bannerOf(screen.get());
            screen.pause().stop().destroy();
            // Joins for at most 5 s; a thread still alive after that means the banner kept turning
            // after destroy.
            banner.join(5000);
            assertFalse(type.getName(), banner.isAlive());
        }
    }

    @Test
    public void outsideLinksThatNoAppOpensAreToldOf() throws Exception {
        // Port 0 lets the stub take any free port. Its banner answer for both hub codes is a
        // single item whose htmlUrl points outside the site.
        StubServer outside = new StubServer().start(0);
        for (String code : new String[] {"APPZHBINDEX0001", "APPZHINDEX0001"}) {
            outside.api("banner/" + code, r -> JsonParser.parseString("[{\"bannerUrl\":\"\",\"htmlUrl\":\"https://www.example.com/ad\","
                    + "\"type\":0,\"indexOrDetail\":0,\"typeEumns\":0,\"columnId\":0}]"));
        }
        // Points the app at the stub. The finally block restores the shared server's URL and stops
        // the stub even when an assertion fails.
        System.setProperty(BaseEvent.BASE_URL_PROPERTY, outside.url());
        // With activity checking on, starting an intent that no installed activity resolves fails,
        // and the screens turn that failure into the toast asserted below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        try {
            BiddingInfoActivity bidding = start(BiddingInfoActivity.class);
            HomeMulActivity mul = start(HomeMulActivity.class);
            for (Activity screen : Arrays.asList(bidding, mul)) {
                ViewPager banner = screen.findViewById(R.id.vp_main);
                // The banner is shown only once its reply arrives, and its pages exist only after
                // layout.
                waitFor(() -> banner.getVisibility() == View.VISIBLE);
                layout(banner);
                // Resetting first keeps an earlier toast from being read as this tap's.
                ShadowToast.reset();
                banner.getChildAt(0).performClick();
                assertEquals("没有可以打开此链接的应用", toast());
            }
            // The second web view is the public page opened with MsgPul 1, checked the same way as
            // the tender hub's.
            for (WebView web : Arrays.<WebView>asList(bidding.findViewById(R.id.webview),
                    start(H5PublicActivity.class, new Intent().putExtra("MsgPul", 1)).findViewById(R.id.webview))) {
                ShadowToast.reset();
                // No app opens the drawing's MIME type, so the download gives the same toast as
                // the banner.
                shadowOf(web).getDownloadListener().onDownloadStart("https://www.example.com/a.dwg", "", "", "image/vnd.dwg", 1);
                assertEquals("没有可以打开此链接的应用", toast());
            }
        } finally {
            System.setProperty(BaseEvent.BASE_URL_PROPERTY, server.url());
            outside.stop();
        }
    }

    @Test
    public void bannerLoadsAndATapOpensTheDetailOfItsKind() throws Exception {
        ActivityController<EliteClubActivity> club = Robolectric.buildActivity(EliteClubActivity.class).setup();
        EliteClubActivity elite = club.get();
        ViewPager banner = elite.findViewById(R.id.vp_main);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        // Five banner pages but three dots: the two counts differ, and both are pinned here.
        assertEquals(5, banner.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) elite.findViewById(R.id.ll_main_dot)).getChildCount());
        layout(banner);
        ArrayList<String> opened = new ArrayList<String>();
        // Only laid-out pages are children, so each is clicked once and its intent read before the
        // next click.
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
            Intent intent = next(elite);
            // An intent without a component is a view intent for a link, so its data string is
            // recorded in place of a class name.
            opened.add(intent.getComponent() == null ? intent.getDataString() : started(intent));
            // Only the elite resume entry carries extras to check: the banner item's id 26 and
            // flag 2.
            if (EliteResumeDetailActivity.class.getName().equals(opened.get(i))) {
                assertEquals(26, intent.getIntExtra("id", 0));
                assertEquals(2, intent.getIntExtra("flag", 0));
            }
        }
        // opened.toString() as the message lists every screen reached, should an expected one be
        // absent.
        assertTrue(opened.toString(), opened.contains(EliteResumeDetailActivity.class.getName()));
        assertTrue(opened.toString(), opened.contains(EnterpriseListActivity.class.getName()));
        // left: the banner stops turning
        Thread turning = bannerOf(elite);
        club.pause().stop().destroy();
        turning.join(5000);
        assertFalse(turning.isAlive());
    }

    @Test
    public void aTenderHubBannerOpensTheTeamRankings() throws Exception {
        BiddingInfoActivity bidding = start(BiddingInfoActivity.class);
        ViewPager banner = bidding.findViewById(R.id.vp_main);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        layout(banner);
        ArrayList<String> opened = new ArrayList<String>();
        // Every laid-out banner page is tapped, and the screens they start must include the team
        // rankings.
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
            opened.add(started(next(bidding)));
        }
        assertTrue(opened.toString(), opened.contains(EngAndTeamActivity.class.getName()));
    }

    @Test
    public void anEmptyBannerListLeavesTheBannerHidden() throws Exception {
        StubServer empty = new StubServer().start(0);
        // Set on the stub server's thread when the banner list is asked for, so the test knows the
        // empty reply was sent.
        AtomicBoolean asked = new AtomicBoolean();
        empty.api("banner/APPZHBINDEX0001", r -> {
            asked.set(true);
            return new ArrayList<Object>();
        });
        System.setProperty(BaseEvent.BASE_URL_PROPERTY, empty.url());
        try {
            BiddingInfoActivity bidding = start(BiddingInfoActivity.class);
            // Waiting for the request alone is not enough. settle lets the empty reply be handled
            // before the hidden banner and empty dot row are checked.
            waitFor(asked::get);
            settle();
            assertEquals(View.GONE, bidding.findViewById(R.id.vp_main).getVisibility());
            assertEquals(0, ((ViewGroup) bidding.findViewById(R.id.ll_main_dot)).getChildCount());
        } finally {
            System.setProperty(BaseEvent.BASE_URL_PROPERTY, server.url());
            empty.stop();
        }
    }

    @Test
    public void gridEntriesOpenTheirScreens() throws Exception {
        // The area given here must travel on into the tender list that the grid opens.
        BiddingInfoActivity bidding = start(BiddingInfoActivity.class, new Intent().putExtra("global_area", "江苏省"));
        // The grids sit on the pages of the menu pager, which creates them only during layout.
        layout(bidding.findViewById(R.id.vp_menu));
        GridView second = bidding.findViewById(R.id.gv_two);
        // getView builds a fresh cell for position 1 and clicks it, standing in for a tap on the
        // second cell of the second grid.
        second.getAdapter().getView(1, null, second).performClick();
        Intent tenders = next(bidding);
        assertEquals(BiddingInfoPageViceActivity.class.getName(), started(tenders));
        assertEquals(11, tenders.getIntExtra("TypebagId", 0));
        assertEquals("江苏省", tenders.getStringExtra("global_area"));
        BiddingInfoPageViceActivity metallurgy = start(BiddingInfoPageViceActivity.class, tenders);
        // The opened list's page offers exactly one item, 10, to open.
        assertEquals(Arrays.asList("10"), calls(DetailTest.load(posted(metallurgy.findViewById(R.id.webview))), "toActivity"));

        HomeMulActivity mul = start(HomeMulActivity.class);
        layout(mul.findViewById(R.id.vp_menu));
        GridView first = mul.findViewById(R.id.gv_one);
        // Cell 4 of the first grid opens the list with MulFlag 5.
        first.getAdapter().getView(4, null, first).performClick();
        assertEquals(5, next(mul).getIntExtra("MulFlag", 0));

        EliteClubActivity elite = start(EliteClubActivity.class);
        GridView types = elite.findViewById(R.id.gridView);
        // The elite types come from the server, so the grid stays empty until its four entries
        // arrive.
        waitFor(() -> types.getAdapter().getCount() == 4);
        // Position 2 opens the join page with typeId "3" and bote "0", while the join button below
        // sends bote "1".
        types.performItemClick(null, 2, 2);
        Intent elites = next(elite);
        assertEquals(JoinelitesinksActivity.class.getName(), started(elites));
        assertEquals("3", elites.getStringExtra("typeId"));
        assertEquals("0", elites.getStringExtra("bote"));
    }

    @Test
    public void joiningTheEliteClubAsksForSignInFirst() throws Exception {
        EliteClubActivity elite = start(EliteClubActivity.class);
        // Signed out, the join button goes to sign-in instead.
        click(elite, R.id.jiarujyh);
        assertEquals(LoginActivity.class.getName(), started(next(elite)));
        AccountTest.register("13800000501");
        click(elite, R.id.jiarujyh);
        Intent join = next(elite);
        assertEquals(JoinelitesinksActivity.class.getName(), started(join));
        assertEquals("/column/elite/publish/detail", join.getStringExtra("pUrl"));
        assertEquals("1", join.getStringExtra("bote"));

        // the join page's form, posted as the page would, makes the member's elite profile
        PostingWebView form = posted(start(JoinelitesinksActivity.class, join).findViewById(R.id.webview_joinelitesinks));
        // publish=1 and the filled fields are appended to the page's own form data, as submitting
        // the form would do.
        String done = load(form.postedUrl, form.postedData + "&publish=1&title=王工 造价师&type=3&content=十年造价");
        // The answer page calls toActivity with the new elite's id.
        String id = calls(done, "toActivity").get(0);
        // Opening the join page again makes the app fetch and store the member's elite id, so
        // ELITEID ends up equal to the id just published.
        start(JoinelitesinksActivity.class, join);
        waitFor(() -> id.equals(prefs().getString(SPUserEntity.ELITEID, "")));
        // Listing typeId 3 on the server directly shows the entry went into the type it was
        // published under.
        assertTrue(load(server.url() + "/column/elite/list", "typeId=3").contains("王工 造价师"));
    }

    @Test
    public void eliteClubPagesComeFromTheServerSetting() throws Exception {
        EliteClubActivity elite = start(EliteClubActivity.class);
        PostingWebView club = posted(elite.findViewById(R.id.webview));
        // The URL is built on the base URL that the server setting gives.
        assertEquals(server.url() + "/column/elite/index/list", club.postedUrl);
        // The club page offers at least elites 35 and 36 to open.
        assertTrue(calls(load(club.postedUrl, club.postedData), "toActivity").containsAll(Arrays.asList("35", "36")));
        click(elite, R.id.jytjlayout);
        JoinelitesinksActivity ranking = start(JoinelitesinksActivity.class, next(elite));
        assertEquals(server.url() + "/column/elite/list", posted(ranking.findViewById(R.id.webview_joinelitesinks)).postedUrl);

        // 精英榜 of one type (建造师) lists that type's elites; a row opens the elite's page
        GridView types = elite.findViewById(R.id.gridView);
        waitFor(() -> types.getAdapter().getCount() == 4);
        // Position 1 of the type grid is the builders' list, whose page offers only elite 36.
        types.performItemClick(null, 1, 1);
        JoinelitesinksActivity builders = start(JoinelitesinksActivity.class, next(elite));
        PostingWebView list = posted(builders.findViewById(R.id.webview_joinelitesinks));
        assertEquals(Arrays.asList("36"), calls(load(list.postedUrl, list.postedData), "toActivity"));
        // Calls the bridge method that the page's row would call, then opens the intent it starts.
        builders.toActivity(36);
        JoinelitesinksActivity elitePage = start(JoinelitesinksActivity.class, next(builders));
        PostingWebView shown = posted(elitePage.findViewById(R.id.webview_joinelitesinks));
        assertEquals(server.url() + "/column/elite/detail/36", shown.postedUrl);
        assertTrue(load(shown.postedUrl, shown.postedData).contains("<h1>李工 一级建造师</h1>"));
        // its 分享: each load of the page hands the share entries again, on the bridge's thread;
        // they wait for the UI thread, and the menu keeps one set
        GridView menu = DetailTest.shareMenu(elitePage);
        // onBridgeThread runs the call off the UI thread; until the main looper runs, the menu has
        // no entries, as the zero count shows.
        onBridgeThread(() -> elitePage.toFengXiangShow("李工 一级建造师", "", ""));
        assertEquals(0, menu.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        // A second call, made after the first has been shown, must not double the menu: it still
        // holds three entries.
        onBridgeThread(() -> elitePage.toFengXiangShow("李工 一级建造师", "", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, DetailTest.shareMenu(elitePage).getAdapter().getCount());
        // a download that no app opens
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // No app is registered for the PDF, so the download listener shows the no-app toast.
        shown.getDownloadListener().onDownloadStart(server.url() + "/files/elite.pdf", "", "", "application/pdf", 1);
        assertEquals("没有可以打开此链接的应用", toast());
    }

    @Test
    public void tenderPageListsTheNewestAndTheHottest() {
        BiddingInfoActivity bidding = start(BiddingInfoActivity.class, new Intent().putExtra("global_area", "江苏省"));
        View web = bidding.findViewById(R.id.webview);
        // The newest projects are the default list. The hottest button reposts to the hot list
        // with the same area.
        assertEquals(server.url() + "/column/project/new/list", posted(web).postedUrl);
        click(bidding, R.id.hottset_tv);
        assertEquals(server.url() + "/column/project/hot/list", posted(web).postedUrl);
        assertEquals("area=江苏省", posted(web).postedData);
    }

    @Test
    public void noticeAndStandardListsOpenTheirItems() throws Exception {
        // Each list shows two rows, and row 1 is checked for its title and for its detail's id and
        // sh_type: 12 for notices and 9 for standards.
        check(start(NoticeListActivity.class), "苏州市招投标管理办法修订", 12, 29);
        check(start(ReferenceNormListActivity.class), "混凝土结构工程施工规范", 9, 31);
    }

    // Declared with NoticeListActivity, the helper also takes the standards list, which therefore
    // extends it.
    private static void check(NoticeListActivity activity, String title, int kind, int id) throws Exception {
        ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // getView builds row 1 afresh, as the list would show it, so no layout is needed.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(title, ((TextView) row.findViewById(R.id.list_title)).getText().toString());
        row.findViewById(R.id.list_view_layout).performClick();
        Intent detail = next(activity);
        assertEquals(WebViewFActivity.class.getName(), started(detail));
        assertEquals(id, detail.getIntExtra("id", 0));
        // -1 as the default keeps a missing sh_type from matching a real kind.
        assertEquals(kind, detail.getIntExtra("sh_type", -1));
    }

    @Test
    public void multiColumnListsFilterByKindAndDates() throws Exception {
        // MulFlag 5 with area 南京市 gives type 1, code ZH000002 and that area in the first post,
        // with an empty title and dates.
        HoMulListActivity list = start(HoMulListActivity.class, new Intent().putExtra("MulFlag", 5).putExtra("global_area", "南京市"));
        View web = list.findViewById(R.id.webview);
        assertEquals(server.url() + "/column/general/list", posted(web).postedUrl);
        assertTrue(posted(web).postedData.startsWith("type=1&code=ZH000002&area=南京市&title=&stime=&etime=&"));
        click(list, R.id.ssearsh_iv);
        // A start of 10 March is after an end of 1 March, so OK is refused with the illegal-range
        // toast.
        pickDate(list, R.id.start_datetv, 2019, 2, 10);
        pickDate(list, R.id.end_datetv, 2019, 2, 1);
        click(list, R.id.bt_ok);
        assertEquals("时间非法区间", toast());
        // An end of 20 March is after the start, so the search posts title 钢筋 and both dates, each
        // month shifted up by one from month0.
        pickDate(list, R.id.end_datetv, 2019, 2, 20);
        type(list, R.id.title, "钢筋");
        click(list, R.id.bt_ok);
        assertTrue(posted(web).postedData.contains("&title=钢筋&stime=2019-03-10&etime=2019-03-20&"));
        // Calls the page's bridge method as a row would; item 7 opens its detail with id 7.
        list.toActivity(7);
        Intent detail = next(list);
        assertEquals(MulDetailActivity.class.getName(), started(detail));
        assertEquals(7, detail.getIntExtra("id", 0));

        // MulFlag 4 gives code ZH000019 and the title 工程图展.
        MulListActivity other = start(MulListActivity.class, new Intent().putExtra("MulFlag", 4));
        assertTrue(posted(other.findViewById(R.id.webview)).postedData.startsWith("type=1&code=ZH000019&"));
        assertEquals("工程图展", ((TextView) other.findViewById(R.id.textView1)).getText().toString());
        // a load that fails shows the error page; the next search that loads brings back the list and its progress bar
        WebView otherWeb = other.findViewById(R.id.webview);
        // The web view's parent is the frame in which the error page and the progress bar take
        // first place.
        ViewGroup frame = (ViewGroup) otherWeb.getParent();
        loaded(otherWeb, true);
        assertEquals(R.id.error_page, frame.getChildAt(0).getId());
        click(other, R.id.bt_ok);
        loaded(otherWeb, false);
        assertEquals(2, frame.getChildCount());
        assertEquals(R.id.progressBar, frame.getChildAt(0).getId());
    }

    @Test
    public void commonSoftwareChannelsShowTheirListsAndSearch() throws Exception {
        HomeMulActivity mul = start(HomeMulActivity.class, new Intent().putExtra("global_area", "南京市"));
        // The newest button opens the channel pager.
        click(mul, R.id.newset_tv);
        HomeMulActivity1 channels = start(HomeMulActivity1.class, next(mul));
        ViewPager pages = channels.findViewById(R.id.vp_news);
        layout(pages);
        TextView title = channels.findViewById(R.id.textView1);
        assertEquals("大件事", title.getText().toString());
        // Moving to page 4 without animation and then laying out creates that page's fragment and
        // changes the title from the first channel's to 政策法规.
        pages.setCurrentItem(4, false);
        layout(pages);
        assertEquals("政策法规", title.getText().toString());
        // A FragmentPagerAdapter tags each page's fragment with the pager id and position, so page
        // 4 is found by that tag.
        NewsFragment policy = (NewsFragment) channels.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_news + ":4");
        assertTrue(posted(policy.getView().findViewById(R.id.webview)).postedData.startsWith("type=1&code=ZH000002&"));
        PostingWebView channel = posted(policy.getView().findViewById(R.id.webview));
        assertEquals(server.url() + "/column/general/list", channel.postedUrl);
        // The policy channel posts the same type and code as MulFlag 5, and its list offers items
        // 32 and 33.
        assertEquals(Arrays.asList("32", "33"), calls(load(channel.postedUrl, channel.postedData), "toActivity"));
        // a link to another site opens outside the app; one of the site's stays in the channel's page
        WebView page = policy.getView().findViewById(R.id.webview);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.example.com/ad"));
        assertEquals("https://www.example.com/ad", next(channels).getDataString());
        // A link on the site's own server is loaded in the same web view, as the last loaded URL
        // shows.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.url() + "/column/general/detail/32");
        assertEquals(server.url() + "/column/general/detail/32", shadowOf(page).getLastLoadedUrl());
        // Search from the channels screen opens the list with MulFlag 5 and carries the area the
        // hub was started with.
        click(channels, R.id.ssearsh_iv);
        Intent search = next(channels);
        assertEquals(MulListActivity.class.getName(), started(search));
        assertEquals(5, search.getIntExtra("MulFlag", 0));
        assertEquals("南京市", search.getStringExtra("global_area"));
    }

    @Test
    public void homeListsPageTheirItemsAndOpenThem() throws Exception {
        MainActivity main = start(MainActivity.class);
        RecyclerViewSimpleFragment projects = (RecyclerViewSimpleFragment) main.getSupportFragmentManager().findFragmentById(R.id.home_project);
        RecyclerView list = (RecyclerView) projects.getScrollableView();
        // The first page gives 11 rows.
        rows(list, 11);
        // Scrolling makes the list load its next page.
        list.scrollBy(0, 100);
        projects.pullToRefresh(); // while the next page loads: dropped, the page is not added twice
        // Only one more page, 7 rows, is added to reach 18; a refresh that added the page twice
        // would give more.
        rows(list, 18);
        // Row 3 holds item 4: the detail intent carries the detail path and the item id as the
        // string "4".
        list.getChildAt(3).performClick();
        Intent detail = next(main);
        assertEquals(DetailsActivity.class.getName(), started(detail));
        assertEquals("/column/project/detail/", detail.getStringExtra("Url"));
        assertEquals("4", detail.getStringExtra("url_id"));
        String page = DetailTest.load(posted(start(DetailsActivity.class, detail).findViewById(R.id.webview_f)));
        assertTrue(page.contains("<h1>招标信息4</h1>"));
        // The detail page hands its share call the title, a 项目招标 label with the title, and an
        // empty string. It hands its comment call kind 1 and id 4.
        assertEquals(Arrays.asList("\"招标信息4\",\"项目招标：招标信息4\",\"\""), calls(page, "toFengXiangShow"));
        assertEquals(Arrays.asList("1,4"), calls(page, "toComment"));
        // The list's more entry opens the tender list.
        projects.getView().findViewById(R.id.item_activity).performClick();
        Intent more = next(main);
        assertEquals(BiddingInfoPageViceActivity.class.getName(), started(more));
    }

    @Test
    public void homeListsWithoutAKindOrLeftBeforeTheirReplyDoNotCrash() throws Exception {
        // The stub refuses this path with code 500, so the closed list's request fails.
        server.api("i/index/closed", r -> {
            throw new StubServer.Refused("500", "暂停服务");
        });
        // a list made without a kind, and one whose list the server refuses after the screen is left
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // newInstance with no arguments makes a list with no kind. Its more entry then starts
        // nothing, as the null next intent shows.
        RecyclerViewSimpleFragment bare = RecyclerViewSimpleFragment.newInstance();
        RecyclerViewSimpleFragment closed = RecyclerViewSimpleFragment.newInstance("", "i/index/closed");
        // executePendingTransactions creates both fragments' views before they are used.
        main.get().getSupportFragmentManager().beginTransaction().add(R.id.home_group, bare).add(R.id.home_job, closed).commit();
        main.get().getSupportFragmentManager().executePendingTransactions();
        bare.getView().findViewById(R.id.item_activity).performClick();
        assertNull(next(main.get()));
        // Destroying the screen unregisters the closed list from EventBus. settle then lets the
        // refused reply arrive with nothing left to update.
        main.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(closed));
        settle();
    }

    @Test
    public void theAreaPickedFromTheLocationReloadsTheHomeLists() throws Exception {
        MainActivity main = start(MainActivity.class);
        RecyclerViewSimpleFragment projects = (RecyclerViewSimpleFragment) main.getSupportFragmentManager().findFragmentById(R.id.home_project);
        RecyclerView list = (RecyclerView) projects.getScrollableView();
        // The nationwide first page of 11 rows has to be in before the area changes.
        rows(list, 11);
        click(main, R.id.main_area);
        Intent pick = next(main);
        LocationComActivity areas = start(LocationComActivity.class, pick);
        RecyclerView found = (RecyclerView) areas.findViewById(R.id.mRecyclerView);
        // The area list shows five rows, and row 2's text is tapped to pick it.
        waitFor(() -> found.getChildCount() == 5);
        assertTrue(found.getChildAt(2).findViewById(R.id.textview).performClick());
        // The picking screen's result, code 1001 and its intent, is fed back to the main screen as
        // the reply to the pick intent.
        shadowOf(main).receiveResult(pick, 1001, shadowOf(areas).getResultIntent());
        assertEquals("南京市", ((TextView) main.findViewById(R.id.main_area)).getText().toString());
        // The projects list reloads for 南京市 with 6 rows, and the area then goes on to the tender
        // hub.
        rows(list, 6);
        click(main, R.id.home_bidding);
        assertEquals("南京市", next(main).getStringExtra("global_area"));
    }

    @Test
    public void signingInFromATabKeepsTheHomeArea() throws Exception {
        // A first WeChat sign-in, waited on until its screen finishes, followed by cleared
        // preferences, leaves the app signed out before the sign-in from the me tab.
        waitFor(BindingTest.signInWith(R.id.wxlogin, "wx-home")::isFinishing);
        prefs().clear();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_me);
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.self_login);
        Intent toLogin = next(main);
        LoginActivity login = BindingTest.signInWith(R.id.wxlogin, "wx-home");
        waitFor(login::isFinishing);
        // The sign-in screen's own result is fed back to the main screen, which must keep the area
        // label 全国.
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals("全国", ((TextView) main.findViewById(R.id.main_area)).getText().toString());
    }
}
