/*
 * Robolectric tests that drive a signed-in user through the company application screens opened
 * from the Mine tab. They cover the short join form, step 1 with its type picker, a rejected step
 * 1, step 2 with its document downloads and uploads, the activation from an empty video tab, and
 * leaving that tab mid-load. Each test signs in with a different phone number, taps an entry, and
 * waits on toasts or on-screen text as the server answers. Each test follows the same pattern:
 * commit first to see the validation toast, then fill in the missing field. pick answers the
 * picture picker with a generated PNG. openApplicationAfterStepTwo has the server take steps 1 and
 * 2 so a test can start at step 3.
 */
package com.zenbenor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenbenor.app.R;
import com.zenbenor.app.Screens;
import com.zenbenor.app.ui.activity.MainActivity;
import com.zenbenor.app.ui.apply.ApplyFinallyActivity;
import com.zenbenor.app.ui.apply.ApplyHintActivty;
import com.zenbenor.app.ui.user.ApplyFirstActivity;
import com.zenbenor.app.ui.user.ApplySecondActivity;
import com.zenbenor.app.ui.user.JoinActivity;
import com.zenbenor.app.ui.user.JoinSuccessActivity;
import com.zenbenor.app.widget.BaseFragmentPagerAdapter;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** J62–J65: the short application form and the three steps of the company application, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserApplyTest {

    /** J62: the form checks its fields and the licence upload, then the application is pending review. */
    @Test
    public void shortFormChecksFieldsUploadsLicenceAndShowsPendingReview() throws Exception {
        Screens.signIn("13862000001");
        MainActivity main = UserCentreTest.mineTab();
        UserCentreTest.scrollTap(main.findViewById(R.id.tv_join));
        JoinActivity join = UserCentreTest.next(main, JoinActivity.class);
        Screens.tap(join.findViewById(R.id.btn_commit));
        // With every field empty, the city prompt is the toast that appears, so the city check
        // runs before the address and name checks.
        assertEquals("请输入商家所在城市", Screens.toast());
        ((TextView) join.findViewById(R.id.edit_city)).setText("重庆");
        ((TextView) join.findViewById(R.id.edit_address)).setText("渝北区金开大道88号");
        ((TextView) join.findViewById(R.id.edit_name)).setText("渝北匠人装饰");
        Screens.tap(join.findViewById(R.id.btn_commit));
        // City, address and name are filled by now, so the licence is the only thing left for the
        // form to reject.
        assertEquals("请上传企业营业执照", Screens.toast());
        pick(join, R.id.tv_take_photo, "licence");
        // The upload runs asynchronously and getImageUrl stays null until it ends, so committing
        // earlier would repeat the licence toast.
        Screens.waitUntil(() -> join.getImageUrl() != null);
        Screens.tap(join.findViewById(R.id.btn_commit));
        JoinSuccessActivity done = UserCentreTest.next(join, JoinSuccessActivity.class);
        // The join screen finishes itself as it opens the success screen, so Back cannot return to
        // the sent form.
        assertTrue(join.isFinishing());
        List<String> texts = Screens.texts(done.getWindow().getDecorView());
        System.out.println("Join success: " + texts);
        assertTrue(texts.contains("待平台审核中"));
    }

    /** J63: step 1 needs a company type from the 3-level picker; once sent, the next visit shows it in review. */
    @Test
    public void firstStepPicksTypesSubmitsThenShowsInReview() throws Exception {
        Screens.signIn("13863000001");
        MainActivity main = UserCentreTest.mineTab();
        UserCentreTest.scrollTap(main.findViewById(R.id.tv_apply));
        ApplyFirstActivity first = UserCentreTest.next(main, ApplyFirstActivity.class);
        View root = first.getWindow().getDecorView();
        assertEquals("13863000001", ((TextView) first.findViewById(R.id.edit_phone)).getText().toString());
        ((TextView) first.findViewById(R.id.edit_city)).setText("重庆");
        ((EditText) first.findViewById(R.id.edit_name)).setText("山城新居装饰");
        Screens.tap(first.findViewById(R.id.btn_commit));
        // City and name alone do not pass: the company type is checked before the contact person,
        // which is still empty here.
        assertEquals("请选择装修公司类型", Screens.toast());
        Screens.tap(first.findViewById(R.id.edit_type));
        Screens.waitUntil(() -> Screens.dialogWith(R.id.tv_type_sure) != null);
        View pop = Screens.dialogWith(R.id.tv_type_sure).getWindow().getDecorView();
        UserCentreTest.row(pop, "入驻平台");
        UserCentreTest.row(pop, "家装");
        UserCentreTest.row(pop, "全包");
        UserCentreTest.row(pop, "整装");
        UserCentreTest.row(pop, "工装");
        UserCentreTest.row(pop, "半包");
        Screens.tap(pop.findViewById(R.id.tv_type_sure));
        // Six rows were tapped, but the text shows only the first one followed by 家装 and 工装 joined
        // with 、, so the other three tapped rows leave no trace in it.
        assertEquals("入驻平台 家装、工装", ((TextView) first.findViewById(R.id.edit_type)).getText().toString());
        ((EditText) first.findViewById(R.id.edit_call)).setText("陈经理");
        Screens.tap(first.findViewById(R.id.btn_commit));
        // The success toast is read only once the screen is finishing, because it is posted when
        // the submission has been answered.
        Screens.waitUntil(first::isFinishing);
        assertEquals("商家第一次简单入驻申请已经提交", Screens.toast());

        UserCentreTest.scrollTap(main.findViewById(R.id.tv_apply));
        ApplyFirstActivity again = UserCentreTest.next(main, ApplyFirstActivity.class);
        View shown = again.getWindow().getDecorView();
        // The customer service text shows that the in-review layout has loaded, so the test waits
        // for it before reading the company name and the review notice.
        Screens.waitUntil(() -> Screens.texts(shown).contains("联系客服"));
        System.out.println("Step 1 in review: " + Screens.texts(shown));
        assertTrue(Screens.texts(shown).containsAll(List.of("山城新居装饰", "我们将在24小时内反馈审核结果，请耐心等待...")));
    }

    /** Step 1 rejected: the reviewer's remark shows and the form can be sent again. */
    @Test
    public void rejectedFirstStepShowsTheRemarkAndOffersToApplyAgain() throws Exception {
        Screens.signIn("13800000004");
        MainActivity main = UserCentreTest.mineTab();
        UserCentreTest.scrollTap(main.findViewById(R.id.tv_apply));
        ApplyFirstActivity first = UserCentreTest.next(main, ApplyFirstActivity.class);
        View root = first.getWindow().getDecorView();
        // The apply-again button text marks that the rejected state has rendered; the assertions
        // expect this account's step 1 to have been rejected already, with the reviewer's remark
        // shown.
        Screens.waitUntil(() -> Screens.texts(root).contains("立即申请"));
        assertTrue(Screens.texts(root).containsAll(List.of("婷婷软装工作室", "公司名称与营业执照不一致，请修改后重新提交")));
    }

    /** J64: an approved step 1 opens the hint; the letter downloads there and in step 2; step 2 checks and uploads its documents. */
    @Test
    public void secondStepUploadsDocumentsAndIsSent() throws Exception {
        Screens.signIn("13900000104");
        MainActivity main = UserCentreTest.mineTab();
        UserCentreTest.scrollTap(main.findViewById(R.id.tv_apply));
        // Because this account's step 1 is approved, the apply entry opens the hint screen instead
        // of the step 1 form.
        ApplyHintActivty hint = UserCentreTest.next(main, ApplyHintActivty.class);
        View root = hint.getWindow().getDecorView();
        Screens.waitUntil(() -> Screens.texts(root).contains("蓉城木作装饰"));
        System.out.println("Hint: " + Screens.texts(root));
        Screens.screenshot(hint, "User-apply-hint");
        // The storage permissions are granted before either download, so no permission prompt
        // interrupts the download taps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.startDownloadService();
        Screens.tap(root.findViewById(R.id.tv_dowload));
        Screens.waitUntilAsTimePasses(() -> Screens.toast().startsWith("下载完成，文件存放于"));
        // The toast is the prefix followed by the file path, so the path is taken from index 10,
        // which is the length of that ten-character prefix.
        File letter = new File(Screens.toast().substring("下载完成，文件存放于".length()));
        assertTrue(letter.getPath(), letter.length() > 0);
        // Finishing the download also starts an ACTION_VIEW intent, which presumably hands the
        // letter to a viewer.
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        Screens.tap(root.findViewById(R.id.btn_apply));
        // The apply button closes the hint screen as it opens step 2.
        assertTrue(hint.isFinishing());
        ApplySecondActivity second = UserCentreTest.next(hint, ApplySecondActivity.class);
        View form = second.getWindow().getDecorView();
        Screens.waitUntil(() -> Screens.texts(form).contains("成都"));
        UserCentreTest.scrollTap(second.findViewById(R.id.tv_download));
        // The first download toast may still be showing and would match the prefix, so the wait
        // keys on the file name this button downloads instead.
        Screens.waitUntilAsTimePasses(() -> Screens.toast().endsWith("/authorization.doc"));
        assertTrue(new File(Screens.toast().substring("下载完成，文件存放于".length())).length() > 0);
        Screens.tap(second.findViewById(R.id.btn_commit));
        assertEquals("请输入品牌名", Screens.toast());
        ((EditText) second.findViewById(R.id.edit_brand)).setText("蓉城木作");
        Screens.tap(second.findViewById(R.id.btn_commit));
        // The brand is set but no image is picked yet, so the licence is the next missing item.
        assertEquals("请上传营业执照", Screens.toast());
        pick(second, R.id.iv_logo1, "logo");
        pick(second, R.id.iv_zz, "licence");
        // The logo and the licence upload separately, and the commit only passes once both URLs
        // are non-empty.
        Screens.waitUntil(() -> !second.getLogoZZ().isEmpty() && !second.getLogoSmallUrl().isEmpty());
        Screens.tap(second.findViewById(R.id.btn_commit));
        // With the logo and licence uploaded, the signed declaration is the last required
        // document.
        assertEquals("请上传入驻声明", Screens.toast());
        pick(second, R.id.iv_authorization, "letter");
        Screens.waitUntil(() -> !second.getLogo_Auth().isEmpty());
        Screens.tap(second.findViewById(R.id.btn_commit));
        Screens.waitUntil(second::isFinishing);
        assertEquals("申请提交成功！", Screens.toast());

        UserCentreTest.scrollTap(main.findViewById(R.id.tv_apply));
        ApplyHintActivty inReview = UserCentreTest.next(main, ApplyHintActivty.class);
        View shown = inReview.getWindow().getDecorView();
        // After step 2 is sent, the apply entry still opens the hint screen, now showing the
        // in-review text.
        Screens.waitUntil(() -> Screens.texts(shown).contains("审核中..."));
    }

    /** J65: with step 2 sent, the company's empty video tab offers the final activation, which opens the final screen. */
    @Test
    public void thirdStepActivatesFromTheEmptyVideoTab() throws Exception {
        MainActivity main = openApplicationAfterStepTwo("13865000001", "江北新艺装饰", "新艺");
        ApplyHintActivty hint = UserCentreTest.next(main, ApplyHintActivty.class);
        ViewPager pager = hint.findViewById(R.id.viewpager);
        // The hint screen's pager holds the video list at index 3.
        pager.setCurrentItem(3);
        View videos = ((BaseFragmentPagerAdapter) pager.getAdapter()).getItem(pager, 3).getView();
        // The fragment's view is captured once, and the null check keeps the wait from throwing
        // before that view exists.
        Screens.waitUntil(() -> videos != null && Screens.texts(videos).contains("申请入驻"));
        Screens.screenshot(hint, "User-apply-videos");
        assertNotNull("the empty view shows its picture", ((android.widget.ImageView) videos.findViewById(R.id.img_empty)).getDrawable());
        Screens.tap(UserCentreTest.find(videos, "申请入驻"));
        ApplyFinallyActivity done = UserCentreTest.next(hint, ApplyFinallyActivity.class);
        System.out.println("Final: " + Screens.texts(done.getWindow().getDecorView()));

        // Once activation has run, the apply entry opens the final screen directly.
        UserCentreTest.scrollTap(main.findViewById(R.id.tv_apply));
        UserCentreTest.next(main, ApplyFinallyActivity.class);
    }

    /** J65: leaving the application screen while its video tab still waits for the company's videos closes it cleanly. */
    @Test
    public void leavingWhileTheVideoTabLoadsClosesCleanly() throws Exception {
        MainActivity main = openApplicationAfterStepTwo("13866000001", "南岸美居装饰", "美居");
        // openApplicationAfterStepTwo ends with the tap, so the test waits until that start is
        // recorded before taking the intent.
        Screens.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The screen is built through a controller so that the test, not the scheduler, drives its
        // pause, stop and destroy.
        ActivityController<ApplyHintActivty> hint = Robolectric.buildActivity(ApplyHintActivty.class,
                shadowOf(main).getNextStartedActivity()).setup();
        List<Throwable> crashes = new ArrayList<>(); // errors of the app's streams, which end the app on a phone
        // Only errors whose stack trace mentions MyVideoFragment are kept; any other RxJava error
        // goes to this handler and is dropped.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(e -> {
            if (java.util.Arrays.toString(e.getStackTrace()).contains("MyVideoFragment")) crashes.add(e);
        });
        try {
            hint.get().<ViewPager>findViewById(R.id.viewpager).setCurrentItem(3);
            hint.get().onBackPressed();
            hint.pause().stop().destroy();
            // One second of wall-clock time lets the video list's reply arrive after the screen is
            // destroyed, so a late emission would reach the handler above.
            long answered = System.currentTimeMillis() + 1000; // the list's answer (on loopback) arrives meanwhile
            Screens.waitUntil(() -> System.currentTimeMillis() > answered);
        } finally {
            // The global handler is reset even if a step fails, so later tests get RxJava's
            // default behaviour back.
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        }
        // Comparing with an empty list makes a failure print the caught errors.
        assertEquals(List.of(), crashes);
    }

    // ---------------------------------------------------------------- helpers

    /** Taps [picker], which opens the picture picker, and answers it with a new photo. */
    /** Signs in, has the backend take steps 1 and 2 of the company's application, and taps 我的's apply entry. */
    private static MainActivity openApplicationAfterStepTwo(String phone, String company, String logo) throws Exception {
        // The same phone number is used for sign-in and in both request bodies; company and logo
        // are spliced into the JSON text as given.
        Screens.signIn(phone);
        UserCentreTest.call("Zsgs/FirstExamineZsCompany", "{\"CityName\":\"重庆\",\"GsName\":\"" + company + "\",\"Phone\":\"" + phone + "\"}");
        UserCentreTest.call("Zsgs/SecondExamineZsCompany", "{\"Phone\":\"" + phone + "\",\"LogoName\":\"" + logo + "\"}");
        MainActivity main = UserCentreTest.mineTab();
        UserCentreTest.scrollTap(main.findViewById(R.id.tv_apply));
        return main;
    }

    private static void pick(Activity screen, int picker, String name) throws Exception {
        // Camera and storage permissions are granted first so that tapping the picker starts the
        // picker activity instead of asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserCentreTest.scrollTap(screen.findViewById(picker));
        ShadowActivity.IntentForResult asked;
        // Started activities are drained until one targets MatisseActivity, skipping any other
        // intents; a null result means none was found and the assertion fails.
        do {
            asked = shadowOf(screen).getNextStartedActivityForResult();
        } while (asked != null && (asked.intent.getComponent() == null
                || !MatisseActivity.class.getName().equals(asked.intent.getComponent().getClassName())));
        assertNotNull("the picture picker opened", asked);
        // The file goes in the screen's cache directory under the given name, for example
        // licence.png, so each pick in a test writes its own file.
        File photo = new File(screen.getCacheDir(), name + ".png");
        // A 64 by 48 bitmap filled with one colour is enough for an image that decodes and
        // uploads.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>(List.of(photo.getAbsolutePath()));
        // The result is delivered against the picker's own intent, with the single path under
        // Matisse's selection key, as the screen's result handler would receive it from the real
        // picker.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
    }
}
