/*
 * Robolectric tests that drive the account screens end to end against the in-process AppServer:
 * password and SMS login, registration, password recovery and change, profile editing, logout,
 * token expiry and feedback. Each test gets a fresh server in setUp, opens activities through real
 * clicks, and waits on the asynchronous network answers with waitFor before checking toasts,
 * alerts, the stored login state and the server's user record. SMS codes are never guessed; they
 * are read back from the server after the button starts counting down. Tests that need a fresh
 * account call newUser, which registers a unique phone directly through the API before any screen
 * is opened.
 */
package com.test.callpolice.ui;

import static com.test.callpolice.AppHost.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.test.callpolice.R;
import com.test.callpolice.base.PermissionRequests;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.request.PGetVerifyCode;
import com.test.callpolice.net.request.PRegister;
import com.test.callpolice.net.response.LoginBean;
import com.test.callpolice.stub.AppServer;
import com.test.callpolice.ui.adapter.ReportGridAdapter;
import com.test.callpolice.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The account: log in, register, passwords, profile, logout, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Shared by every test in the run so that newPhone never hands out the same number twice, even
     * when two calls fall in the same millisecond.
     */
    private static long lastPhone;
    private AppServer server;
    /**
     * Kept so a test can pause and resume the home activity after login or logout; the tabs only
     * re-read the login state on resume.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // A new server per test, so accounts, codes and alarms made by one test never leak into
        // the next.
        server = server();
    }

    // ---- helpers ----

    private MainActivity personalTab() throws Exception {
        // setup() runs create, start and resume; idle() then lets the first layout and any startup
        // requests finish before the tab is clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        click(main.get(), R.id.main_tab_btn_personal_layout);
        return main.get();
    }

    private <T extends Activity> T open(Activity from, int button) throws Exception {
        click(from, button);
        // The click only records the intent; launch builds the target activity from it, so the
        // returned screen is the one the button would open.
        return launch(nextStarted(from));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the posted work that the click triggers, so the caller sees its effect immediately.
        idle();
    }

    private static String clickForToast(Activity activity, int id) {
        // Resetting first means a missing toast reads as null rather than as an older toast's
        // text.
        ShadowToast.reset();
        click(activity, id);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the alert that comes up next, which is then closed. */
    private static String alert() throws Exception {
        // The alert arrives only after the server answers, so it is polled for rather than read
        // straight away.
        assertTrue(waitFor(() -> shownDialog() instanceof AlertDialog));
        Dialog dialog = shownDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Dismissing it leaves no dialog behind for the next shownDialog check.
        dialog.dismiss();
        return message;
    }

    /** Waits for the countdown that follows a sent code, and reads the code off the stand-in's console. */
    private String codeSent(Activity activity, int button, String phone) throws Exception {
        TextView view = activity.findViewById(button);
        // The countdown suffix appears only after the server has accepted the request, so by then
        // the code exists at the server.
        assertTrue(waitFor(() -> view.getText().toString().endsWith("秒后重新获取")));
        // While counting down the button must refuse a second request.
        assertFalse(view.isEnabled());
        return server.lastCode(phone);
    }

    private static synchronized String newPhone() {
        // Uses the last eight digits of the clock, or one more than the previous number if that is
        // larger; at 1700012345678 ms this gives 12345678 and a second call in the same
        // millisecond gives 12345679.
        lastPhone = Math.max(lastPhone + 1, System.currentTimeMillis() % 100000000L);
        // Pads to eight digits after the 139 prefix, so 42 becomes 13900000042, an eleven-digit
        // number that passes the app's phone check.
        return String.format("139%08d", lastPhone);
    }

    /** Registers a new user 李娜 at the stand-in and answers the phone. */
    private String newUser(String password) {
        String phone = newPhone();
        PGetVerifyCode ask = new PGetVerifyCode();
        ask.setUsername(phone);
        // Type 1 is the code request the registration call below accepts, read back from the
        // server for the same phone.
        ask.setType("1");
        // blockingFirst waits for the answer, so the code is stored before it is read on the next
        // steps.
        api().getPhoneCode(new BaseParam<>(ask)).blockingFirst();
        PRegister register = new PRegister();
        register.setUsername(phone);
        register.setPassword(password);
        register.setRealname("李娜");
        register.setIdCard("110101199003071234");
        register.setPhoneCode(server.lastCode(phone));
        // Registration goes straight through the API, so only the screens under test are driven by
        // clicks.
        api().register(new BaseParam<>(register)).blockingFirst();
        return phone;
    }

    private static Uri image(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A tiny valid PNG is enough for the picker results; its content is never checked,
            // only the file name that reaches the server.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    // ---- log in ----

    @Test
    public void passwordLoginStoresTheUserAndTheTabsShowIt() throws Exception {
        MainActivity home = personalTab();
        // Before login the personal tab shows the logged-out label.
        assertEquals("未登录", text(home, R.id.main_tab_btn_personal_tv));
        LoginPasswardActivity login = open(home, R.id.personal_fragment_info_layout);
        type(login, R.id.login_username_et, "13800138000");
        type(login, R.id.login_password_et, "123456");
        click(login, R.id.login_submit_btn);
        // The login screen finishes only after a successful answer, which is what the wait relies
        // on.
        assertTrue(waitFor(login::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(PoliceApplication.isLoggedIn(login));
        // The in-memory token and the one persisted under SP_TOKEN_KEY must match, or a restart
        // would log in as someone else.
        assertEquals(PoliceApplication.token, Prefs.getValue(login, "SP_TOKEN_KEY", ""));
        assertEquals("张伟", PoliceApplication.getSavedUser(login).getRealname());

        // The tabs read the saved user on resume, so without this cycle they would still show the
        // logged-out state.
        main.pause().resume();
        assertEquals("我的", text(home, R.id.main_tab_btn_personal_tv));
        assertEquals("张伟", text(home, R.id.personal_fragment_name_tv));
        assertEquals("13800138000", text(home, R.id.personal_fragment_tel_tv));
        assertEquals("已登录", text(home, R.id.main_fragment_auth_tv));
    }

    @Test
    public void passwordLoginRefusesBadInputAndAWrongPassword() throws Exception {
        LoginPasswardActivity login = launch(LoginPasswardActivity.class);
        // Eleven digits but starting with 12, so the local phone check rejects it before any
        // request.
        type(login, R.id.login_username_et, "12800138000");
        type(login, R.id.login_password_et, "123456");
        assertEquals("请输入正确的手机号", clickForToast(login, R.id.login_submit_btn));
        type(login, R.id.login_username_et, "13800138000");
        // The underscore breaks the letters-or-digits rule, again caught locally.
        type(login, R.id.login_password_et, "123_456");
        assertEquals("请输入6-18位字母或数字密码", clickForToast(login, R.id.login_submit_btn));
        // A well-formed but wrong password reaches the server, whose refusal comes back as an
        // alert and leaves the screen open.
        type(login, R.id.login_password_et, "654321");
        click(login, R.id.login_submit_btn);
        assertEquals("用户名或密码错误", alert());
        assertFalse(PoliceApplication.isLoggedIn(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsLoginUsesTheCodeFromTheConsole() throws Exception {
        LoginPasswardActivity passwordLogin = launch(LoginPasswardActivity.class);
        // Opened from the password screen, which must also finish once the SMS login succeeds.
        LoginMessageActivity login = open(passwordLogin, R.id.login_to_mess_login_btn);
        type(login, R.id.login_mess_username_et, "13800138000");
        click(login, R.id.login_mess_get_verify_code_btn);
        type(login, R.id.login_mess_verify_code_et, codeSent(login, R.id.login_mess_get_verify_code_btn, "13800138000"));
        click(login, R.id.login_mess_submit_btn);
        assertTrue(waitFor(login::isFinishing));
        assertTrue(passwordLogin.isFinishing());
        assertTrue(PoliceApplication.isLoggedIn(login));
        assertEquals("13800138000", PoliceApplication.getSavedUser(login).getUsername());
        // Checks the token really belongs to the account at the server, not just that one was
        // stored.
        assertEquals("张伟", server.userByToken(PoliceApplication.token).realname);
    }

    @Test
    public void smsLoginRefusesWithoutACodeAfterAPhoneChangeAndWithAStaleCode() throws Exception {
        LoginMessageActivity login = launch(LoginMessageActivity.class);
        TextView button = login.findViewById(R.id.login_mess_get_verify_code_btn);
        // Ten digits, one short of a valid phone, so no code is requested.
        type(login, R.id.login_mess_username_et, "1380013800");
        assertEquals("请输入正确的手机号", clickForToast(login, R.id.login_mess_get_verify_code_btn));
        type(login, R.id.login_mess_username_et, "13800138000");
        type(login, R.id.login_mess_verify_code_et, "123456");
        // A code typed without asking for one is refused before any request.
        assertEquals("请先获取验证码", clickForToast(login, R.id.login_mess_submit_btn));

        click(login, R.id.login_mess_get_verify_code_btn);
        String stale = codeSent(login, R.id.login_mess_get_verify_code_btn, "13800138000");
        // Runs the clock past the sixty-second countdown so the button can send again.
        advance(60000);
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
        click(login, R.id.login_mess_get_verify_code_btn);
        String code = codeSent(login, R.id.login_mess_get_verify_code_btn, "13800138000");
        type(login, R.id.login_mess_username_et, "13800138001");
        // The activity ties the code to the phone it was requested for, so switching numbers
        // blocks the submit.
        assertEquals("手机号已更改，请重新获取验证码", clickForToast(login, R.id.login_mess_submit_btn));
        type(login, R.id.login_mess_username_et, "13800138000");
        // If the resent code happens to equal the first one, a code that was never sent keeps the
        // submission wrong.
        type(login, R.id.login_mess_verify_code_et, stale.equals(code) ? "000000" : stale);
        click(login, R.id.login_mess_submit_btn);
        // Only the latest code counts, so the earlier one is refused by the server.
        assertEquals("验证码错误或已失效", alert());
        assertFalse(PoliceApplication.isLoggedIn(login));
    }

    // ---- register ----

    @Test
    public void registerShowsTheAgreementAndLogsTheNewUserIn() throws Exception {
        RegistActivity regist = open(launch(LoginPasswardActivity.class), R.id.login_to_regist_btn);
        RegistAgreementActivity agreement = open(regist, R.id.regist_look_agreement_btn);
        WebView page = agreement.findViewById(R.id.regist_agreement_webview);
        // The agreement page is loaded as data with a base URL, possibly after the screen appears,
        // so the test waits for it.
        assertTrue(waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("用户注册协议"));

        String phone = newPhone();
        type(regist, R.id.regist_username_et, phone);
        click(regist, R.id.regist_get_verify_code_btn);
        type(regist, R.id.regist_verify_code_et, codeSent(regist, R.id.regist_get_verify_code_btn, phone));
        type(regist, R.id.regist_real_name_et, "王芳");
        // A valid ID number ending in X, checking that the letter check digit is accepted and
        // stored as typed.
        type(regist, R.id.regist_id_card_no_et, "11010119900307122X");
        type(regist, R.id.regist_input_password_et, "abc123");
        type(regist, R.id.regist_confirm_password_et, "abc123");
        // The agreement box must be ticked or the submit is refused locally.
        click(regist, R.id.regist_agreement_btn);
        click(regist, R.id.regist_submit_btn);
        assertTrue(waitFor(regist::isFinishing));
        assertEquals("注册成功，已自动登录", ShadowToast.getTextOfLatestToast());
        assertTrue(PoliceApplication.isLoggedIn(regist));
        AppServer.User user = server.userByToken(PoliceApplication.token);
        assertEquals(phone, user.username);
        // The server keeps the password as sent, so it can be compared directly.
        assertEquals("abc123", user.password);
        assertEquals("王芳", user.realname);
        assertEquals("11010119900307122X", user.idCard);
        assertEquals("王芳", PoliceApplication.getSavedUser(regist).getRealname());
    }

    @Test
    public void registerRefusesBadFieldsTheUncheckedAgreementAndAPhoneWithAnAccount() throws Exception {
        RegistActivity regist = launch(RegistActivity.class);
        // Sixteen characters, too short for an ID number; the ID is checked before the other
        // fields.
        type(regist, R.id.regist_id_card_no_et, "1101011990030712");
        assertEquals("请输入正确的身份证号", clickForToast(regist, R.id.regist_submit_btn));
        type(regist, R.id.regist_id_card_no_et, "110101199003071234");
        // Latin letters fail the real-name check.
        type(regist, R.id.regist_real_name_et, "Wang");
        assertEquals("请输入正确的真实姓名", clickForToast(regist, R.id.regist_submit_btn));
        type(regist, R.id.regist_real_name_et, "王芳");
        type(regist, R.id.regist_input_password_et, "abc");
        assertEquals("请输入6-18位字母或数字密码", clickForToast(regist, R.id.regist_submit_btn));
        type(regist, R.id.regist_input_password_et, "abc123");
        type(regist, R.id.regist_confirm_password_et, "abc124");
        assertEquals("两次输入的密码不一致", clickForToast(regist, R.id.regist_submit_btn));
        type(regist, R.id.regist_confirm_password_et, "abc123");
        // All fields now pass, so the unticked agreement is the last local refusal.
        assertEquals("请阅读并同意用户注册协议", clickForToast(regist, R.id.regist_submit_btn));

        // An already registered phone, so the code request itself is refused.
        type(regist, R.id.regist_username_et, "13800138000");
        click(regist, R.id.regist_get_verify_code_btn);
        assertEquals("该手机号已注册", alert());
        // After the refusal the button is enabled again instead of counting down.
        assertTrue(regist.findViewById(R.id.regist_get_verify_code_btn).isEnabled());
        click(regist, R.id.regist_agreement_btn);
        assertTrue(((CheckBox) regist.findViewById(R.id.regist_agreement_rb)).isChecked());
        type(regist, R.id.regist_verify_code_et, "123456");
        click(regist, R.id.regist_submit_btn);
        // The server also refuses the registration itself for the taken phone.
        assertEquals("该手机号已注册", alert());
        assertFalse(PoliceApplication.isLoggedIn(regist));
    }

    // ---- passwords ----

    @Test
    public void aLostPasswordIsReplacedAfterAnSmsCode() throws Exception {
        String phone = newUser("abc123");
        LoginPasswardActivity login = launch(LoginPasswardActivity.class);
        PasswordFindActivity find = open(login, R.id.login_to_find_pass_btn);
        type(find, R.id.find_message_username_et, phone);
        click(find, R.id.find_message_get_verify_code_btn);
        type(find, R.id.find_message_verify_code_et, codeSent(find, R.id.find_message_get_verify_code_btn, phone));
        type(find, R.id.find_message_input_password_et, "new456");
        // Mismatched new passwords are caught before the reset request.
        type(find, R.id.find_message_confirm_password_et, "new457");
        assertEquals("两次输入的密码不一致", clickForToast(find, R.id.find_message_submit_btn));
        type(find, R.id.find_message_confirm_password_et, "new456");
        click(find, R.id.find_message_submit_btn);
        assertTrue(waitFor(find::isFinishing));
        // Recovery only resets the password; it does not log the user in.
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_username_et, phone);
        type(login, R.id.login_password_et, "abc123");
        click(login, R.id.login_submit_btn);
        // The old password no longer works after the reset.
        assertEquals("用户名或密码错误", alert());
        type(login, R.id.login_password_et, "new456");
        click(login, R.id.login_submit_btn);
        assertTrue(waitFor(login::isFinishing));
        assertEquals(phone, PoliceApplication.getSavedUser(login).getUsername());
    }

    @Test
    public void changingThePasswordNeedsTheRightOldOne() throws Exception {
        String phone = newUser("abc123");
        // Logs in through the API helper so the reset screen opens with a valid token.
        logIn(phone, "abc123");
        PasswordResetActivity reset = open(personalTab(), R.id.personal_fragment_reset_pass_btn);
        // Five characters, below the length rule, so refused locally.
        type(reset, R.id.reset_message_original_password_et, "abc12");
        assertEquals("请输入正确的原密码", clickForToast(reset, R.id.reset_message_submit_btn));
        // Well-formed but wrong, so the server answers with the alert and keeps the old password.
        type(reset, R.id.reset_message_original_password_et, "abc124");
        type(reset, R.id.reset_message_now_password_et, "new456");
        type(reset, R.id.reset_message_confirm_password_et, "new456");
        click(reset, R.id.reset_message_submit_btn);
        assertEquals("原密码错误", alert());
        assertEquals("abc123", server.userByToken(PoliceApplication.token).password);

        // The new passwords typed earlier stay in the fields, so only the old one needs
        // correcting.
        type(reset, R.id.reset_message_original_password_et, "abc123");
        click(reset, R.id.reset_message_submit_btn);
        assertTrue(waitFor(reset::isFinishing));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new456", server.userByToken(PoliceApplication.token).password);
    }

    // ---- profile, logout ----

    @Test
    public void editingTheProfileUploadsTheAvatarAndSavesTheEmail() throws Exception {
        logIn(newUser("abc123"), "abc123");
        MainActivity home = personalTab();
        EditUserInfoActivity edit = open(home, R.id.personal_fragment_edit_info_btn);
        assertEquals("李娜", text(edit, R.id.edit_info_name_tv));
        click(edit, R.id.edit_info_head_layout);
        Intent pick = nextStarted(edit);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri avatar = image(edit, "avatar.png");
        // Feeds the picked image back as if the picker returned it; the upload that follows shows
        // a progress dialog until done.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(avatar));
        // The dialog closing marks the end of the avatar upload.
        assertTrue(waitFor(() -> shownDialog() == null));

        // No dot after the at sign, so the email check refuses it.
        type(edit, R.id.edit_info_email_et, "lina@example");
        assertEquals("请输入正确的邮箱", clickForToast(edit, R.id.edit_info_save_btn));
        type(edit, R.id.edit_info_email_et, "lina@example.com");
        click(edit, R.id.edit_info_save_btn);
        assertTrue(waitFor(edit::isFinishing));
        AppServer.User user = server.userByToken(PoliceApplication.token);
        assertEquals("lina@example.com", user.email);
        // The saved avatar must be the URL of the uploaded media record the server created.
        assertEquals(server.media(user.avatarFid).url, user.avatar);
        LoginBean saved = PoliceApplication.getSavedUser(edit);
        assertEquals(user.avatar, saved.getAvatar());
        assertEquals("lina@example.com", saved.getEmail());

        // The home tab reloads the avatar on resume.
        main.pause().resume();
        ImageView head = home.findViewById(R.id.personal_fragment_head_iv);
        // A bitmap not created from a resource means the downloaded avatar replaced the
        // placeholder.
        assertTrue(waitFor(() -> head.getDrawable() instanceof BitmapDrawable
                && shadowOf(head.getDrawable()).getCreatedFromResId() <= 0));
    }

    @Test
    public void logoutClearsTheTokenAndTheTabsShowLoggedOut() throws Exception {
        // Logs in with the default account, whose real name the personal tab shows below.
        logIn();
        MainActivity home = personalTab();
        assertEquals("张伟", text(home, R.id.personal_fragment_name_tv));
        click(home, R.id.personal_fragment_logout_btn);
        // Logout asks for confirmation in a platform alert dialog, not the support one.
        android.app.AlertDialog dialog = (android.app.AlertDialog) shownDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the logout's effects on the tabs run before checking.
        idle();
        assertFalse(PoliceApplication.isLoggedIn(home));
        assertNull(PoliceApplication.token);
        assertEquals("未登录", text(home, R.id.main_tab_btn_personal_tv));
        assertEquals("请点击登录", text(home, R.id.personal_fragment_name_tv));
        assertEquals(View.GONE, home.findViewById(R.id.personal_fragment_logout_layout).getVisibility());
        assertEquals("未登录", text(home, R.id.main_fragment_auth_tv));
    }

    @Test
    public void anInvalidTokenIsClearedAndTheLoginScreenOpens() throws Exception {
        LoginBean user = logIn();
        // Both the stored and the in-memory token are replaced, so the new home screen starts with
        // a token the server refuses.
        Prefs.putValue(RuntimeEnvironment.getApplication(), "SP_TOKEN_KEY", "expired");
        PoliceApplication.token = "expired";
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = main.get();
        // The refusal arrives asynchronously; the app clears the login and opens the password
        // login screen.
        assertTrue(waitFor(() -> !PoliceApplication.isLoggedIn(home)));
        assertEquals(LoginPasswardActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(PoliceApplication.isLoggedIn(home));

        // Puts the valid token back and resumes so the tabs load as logged in.
        Prefs.putValue(home, "SP_TOKEN_KEY", user.getToken());
        PoliceApplication.token = user.getToken();
        main.pause().resume();
        click(home, R.id.main_tab_btn_message_layout);
        // Expired only in memory, so the next tab's request is the one the server refuses.
        PoliceApplication.token = "expired";
        click(home, R.id.message_tab_btn_remind_layout);
        assertTrue(waitFor(() -> !PoliceApplication.isLoggedIn(home)));
        // The refused request clears the in-memory token too, not only the saved one.
        assertNull(PoliceApplication.token);
        assertEquals(LoginPasswardActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // The other tabs' refused requests land here, not in the next test, whose login they would clear.
        settle();
    }

    // ---- feedback ----

    @Test
    @Config(shadows = Keyboard.class)
    public void feedbackUploadsUpToThreeImagesAndKeepsThoseNotRemoved() throws Exception {
        logIn(newUser("abc123"), "abc123");
        FeedbackActivity feedback = open(personalTab(), R.id.personal_fragment_feedback_btn);
        assertEquals("请输入反馈内容", clickForToast(feedback, R.id.feedback_submit_btn));

        // Without the camera and storage permissions the add cell asks for both once.
        GridView grid = feedback.findViewById(R.id.feedback_upload_img_gv);
        // Child 0 is the add cell while no images are picked.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The request must ask for exactly the permission set the app declares for the camera.
        assertArrayEquals(PermissionRequests.CAMERA_PERMISSIONS, shadowOf(feedback).getLastRequestedPermission().requestedPermissions);
        // No explaining dialog is shown before the system request.
        assertFalse(shownDialog() instanceof AlertDialog);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(feedback).getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With both permissions granted the same cell opens the image picker instead.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent pick = nextStarted(feedback);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Four images are returned while the grid holds at most three.
        ClipData images = ClipData.newRawUri("", image(feedback, "a.png"));
        for (String name : new String[]{"b.png", "c.png", "d.png"}) {
            images.addItem(new ClipData.Item(image(feedback, name)));
        }
        Intent result = new Intent();
        result.setClipData(images);
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, result);
        // Only the first three are kept; a, b and c.
        assertTrue(waitFor(() -> ((ReportGridAdapter) grid.getAdapter()).getMedia().size() == 3));
        assertEquals(3, grid.getAdapter().getCount());
        // Removing index 1 drops b, so a and c remain to be uploaded.
        removeMedia(grid, 1);

        type(feedback, R.id.feedback_content_et, "路灯坏了");
        click(feedback, R.id.feedback_submit_btn);
        assertTrue(waitFor(feedback::isFinishing));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JsonObject kept = server.userByToken(PoliceApplication.token).feedback.get(0);
        assertEquals("路灯坏了", kept.get("content").getAsString());
        // The server keeps the uploaded image names in order, so a and c prove the removed image
        // was not sent.
        assertEquals(Arrays.asList("a.png", "c.png"), mediaNames(new Gson().fromJson(kept.get("images"), String[].class)));
    }
}
