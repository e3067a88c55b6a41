/*
 * Tests phone registration with an SMS code, refusal of a wrong code, password reset and sign-in
 * against the server started in AppTest. The static helpers register, smsCode, resetPassword and
 * signIn drive the screens by typing into views and clicking buttons, and BindingTest reuses them.
 * Each helper reads the code the server issued for a phone through server.smsCode. A test clears
 * the saved preferences before it checks session(), so that an earlier login's session does not
 * count.
 */
package com.huiyoucai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evnetec.activityproject.LoginActivity;
import com.evnetec.activityproject.SeekPasswordActivity;
import com.evnetec.activityproject.ThirdpartybindingActivity;
import com.evnetec.encapsulation.SPUserEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Register by phone and SMS code, sign in, reset the password. */
public class AccountTest extends AppTest {

    /** Registers a phone through the login screen's register entry; returns the new session. */
    static String register(String phone) throws Exception {
        // The register entry on the login screen must start ThirdpartybindingActivity; the helper
        // then runs that screen itself with the started Intent.
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_register);
        Intent intent = next(login);
        assertEquals(ThirdpartybindingActivity.class.getName(), intent.getComponent().getClassName());
        ThirdpartybindingActivity bind = start(ThirdpartybindingActivity.class, intent);
        smsCode(bind, phone, true);
        click(bind, R.id.yzfs_bt);
        // The screen finishes after the server accepts the phone and code.
        waitFor(bind::isFinishing);
        assertEquals(1001, shadowOf(bind).getResultCode());
        // A finished registration returns result code 1001 and a true boolean extra named area.
        assertTrue(shadowOf(bind).getResultIntent().getBooleanExtra("area", false));
        // The session id saved in preferences by the registration, or an empty string if none was
        // saved.
        return session();
    }

    /** Types the phone on the SMS panel, has a code sent and types it (or, if not right, another). */
    static void smsCode(ThirdpartybindingActivity bind, String phone, boolean right) throws Exception {
        type(bind, R.id.editText1, phone);
        sendSms(bind, R.id.seek_vcode);
        // Lets requests still under way be answered before the code the server issued for the
        // phone is read.
        settle();
        String code = server.smsCode(phone);
        // For a wrong code it types one that cannot match: 111111 if the real code is 000000,
        // otherwise 000000.
        type(bind, R.id.editText2, right ? code : "000000".equals(code) ? "111111" : "000000");
    }

    static void resetPassword(String phone, String pwd) throws Exception {
        SeekPasswordActivity seek = start(SeekPasswordActivity.class);
        type(seek, R.id.seek_phone, phone);
        sendSms(seek, R.id.seek_vcode);
        type(seek, R.id.seek_code, server.smsCode(phone));
        type(seek, R.id.seek_pwd, pwd);
        click(seek, R.id.seek_bt);
        // A reset that succeeds closes the screen; a refused one never gets here, and waitFor
        // fails after 5 seconds.
        waitFor(seek::isFinishing);
    }

    static LoginActivity signIn(String user, String pwd) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.lguser_et, user);
        type(login, R.id.lgpwd_et, pwd);
        // Returns without waiting, so the caller decides whether to wait for the screen to finish
        // or to read the error toast.
        click(login, R.id.login_bt);
        return login;
    }

    @Test
    public void registersByPhoneAndSmsCode() throws Exception {
        assertFalse(register("13800000001").isEmpty());
    }

    @Test
    public void refusesAWrongSmsCode() throws Exception {
        ThirdpartybindingActivity bind = start(ThirdpartybindingActivity.class);
        smsCode(bind, "13800000002", false);
        ShadowToast.reset();
        click(bind, R.id.yzfs_bt);
        // ShadowToast.reset just before the click makes toast() wait for the toast from this
        // submit, not the earlier sent message.
        assertEquals("验证码错误", toast());
        assertFalse(bind.isFinishing());
        // No session was saved because the registration was refused.
        assertEquals("", session());
    }

    @Test
    public void aResetRefusedForAnEmptyPasswordKeepsTheSmsCodeForTheRetry() throws Exception {
        String phone = "13800000004";
        register(phone);
        SeekPasswordActivity seek = start(SeekPasswordActivity.class);
        type(seek, R.id.seek_phone, phone);
        sendSms(seek, R.id.seek_vcode);
        type(seek, R.id.seek_code, server.smsCode(phone));
        ShadowToast.reset();
        click(seek, R.id.seek_bt);
        // An empty new password is refused before the reset goes through.
        assertEquals("请输入新密码", toast());
        type(seek, R.id.seek_pwd, "pwd-4");
        ShadowToast.reset();
        // The same SMS code is still accepted on the retry, so the refusal above did not use it
        // up.
        click(seek, R.id.seek_bt);
        assertEquals("密码已重置", toast());
    }

    @Test
    public void resetPasswordThenSignInWithTheNewOneOnly() throws Exception {
        String phone = "13800000003";
        register(phone);
        // Removes the session registration saved, so the later session() checks reflect only the
        // sign-ins below.
        prefs().clear();
        resetPassword(phone, "first-pwd");
        // Two resets in a row check that the first password stops working, not just that a reset
        // is possible.
        resetPassword(phone, "second-pwd");

        ShadowToast.reset();
        // The first password is refused after the second reset.
        LoginActivity refused = signIn(phone, "first-pwd");
        assertEquals("用户名或密码错误", toast());
        assertFalse(refused.isFinishing());
        assertEquals("", session());

        LoginActivity login = signIn(phone, "second-pwd");
        waitFor(login::isFinishing);
        assertEquals(1001, shadowOf(login).getResultCode());
        assertNotEquals("", session());
        // the password is not kept on the device
        assertEquals("", prefs().getString(SPUserEntity.PWD, ""));
    }
}
