/*
 * Tests WeChat and QQ sign-in, binding those accounts to a phone member, and the user agreement
 * links. signInWith sets the system property signin.account to the account before starting the
 * login screen and taps the WeChat or QQ button. bindingScreen registers a phone, signs in with a
 * third-party account and opens the binding screen. assertSignsInToPhone signs in again and asks
 * the server which member owns the session. The SMS code, registration and password helpers come
 * from AccountTest.
 */
package com.huiyoucai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evnetec.activityproject.LoginActivity;
import com.evnetec.activityproject.ThirdpartybindingActivity;
import com.evnetec.activityproject.UserAgreementActivity;
import com.evnetec.activityproject.fra5.activity.AboutusActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** WeChat/QQ sign-in, binding a phone account to it, the user agreement. */
public class BindingTest extends AppTest {

    /** Signs in with the login screen's WeChat or QQ button as the given account. */
    static LoginActivity signInWith(int button, String account) {
        // The third-party account a sign-in uses reaches the app through this system property, so
        // it must be set before the screen starts.
        System.setProperty("signin.account", account);
        LoginActivity login = start(LoginActivity.class);
        click(login, button);
        return login;
    }

    /** A registered phone, then a WeChat/QQ member signed in and on the binding screen. */
    static ThirdpartybindingActivity bindingScreen(String phone, int button, String account) throws Exception {
        AccountTest.register(phone);
        // Clears the phone's session, so the third-party sign-in starts without one.
        prefs().clear();
        LoginActivity login = signInWith(button, account);
        waitFor(login::isFinishing);
        // Started directly rather than from the login screen, while the third-party sign-in
        // session is still saved.
        return start(ThirdpartybindingActivity.class);
    }

    /** Once bound, signing in with the account signs in to the phone's member. */
    static void assertSignsInToPhone(int button, String account, String phone) throws Exception {
        prefs().clear();
        LoginActivity login = signInWith(button, account);
        waitFor(login::isFinishing);
        // Asks the server which member owns the saved session and compares that member's mobile
        // with the phone.
        assertEquals(phone, server.memberOf(session()).mobile);
    }

    @Test
    public void weChatRegistersTheFirstTimeAndSignsInTheSecond() throws Exception {
        LoginActivity first = signInWith(R.id.wxlogin, "wx-twice");
        waitFor(first::isFinishing);
        // A non-empty session after the first sign-in means a member was created for this WeChat
        // account.
        assertNotEquals("", session());
        prefs().clear();
        LoginActivity second = signInWith(R.id.wxlogin, "wx-twice");
        waitFor(second::isFinishing);
        assertEquals(1001, shadowOf(second).getResultCode());
        // With preferences cleared, a second sign-in with the same account saves a new session and
        // returns result 1001.
        assertNotEquals("", session());
    }

    @Test
    public void bindsWeChatThenQqToOnePhoneBySmsCode() throws Exception {
        String phone = "13800000301";
        ThirdpartybindingActivity bind = bindingScreen(phone, R.id.wxlogin, "wx-sms");
        AccountTest.smsCode(bind, phone, true);
        click(bind, R.id.yzfs_bt);
        waitFor(bind::isFinishing);
        assertEquals(1001, shadowOf(bind).getResultCode());
        // After binding, a fresh sign-in with the WeChat account lands on the phone's member.
        assertSignsInToPhone(R.id.wxlogin, "wx-sms", phone);

        prefs().clear();
        // The QQ sign-in runs with preferences cleared, so the binding below applies to the QQ
        // session alone.
        LoginActivity qq = signInWith(R.id.qqlogin, "qq-sms");
        waitFor(qq::isFinishing);
        ThirdpartybindingActivity again = start(ThirdpartybindingActivity.class);
        // The same phone is bound a second time through the SMS code panel, now for the QQ
        // account.
        AccountTest.smsCode(again, phone, true);
        click(again, R.id.yzfs_bt);
        waitFor(again::isFinishing);
        assertSignsInToPhone(R.id.qqlogin, "qq-sms", phone);
        // Checked again after the QQ binding, so binding a second account must not take the
        // phone's member away from the WeChat account.
        assertSignsInToPhone(R.id.wxlogin, "wx-sms", phone);
    }

    @Test
    public void bindsQqByAccountAndPassword() throws Exception {
        String phone = "13800000302";
        ThirdpartybindingActivity bind = bindingScreen(phone, R.id.qqlogin, "qq-pwd");
        // Gives the phone a known password, which the account-and-password binding needs.
        AccountTest.resetPassword(phone, "pwd-302");
        // The tap on logint2_1 comes before typing, so the account and password fields are used
        // and mmyzfs_bt submits them.
        click(bind, R.id.logint2_1);
        type(bind, R.id.zh, phone);
        type(bind, R.id.pwdet, "pwd-302");
        click(bind, R.id.mmyzfs_bt);
        waitFor(bind::isFinishing);
        assertEquals(1001, shadowOf(bind).getResultCode());
        assertSignsInToPhone(R.id.qqlogin, "qq-pwd", phone);
    }

    @Test
    public void refusesBindingWithAWrongSmsCode() throws Exception {
        String phone = "13800000303";
        ThirdpartybindingActivity bind = bindingScreen(phone, R.id.wxlogin, "wx-wrong");
        AccountTest.smsCode(bind, phone, false);
        ShadowToast.reset();
        click(bind, R.id.yzfs_bt);
        assertEquals("验证码错误", toast());
        // The binding screen stays open, so the user can correct the code.
        assertFalse(bind.isFinishing());
    }

    @Test
    public void aRetriedSmsCodeStillBindsTheWeChatAccountToANewPhone() throws Exception {
        String phone = "13800000304";
        // The phone is never registered here, so the binding has to create the phone's member.
        waitFor(signInWith(R.id.wxlogin, "wx-retry")::isFinishing);
        ThirdpartybindingActivity bind = start(ThirdpartybindingActivity.class);
        AccountTest.smsCode(bind, phone, false);
        ShadowToast.reset();
        click(bind, R.id.yzfs_bt);
        assertEquals("验证码错误", toast());
        // Only the code field is corrected; the phone typed before stays, and the same issued code
        // is then accepted.
        type(bind, R.id.editText2, server.smsCode(phone));
        click(bind, R.id.yzfs_bt);
        waitFor(bind::isFinishing);
        // After one refused code and a correct retry, the WeChat account signs in to the new
        // phone's member.
        assertSignsInToPhone(R.id.wxlogin, "wx-retry", phone);
    }

    @Test
    public void readsTheUserAgreementFromTheBindingAndAboutScreens() throws Exception {
        ThirdpartybindingActivity bind = start(ThirdpartybindingActivity.class);
        click(bind, R.id.read_agree_tv);
        AboutusActivity about = start(AboutusActivity.class);
        click(about, R.id.UAgreement);
        // Read right after the About tap, so this is the Intent the About screen started.
        Intent fromAbout = next(about);
        // Both screens start UserAgreementActivity.
        assertEquals(UserAgreementActivity.class.getName(), next(bind).getComponent().getClassName());
        assertEquals(UserAgreementActivity.class.getName(), fromAbout.getComponent().getClassName());
        UserAgreementActivity page = start(UserAgreementActivity.class, fromAbout);
        WebView web = (WebView) page.findViewById(R.id.agreement_web);
        // The agreement page loads the agreement path on the server.
        assertEquals(server.url() + "/agreement", shadowOf(web).getLastLoadedUrl());
        // Fetches that address with an empty form post, as a WebView would, and checks the page
        // has the agreement heading.
        assertTrue(load(shadowOf(web).getLastLoadedUrl(), "").contains("<h1>用户协议</h1>"));
    }
}
