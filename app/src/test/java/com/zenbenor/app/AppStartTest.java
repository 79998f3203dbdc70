/*
 * A Robolectric test that starts MainActivity against the backend prepared by Screens.backend and
 * accepts the consent popup. It then waits for the home feed text and taps each bottom tab until
 * that tab's fragment is the visible one. The texts of each screen are printed and screenshots are
 * saved along the way.
 */
package com.zenbenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbenor.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The app's start, as the README's start command runs it: prints what the screen shows and saves
 * target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startShowsConsentThenHomeFeedFromBackendAndEachTabOpens() throws Exception {
        Screens.backend();
        // setup drives the activity through its start-up lifecycle, so its first dialogs and
        // fragments exist before the checks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Dialog consent = null;
        // The consent popup is told apart from other dialogs by its btn_sure button; if several
        // match, the last showing one is used.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_sure) != null) consent = dialog;
        }
        assertTrue("the consent popup shows at first start", consent != null);
        System.out.println("Consent popup: " + Screens.texts(consent.getWindow().getDecorView()));
        consent.findViewById(R.id.btn_sure).performClick();
        Screens.waitUntil(() -> true);
        // Accepting the consent must leave the permission flag set in UserDao.
        assertTrue(com.zenbenor.app.common.user.UserDao.INSTANCE.getPermissionAuth());

        View root = main.getWindow().getDecorView();
        // The wait ends only once this headline from the home feed appears on screen.
        Screens.waitUntil(() -> Screens.texts(root).contains("装修前必看：预算怎么做才不超支"));
        List<String> home = Screens.texts(root);
        System.out.println("Home tab: " + home);
        System.out.println("Screenshot: " + Screens.screenshot(main, "start").getAbsolutePath());

        // Home is tapped last, so every tap switches away from the tab shown before it, and the
        // activity ends on the tab it started with.
        assertTab(main, R.id.rb_enterprise, "DecorateFragment");
        assertTab(main, R.id.rb_message, "QAAndCircleFragment");
        assertTab(main, R.id.rb_mine, "MineFragment");
        assertTab(main, R.id.rb_home, "HomeFragment");
    }

    private static void assertTab(MainActivity main, int tab, String fragment) throws Exception {
        Screens.tap(main.findViewById(tab));
        // Fragments are compared by simple class name, and the wait ends only when the visible
        // fragment is the expected one.
        Screens.waitUntil(() -> shownTab(main) != null && shownTab(main).getClass().getSimpleName().equals(fragment));
        System.out.println(fragment + ": " + Screens.texts(shownTab(main).requireView()));
        Screens.screenshot(main, fragment);
    }

    private static Fragment shownTab(MainActivity main) {
        // The first visible fragment in the activity's manager counts as the shown tab; the result
        // is null while no fragment is visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }
}
