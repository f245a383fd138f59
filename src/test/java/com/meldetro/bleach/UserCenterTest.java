package com.meldetro.bleach;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.helpshift.Helpshift;
import com.torrora.android.sdk.AppContext;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.activity.CheckThirdLoginBindActivity;
import com.torrora.android.sdk.activity.NoticeActivity;
import com.torrora.android.sdk.helper.LoginBindHelper;
import com.torrora.android.sdk.login.HWLoginActivity;
import com.torrora.android.sdk.manager.BindInfoManager;
import com.torrora.android.sdk.user.activity.UserCenterActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

/** After a login from BleachActivity: float menu, user center, account deletion, notices, binding. */
public class UserCenterTest extends GameTest {

    static final String PWD = "secret1";

    static HWLoginActivity loginScreen(BleachActivity game) {
        game.callLogin();
        return next(game, HWLoginActivity.class);
    }

    /** Logs in through this button of the login screen. */
    static void login(BleachActivity game, int button) {
        loginScreen(game).findViewById(button).performClick();
        awaitUnity("onLoginSuccess");
    }

    static void type(IntFunction<View> find, int id, String text) {
        ((TextView) find.apply(id)).setText(text);
    }

    static void awaitToast(String text) {
        await("toast " + text, () -> ShadowToast.showedCustomToast(text, android.R.id.message));
    }

    /** Registers an email account on the login screen and waits for the login. */
    static void register(BleachActivity game, String email) {
        HWLoginActivity login = loginScreen(game);
        login.findViewById(R.id.tv_register).performClick();
        await("register", () -> login.findViewById(R.id.tv_submit) != null);
        type(login::findViewById, R.id.et_email, email);
        type(login::findViewById, R.id.et_password, PWD);
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        login.findViewById(R.id.tv_submit).performClick();
        awaitUnity("onLoginSuccess");
    }

    /** The login screen that `from` opened: logs in with email and password. */
    static void emailLogin(Activity from, String email, String password) {
        UnityPlayer.messages.clear();
        HWLoginActivity login = next(from, HWLoginActivity.class);
        type(login::findViewById, R.id.et_email, email);
        type(login::findViewById, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void floatButtonBindsGuestEmailThenItsMenuOpensUserCenterWebAndService() {
        setMeta("QG_MENU_ENABLED", "true");
        setMeta("QG_WEB_URL", server.url() + "/agreement/terms");
        setMeta("HS_App_Id", "hs");
        setMeta("HS_Domain_Name", "hs.example");
        Helpshift.calls.clear();
        List<String> changed = new ArrayList<>();
        BindInfoManager.INSTANCE.setListener((uid, isBind, info) -> changed.add(uid + isBind + info.isBindEmail()));
        BleachActivity game = startGame();
        login(game, R.id.ib_guest);
        game.onResume(); // the login screen has finished: the game is on top again
        game.findViewById(R.id.qg_float_button).performClick();
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(form::findViewById, R.id.et_email, "g@x.io");
        form.findViewById(R.id.tv_send_code).performClick();
        await("code", () -> server.lastCode("g@x.io") != null);
        type(form::findViewById, R.id.et_code, server.lastCode("g@x.io"));
        type(form::findViewById, R.id.et_password, PWD);
        form.findViewById(R.id.tv_submit).performClick();
        await("bound", () -> !changed.isEmpty());
        assertEquals(game.sdkInstance.getUser().getUid() + "truetrue", changed.get(0));
        LoginBindHelper.INSTANCE.checkBindAndLaunch("13"); // bound: reported, no form
        assertEquals(2, changed.size());
        for (int i = 0; i < 3; i++) { // the menu opened after binding: user center, web page, service
            if (i > 0) AppContext.getInstance().showMenu(game);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        }
        assertTrue(Helpshift.calls.toString(), Helpshift.calls.contains("showConversation {}"));
        assertEquals(server.url() + "/agreement/terms", shadowOf(game).getNextStartedActivity().getStringExtra("url"));
        next(game, UserCenterActivity.class);
        Dialog menu = ShadowDialog.getLatestDialog();
        game.findViewById(R.id.qg_float_button).performClick(); // bound: no longer a guest, so the menu opens
        assertTrue(ShadowDialog.getLatestDialog() != menu && ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void userCenterChangesPasswordOnlyWithTheOldOneAndSwitchesAccount() {
        BleachActivity game = startGame();
        register(game, "u@x.io");
        game.sdkInstance.enterUserCenter(game);
        UserCenterActivity center = next(game, UserCenterActivity.class);
        assertTrue(((TextView) center.findViewById(R.id.tv_user_center_name)).getText().toString().contains("u@x.io"));
        center.showLoading("loading"); // dismissed before its dialog exists: it must not stay
        center.dismissLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(center.getSupportFragmentManager().findFragmentByTag("loading"));
        type(center::findViewById, R.id.et_old_password, "wrong12");
        type(center::findViewById, R.id.et_new_password, "newpass1");
        center.findViewById(R.id.btn_change_password).performClick();
        awaitToast("Wrong password");
        type(center::findViewById, R.id.et_old_password, PWD);
        center.findViewById(R.id.btn_change_password).performClick();
        awaitToast(center.getString(R.string.qg_uc_password_changed));
        center.findViewById(R.id.btn_switch_account).performClick();
        awaitUnity("onLogout");
        emailLogin(center, "u@x.io", "newpass1");
        awaitUnity("onLoginSuccess");
    }

    @Test
    public void deletingNeedsThePhraseThenTheAccountCannotLogIn() {
        BleachActivity game = startGame();
        register(game, "d@x.io");
        game.sdkInstance.enterUserCenter(game);
        UserCenterActivity center = next(game, UserCenterActivity.class);
        center.findViewById(R.id.btn_delete_account).performClick();
        await("trash view", () -> center.findViewById(R.id.hw_btn_destroy_account_yes) != null);
        center.findViewById(R.id.hw_btn_destroy_account_yes).performClick();
        await("confirm", () -> center.findViewById(R.id.et_input) != null);
        View yes = center.findViewById(R.id.hw_btn_destroy_account_yes);
        type(center::findViewById, R.id.et_input, "I confirm");
        assertFalse(yes.isEnabled());
        type(center::findViewById, R.id.et_input, center.getString(R.string.hw_account_trash_content_confirm_input));
        yes.performClick();
        awaitToast(center.getString(R.string.hw_account_trash_success_content_1));
        awaitUnity("onLogout");
        emailLogin(center, "d@x.io", PWD);
        awaitToast("Account has been deleted");
        assertFalse(unityGot("onLoginSuccess"));
    }

    @Test
    public void noticesOpenAtTheirNodeOneTabEachAndNotWithoutNotices() {
        server.setProductConfig("noticeNode", 2);
        server.setNotices("News", "<p>one</p>", "Event", "<p>two</p>");
        BleachActivity game = startGame();
        assertNull(shadowOf(game).getNextStartedActivity().getComponent()); // node 2: not after init
        login(game, R.id.ib_guest);
        NoticeActivity notice = next(game, NoticeActivity.class);
        ViewGroup tabs = notice.findViewById(R.id.ll_type);
        WebView web = notice.findViewById(R.id.noticeWebview);
        assertEquals(2, tabs.getChildCount());
        assertEquals("<p>one</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        tabs.getChildAt(1).performClick();
        assertEquals("<p>two</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        tabs.getChildAt(0).performClick();
        assertEquals("<p>one</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        server.setNotices();
        server.setProductConfig("noticeNode", 1);
        game = startGame();
        assertNull(shadowOf(game).getNextStartedActivity().getComponent());
    }

    @Test
    public void checkThirdLoginBindTellsSameAnotherOrCancelled() {
        List<String> got = new ArrayList<>();
        BindInfoManager.INSTANCE.setCheckListener(new BindInfoManager.CheckBindListener() {
            public void onSameAccount() { got.add("same"); }
            public void onAnotherAccount() { got.add("another"); }
            public void onCancel() { got.add("cancel"); }
            public void onError(String msg) { got.add(msg); }
        });
        LoginManager.setTestAccount("fb1", "Fb One", "t1");
        BleachActivity game = startGame();
        login(game, R.id.ib_facebook);
        String[] types = {"6", "6", "8", "8"};
        for (int i = 0; i < 4; i++) {
            if (i == 1) LoginManager.setTestAccount("fb2", "Fb Two", "t2");
            if (i == 2) GoogleSignIn.setTestAccount("g1", "G One", "t3");
            if (i == 3) GoogleSignIn.reset();
            int n = got.size();
            CheckThirdLoginBindActivity.Companion.start(game, types[i]);
            next(game, CheckThirdLoginBindActivity.class);
            await("check " + i, () -> got.size() > n);
        }
        LoginManager.reset();
        assertEquals("[same, another, another, cancel]", got.toString());
    }
}
