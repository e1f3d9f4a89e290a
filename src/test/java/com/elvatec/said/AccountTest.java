/*
 * Drives account flows end to end on Robolectric through the real screens, from startApp to the
 * backend server that AppTestBase starts: registration, log-in, forgotten and changed passwords,
 * log-out and the push switch. Each test moves on by clicking views, opens every started activity
 * with openNext, and waits on the looper with waitFor until a toast, snackbar or field shows the
 * expected text. It then checks the stored login state in Preference. Log-in and log-out intents
 * are handed to the main screen by hand through onNewIntent.
 */
package com.elvatec.said;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elvatec.said.activity.my.MySetupActivity;
import com.elvatec.said.activity.my.setup.SetupModifyActivity;
import com.elvatec.said.activity.user.ForgotPasswordActivity;
import com.elvatec.said.activity.user.LoginActivity;
import com.elvatec.said.activity.user.RegisterActivity;
import com.elvatec.said.util.Preference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Job 2: register with the SMS code, log in, forgot password, change password, log out and the
 * push setting, each from the app's start against the stand-in.
 */
public class AccountTest extends AppTestBase {

    @Test
    public void registerWithTheSmsCodeThatAnSmsFillsIn() throws Exception {
        LoginActivity login = openLogin(startApp());
        login.findViewById(R.id.tv_account_register).performClick();
        RegisterActivity register = openNext(RegisterActivity.class, login);
        type(register, R.id.et_username, "13912340001");
        type(register, R.id.et_password, "abc123");
        // The stand-in is the SMS gateway: it prints the message on its console.
        final String gateway = "SMS 13912340001 ";
        // System.out is swapped for a buffer so the code printed by the server can be read; the
        // finally block restores the original stream even when waitFor times out.
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true, "UTF-8"));
        try {
            register.findViewById(R.id.btn_send_code).performClick();
            waitFor("the printed SMS", () -> console.toString("UTF-8").contains(gateway));
        } finally {
            System.setOut(out);
        }
        String printed = console.toString("UTF-8");
        // Takes the rest of the line after the prefix, meaning the message text up to the first
        // newline, trimmed.
        String message = printed.substring(printed.indexOf(gateway) + gateway.length()).split("\n")[0].trim();
        ((CheckBox) register.findViewById(R.id.cb_checks)).setChecked(true);

        // Seven digits, so it can never equal the six-digit code asserted below, and the submit
        // must be refused.
        type(register, R.id.et_code, "0000000");
        register.findViewById(R.id.btn_submit).performClick();
        waitForToast("验证码错误");

        // Delivers the message as a system SMS broadcast with one PDU; idling the main looper then
        // runs any receiver before the field is read.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{smsPdu(message)});
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        // The filled-in code must appear in the message between a colon and a comma and be six
        // characters long.
        assertTrue(message.contains(":" + text(register, R.id.et_code) + ","));
        assertEquals(6, text(register, R.id.et_code).length());
        register.findViewById(R.id.btn_submit).performClick();
        waitForToast("注册成功,请登陆!");
        assertTrue(register.isFinishing());
    }

    @Test
    public void logInChecksThePasswordAndShowsTheUserOnMy() throws Exception {
        MainActivity main = startApp();
        LoginActivity login = openLogin(main);
        // With both fields empty, the submit must mark the user field with an error.
        login.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入用户名", ((EditText) login.findViewById(R.id.edit_login)).getError().toString());
        type(login, R.id.edit_login, "13800000000");
        type(login, R.id.edit_password, "654321");
        login.findViewById(R.id.btn_submit).performClick();
        // A wrong password is reported in a Snackbar, found through the design library's
        // snackbar_text id, and must leave the user logged out.
        waitFor("the refusal", () -> "密码错误".equals(text(login, android.support.design.R.id.snackbar_text)));
        assertFalse(Preference.isLogin());

        logInThrough(login, main, "13800000000", "123456");
        // The seeded account 13800000000 has uaid 1, which the log-in stores.
        assertEquals("1", Preference.getUaid());
        waitFor("the user on My", () -> "小美".equals(text(tab(main, 3), R.id.tv_username)));
    }

    @Test
    public void forgotPasswordSetsTheOneTheNextLogInTakes() throws Exception {
        MainActivity main = startApp();
        LoginActivity login = openLogin(main);
        login.findViewById(R.id.tv_account_forgot_password).performClick();
        ForgotPasswordActivity forgot = openNext(ForgotPasswordActivity.class, login);
        type(forgot, R.id.et_username, "13800000001");
        forgot.findViewById(R.id.btn_send_code).performClick();
        // Unlike registration, the code is read straight from the server's record for the number
        // once that record exists.
        waitFor("the code", () -> server.smsCode("13800000001") != null);
        type(forgot, R.id.et_code, server.smsCode("13800000001"));
        type(forgot, R.id.et_password, "newpass1");
        forgot.findViewById(R.id.btn_submit).performClick();
        waitForToast("修改成功");
        assertTrue(forgot.isFinishing());

        // The log-in screen opened earlier is still open underneath, so the same screen takes the
        // new password; this account has uaid 2.
        logInThrough(login, main, "13800000001", "newpass1");
        assertEquals("2", Preference.getUaid());
    }

    /**
     * Change password and log out: My then shows no user, and the new password is the one the
     * next log-in takes.
     */
    @Test
    public void changePasswordThenLogOutAndLogInWithTheNewOne() throws Exception {
        // Stored before startApp so the app starts already logged in as uaid 3.
        Preference.setUaid("3");
        Preference.setLogin(true);
        MainActivity main = startApp();
        MySetupActivity setup = openSetup(main);
        // Both the name and the message field must be filled before the name is kept for the check
        // after logging in again.
        waitFor("the user on My", () -> text(tab(main, 3), R.id.tv_username).length() > 0
                && text(tab(main, 3), R.id.tv_message_data).length() > 0);
        final String name = text(tab(main, 3), R.id.tv_username);
        setup.findViewById(R.id.tv_modify_pwd).performClick();
        SetupModifyActivity modify = openNext(SetupModifyActivity.class, setup);
        type(modify, R.id.et_old_password, "000000");
        type(modify, R.id.et_new_password, "secret7");
        type(modify, R.id.et_new_password_again, "secret7");
        // With the server stopped, the request fails as over a broken connection; the finally
        // block restarts it even if the toast never comes, so later steps and tests still have a
        // server.
        serverDown(true);
        try {
            modify.findViewById(R.id.btn_agree_modify).performClick();
            waitForToast("请检查网络连接");
        } finally {
            serverDown(false);
        }
        // With the server back, the same old password must now get a refusal instead of the
        // network message.
        modify.findViewById(R.id.btn_agree_modify).performClick();
        waitForToast("原密码错误");
        // Only the old password changes; the new-password fields still hold secret7 from before.
        type(modify, R.id.et_old_password, "123456");
        modify.findViewById(R.id.btn_agree_modify).performClick();
        waitForToast("修改成功");

        setup.findViewById(R.id.btn_sign_up).performClick();
        // The log-out asks for confirmation in a dialog, and its positive button goes ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Intent back = nextStarted(setup);
        assertEquals("LOGOUT", back.getAction());
        assertFalse(Preference.isLogin());
        // onNewIntent is protected, and Robolectric does not deliver the started intent to the
        // running main screen, so the test calls it by reflection.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ClassParameter.from(Intent.class, back));
        assertEquals("", text(tab(main, 3), R.id.tv_username));
        assertEquals("", text(tab(main, 3), R.id.tv_message_data));

        // Back to the home tab, since openLogin taps a designer in the home list.
        main.findViewById(R.id.tab_home).performClick();
        logInThrough(openLogin(main), main, "13800000002", "secret7");
        assertEquals("3", Preference.getUaid());
        waitFor("the user on My again", () -> name.equals(text(tab(main, 3), R.id.tv_username)));
    }

    @Test
    public void pushSettingIsKeptWhenTheSettingsOpenAgain() throws Exception {
        MainActivity main = startApp();
        SwitchCompat push = (SwitchCompat) openSetup(main).findViewById(R.id.sc_msg);
        // A second of looper time lets the stored setting reach the switch before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(push.isChecked());
        push.performClick();
        // The setting is read with no wait, so the click must store it at once.
        assertTrue(Preference.getSendMsg());
        // Left before the saved setting reaches the switch, the screen is not touched.
        leave(openSetup(main));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        SwitchCompat again = (SwitchCompat) openSetup(main).findViewById(R.id.sc_msg);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // This would fail if the screen that was left early had written the setting back over the
        // clicked value.
        assertTrue(again.isChecked());
        again.performClick();
        assertFalse(Preference.getSendMsg());
    }

    /** Not logged in, a tap on a top designer of the home screen asks for the log-in. */
    private static LoginActivity openLogin(MainActivity main) throws Exception {
        // Waits until the first row is laid out with a designer name, so the tapped details view
        // belongs to a filled row.
        final RecyclerView home = (RecyclerView) tab(main, 0).findViewById(R.id.recyclerView);
        waitFor("the top designers", () -> itemCount(home) > 0 && home.getChildAt(0) != null
                && text(home.getChildAt(0), R.id.tv_design_1_name).length() > 0);
        home.getChildAt(0).findViewById(R.id.designer_details).performClick();
        return openNext(LoginActivity.class, main);
    }

    /** Logs in on the screen and hands the main screen the intent that the log-in starts. */
    private static void logInThrough(LoginActivity login, MainActivity main, String mobile, String password) throws Exception {
        type(login, R.id.edit_login, mobile);
        type(login, R.id.edit_password, password);
        login.findViewById(R.id.btn_submit).performClick();
        // A successful log-in starts an intent from the log-in screen; nextStarted fails by
        // timeout if none comes.
        Intent back = nextStarted(login);
        assertEquals("LOGIN", back.getAction());
        assertTrue(Preference.isLogin());
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ClassParameter.from(Intent.class, back));
    }

    private static MySetupActivity openSetup(MainActivity main) throws Exception {
        main.findViewById(R.id.tab_my).performClick();
        // Runs pending fragment transactions so the My tab is attached before its menu item is
        // clicked.
        tab(main, 3);
        shadowOf(main).clickMenuItem(R.id.action_setup);
        return openNext(MySetupActivity.class, main);
    }

    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void waitForToast(final String text) throws Exception {
        // Matches only the latest toast, so a wait for text that is already showing returns at
        // once.
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A GSM SMS-DELIVER PDU from 1069 whose UCS-2 body is the given text. */
    private static byte[] smsPdu(String body) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[]{0x00, 0x04, 0x04, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x08});
        pdu.write(new byte[]{0x61, 0x70, (byte) 0x81, 0x21, 0x00, 0x00, 0x00});
        // The body is UTF-16 big-endian, two bytes per character.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The length is written as a single byte, so bodies of up to 255 bytes, that is 127
        // characters, fit.
        pdu.write(text.length);
        pdu.write(text);
        return pdu.toByteArray();
    }
}
