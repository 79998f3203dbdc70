/*
 * Drives the sign-in screens as a user would, against the loopback test backend from Screens:
 * declining consent at the first start, SMS-code login from adding an account, the guest path
 * through the one-key screen to SMS login, and the choice shown after a first login. Before each
 * test the backend restarts and UserDao is reset as after a fresh install, then marked as
 * consented with the ad just shown. Each test follows the intents each screen starts through next,
 * which builds the next activity from the intent it took. Network steps wait on the main looper
 * until the toast, the next intent or the finishing screen appears.
 */
package com.zenbenor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenbenor.app.R;
import com.zenbenor.app.Screens;
import com.zenbenor.app.common.user.UserDao;
import com.zenbenor.app.greendao.UserAccountDao;
import com.zenbenor.app.greendaobean.UserAccountBean;
import com.zenbenor.app.ui.OneKeyLoginActivity;
import com.zenbenor.app.ui.activity.IntoFirstActivity;
import com.zenbenor.app.ui.activity.IntoSecondActivity;
import com.zenbenor.app.ui.activity.MainActivity;
import com.zenbenor.app.ui.activity.user.LoginActivity;
import com.zenbenor.app.ui.activity.user.VerificationCodeActivity;
import com.zenbenor.app.ui.user.ChangeAccountActivity;
import com.zenbenor.stub.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Account jobs J1 (consent declined), J2 (phone + SMS code login), J3 (one-key screen), J7 (first-login choice). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountLoginTest {

    /**
     * Consent given and the ad time set to now, so MainActivity starts with neither popup unless a
     * test changes that; firstLogin stays true from the reset in Screens.backend.
     */
    @Before
    public void guestAfterConsent() {
        Screens.backend();
        UserDao.INSTANCE.setPermissionAuth(true);
        UserDao.INSTANCE.setAdTime(System.currentTimeMillis());
    }

    /** J1: at the first start the consent popup shows; 不同意 exits the app without storing consent. */
    @Test
    public void decliningConsentAtFirstStartExitsTheApp() {
        // Undoes the consent from the setup so that the first start shows the popup.
        UserDao.INSTANCE.setPermissionAuth(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.app.Dialog consent = Screens.dialogWith(R.id.btn_cancel);
        assertNotNull("the consent popup shows", consent);
        // AppUtils.exitApp finishes every activity, then calls System.exit, which must not end the test JVM.
        SecurityManager before = System.getSecurityManager();
        // The app's exit calls System.exit. This SecurityManager counts each exitVM check and
        // throws, so performClick ends in a caught SecurityException instead of ending the JVM.
        // The finally block puts the previous manager back even if the tap fails.
        int[] exits = {0};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
                if (permission.getName().startsWith("exitVM")) {
                    exits[0]++;
                    throw new SecurityException("exit");
                }
            }
        });
        try {
            consent.findViewById(R.id.btn_cancel).performClick();
        } catch (SecurityException exit) {
            // the app's System.exit
        } finally {
            System.setSecurityManager(before);
        }
        // Exactly one exit attempt; the popup's own activity is finishing and consent stays false
        // in UserDao.
        assertEquals("the app exits", 1, exits[0]);
        assertTrue(main.isFinishing());
        assertFalse(UserDao.INSTANCE.getPermissionAuth());
    }

    /**
     * J2 from 我的 → 切换账号 → 添加账号: the agreement and an empty phone are refused, a wrong code shows the
     * stand-in's message, the code it sent signs in, saves the account and leads to the first-login choice.
     */
    @Test
    public void smsLoginFromAddAccountSignsInAndSavesTheAccount() throws Exception {
        // A user signs in first so that 我的 offers 切换账号. firstLogin is set again because the login
        // is expected to end on IntoFirstActivity.
        BackendServer backend = Screens.backend();
        Screens.signIn("13800000001");
        UserDao.INSTANCE.setFirstLogin(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.tap(main.findViewById(R.id.rb_mine));
        Screens.waitUntil(() -> main.findViewById(R.id.tv_change_account) != null
                && main.findViewById(R.id.tv_change_account).isShown());
        main.findViewById(R.id.tv_change_account).performClick();
        ChangeAccountActivity accounts = next(main, ChangeAccountActivity.class);
        accounts.findViewById(R.id.layout_add).performClick();
        LoginActivity login = next(accounts, LoginActivity.class);

        // The agreement check comes before the phone check, and neither sends a request, so both
        // toasts are read without waiting.
        login.findViewById(R.id.btn_code).performClick();
        assertEquals("请先阅读并同意《用户服务协议》和《用户隐私政策》", Screens.toast());
        login.<android.widget.CheckBox>findViewById(R.id.checkbox).setChecked(true);
        login.findViewById(R.id.btn_code).performClick();
        assertEquals("请输入手机号码", Screens.toast());
        String phone = "13900000002";
        login.<EditText>findViewById(R.id.edit_phone).setText(phone);
        login.findViewById(R.id.btn_code).performClick();
        // peekNextStartedActivity leaves the intent in place, so next can take it once the code
        // request has answered.
        Screens.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        VerificationCodeActivity code = next(login, VerificationCodeActivity.class);
        assertTrue(Screens.texts(code.getWindow().getDecorView()).toString().contains(phone));

        EditText verify = code.findViewById(R.id.view_verify);
        verify.setText("12345");
        // Five characters keep 下一步 disabled; the code must have six.
        assertFalse("next needs six characters", code.findViewById(R.id.tv_next).isEnabled());
        String sent = backend.lastCode(phone);
        // Any six digits other than the sent code make a wrong one: if the backend sent 000000,
        // 111111 is typed, otherwise 000000.
        verify.setText(sent.equals("000000") ? "111111" : "000000");
        code.findViewById(R.id.tv_next).performClick();
        Screens.waitUntil(() -> "验证码错误".equals(Screens.toast()));
        verify.setText(sent);
        code.findViewById(R.id.tv_next).performClick();
        Screens.waitUntil(code::isFinishing);

        // firstLogin is true, so the finished code screen must start IntoFirstActivity; UserDao
        // must hold the new user with a matching id, and the account list must contain the phone.
        assertEquals(IntoFirstActivity.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserDao.INSTANCE.isLogin());
        assertEquals(phone, UserDao.INSTANCE.getUserInfo().getMobile());
        assertEquals(String.valueOf(UserDao.INSTANCE.getUserInfo().getId()), UserDao.INSTANCE.getUserId());
        List<String> saved = new ArrayList<>();
        for (UserAccountBean account : UserAccountDao.loadAll()) saved.add(account.getPhone());
        assertTrue(saved.toString(), saved.contains(phone));
    }

    /**
     * J3 from the app's start: a guest's 点击登录 on 我的 opens the one-key screen; its other-number path opens
     * LoginActivity with oneKeyLogin, whose back returns to it; the SMS code then signs in.
     */
    @Test
    public void guestLoginFromMineGoesThroughOneKeyToSmsLogin() throws Exception {
        // No signIn here, so 我的 shows the guest view, whose name label opens the one-key screen.
        BackendServer backend = Screens.backend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.tap(main.findViewById(R.id.rb_mine));
        Screens.waitUntil(() -> main.findViewById(R.id.layout_user) != null && main.findViewById(R.id.layout_user).isShown());
        Screens.tap(main.findViewById(R.id.layout_user).findViewById(R.id.tv_name)); // 点击登录
        OneKeyLoginActivity oneKey = next(main, OneKeyLoginActivity.class);
        oneKey.findViewById(R.id.btn_other).performClick();
        LoginActivity login = next(oneKey, LoginActivity.class);
        assertEquals("1", login.getIntent().getStringExtra("oneKeyLogin"));
        // LoginActivity finishes the one-key screen, so its back button starts a new one-key
        // screen rather than returning to a live one.
        assertTrue("LoginActivity closes the one-key screen", oneKey.isFinishing());
        login.findViewById(R.id.tv_back).performClick();
        assertTrue(login.isFinishing());
        OneKeyLoginActivity returned = next(login, OneKeyLoginActivity.class);
        // A second pass through 其他号码 gives a fresh LoginActivity, on which the SMS login is
        // completed.
        returned.findViewById(R.id.btn_other).performClick();

        LoginActivity again = next(returned, LoginActivity.class);
        again.<android.widget.CheckBox>findViewById(R.id.checkbox).setChecked(true);
        String phone = "13900000031";
        again.<EditText>findViewById(R.id.edit_phone).setText(phone);
        again.findViewById(R.id.btn_code).performClick();
        Screens.waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        VerificationCodeActivity code = next(again, VerificationCodeActivity.class);
        // The code the backend recorded for this phone is typed directly; no wrong code is tried
        // on this path.
        code.<EditText>findViewById(R.id.view_verify).setText(backend.lastCode(phone));
        code.findViewById(R.id.tv_next).performClick();
        Screens.waitUntil(code::isFinishing);
        assertTrue(UserDao.INSTANCE.isLogin());
        assertEquals(phone, UserDao.INSTANCE.getUserInfo().getMobile());
    }

    /** J7: 1 opens the open-screen page (its 进入 leads home), 2 goes home; each clears firstLogin. */
    @Test
    public void firstLoginChoiceOpensOpenScreenPageOrHome() {
        // Relies on firstLogin being true after the reset in Screens.backend. Option 1 clears it,
        // finishes, and starts a page with a url extra; that intent is handed to
        // IntoSecondActivity, whose 进入 leads to MainActivity.
        IntoFirstActivity first = Robolectric.buildActivity(IntoFirstActivity.class).setup().get();
        first.findViewById(R.id.tv_1).performClick();
        assertFalse(UserDao.INSTANCE.getFirstLogin());
        assertTrue(first.isFinishing());
        Intent open = shadowOf(first).getNextStartedActivity();
        assertTrue(open.getStringExtra("url").startsWith("https://m.openscreen-site.example/app/openscreen.html?"));
        IntoSecondActivity second = Robolectric.buildActivity(IntoSecondActivity.class, open).setup().get();
        second.findViewById(R.id.tv_enter).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        // The flag is set again so that option 2 can be seen to clear it as well and go straight
        // to MainActivity.
        UserDao.INSTANCE.setFirstLogin(true);
        IntoFirstActivity again = Robolectric.buildActivity(IntoFirstActivity.class).setup().get();
        again.findViewById(R.id.tv_2).performClick();
        assertFalse(UserDao.INSTANCE.getFirstLogin());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Takes the next started intent, so it is consumed, checks that it targets the expected class,
     * and builds that activity from it so its extras such as oneKeyLogin arrive.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " is started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
