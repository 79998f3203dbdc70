/*
 * Drives the case flows on Robolectric and holds the shared helpers that the company tests import.
 * start builds MainActivity and accepts the consent dialog, and casesTab then selects the third
 * home tab and waits for the CaseFragment view. Tests read the grid's CaseListBean data and the
 * visible texts. Navigation uses next, which takes the started intent for a given activity type
 * and builds that activity up to resumed. tapText finds a shown TextView by its exact text and
 * passes it to tap, which reproduces BRVAH's item and child click dispatch, so row and button taps
 * reach the adapter's listeners.
 */
package com.zenbenor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.zenbenor.app.R;
import com.zenbenor.app.Screens;
import com.zenbenor.app.ui.activity.MainActivity;
import com.zenbenor.app.ui.decorate.activity.CaseActivity;
import com.zenbenor.app.ui.decorate.activity.CasePicActivity;
import com.zenbenor.app.ui.fragment.CaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Cases (J20-J23): tag filters on the case grid, a case's pictures and collect, the case detail page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaseJobsTest {

    @Test
    public void caseGridFiltersByOneTagAtATime() throws Exception {
        View root = caseFragment(casesTab());
        RecyclerView grid = root.findViewById(R.id.recyclerView);
        // Waits for both the six cases and the tag rows, judging the tags loaded by the 北欧 tag
        // being shown.
        Screens.waitUntil(() -> grid.getAdapter().getItemCount() == 6 && texts(root).contains("北欧"));
        // Tag rows by kind: 4 styles, 3 room types, 4 sizes and 3 price ranges.
        assertEquals(4, ((RecyclerView) root.findViewById(R.id.rv_room_style)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) root.findViewById(R.id.rv_room_type)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) root.findViewById(R.id.rv_room_size)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) root.findViewById(R.id.rv_room_money)).getAdapter().getItemCount());

        tapText(root, "北欧");
        Screens.waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        // Of the six cases, only the two 北欧 cases stay, in the backend's order.
        assertEquals(List.of("观音桥52㎡北欧一居", "武侯区110㎡北欧三居"), names(grid));
        // A cell's caption joins room type, size and style with "|", for example 一居室|52|北欧.
        assertTrue(texts(grid).contains("一居室|52|北欧"));
        // 北欧 sits at position 1 of the style row and is now checked.
        assertTrue(checked(root, R.id.rv_room_style, 1));

        // A tag in another row replaces the style tag: 10-20万 holds the cases priced 12.5, 18.6 and 16 万.
        tapText(root, "10-20万");
        Screens.waitUntil(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(List.of("龙湖时代天街89㎡温馨两居", "南坪98㎡轻奢三居", "武侯区110㎡北欧三居"), names(grid));
        // Picking the price tag clears the style tag, so only one tag is checked across all rows.
        assertFalse(checked(root, R.id.rv_room_style, 1));
        assertTrue(checked(root, R.id.rv_room_money, 1));
    }

    /** J20: a filtered case whose author has no picture shows no avatar, not the one its grid cell showed before. */
    @Test
    public void filteredCaseWithoutAuthorPictureShowsNoAvatar() throws Exception {
        View root = caseFragment(casesTab());
        RecyclerView grid = root.findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> grid.getAdapter().getItemCount() == 6 && texts(root).contains("北欧"));
        // The first cell's avatar view; the test waits, with time passing, for a bitmap to load
        // into it, so that an old picture exists that could linger.
        android.widget.ImageView head = grid.getChildAt(0).findViewById(R.id.iv_head);
        Screens.waitUntilAsTimePasses(() -> head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // While the FrontServer is open, the filtered list answers a single case whose Minpic is
        // empty.
        try (FrontServer front = new FrontServer(Screens.backend().baseUrl(), java.util.Map.of("Zsal/GetTypeZsalList",
                "[{\"Alid\":91,\"Id\":91,\"Alname\":\"作者没有头像\",\"Minpic\":\"\"}]"))) {
            tapText(root, "北欧");
            Screens.waitUntilAsTimePasses(() -> texts(grid).contains("作者没有头像"));
        }
        // The same first cell, now bound to that case, must show no drawable at all.
        org.junit.Assert.assertNull(((android.widget.ImageView) grid.getChildAt(0).findViewById(R.id.iv_head)).getDrawable());
    }

    /** J20: a tag with no cases empties the grid; the cases of the tag before do not stay. */
    @Test
    public void tagWithNoCasesEmptiesTheGrid() throws Exception {
        View root = caseFragment(casesTab());
        RecyclerView grid = root.findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> grid.getAdapter().getItemCount() == 6 && texts(root).contains("北欧"));
        // The filtered list answers an empty array, and awaitAnswer holds the test until that
        // answer has been served.
        try (FrontServer front = new FrontServer(Screens.backend().baseUrl(), java.util.Map.of("Zsal/GetTypeZsalList", "[]"))) {
            tapText(root, "北欧");
            front.awaitAnswer("Zsal/GetTypeZsalList");
        }
        // The adapter data must be empty, and the empty view text 暂无数据 must show.
        assertEquals(List.of(), names(grid));
        assertTrue(texts(grid).contains("暂无数据"));
    }

    @Test
    public void casePicturesCollectAsksGuestToLogInThenToggles() throws Exception {
        CasePicActivity pic = openCase(casesTab(), "龙湖时代天街89㎡温馨两居");
        View root = pic.getWindow().getDecorView();
        Screens.waitUntil(() -> texts(root).contains("山城匠心装饰"));
        // The pager label 1 / 3 marks the first of three pictures.
        assertTrue(texts(root).containsAll(List.of("1 / 3", "业主希望空间通透、收纳充足，设计以现代简约风格为主。")));

        // Without a sign-in, the collect tap opens the login sheet, found by its get-code view.
        root.findViewById(R.id.layout_star).performClick();
        Screens.waitUntil(() -> Screens.dialogWith(R.id.tv_getcode) != null);

        Screens.signIn("13700000022");
        root.findViewById(R.id.layout_star).performClick();
        // Once signed in, the first tap collects and the second uncollects, each confirmed by its
        // own toast.
        Screens.waitUntil(() -> "收藏成功".equals(Screens.toast()));
        root.findViewById(R.id.layout_star).performClick();
        Screens.waitUntil(() -> "取消收藏成功".equals(Screens.toast()));
    }

    @Test
    public void caseDetailShowsAttributesCompanyAndCasesOfTheSameTypeAndStyle() throws Exception {
        CasePicActivity pic = openCase(casesTab(), "龙湖时代天街89㎡温馨两居");
        Screens.waitUntil(() -> texts(pic.getWindow().getDecorView()).contains("山城匠心装饰"));
        Screens.tap(pic.findViewById(R.id.tv_detail));
        CaseActivity detail = next(pic, CaseActivity.class);
        View root = detail.getWindow().getDecorView();
        // Waits for both see-also lists: the first by the other case's name, the second by having
        // any item.
        Screens.waitUntil(() -> texts(root.findViewById(R.id.rl_recommend)).contains("万达75㎡现代简约两居")
                && ((RecyclerView) root.findViewById(R.id.rl_recommend2)).getAdapter().getItemCount() > 0);
        // The flag line joins room type, style, size and price with " | ".
        assertEquals("两居室 | 现代简约 | 89㎡ | 12.5万", text(detail, R.id.tv_flag));
        assertEquals("山城匠心装饰", text(detail, R.id.tv_company_name));
        // Only the prefix is fixed, because the case count follows it.
        assertTrue(text(detail, R.id.tv_company_hint).startsWith("城市 重庆市渝中区解放碑民族路88号| 案例 "));
        // Three pictures, matching the 1 / 3 label on the pictures page.
        assertEquals(3, ((RecyclerView) root.findViewById(R.id.rl_pic)).getAdapter().getItemCount());
        // Both see-also lists hold the other 两居室 / 现代简约 case, never the case shown.
        assertEquals(List.of("万达75㎡现代简约两居", "两居室|75|现代简约"), texts(root.findViewById(R.id.rl_recommend)).subList(0, 2));
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.rl_recommend2)).getAdapter().getItemCount());

        Screens.signIn("13700000023");
        // The like count is read before the tap so the check is relative: 5 before must read 6
        // after.
        String likes = text(detail, R.id.tv_like_num);
        Screens.tap(root.findViewById(R.id.layout_like));
        Screens.waitUntil(() -> "点赞成功".equals(Screens.toast()));
        assertEquals(Integer.parseInt(likes) + 1, Integer.parseInt(text(detail, R.id.tv_like_num)));
    }

    // ------------------------------------------------------------------ helpers

    /** The app from its start, consent agreed, on the home tab's 案例 sub-tab. */
    static MainActivity casesTab() {
        MainActivity main = start();
        TabLayout tabs = main.findViewById(R.id.tab_layout_index);
        // Tab index 2 of the home tab layout is the 案例 sub-tab.
        Screens.tap(tabs.getTabAt(2).view);
        // Waits for the fragment's view to be shown, not just created.
        Screens.waitUntil(() -> caseFragment(main) != null && caseFragment(main).isShown());
        return main;
    }

    static View caseFragment(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            // Fragments not yet added are skipped, because AndroidX throws when the child fragment
            // manager of an unattached fragment is requested.
            if (!tab.isAdded()) continue;
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                // CaseFragment is a child of a home-tab fragment, so the child manager of each
                // added top-level fragment is searched; the first match with a view wins.
                if (f instanceof CaseFragment && f.getView() != null) return f.getView();
            }
        }
        return null;
    }

    /** The app from its start as a guest. */
    static MainActivity start() {
        Screens.backend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog consent = Screens.dialogWith(R.id.btn_sure);
        // The consent dialog is found by its confirm button and accepted when present; when it is
        // absent, the activity is left as built.
        if (consent != null) consent.findViewById(R.id.btn_sure).performClick();
        return main;
    }

    private static CasePicActivity openCase(MainActivity main, String name) {
        // Waits for the named case in the grid, taps it and returns the pictures page it opened.
        View root = caseFragment(main);
        Screens.waitUntil(() -> texts(root).contains(name));
        tapText(root, name);
        return next(main, CasePicActivity.class);
    }

    /** The activity the last tap started, run up to resumed. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // A one-slot array lets the lambda record the match.
        Intent[] found = new Intent[1];
        Screens.waitUntil(() -> {
            // Drains every queued started intent and keeps the last one whose component is the
            // wanted class; intents for other activities are consumed and dropped.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        // Builds a fresh activity from the found intent and runs it through setup to resumed.
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** Taps the shown text (a list row's label taps the row). */
    static void tapText(View root, String text) {
        View view = find(root, text);
        // Fails with the missing text when nothing shown carries it.
        assertNotNull("shown: " + text, view);
        tap(view);
    }

    /**
     * Taps a view. In a BRVAH list the row and child clicks are dispatched as BRVAH does.
     */
    static void tap(View v) {
        View row = v;
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView rv = row.getParent() instanceof RecyclerView ? (RecyclerView) row.getParent() : null;
        // Outside a BRVAH list, the view is tapped through Screens as usual.
        if (rv == null || !(rv.getAdapter() instanceof BaseQuickAdapter)) {
            Screens.tap(v);
            return;
        }
        BaseQuickAdapter<?, ?> a = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // Adapter positions count header views but BRVAH listener positions do not: with one
        // header, the row at adapter position 3 is data position 2, and a header row gives a
        // negative value.
        int position = rv.getChildAdapterPosition(row) - a.getHeaderLayoutCount();
        // Views registered as child-click views go to the item-child listener, as BRVAH routes
        // them.
        if (a.getChildClickViewIds().contains(v.getId())) {
            a.getOnItemChildClickListener().onItemChildClick(a, v, position);
        } else if (v != row && v.hasOnClickListeners() || position < 0) {
            v.performClick();
        } else {
            // Any other tap on a row, or on a child without a listener, becomes an item click on
            // the row.
            a.getOnItemClickListener().onItemClick(a, row, position);
        }
        Screens.waitUntil(() -> true);
    }

    private static View find(View view, String text) {
        // Views that are not shown, and their subtrees, are never matched.
        if (!view.isShown()) return null;
        // Matches the whole text exactly; the first match in depth-first order is returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static List<String> texts(View root) {
        return Screens.texts(root);
    }

    static String text(Activity a, int id) {
        // Casts straight to TextView, so an id on some other view type throws ClassCastException,
        // and an id not found throws NullPointerException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> names(RecyclerView grid) {
        List<String> out = new java.util.ArrayList<>();
        // Each grid item is a CaseListBean, and its alname is the case name the tests compare.
        for (Object c : ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData()) out.add(((com.zenbenor.app.entity.CaseListBean) c).getAlname());
        return out;
    }

    private static boolean checked(View root, int list, int position) {
        RecyclerView rv = root.findViewById(list);
        // Reads the checked flag from the tag adapter's data rather than from the drawn view;
        // position is the tag's index in that row.
        return ((CaseFragment.FlagAdapter) rv.getAdapter()).getData().get(position).isChecked();
    }
}
