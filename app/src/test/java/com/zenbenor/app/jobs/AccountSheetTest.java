/*
 * Drives the account flows on Robolectric through real views. Each sheet test opens the login
 * sheet by tapping like on a case page, then fills the phone field, reads the SMS code the stub
 * backend recorded, ticks the agreement box and submits. Results are checked through the UserDao
 * singleton, the saved UserAccountDao rows and the toasts shown. The bind-phone test instead
 * starts BindPhoneActivity with a WeChat profile bundle and expects it to start MainActivity.
 * Steps run in a fixed order because each assertion reads the toast that the step just before it
 * produced.
 */
package com.zenbenor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenbenor.app.R;
import com.zenbenor.app.Screens;
import com.zenbenor.app.common.user.UserDao;
import com.zenbenor.app.entity.UserInfoBean;
import com.zenbenor.app.greendao.UserAccountDao;
import com.zenbenor.app.ui.activity.MainActivity;
import com.zenbenor.app.ui.decorate.activity.CaseActivity;
import com.zenbenor.app.ui.user.BindPhoneActivity;
import com.zenbenor.stub.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Account jobs J4 (the login sheet a 403 opens), J5 (WeChat login) and J6 (binding a phone to WeChat). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountSheetTest {

    /**
     * Runs before each test: obtains the stub backend through Screens.backend() and presets two
     * UserDao values, the permission flag to true and the ad time to the current clock, so every
     * test starts from the same stored state.
     */
    @Before
    public void guest() {
        Screens.backend();
        UserDao.INSTANCE.setPermissionAuth(true);
        UserDao.INSTANCE.setAdTime(System.currentTimeMillis());
    }

    /** A guest likes a case (from the feed): the 403 opens the sheet; its checks, then the SMS code, sign in. */
    @Test
    public void forbiddenCallOpensLoginSheetWhichSignsIn() {
        BackendServer backend = Screens.backend();
        Dialog sheet = openSheetFromForbiddenLike();
        EditText phone = sheet.findViewById(R.id.edit_phone);
        // Asking for a code while the phone field is empty must be refused with the enter-phone
        // toast; the field is filled only after that check.
        sheet.findViewById(R.id.tv_getcode).performClick();
        assertEquals("请输入手机号码", Screens.toast());
        phone.setText("13900000041");
        sheet.findViewById(R.id.tv_getcode).performClick();
        // The code is sent asynchronously, so the test polls until the success toast appears
        // before it reads the code.
        Screens.waitUntil(() -> "发送验证码成功".equals(Screens.toast()));
        // lastCode gives the code the stub backend issued for this number, so the test never needs
        // to know its value.
        sheet.<EditText>findViewById(R.id.edit_code).setText(backend.lastCode("13900000041"));
        // Submitting with the agreement box still unticked must stop at the agreement toast; only
        // the second commit, made after the box is ticked, signs in.
        sheet.findViewById(R.id.btn_commit).performClick();
        assertEquals("请先阅读并同意《用户服务协议》和《用户隐私政策》", Screens.toast());
        sheet.<CheckBox>findViewById(R.id.checkbox).setChecked(true);
        sheet.findViewById(R.id.btn_commit).performClick();
        // Sign-in completes after the click returns, so the test waits on UserDao.isLogin instead
        // of asserting at once.
        Screens.waitUntil(UserDao.INSTANCE::isLogin);
        // Searches every toast shown so far, not just the latest one, and prints them all if the
        // success text is missing.
        assertTrue(shownToasts().toString(), shownToasts().contains("登录成功"));
        UserInfoBean user = UserDao.INSTANCE.getUserInfo();
        assertEquals("13900000041", user.getMobile());
        // The stored user id string must equal the numeric id of the stored profile; for example,
        // id 7 gives "7".
        assertEquals(String.valueOf(user.getId()), UserDao.INSTANCE.getUserId());
        // Exactly one saved account row may carry this phone, so a sign-in that stored the account
        // twice fails here.
        assertEquals(1, UserAccountDao.loadAll().stream().filter(a -> "13900000041".equals(a.getPhone())).count());
        // The sheet must close after a successful sign-in; the wait fails if it stays showing.
        Screens.waitUntil(() -> !sheet.isShowing());
    }

    /** J4: the sent code holds the get-code button; a sign-in that answers no user (an empty list) leaves the app signed out. */
    @Test
    public void loginAnsweringNoUserLeavesTheAppSignedOut() throws Exception {
        BackendServer backend = Screens.backend();
        Dialog sheet = openSheetFromForbiddenLike();
        sheet.<EditText>findViewById(R.id.edit_phone).setText("13900000042");
        sheet.findViewById(R.id.tv_getcode).performClick();
        Screens.waitUntil(() -> "发送验证码成功".equals(Screens.toast()));
        // Right after a successful send, the get-code view is disabled while its countdown runs.
        assertFalse("the countdown holds the button", sheet.findViewById(R.id.tv_getcode).isEnabled());
        sheet.<EditText>findViewById(R.id.edit_code).setText(backend.lastCode("13900000042"));
        sheet.<CheckBox>findViewById(R.id.checkbox).setChecked(true);
        // While this FrontServer is open, App/LoginApp answers the empty list "[]" in place of a
        // user; try-with-resources closes it once the answer has been served.
        try (FrontServer front = new FrontServer(backend.baseUrl(), java.util.Map.of("App/LoginApp", "[]"))) {
            sheet.findViewById(R.id.btn_commit).performClick();
            // Blocks until the overridden sign-in answer has been served, so the assertions below
            // see the app after it has handled the reply.
            front.awaitAnswer("App/LoginApp");
        }
        assertFalse(UserDao.INSTANCE.isLogin());
        assertFalse(shownToasts().toString(), shownToasts().contains("登录成功"));
        // With no user in the answer, the sheet must stay open for another try.
        assertTrue(sheet.isShowing());
    }

    /** J5: the sheet's WeChat button asks Umeng, whose answer here (not available) shows as a toast. */
    @Test
    public void wechatLoginShowsTheSignInServiceAnswer() {
        Dialog sheet = openSheetFromForbiddenLike();
        sheet.findViewById(R.id.wechat_login).performClick();
        // The toast only has to mention WEIXIN; its exact wording comes from the sign-in service.
        Screens.waitUntil(() -> Screens.toast() != null && Screens.toast().contains("WEIXIN"));
        assertFalse(UserDao.INSTANCE.isLogin());
    }

    /** J6: the WeChat profile the sheet passes is bound to the phone; the app restarts home signed in. */
    @Test
    public void bindPhoneToWechatSignsInWithTheWechatProfile() {
        BackendServer backend = Screens.backend();
        // The bundle carries the WeChat profile under the extra "data": uid, name, gender and an
        // avatar URL served by the stub backend.
        Bundle data = new Bundle();
        data.putString("uid", "wx-open-6");
        data.putString("name", "微信小王");
        data.putString("gender", "女");
        data.putString("iconurl", backend.baseUrl() + "img/avatar1.png");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent().putExtra("data", data)).setup().get();

        // Committing with an empty phone must stop at the enter-phone toast.
        bind.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入手机号码", Screens.toast());
        bind.<EditText>findViewById(R.id.edit_phone).setText("13900000061");
        bind.findViewById(R.id.tv_getcode).performClick();
        Screens.waitUntil(() -> "发送验证码成功".equals(Screens.toast()));
        assertFalse("the countdown holds the button", bind.findViewById(R.id.tv_getcode).isEnabled());
        bind.<EditText>findViewById(R.id.edit_code).setText(backend.lastCode("13900000061"));
        bind.<CheckBox>findViewById(R.id.checkbox).setChecked(true);
        bind.findViewById(R.id.btn_commit).performClick();
        // Success shows as a started activity; peekNextStartedActivity looks without consuming it,
        // so the assertion below can still take it.
        Screens.waitUntil(() -> shadowOf(bind).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        UserInfoBean user = UserDao.INSTANCE.getUserInfo();
        assertEquals("13900000061", user.getMobile());
        assertEquals("微信小王", user.getNickName());
        // The profile's gender "女" must be stored as sex 1.
        assertEquals(1, user.getSex());
        assertTrue(UserDao.INSTANCE.isLogin());
    }

    /** The texts of every toast shown so far (the app's toasts carry their text in a view of their own). */
    private static java.util.List<String> shownToasts() {
        // Toasts without a custom view are skipped, so only the app's own toast views add text.
        java.util.List<String> out = new java.util.ArrayList<>();
        for (android.widget.Toast toast : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null) collect(toast.getView(), out);
        }
        return out;
    }

    /**
     * Walks the tree depth-first and adds the text of each TextView, including buttons and other
     * subclasses, in child order.
     */
    private static void collect(android.view.View view, java.util.List<String> out) {
        if (view instanceof android.widget.TextView) out.add(((android.widget.TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static Dialog openSheetFromForbiddenLike() {
        // Opens case 1 and taps like; the test relies on that call being refused and the app
        // answering by showing the login sheet, which is found by its WeChat button.
        CaseActivity detail = Robolectric.buildActivity(CaseActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        detail.findViewById(R.id.layout_like).performClick();
        Screens.waitUntil(() -> Screens.dialogWith(R.id.wechat_login) != null);
        Dialog sheet = Screens.dialogWith(R.id.wechat_login);
        assertNotNull(sheet);
        return sheet;
    }
}
