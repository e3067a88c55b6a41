/*
 * Drives the me tab, the settings screen, the publish tab and the area list against the shared
 * stub server. It checks the screens each entry starts, what the settings load and save, and what
 * the server keeps afterwards. Members are made through AccountTest.register and signed in by
 * their session, and server.memberOf gives the server's record to shape or inspect. The helpers
 * chain together: settings waits until the member has loaded, chooseCompany publishes a company
 * and then picks it through the company screen, and publish posts a web form as its page would.
 * Results of started screens are fed back by hand through receiveResult, often between pause and
 * resume.
 */
package com.huiyoucai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetec.activityproject.LoginActivity;
import com.evnetec.activityproject.fra1.activity.CompanySelectActivity;
import com.evnetec.activityproject.fra1.activity.H5PublicActivity;
import com.evnetec.activityproject.fra1.activity.LocationComActivity;
import com.evnetec.activityproject.fra1.activity.ProjectRecruitDetailActivity;
import com.evnetec.activityproject.fra1.activity.ProjectRecruitPageViceActivity;
import com.evnetec.activityproject.fra5.activity.SelfSettingActivity;
import com.evnetec.encapsulation.SPUserEntity;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.evnetec.entity.BaseEvent;
import com.google.gson.JsonParser;
import com.huiyoucai.server.StubServer;
import com.hyphenate.chatuidemo.ui.MainActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Semaphore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The "me" tab, the member's settings, the avatar, sign-out, the area list and the publish tab. */
@Config(shadows = PostingWebView.class)
public class MeTest extends AppTest {

    /**
     * Idling the main looper lets the tab switch, and the views it shows, finish before they are
     * read.
     */
    static MainActivity tab(int id) {
        MainActivity main = start(MainActivity.class);
        click(main, id);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Class of the next intent the activity started. It throws on an implicit intent, so the dial
     * check reads the action instead.
     */
    static String started(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    @Test
    public void mePageShowsTheMemberOrASignInEntry() throws Exception {
        MainActivity out = tab(R.id.tab_me);
        // Signed out, textView2, the sign-in entry, is shown; once a member is in, it is gone.
        assertEquals(View.VISIBLE, out.findViewById(R.id.textView2).getVisibility());
        click(out, R.id.self_login);
        assertEquals(LoginActivity.class.getName(), started(out));

        String session = AccountTest.register("13800000901");
        // Nickname and logo are set on the server's record before the tab asks for it.
        server.memberOf(session).nickname = "老王";
        server.memberOf(session).logoUrl = server.url() + "/logo/901.png";
        MainActivity in = tab(R.id.tab_me);
        // The member arrives asynchronously, so the name is waited for. The logo URL also ends up
        // stored in preferences.
        waitFor(() -> text(in, R.id.self_username).equals("老王"));
        assertEquals("13800000901", text(in, R.id.self_zhanghao));
        assertEquals(View.GONE, in.findViewById(R.id.textView2).getVisibility());
        assertEquals(server.url() + "/logo/901.png", prefs().getString(SPUserEntity.LOGO, ""));
    }

    @Test
    public void theMeTabKeepsItsPageWhenLeftBeforeTheMemberArrives() throws Exception {
        StubServer slow = new StubServer().start(0);
        // No permits at first: the stub's handler blocks until the test releases one after leaving
        // the tab. It then gives the permit back, so a later request is not held.
        Semaphore left = new Semaphore(0);
        slow.api("me/member/logo", r -> {
            left.acquireUninterruptibly();
            left.release();
            return JsonParser.parseString("{\"memberName\":\"老孙\",\"username\":\"13800000910\",\"logo\":\"\"}");
        });
        System.setProperty(BaseEvent.BASE_URL_PROPERTY, slow.url());
        try {
            // A stored session counts as signed in, so the tab asks for the member at once.
            prefs().putString(SPUserEntity.SESSIONID, "slow");
            MainActivity main = tab(R.id.tab_me);
            // The reply is let through only after the home tab is shown, and returning to the me
            // tab must still show the member's name.
            click(main, R.id.tab_home);
            left.release();
            click(main, R.id.tab_me);
            waitFor(() -> text(main, R.id.self_username).equals("老孙"));
        } finally {
            System.setProperty(BaseEvent.BASE_URL_PROPERTY, server.url());
            slow.stop();
        }
    }

    @Test
    public void eachEntryOfTheMePageOpensItsScreen() throws Exception {
        AccountTest.register("13800000902");
        MainActivity main = tab(R.id.tab_me);
        // The class names below are relative to this package prefix.
        String p = "com.evnetec.activityproject.";
        // One array per grid, in position order; a screen repeated means several entries open it.
        String[][] grids = {
                {"fra1.activity.ProjectRecruitPageViceActivity", "fra1.activity.BuildTeamListActivity",
                        "fra1.activity.BiddingInfoPageViceActivity", "fra1.activity.BuildingMarketActivity",
                        "fra1.activity.EquipmentRentalActivity", "fra1.activity.EquipmentRentalActivity",
                        "fra1.activity.EquipmentRentalActivity", "fra1.activity.EquipmentRentalActivity",
                        "fra1.activity.EliteCollectionListActivity", "fra1.activity.EliteCollectionListActivity",
                        "fra1.activity.EnterpriseListActivity", "fra1.activity.ReferenceNormListActivity",
                        "fra1.activity.JoinelitesinksActivity", "fra1.activity.BuildingMarketActivity",
                        "fra5.activity.LaborRecruitActivity"},
                {"fra1.activity.ApplyPubActivity", "fra1.activity.ApplyPubActivity", "fra1.activity.InvitationActivity"},
                {"fra4.activity.TrOwnerRead", "fra1.activity.TrReadRecruitActivity", "fra1.activity.TrReadRecruitActivity",
                        "fra1.activity.TrReadRecruitActivity", "fra1.activity.TrReadRecruitActivity"},
                {"fra1.activity.SystemMsgActivity", "fra1.activity.SystemMsgActivity", "fra1.activity.SystemMsgActivity"},
        };
        int[] ids = {R.id.ls1, R.id.ls2, R.id.ls3, R.id.ls4};
        for (int g = 0; g < grids.length; g++) {
            GridView grid = (GridView) main.findViewById(ids[g]);
            // Each grid holds exactly as many entries as listed, so an added or dropped entry
            // fails here.
            assertEquals(grids[g].length, grid.getAdapter().getCount());
            for (int i = 0; i < grids[g].length; i++) {
                // performItemClick with a null view fires the item listener for position i, and
                // each intent is read before the next click.
                grid.performItemClick(null, i, i);
                assertEquals(p + grids[g][i], started(main));
            }
        }
        click(main, R.id.band);
        assertEquals(p + "ThirdpartybindingActivity", started(main));
        click(main, R.id.setting);
        assertEquals(SelfSettingActivity.class.getName(), started(main));
        click(main, R.id.llnumber);
        // The phone number row starts a dial intent, which has no component, so its action is
        // checked.
        assertEquals(Intent.ACTION_DIAL, next(main).getAction());
    }

    static SelfSettingActivity settings() throws Exception {
        SelfSettingActivity set = start(SelfSettingActivity.class);
        // ImuserId is filled once the member has loaded, so callers see the stored values.
        waitFor(() -> !text(set, R.id.ImuserId).isEmpty());
        return set;
    }

    /** Posts a publish page's form as the page would, with the fields filled in; returns the answer. */
    static String publish(H5PublicActivity page, String fields) throws Exception {
        PostingWebView posted = DetailTest.page(page);
        // Only a page serving a post form is accepted. publish=1 and the given fields are then
        // added to the page's own form data.
        assertTrue(DetailTest.load(posted).contains("<form method=\"post\""));
        return load(posted.postedUrl, posted.postedData + "&publish=1&" + fields);
    }

    /** On the company screen the settings open, publishes a company ("+") and chooses it. */
    static void chooseCompany(SelfSettingActivity set, String name) throws Exception {
        click(set, R.id.tcompany);
        Intent toCompanies = next(set);
        // Built through a controller so the company screen can be stopped and restarted after the
        // publish.
        ActivityController<CompanySelectActivity> screen = Robolectric.buildActivity(CompanySelectActivity.class, toCompanies).setup();
        CompanySelectActivity companies = screen.get();
        click(companies, R.id.add_iv);
        publish(start(H5PublicActivity.class, next(companies)), "title=" + name + "&content=施工总承包");
        // Going through stop and restart makes the screen load its list again, now with the
        // company just published.
        screen.pause().stop().restart().start().resume();
        RecyclerView list = (RecyclerView) companies.findViewById(R.id.recyclerview);
        // Waits for exactly one row whose tv1 view exists.
        waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv1) != null);
        assertEquals(name, ((TextView) list.getChildAt(0).findViewById(R.id.tv1)).getText().toString());
        // Tapping the row sets the company screen's result, which is fed back to settings as the
        // reply to the intent that opened it.
        assertTrue(list.getChildAt(0).findViewById(R.id.tv1).performClick());
        shadowOf(set).receiveResult(toCompanies, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
    }

    @Test
    public void settingsLoadAndSaveWithTheCompanyChosen() throws Exception {
        AccountTest.register("13800000903");
        SelfSettingActivity set = settings();
        assertEquals("13800000903", text(set, R.id.mobile));
        // 请选择 is the gender label while none is set.
        assertEquals("请选择", text(set, R.id.sex));
        type(set, R.id.nickname, "小李");
        type(set, R.id.name, "李工");
        click(set, R.id.sex);
        // Item 1 of the gender dialog is 女.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> text(set, R.id.sex).equals("女"));
        // binding_op is set before the company is chosen; after the save, rl_binding is still
        // visible on reopening.
        click(set, R.id.binding_op);
        chooseCompany(set, "乙市政工程有限公司");
        assertEquals("乙市政工程有限公司", text(set, R.id.tcompany));
        ShadowToast.reset();
        click(set, R.id.save);
        // The 成功 toast and the screen finishing both come from a save the server accepted.
        assertEquals("成功", toast());
        assertTrue(set.isFinishing());

        // A new settings screen reads everything back from the server.
        SelfSettingActivity again = settings();
        assertEquals("小李", text(again, R.id.nickname));
        assertEquals("李工", text(again, R.id.name));
        assertEquals("女", text(again, R.id.sex));
        assertEquals("乙市政工程有限公司", text(again, R.id.tcompany));
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_binding).getVisibility());
    }

    @Test
    public void savingWithTheGenderUnchosenLeavesItUnset() throws Exception {
        AccountTest.register("13800000911");
        SelfSettingActivity set = settings();
        type(set, R.id.nickname, "小钱");
        type(set, R.id.name, "钱工");
        click(set, R.id.save);
        waitFor(set::isFinishing);
        // Saved without touching gender, the reopened screen still shows 请选择.
        assertEquals("请选择", text(settings(), R.id.sex));
    }

    @Test
    public void switchesNewMessageRemindersOn() throws Exception {
        AccountTest.register("13800000904");
        SelfSettingActivity set = settings();
        ShadowToast.reset();
        // One click sends the switch change, and the server's 成功 answer is toasted.
        click(set, R.id.NewsSwitch);
        assertEquals("成功", toast());
        SelfSettingActivity again = settings();
        // Reopened, the switch shows the touchyes drawable: the on state loaded from the server.
        assertEquals(R.drawable.touchyes, shadowOf(((ImageView) again.findViewById(R.id.NewsSwitch)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void refusesThePhoneOfAnotherMember() throws Exception {
        AccountTest.register("13800000905");
        // The second registration is the signed-in member; the first holds the phone number typed
        // below.
        AccountTest.register("13800000906");
        SelfSettingActivity set = settings();
        type(set, R.id.nickname, "老赵");
        type(set, R.id.name, "赵工");
        type(set, R.id.mobile, "13800000905");
        ShadowToast.reset();
        click(set, R.id.save);
        // The save is refused with a toast, and the screen stays open.
        assertEquals("手机已存在请重新修改", toast());
        assertFalse(set.isFinishing());
    }

    @Test
    public void uploadsANewAvatarKeptWhenACompanyIsChosenAfter() throws Exception {
        AccountTest.register("13800000907");
        ActivityController<SelfSettingActivity> screen = Robolectric.buildActivity(SelfSettingActivity.class).setup();
        SelfSettingActivity set = screen.get();
        waitFor(() -> !text(set, R.id.ImuserId).isEmpty());
        click(set, R.id.avatarImg);
        // The photo button sits in the popup window that the avatar opens.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.takePhotoBtn).performClick();
        Intent camera = next(set);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes the picture where it was asked to
        File photo = new File(Environment.getExternalStorageDirectory(), "avatarImage.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Results are delivered between pause and resume, as when a real camera or crop screen
        // returns.
        screen.pause();
        shadowOf(set).receiveResult(camera, Activity.RESULT_OK, null);
        screen.resume();
        // The camera result makes the screen start a crop of the same file.
        Intent crop = next(set);
        assertEquals(photo.getPath(), crop.getData().getPath());
        Bitmap cropped = BitmapFactory.decodeFile(crop.getData().getPath());
        screen.pause();
        // The crop returns its bitmap in the data extra, which the screen uploads; the upload's id
        // is logged under the picId tag.
        shadowOf(set).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        screen.resume();
        waitFor(() -> ShadowLog.getLogsForTag("picId").size() > 0);
        String picId = ShadowLog.getLogsForTag("picId").get(0).msg;

        type(set, R.id.nickname, "老周");
        type(set, R.id.name, "周工");
        click(set, R.id.binding_op);
        // The company screen runs while settings is paused, as it would while in front of it.
        screen.pause();
        chooseCompany(set, "甲建筑工程有限公司");
        screen.resume();
        click(set, R.id.save);
        waitFor(set::isFinishing);
        ShadowLog.clear();
        // Reopening settings logs the avatar URL, the upload path followed by that picId, which
        // shows the new avatar was saved along with the company chosen after it.
        settings();
        assertTrue(ShadowLog.getLogsForTag("evnetec").stream().anyMatch(l -> l.msg.equals(server.url() + "/column/upload/" + picId)));
        ImageView avatar = tab(R.id.tab_me).findViewById(R.id.roundImageView);
        // the me tab shows the 40 px picture uploaded
        waitFor(() -> avatar.getDrawable() != null && avatar.getDrawable().getCurrent() instanceof GlideBitmapDrawable
                && ((GlideBitmapDrawable) avatar.getDrawable().getCurrent()).getBitmap().getWidth() == 40);
    }

    @Test
    public void publishesFromThePublishTabAndFindsItInTheColumnListAndTheMeList() throws Exception {
        AccountTest.register("13800000910");
        MainActivity main = tab(R.id.tab_publish);
        ((GridView) main.findViewById(R.id.ls1)).performItemClick(null, 0, 0);
        // Entry 0 of the publish tab opens the engineering publish page.
        H5PublicActivity page = start(H5PublicActivity.class, next(main));
        String done = publish(page, "title=幕墙分包&type=2&province=江苏省&city=无锡市&content=承接幕墙工程");
        // The answer page calls toDetail with the new item's id, and calling it as the page would
        // opens that item's detail.
        page.toDetail(Integer.parseInt(calls(done, "toDetail").get(0)));
        Intent detail = next(page);
        assertEquals(ProjectRecruitDetailActivity.class.getName(), detail.getComponent().getClassName());
        String id = String.valueOf(detail.getIntExtra("id", 0));
        String shown = DetailTest.load(DetailTest.page(start(ProjectRecruitDetailActivity.class, detail)));
        // The detail shows the content and offers one toIM call.
        assertTrue(shown.contains("承接幕墙工程") && calls(shown, "toIM").size() == 1);

        ProjectRecruitPageViceActivity all = start(ProjectRecruitPageViceActivity.class, new Intent().putExtra("global_area", "无锡市"));
        // The column list for 无锡市 lists the new item and only it.
        assertEquals(Arrays.asList(id), calls(DetailTest.load(DetailTest.page(all)), "toActivity"));
        MainActivity me = tab(R.id.tab_me);
        ((GridView) me.findViewById(R.id.ls1)).performItemClick(null, 0, 0);
        ProjectRecruitPageViceActivity myList = start(ProjectRecruitPageViceActivity.class, next(me));
        PostingWebView mine = DetailTest.page(myList);
        // Entry 0 of the me tab's first grid opens the member's own list.
        assertEquals(server.url() + "/column/engineering/me/list", mine.postedUrl);
        String rows = DetailTest.load(mine);
        assertEquals(Arrays.asList(id), calls(rows, "toActivity"));
        // With an empty session the server answers code 300, so the list is tied to the signed-in
        // member.
        assertTrue(load(mine.postedUrl, "cookieSessionId=").contains("\"code\":\"300\""));

        // the row's 修改 opens the item's publish page with its values, and saves a change
        assertEquals(Arrays.asList(id), calls(rows, "toModify"));
        // toModify opens the publish page filled with the item's values, and publishing again
        // overwrites the content.
        myList.toModify(Integer.parseInt(id));
        H5PublicActivity edit = start(H5PublicActivity.class, next(myList));
        assertTrue(DetailTest.load(DetailTest.page(edit)).contains("承接幕墙工程"));
        publish(edit, "title=幕墙分包&type=2&province=江苏省&city=无锡市&content=承接石材幕墙");
        assertTrue(DetailTest.load(DetailTest.page(start(ProjectRecruitDetailActivity.class, detail))).contains("承接石材幕墙"));
        // 删除 deletes the member's own item only, then the screen reloads its list and says so
        assertTrue(load(server.url() + "/column/del", "id=1&cookieSessionId=" + session()).contains("\"code\":\"404\""));
        assertTrue(load(server.url() + "/column/del", "id=" + id + "&cookieSessionId=" + session()).contains("\"code\":\"100\""));
        // Cleared so that the load below can only read a post made after toDelShow, by the list
        // reload.
        mine.postedUrl = null;
        ShadowToast.reset();
        // toDelShow toasts 删除成功 and reloads the list, which is now empty.
        myList.toDelShow();
        assertEquals("删除成功", toast());
        assertEquals(Arrays.asList(), calls(DetailTest.load(mine), "toActivity"));
        // The item's detail then says 信息不存在.
        assertTrue(DetailTest.load(DetailTest.page(start(ProjectRecruitDetailActivity.class, detail))).contains("信息不存在"));
    }

    @Test
    public void signsOutOnTheSettingsScreen() throws Exception {
        String session = AccountTest.register("13800000908");
        SelfSettingActivity set = settings();
        ShadowToast.reset();
        click(set, R.id.logout);
        // Signing out toasts 退出成功, finishes the screen, empties the stored session and ends it on
        // the server, where memberOf then finds no record.
        assertEquals("退出成功", toast());
        assertTrue(set.isFinishing());
        assertEquals("", session());
        assertNull(server.memberOf(session));
    }

    @Test
    public void weChatMemberSignsOutOfItsAuthorisationOnTheMePage() throws Exception {
        LoginActivity login = BindingTest.signInWith(R.id.wxlogin, "wx-out");
        waitFor(login::isFinishing);
        // authorised by WeChat but without a session of the server (as when it did not answer)
        prefs().remove(SPUserEntity.SESSIONID);
        MainActivity main = tab(R.id.tab_me);
        // The tab shows the WeChat name even without a server session.
        assertEquals("wx-out", text(main, R.id.wq_name));
        ShadowToast.reset();
        // tuichu drops the WeChat authorisation, resets MEMBERTYPE to 0 and brings back the
        // sign-in entry.
        click(main, R.id.tuichu);
        assertEquals("成功退出", toast());
        assertFalse(UMShareAPI.get(main).isAuthorize(main, SHARE_MEDIA.WEIXIN));
        assertEquals(0, prefs().getInt(SPUserEntity.MEMBERTYPE, 0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.textView2).getVisibility());
    }

    @Test
    public void areaListTakesThePositionAndReturnsTheAreaTapped() throws Exception {
        // With location.city set to 苏州市, the list below logs 苏州 and offers 苏州市 at row 3.
        System.setProperty("location.city", "苏州市");
        // left before the position comes: the client is stopped and tells the screen nothing
        Robolectric.buildActivity(LocationComActivity.class, new Intent().putExtra("message", "定位")).create().destroy();
        // Idling after destroy runs anything the stopped client might still post, and no info log
        // may appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("info").isEmpty());
        LocationComActivity areas = start(LocationComActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocationComActivity.class).putExtra("message", "定位"));
        RecyclerView list = (RecyclerView) areas.findViewById(R.id.mRecyclerView);
        // Five rows: 全国 first and 苏州市 at row 3.
        waitFor(() -> list.getChildCount() == 5);
        assertTrue(ShadowLog.getLogsForTag("evnetec").stream().anyMatch(l -> "苏州".equals(l.msg)));
        assertEquals("全国", ((TextView) list.getChildAt(0).findViewById(R.id.textview)).getText().toString());
        TextView suzhou = (TextView) list.getChildAt(3).findViewById(R.id.textview);
        assertTrue(suzhou.performClick());
        // Tapping an area finishes the screen with result code 1001, the area name and its id,
        // which is 3205 for 苏州市.
        assertTrue(areas.isFinishing());
        assertEquals(1001, shadowOf(areas).getResultCode());
        assertEquals("苏州市", shadowOf(areas).getResultIntent().getStringExtra("area"));
        assertEquals(3205, shadowOf(areas).getResultIntent().getIntExtra("areaId", 0));
    }

    @Test
    public void eachPublishEntryOpensItsPageSignedInAndTheSignInScreenSignedOut() throws Exception {
        // Signed out, all 13 publish entries open the sign-in screen.
        MainActivity out = tab(R.id.tab_publish);
        GridView grid = (GridView) out.findViewById(R.id.ls1);
        assertEquals(13, grid.getAdapter().getCount());
        for (int i = 0; i < 13; i++) {
            grid.performItemClick(null, i, i);
            assertEquals(LoginActivity.class.getName(), started(out));
        }

        String session = AccountTest.register("13800000909");
        MainActivity in = tab(R.id.tab_publish);
        grid = (GridView) in.findViewById(R.id.ls1);
        // For each position, the page path posted and the title the page shows.
        String[][] pages = {
                {"/column/engineering/h/publish/0", "专业分包发布"}, {"/column/team/h/publish/0", "劳务队伍发布"},
                {"/column/engineering/employ/h/publish/0", "劳务招募发布"}, {"/column/machine/h/hiresale/publish/0/1", "设备出租发布"},
                {"/column/machine/h/inhiresale/publish/0/1", "求租设备发布"}, {"/column/job/h/employ/publish/0", "招聘职位发布"},
                {"/column/machine/h/hiresale/publish/0/2", "设备出售发布"}, {"/column/machine/h/inhiresale/publish/0/2", "求购设备发布"},
                {"/column/job/h/resume/publish/0", "个人简历发布"}, {"/column/standard/h/publish/0", "技术资料发布"},
                {"/column/company/h/publish/0", "企业展示发布"}, {"/column/market/h/publish/0", "建材信息发布"},
                {"/column/market/insale/h/publish/0", "求购建材发布"},
        };
        for (int i = 0; i < 13; i++) {
            grid.performItemClick(null, i, i);
            Intent intent = next(in);
            H5PublicActivity page = start(H5PublicActivity.class, intent);
            // Each page is posted to its path with only the session cookie as data.
            assertEquals(server.url() + pages[i][0], DetailTest.page(page).postedUrl);
            assertEquals("cookieSessionId=" + session, DetailTest.page(page).postedData);
            assertEquals(pages[i][1], text(page, R.id.textView1));
        }
    }
}
