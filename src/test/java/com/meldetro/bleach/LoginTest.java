package com.meldetro.bleach;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.activity.AgreementActivity;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.data.SdkContext;
import com.torrora.android.sdk.email.AccountLoginForm;
import com.torrora.android.sdk.login.HWLoginActivity;
import com.torrora.android.sdk.model.AccountRecord;
import com.torrora.android.sdk.model.AccountStore;
import com.torrora.server.SdkServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Logins from BleachActivity through the SDK's login screens to the server stand-in and back to Unity. */
public class LoginTest extends GameTest {

    @Test
    public void initFailsWhenTheServerIsDown() {
        server.stop();
        server = SdkServer.start(0); // nothing answers on the manifest's address
        Robolectric.buildActivity(BleachActivity.class).setup();
        awaitUnity("onInitFailed");
    }

    @Test
    public void agreementComesFirstUntilBothBoxesAreChecked() {
        setMeta("QG_SHOW_AGREEMENT", "true");
        BleachActivity game = startGame();
        game.callLogin();
        AgreementActivity agreement = next(game, AgreementActivity.class);
        click(agreement, R.id.cb_agree_1);
        click(agreement, R.id.btn_confirm);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(agreement, R.id.cb_agree_2);
        click(agreement, R.id.btn_confirm);
        next(agreement, HWLoginActivity.class);
        openLogin(game);
    }

    @Test
    public void emailLoginChecksInputAndAnswersWithTheServersAccount() throws Exception {
        api("register?email=ann@mail.com&password=secret1");
        HWLoginActivity login = openLogin(startGame());
        TextView tip = login.findViewById(R.id.tv_tips_email);
        View button = login.findViewById(R.id.btn_login);
        List<Boolean> valid = new ArrayList<>();
        new AccountLoginForm(login, login.findViewById(android.R.id.content)).setValidityListener(valid::add);
        login(login, "", "secret1");
        assertEquals(List.of(true), valid);
        assertEquals(login.getString(R.string.hw_error_email_empty), tip.getText().toString());
        login(login, "ann@mail", "secret1");
        assertEquals(login.getString(R.string.hw_error_email_invalid), tip.getText().toString());
        assertTrue(button.isClickable()); // nothing sent
        login(login, "ann@mail.com", "wrong12");
        assertFalse(button.isClickable());
        await("wrong password", () -> toasted("Wrong password") && button.isClickable());
        login(login, "ann@mail.com", "secret1");
        awaitUnity("onLoginSuccess");
        String token = SdkContext.INSTANCE.getAuthToken();
        assertTrue(api("tokenLogin?authToken=" + token).contains("\"uid\":\"100001\""));
        assertTrue(UnityPlayer.messages.contains("Unity <- SDKInterface.onLoginSuccess(YOUR_APP_ID,61001,100001," + token + ",,,)"));
    }

    @Test
    public void savedEmailAccountsDropDownToPickOrDelete() {
        BleachActivity game = startGame();
        AccountStore store = AccountStore.getInstance();
        store.saveAccount(new AccountRecord("bob@mail.com", "", "13", "2", "", ""));
        store.saveAccount(new AccountRecord("ann@mail.com", "", "13", "1", "", ""));
        HWLoginActivity login = openLogin(game);
        EditText email = login.findViewById(R.id.et_email);
        assertEquals("ann@mail.com", email.getText().toString());
        dropDown(login).getChildAt(1).findViewById(R.id.qg_txt_login_item).performClick();
        assertEquals("bob@mail.com", email.getText().toString());
        dropDown(login).getChildAt(0).findViewById(R.id.qg_img_login_info_delete).performClick();
        assertEquals(List.of("bob@mail.com"), store.savedAccounts().getAccountList());
    }

    @Test
    public void registerMailsACodeAndLogsTheNewAccountIn() {
        server.setProductConfig("regMailVerify", 1);
        HWLoginActivity login = openLogin(startGame());
        click(login, R.id.tv_register);
        type(login, R.id.et_email, "new@mail.com");
        click(login, R.id.tv_send_code);
        await("code mailed", () -> server.lastCode("new@mail.com") != null);
        type(login, R.id.et_password, "secret1");
        type(login, R.id.et_code, "wrong");
        click(login, R.id.cb_agree);
        click(login, R.id.tv_submit);
        await("code refused", () -> toasted("Verification code is wrong or expired"));
        type(login, R.id.et_code, server.lastCode("new@mail.com"));
        click(login, R.id.tv_submit);
        awaitUnity("onLoginSuccess");
        assertEquals("new@mail.com", QuickGameManager.getInstance().getUser().getUserName());
    }

    @Test
    public void resetPasswordReplacesTheOldOne() throws Exception {
        api("register?email=ann@mail.com&password=secret1");
        HWLoginActivity login = openLogin(startGame());
        click(login, R.id.tv_forgot);
        type(login, R.id.et_email, "ann@mail.com");
        click(login, R.id.tv_submit);
        await("code screen", () -> login.findViewById(R.id.tv_code_resend) != null);
        type(login, R.id.et_code, server.lastCode("ann@mail.com"));
        type(login, R.id.et_password, "secret2");
        click(login, R.id.tv_submit);
        await("back to login", () -> login.findViewById(R.id.btn_login) != null);
        login(login, "ann@mail.com", "secret1");
        await("old password refused", () -> toasted("Wrong password"));
        login(login, "ann@mail.com", "secret2");
        awaitUnity("onLoginSuccess");
    }

    @Test
    public void guestLoginKeepsOneGuestPerDevice() {
        setMeta("QG_NO_AUTO_LOGIN", "true");
        BleachActivity game = startGame();
        click(openLogin(game), R.id.ll_guest_login_new);
        awaitUnity("onLoginSuccess");
        QGUserData guest = QuickGameManager.getInstance().getUser();
        assertTrue(guest.isGuest());
        UnityPlayer.messages.clear();
        click(openLogin(game), R.id.ll_guest_login_new);
        awaitUnity("onLoginSuccess");
        assertEquals(guest.getUid(), QuickGameManager.getInstance().getUser().getUid());
    }

    @Test
    public void loginScreenShowsOnlyTheGuestAndFacebookButtonsTheServerAllows() {
        int[] guestAndFacebook = {R.id.ll_guest_login_new, R.id.ib_guest, R.id.ll_fb_login_new, R.id.ll_fb_login, R.id.ib_facebook};
        assertEquals("[true, false, false, false, false]", shown(openLogin(startGame()), guestAndFacebook));
        server.setLoginTypes("13", "10");
        HWLoginActivity login = openLogin(startGame());
        assertEquals("[false, false, false, false, false]", shown(login, guestAndFacebook));
        assertTrue(login.findViewById(R.id.ib_twitter).isShown());
    }

    @Test
    public void nextLoginUsesTheSavedTokenUnlessConfigForbids() throws Exception {
        BleachActivity game = startGame();
        click(openLogin(game), R.id.ll_guest_login_new);
        awaitUnity("onLoginSuccess");
        UnityPlayer.messages.clear();
        HWLoginActivity again = openLogin(game);
        awaitUnity("onLoginSuccess");
        assertTrue(again.isFinishing());
        UnityPlayer.messages.clear();
        setMeta("QG_NO_AUTO_LOGIN", "true");
        HWLoginActivity screen = openLogin(game);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(unityGot("onLoginSuccess") || screen.isFinishing());
    }

    private String api(String call) throws Exception {
        return new String(new URL(server.url() + "/v1/auth/" + call).openStream().readAllBytes());
    }

    private static HWLoginActivity openLogin(BleachActivity game) {
        game.callLogin();
        return next(game, HWLoginActivity.class);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void login(Activity a, String email, String password) {
        type(a, R.id.et_email, email);
        type(a, R.id.et_password, password);
        a.findViewById(R.id.btn_login).performClick();
    }

    private static String shown(Activity a, int... ids) {
        return Arrays.stream(ids).mapToObj(id -> a.findViewById(id).isShown()).toList().toString();
    }

    private static boolean toasted(String text) {
        return ShadowToast.showedCustomToast(text, android.R.id.message);
    }

    /** Opens the saved-account list and returns its rows. */
    private static ViewGroup dropDown(Activity login) {
        click(login, R.id.fl_email_more);
        return (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
    }
}
