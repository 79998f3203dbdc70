/*
 * Drives account screens as a user would, against the loopback test backend from Screens:
 * switching and deleting saved accounts, editing personal data with an avatar upload, changing the
 * phone number, checking for an update and downloading it, and the start ad. Each test signs users
 * in through Screens.signIn, starts MainActivity on its 我的 tab, and follows each started intent
 * with next, which builds the target activity from it. Saved accounts live in UserAccountDao and
 * are written by save, in the form the app's logins use. Waits run the main looper until a network
 * answer has reached the screen.
 */
package com.zenbenor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbenor.app.R;
import com.zenbenor.app.Screens;
import com.zenbenor.app.common.user.UserDao;
import com.zenbenor.app.entity.UserInfoBean;
import com.zenbenor.app.greendao.UserAccountDao;
import com.zenbenor.app.greendaobean.UserAccountBean;
import com.zenbenor.app.ui.activity.MainActivity;
import com.zenbenor.app.ui.activity.WebViewActivity;
import com.zenbenor.app.ui.user.AboutActivity;
import com.zenbenor.app.ui.user.ChangeAccountActivity;
import com.zenbenor.app.ui.user.ChangePhoneActivity;
import com.zenbenor.app.ui.user.PersonalDataActivity;
import com.zenbenor.stub.backend.BackendServer;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDatePickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Account jobs J8 (saved accounts), J9 (personal data), J10 (phone change), J11 (about, update), J12 (start ad). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountCentreTest {

    /**
     * Screens.backend restarts the backend and resets UserDao for each test's Application. Consent
     * is then marked given and the ad time set to now, so MainActivity starts without the consent
     * popup and without the start ad. J12 moves the ad time back itself.
     */
    @Before
    public void afterConsent() {
        Screens.backend();
        UserDao.INSTANCE.setPermissionAuth(true);
        UserDao.INSTANCE.setAdTime(System.currentTimeMillis());
    }

    /** J8: the current account is tagged and kept; another is switched to (LoginApp with its token) and deleted. */
    @Test
    public void switchToSavedAccountThenDeleteTheOldOne() throws Exception {
        // The second phone signs in first so that the first one ends as the current user in
        // UserDao. The phones assertion below expects loadAll to list both accounts in the order
        // they were saved.
        UserInfoBean second = Screens.signIn("13800000082");
        save(second);
        UserInfoBean first = Screens.signIn("13800000081");
        save(first);
        // Read before the switch, so it can be compared afterwards with the token the switch puts
        // into UserDao.
        String secondToken = tokenOf("13800000082");

        MainActivity main = mainOnMine();
        main.findViewById(R.id.tv_change_account).performClick();
        ChangeAccountActivity accounts = next(main, ChangeAccountActivity.class);
        assertEquals(List.of("13800000082", "13800000081"), phones());
        // Row 1 is the current account (13800000081): tapping it only gives the in-use toast, and
        // its delete button stays hidden.
        tapRow(accounts, 1);
        assertEquals("该账号正在使用中", Screens.toast());
        assertEquals(View.GONE, row(accounts, 1).findViewById(R.id.tv_delete).getVisibility());
        tapRow(accounts, 0);
        confirm("是否切换到该账号？");
        Screens.waitUntil(accounts::isFinishing);
        // Drains every intent the accounts screen started, since next would only look at the first
        // one; exactly one of them must open MainActivity.
        int mains = 0;
        for (Intent it = shadowOf(accounts).getNextStartedActivity(); it != null; it = shadowOf(accounts).getNextStartedActivity()) {
            if (it.getComponent() != null && MainActivity.class.getName().equals(it.getComponent().getClassName())) mains++;
        }
        assertEquals("MainActivity starts once", 1, mains);
        // Screens.freshInstall emptied the IM singleton, so an IM login left over from an earlier
        // test cannot make this pass.
        assertEquals("chat signs in as the switched-to user", second.getImId(),
                com.tencent.imsdk.v2.V2TIMManager.getInstance().getLoginUser());
        assertEquals(secondToken, UserDao.INSTANCE.getUserToken());
        assertEquals("13800000082", UserDao.INSTANCE.getUserInfo().getMobile());
        assertEquals(String.valueOf(second.getId()), UserDao.INSTANCE.getUserId());

        // A new accounts screen opened after the switch: row 1 (13800000081) is no longer current,
        // so its delete button is the one tapped. Both the stored list and the adapter must drop
        // to one.
        ChangeAccountActivity again = Robolectric.buildActivity(ChangeAccountActivity.class).setup().get();
        Screens.tap(row(again, 1).findViewById(R.id.tv_delete));
        confirm("是否删除此账号？");
        assertEquals(List.of("13800000082"), phones());
        assertEquals(1, again.<RecyclerView>findViewById(R.id.account_list).getAdapter().getItemCount());
    }

    /** J9: name, sex, birthday and a picked avatar (uploaded) are saved through UpdateAppUser. */
    @Test
    public void editPersonalDataWithAvatarUpload() throws Exception {
        // The assertion below expects the backend to name a new user 用户 plus the phone's last four
        // digits, here 0091.
        BackendServer backend = Screens.backend();
        Screens.signIn("13800000091");
        MainActivity main = mainOnMine();
        main.findViewById(R.id.layout_user).performClick();
        PersonalDataActivity data = next(main, PersonalDataActivity.class);
        EditText name = data.findViewById(R.id.edit_nickname);
        assertEquals("用户0091", name.getText().toString());

        name.setText("小李的家");
        data.findViewById(R.id.layout_sex).performClick();
        // The sex popup is found by its second option; that choice is expected to show as 女 and to
        // be saved as sex 1.
        Screens.dialogWith(R.id.tv_option_two).findViewById(R.id.tv_option_two).performClick();
        assertEquals("女", data.<TextView>findViewById(R.id.tv_sex).getText().toString());
        data.findViewById(R.id.layout_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        // DatePicker months start at 0, so (1990, 4, 9) is 9 May. The screen shows it unpadded as
        // 1990-5-9, while the saved user holds 1990-05-09.
        picker.updateDate(1990, 4, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitUntil(() -> data.<TextView>findViewById(R.id.tv_birthday).length() > 0);
        assertEquals("1990-5-9", data.<TextView>findViewById(R.id.tv_birthday).getText().toString());

        // Storage permissions are granted before the tap; the next started activity is then
        // expected to be MatisseActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        data.findViewById(R.id.tv_change_pic).performClick();
        Intent pick = shadowOf(data).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture(data).getPath());
        // Answers the picker the way Matisse does, with a list of selected paths holding the 64×48
        // PNG from picture. getHeadImage turning non-null means the upload has answered.
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, picked));
        Screens.waitUntil(() -> data.getHeadImage() != null);

        data.findViewById(R.id.tv_forward).performClick();
        Screens.waitUntil(data::isFinishing);
        assertEquals("修改资料成功", Screens.toast());
        UserInfoBean saved = UserDao.INSTANCE.getUserInfo();
        assertEquals("小李的家", saved.getNickName());
        assertEquals(1, saved.getSex());
        assertEquals("1990-05-09", saved.getBirthday());
        // The saved avatar must be a URL under the backend's upload/ path, which shows the picture
        // went through the upload and not just a local path.
        assertTrue(saved.getHeadImage(), saved.getHeadImage().startsWith(backend.baseUrl() + "upload/"));
    }

    /** J10: an empty phone and a taken one are refused; a free one with its code replaces the saved account. */
    @Test
    public void changePhoneMovesTheSavedAccount() throws Exception {
        // 13800000102 exists on the backend but is not saved; 13800000101 is saved and is the
        // current user.
        BackendServer backend = Screens.backend();
        Screens.signIn("13800000102");
        save(Screens.signIn("13800000101"));
        MainActivity main = mainOnMine();
        main.findViewById(R.id.tv_change_phone).performClick();
        ChangePhoneActivity change = next(main, ChangePhoneActivity.class);
        // The empty phone is refused before any request, so the toast is read straight away
        // without waiting.
        change.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入新的手机号", Screens.toast());

        EditText phone = change.findViewById(R.id.edit_phone);
        EditText code = change.findViewById(R.id.edit_code);
        // A number another user already holds is refused by the backend whatever the code, so the
        // test waits for that answer's toast.
        phone.setText("13800000102");
        code.setText("123456");
        change.findViewById(R.id.btn_commit).performClick();
        Screens.waitUntil(() -> "该手机号已被绑定".equals(Screens.toast()));

        phone.setText("13700000103");
        change.findViewById(R.id.tv_getcode).performClick();
        // The code is typed only once the backend has recorded it for the new number.
        Screens.waitUntil(() -> backend.lastCode("13700000103") != null);
        code.setText(backend.lastCode("13700000103"));
        change.findViewById(R.id.btn_commit).performClick();
        // Ends either when the screen finishes or when the toast is no longer the refusal; the
        // assertion after it then checks for the success toast. The saved account must now carry
        // the new number in place of the old one.
        Screens.waitUntil(() -> change.isFinishing() || !"该手机号已被绑定".equals(Screens.toast()));
        assertEquals("修改手机号成功", Screens.toast());
        assertEquals("13700000103", UserDao.INSTANCE.getUserInfo().getMobile());
        assertEquals(List.of("13700000103"), phones());
    }

    /** J11: 检查更新 finds the stand-in's newer version and shows its notes; 立即更新 downloads and opens the package. */
    @Test
    public void aboutFindsNewerVersionAndShowsItsNotes() throws Exception {
        Screens.signIn("13800000111");
        MainActivity main = mainOnMine();
        main.findViewById(R.id.tv_about).performClick();
        AboutActivity about = next(main, AboutActivity.class);
        // Expects 1.0.0 here, while the update popup offers 1.1.0.
        assertEquals("1.0.0", about.<TextView>findViewById(R.id.tv_version).getText().toString());
        about.findViewById(R.id.layout_about).performClick();
        Screens.waitUntil(() -> Screens.dialogWith(R.id.tv_update_sure) != null);
        Dialog update = Screens.dialogWith(R.id.tv_update_sure);
        // Reads the texts shown in the popup's whole window, so the check holds wherever the
        // version line and the notes sit in its layout.
        List<String> shown = Screens.texts(update.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("发现新版本 1.1.0"));
        assertTrue(shown.toString(), shown.contains("1. 新增圈子群聊\n2. 优化案例浏览体验"));
        assertEquals("立即更新", update.<TextView>findViewById(R.id.tv_update_sure).getText().toString());

        // Robolectric starts no service by itself, so the download service must be running before
        // 立即更新 is tapped.
        Screens.startDownloadService();
        Screens.tap(update.findViewById(R.id.tv_update_sure));
        assertEquals("下载中…", update.<TextView>findViewById(R.id.tv_update_sure).getText().toString());
        // The looper clock must advance as well, as the library passes on delayed messages. The
        // popup closing marks the download's end, after which an ACTION_VIEW intent for an APK and
        // a non-empty file are expected.
        Screens.waitUntilAsTimePasses(() -> !update.isShowing());
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.android.package-archive", open.getType());
        File apk = new File(about.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "update_2.apk");
        assertTrue(apk.length() > 0);
    }

    /** J12: after two days the start shows the ad (banner slot 5), whose tap opens its page; sooner, none. */
    @Test
    public void startAdShowsAtMostEveryTwoDays() {
        // Three days back is 3 × 86,400,000 = 259,200,000 ms, past the two-day gap, so the ad is
        // due. Starting MainActivity must reset the ad time to within the last 60 s.
        UserDao.INSTANCE.setAdTime(System.currentTimeMillis() - 3L * 86400 * 1000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(System.currentTimeMillis() - UserDao.INSTANCE.getAdTime() < 60_000);
        // The dialog may show before its image has a click listener, so the wait needs both.
        Screens.waitUntil(() -> Screens.dialogWith(R.id.iv_ad) != null
                && Screens.dialogWith(R.id.iv_ad).findViewById(R.id.iv_ad).hasOnClickListeners());
        Screens.dialogWith(R.id.iv_ad).findViewById(R.id.iv_ad).performClick();
        assertNull(Screens.dialogWith(R.id.iv_ad));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("page/activity.html?"));

        // The ad time has just been reset, so a second start must show no ad dialog. The first
        // dialog was dismissed, so dialogWith, which skips dialogs no longer showing, finds none.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull("no ad within two days", Screens.dialogWith(R.id.iv_ad));
    }

    /**
     * Opens the 我的 tab and waits until its about entry is shown, which means that page has laid
     * out.
     */
    private static MainActivity mainOnMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.tap(main.findViewById(R.id.rb_mine));
        Screens.waitUntil(() -> main.findViewById(R.id.tv_about) != null && main.findViewById(R.id.tv_about).isShown());
        return main;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only later starts.
     * The target activity is built from that intent so its extras reach it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " is started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Saves the signed-in account as the app's logins do. */
    private static void save(UserInfoBean user) {
        // The token comes from UserDao, so this must follow signIn of the same user.
        UserAccountBean account = new UserAccountBean();
        account.setPhone(user.getMobile());
        account.setToken(UserDao.INSTANCE.getUserToken());
        account.setUserName(user.getNickName());
        account.setUserIcon(user.getHeadImage());
        UserAccountDao.insertUser(account);
    }

    /**
     * Returns null when no saved account has this phone.
     */
    private static String tokenOf(String phone) {
        for (UserAccountBean account : UserAccountDao.loadAll()) {
            if (phone.equals(account.getPhone())) return account.getToken();
        }
        return null;
    }

    private static List<String> phones() {
        List<String> out = new ArrayList<>();
        for (UserAccountBean account : UserAccountDao.loadAll()) out.add(account.getPhone());
        return out;
    }

    private static void tapRow(Activity activity, int position) {
        Screens.tap(row(activity, position));
    }

    /**
     * Waits until the list has laid out more than position children. getChildAt indexes laid-out
     * rows, which match adapter positions only while the list is scrolled to the top.
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.account_list);
        Screens.waitUntil(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** Taps 确定 in the shown confirm popup that asks this. */
    private static void confirm(String question) {
        // Only a dialog that is showing and whose texts include the question is used; if none
        // does, the AssertionError below is thrown.
        for (Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            View root = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && Screens.texts(root).contains(question)) {
                View sure = withText(root, "确定");
                assertNotNull(sure);
                sure.performClick();
                // A condition that is already true makes waitUntil idle the main looper once, so
                // whatever the tap queued runs before the caller asserts.
                Screens.waitUntil(() -> true);
                return;
            }
        }
        throw new AssertionError("no popup asks " + question);
    }

    /**
     * Searches depth-first and returns the first match in child order. contentEquals compares only
     * the characters, so a Spanned text still matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Writes a solid-colour 64×48 PNG named room.png in the cache directory, replacing it on each
     * call.
     */
    private static File picture(Activity activity) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFD7B673);
        File file = new File(activity.getCacheDir(), "room.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
