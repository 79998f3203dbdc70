/*
 * Drives the home screen's feed, city picker, shortcuts, search, web page and banner through
 * MainActivity under Robolectric, with the app's base URL held in the system property
 * zenbenor.baseUrl and switched per test. Screens.backend() points the app at the backend before
 * most tests and again to undo a change, while some tests swap that URL for an unreachable port or
 * a socket that never answers, or put FrontServer in front to answer one method with chosen JSON.
 * Most tests call start() first, which fills main and feed. Started screens are taken from the
 * shadow's started-activity queue by next and nextOf, then built for real by launch. Rows are
 * clicked by calling the adapter's item-click listener directly.
 */
package com.zenbenor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.zenbenor.app.R;
import com.zenbenor.app.Screens;
import com.zenbenor.app.common.user.UserDao;
import com.zenbenor.app.entity.RecommendMultiEntity;
import com.zenbenor.app.ui.StrategyRecommendActivity;
import com.zenbenor.app.ui.activity.LearnDecorationDetailActivity;
import com.zenbenor.app.ui.activity.MainActivity;
import com.zenbenor.app.ui.activity.SearchActivity;
import com.zenbenor.app.ui.activity.SearchResultActivity;
import com.zenbenor.app.ui.activity.WebViewActivity;
import com.zenbenor.app.ui.circle.activity.MoreTopicsActivity;
import com.zenbenor.app.ui.circle.activity.TopicsDetailActivity;
import com.zenbenor.app.ui.decorate.activity.CasePicActivity;
import com.zenbenor.app.ui.fragment.DecorateFragment;
import com.zenbenor.app.ui.fragment.HomeFragment;
import com.zenbenor.app.ui.fragment.RecommendFragment;
import com.zenbenor.app.ui.video.RecommendVideoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Home, city, search and web jobs J13-J19, run from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {
    /**
     * Set by start() or by a test that builds MainActivity itself; the helpers next and openCard
     * read it.
     */
    private MainActivity main;
    /**
     * The home tab's recommend list, taken from main once it exists; start() waits until its
     * adapter holds data.
     */
    private RecommendFragment feed;

    /** J13: the feed shows every item type, loads a second page, refreshes back to page 1 and opens each card. */
    @Test
    public void feedShowsItemTypesLoadsMoreRefreshesAndOpensCards() throws Exception {
        start();
        // The first page as loaded at start: 21 rows that, between them, use every feed item type
        // from 0 to 4.
        List<RecommendMultiEntity> rows = feed.getAdapter().getData();
        assertEquals(21, rows.size());
        List<Integer> types = new ArrayList<>();
        // Keeps each aType once, in the order first seen, so a failing message lists the types
        // that did turn up.
        for (RecommendMultiEntity row : rows) if (!types.contains(row.getaType())) types.add(row.getaType());
        assertTrue(types.toString(), types.containsAll(List.of(0, 1, 2, 3, 4)));
        SmartRefreshLayout refresh = feed.requireView().findViewById(R.id.refreshLayout);

        // autoLoadMore returns false when the layout will not start a load, so asserting true
        // checks that page 2 was actually asked for.
        assertTrue(refresh.autoLoadMore());
        // Page 2 holds a single row, so 21 grows to 22 and the page index becomes 2.
        Screens.waitUntilAsTimePasses(() -> feed.getAdapter().getData().size() == 22);
        assertEquals("客厅沙发摆放的讲究", last(feed.getAdapter().getData()).getTitle());
        assertEquals(2, feed.getPageIndex());

        // A refresh started while the load-more is still settling could be refused, so the layout
        // must be idle first.
        Screens.waitUntilAsTimePasses(() -> refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        assertTrue(refresh.autoRefresh());
        // The refresh replaces the list with page 1 again, so the count drops back from 22 to 21
        // and the page index returns to 1.
        Screens.waitUntilAsTimePasses(() -> feed.getAdapter().getData().size() == 21);
        assertEquals(1, feed.getPageIndex());

        // Each card type opens its own screen with the row's id: a type-1 video gives videoId 1, a
        // type-2 case gives id 1, a type-3 article gives id 1.
        assertEquals(1, openCard(1, RecommendVideoListActivity.class).getIntExtra("videoId", 0));
        assertEquals(1, openCard(2, CasePicActivity.class).getIntExtra("id", 0));
        assertEquals(1, openCard(3, LearnDecorationDetailActivity.class).getIntExtra("id", 0));
    }

    /** J13: a refreshed feed card whose author has no picture shows no avatar, not the one its row showed before. */
    @Test
    public void refreshedFeedCardWithoutAuthorPictureShowsNoAvatar() throws Exception {
        start();
        RecyclerView list = feed.requireView().findViewById(R.id.recyclerView);
        // Steps over visible rows without an author head until one with iv_head is found.
        int row = 0;
        while (list.getChildAt(row).findViewById(R.id.iv_head) == null) row++;
        android.widget.ImageView head = list.getChildAt(row).findViewById(R.id.iv_head);
        // The avatar is loaded asynchronously, so the check waits until a bitmap is actually
        // shown; only then can a later refresh prove it gets cleared.
        Screens.waitUntilAsTimePasses(() -> head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // The cards reuse the item view type of the row that showed an avatar, so after the
        // refresh the adapter binds them into recycled holders that still hold the old bitmap, and
        // an empty ImgUrl must wipe it.
        String card = "{\"aType\":" + list.getChildViewHolder(list.getChildAt(row)).getItemViewType()
                + ",\"Title\":\"作者没有头像\",\"ImgUrl\":\"\"}";
        // FrontServer answers only App/GetNewRecommendList, with three such cards, and forwards
        // every other call to the backend; closing it points the app back at the backend.
        try (FrontServer front = new FrontServer(Screens.backend().baseUrl(),
                java.util.Map.of("App/GetNewRecommendList", "[" + card + "," + card + "," + card + "]"))) {
            assertTrue(((SmartRefreshLayout) feed.requireView().findViewById(R.id.refreshLayout)).autoRefresh());
            // Needs both three data rows and three laid-out children, because the check after the
            // block walks the children.
            Screens.waitUntilAsTimePasses(() -> feed.getAdapter().getData().size() == 3 && list.getChildCount() >= 3);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.ImageView shown = list.getChildAt(i).findViewById(R.id.iv_head);
            // Rows with no head view are skipped; each head that is shown must have no drawable
            // left.
            if (shown != null) assertNull(shown.getDrawable());
        }
    }

    /** J13: a load-more that fails asks for the same page again on the next load-more. */
    @Test
    public void feedLoadMoreAfterAFailureShowsTheFailedPage() throws Exception {
        start();
        SmartRefreshLayout refresh = feed.requireView().findViewById(R.id.refreshLayout);
        // Port 1 on loopback normally refuses at once, so the load-more fails quickly and shows an
        // error toast.
        System.setProperty("zenbenor.baseUrl", "http://127.0.0.1:1/");
        assertTrue(refresh.autoLoadMore());
        // Waits for both the toast and an idle layout so that the second load-more is not refused
        // while the failed one is still finishing.
        Screens.waitUntilAsTimePasses(() -> Screens.toast() != null
                && refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        // Points the app back at the backend before it asks again.
        Screens.backend();
        assertTrue(refresh.autoLoadMore());
        // 22 rows and page 2's title show that the failed attempt did not advance the page: the
        // retry asked for page 2 rather than 3.
        Screens.waitUntilAsTimePasses(() -> feed.getAdapter().getData().size() == 22);
        assertEquals("客厅沙发摆放的讲究", last(feed.getAdapter().getData()).getTitle());
    }

    /**
     * J13, J24: leaving the app while the feed, videos, topics, guides and companies wait for the server is safe:
     * their answers (here failures) come after the views are gone.
     */
    @Test
    public void leavingTheAppWhileListsWaitIsSafe() throws Exception {
        // An error that an answer's handler throws ends up with RxJava, which on a device ends the app.
        List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Collects RxJava errors instead of letting the default handler throw them, so they can
        // all be checked at the end.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(crashes::add);
        Screens.backend();
        // The same setup as start(), written out because this test also needs the
        // ActivityController to pause, stop and destroy the activity.
        UserDao.INSTANCE.setPermissionAuth(true);
        UserDao.INSTANCE.setAdTime(System.currentTimeMillis());
        org.robolectric.android.controller.ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        main = app.get();
        feed = main.getHomeFragment().getRecommendFragment();
        Screens.waitUntil(() -> feed.getAdapter() != null && !feed.getAdapter().getData().isEmpty());
        TabLayout tabs = main.getHomeFragment().requireView().findViewById(R.id.tab_layout_index);
        // Home tab 3 (videos) is opened once and tab 0 selected again, so the video fragment and
        // its pager adapter exist before requests begin to hang.
        tabs.getTabAt(3).select();
        Screens.waitUntil(() -> main.getHomeFragment().getVideoFragment().getPagerAdapter() != null);
        tabs.getTabAt(0).select();
        Screens.waitUntil(() -> true);
        // Accepts nothing: connections queue in its backlog of 50 and get no answer, so every
        // request made while it is open stays waiting until the socket closes and the requests
        // fail.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress())) {
            System.setProperty("zenbenor.baseUrl", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            assertTrue(((SmartRefreshLayout) feed.requireView().findViewById(R.id.refreshLayout)).autoLoadMore());
            // The page index reaches 2 while the request still hangs, which shows the load-more
            // was sent.
            Screens.waitUntilAsTimePasses(() -> feed.getPageIndex() == 2);
            tabs.getTabAt(3).select();
            TabLayout videoTabs = main.getHomeFragment().getVideoFragment().requireView().findViewById(R.id.tab_layout_index);
            videoTabs.getTabAt(1).select();
            // Opening the second video category makes that page send its own request to the silent
            // socket.
            Screens.waitUntil(() -> main.getHomeFragment().getVideoFragment().getPagerAdapter().getItem(null, 1).getView() != null);
            // Home tabs 4 and 5 each get a refresh that waits on the socket, and each is checked
            // to have reached Refreshing.
            for (int i = 4; i <= 5; i++) {
                tabs.getTabAt(i).select();
                int at = i;
                Screens.waitUntil(() -> main.getHomeFragment().getPagerAdapter().getItem(null, at).getView() != null);
                SmartRefreshLayout list = main.getHomeFragment().getPagerAdapter().getItem(null, at).requireView().findViewById(R.id.smart_refresh);
                assertTrue(list.autoRefresh());
                Screens.waitUntilAsTimePasses(() -> list.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.Refreshing);
            }
            // Opening the company tab adds a DecorateFragment with its own pending lists before
            // the app is torn down.
            Screens.tap(main.findViewById(R.id.rb_enterprise));
            Screens.waitUntil(() -> main.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof DecorateFragment && f.getView() != null));
            // Destroyed while the socket is still open, so each waiting request fails only later,
            // after every view is gone.
            app.pause().stop().destroy();
        }
        // Lets three seconds of wall time pass while the main looper runs, so the failed answers
        // reach their handlers.
        long until = System.currentTimeMillis() + 3000;
        Screens.waitUntilAsTimePasses(() -> System.currentTimeMillis() > until);
        // Restores RxJava's default error handler before asserting, so a failure here does not
        // leave the collecting handler for the next test.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        Screens.backend();
        // An empty list means no answer handler threw after its view was gone.
        assertEquals(List.of(), crashes);
    }

    /**
     * J14 and its rules: a fix from the device goes to the server lookup, a failed one changes nothing; AMap gives
     * no fix here, so the picker keeps "locating" (tapping it locates again); a city found by the picker's search
     * screen (SearchCityActivity), the hot city (its id even before the table loads) or a fix handed to the open
     * picker is set on both labels and in UserDao.
     */
    @Test
    public void cityIsPickedBySearchOrHotListAndByALocationFix() throws Exception {
        start();
        HomeFragment home = main.getHomeFragment();
        TextView label = feed.requireView().findViewById(R.id.tv_location);
        // A fix with a non-zero error code (12) must leave the label at its locating text.
        feed.getMLocationListener().onLocationChanged(fix(12, "北京市"));
        Screens.waitUntil(() -> true);
        assertEquals("定位中", label.getText().toString());
        // An error code of 0 counts as a fix: the city is looked up on the server, the label gets
        // "北京" and UserDao gets city id 3.
        feed.getMLocationListener().onLocationChanged(fix(0, "北京市"));
        Screens.waitUntil(() -> "北京".equals(label.getText().toString()));
        assertEquals(3, UserDao.INSTANCE.getCityId());

        Screens.tap(label);
        Dialog picker = picker();
        Screens.waitUntil(() -> Screens.texts(picker.getWindow().getDecorView()).contains("成都"));
        // No real fix arrives from AMap under Robolectric, so the picker's located cell keeps
        // saying it is locating, even after the tap below.
        assertEquals("正在定位…", text(picker, R.id.cp_located_city));
        Screens.tap(picker.findViewById(R.id.cp_located_city));
        assertEquals("正在定位…", text(picker, R.id.cp_located_city));
        assertTrue(picker.isShowing());
        Screens.tap(picker.findViewById(R.id.cp_search_box));
        Activity search = launch(next(com.zenbenor.app.ui.activity.SearchCityActivity.class));
        ((EditText) search.findViewById(R.id.edit_search)).setText("cheng");
        RecyclerView cities = search.findViewById(R.id.recyclerView_history);
        Screens.waitUntil(() -> Screens.texts(cities).equals(List.of("成都")));
        click(cities, 0);
        assertTrue(search.isFinishing());
        // Choosing in the search screen must close the picker as well as the search screen.
        assertFalse("the picker closes with the searched city", picker.isShowing());
        assertEquals("成都", label.getText().toString());
        // Both the feed's label and the home header's tv_city must change, and UserDao gets id 2.
        assertEquals("成都", text(home.requireView(), R.id.tv_city));
        assertEquals(2, UserDao.INSTANCE.getCityId());

        Screens.tap(home.requireView().findViewById(R.id.tv_city));
        Dialog again = picker();
        // The first hot city is "重庆", whose id 1 must be stored even if the city table has not
        // loaded yet.
        click(again.findViewById(R.id.cp_hot_list), 0);
        assertEquals("重庆", text(home.requireView(), R.id.tv_city));
        assertEquals(1, UserDao.INSTANCE.getCityId());

        Screens.tap(label);
        Dialog located = picker();
        // A fix handed to the open picker fills its located cell with the raw city name; tapping
        // it sets "上海" on the labels and id 4.
        feed.getMLocationListener().onLocationChanged(fix(0, "上海市"));
        Screens.waitUntil(() -> "上海市".equals(text(located, R.id.cp_located_city)));
        // Waits for the city table to load as well, so the tap below resolves the located city to
        // its id.
        Screens.waitUntil(() -> Screens.texts(located.getWindow().getDecorView()).contains("广州"));
        Screens.tap(located.findViewById(R.id.cp_located_city));
        assertEquals("上海", text(home.requireView(), R.id.tv_city));
        assertEquals(4, UserDao.INSTANCE.getCityId());
    }

    /** J15: the WeChat service popup asks for the agreement first, then copies the id and opens WeChat. */
    @Test
    public void weChatServiceCopiesIdAfterAgreementAndOpensWeChat() throws Exception {
        start();
        // Registers an activity with a launcher intent filter under the package com.tencent.mm, so
        // the package manager can resolve a launch intent for that package.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(weChat, launcher);
        Screens.tap(feed.requireView().findViewById(R.id.tv_offer));
        Dialog pop = Screens.dialogWith(R.id.btn_commit);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);

        // Without the agreement checkbox ticked, committing only shows a toast: nothing is copied
        // and no activity starts.
        Screens.tap(pop.findViewById(R.id.btn_commit));
        assertEquals("请先阅读并同意用户服务协议", Screens.toast());
        assertFalse(clipboard.hasPrimaryClip());
        assertNull(shadowOf(main).getNextStartedActivity());

        Screens.tap(pop.findViewById(R.id.checkbox));
        // Once the box is ticked the same button copies the id, starts the launcher activity
        // registered above and closes the popup.
        Screens.tap(pop.findViewById(R.id.btn_commit));
        assertEquals("复制成功", Screens.toast());
        assertEquals("zenbenor_service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(weChat, started.getComponent());
        assertFalse(pop.isShowing());
    }

    /** J16: the four shortcuts: two web pages with the channel, the company tab, the guide screen. */
    @Test
    public void shortcutsOpenWebPagesCompanyTabAndGuides() throws Exception {
        start();
        View header = feed.requireView();
        Screens.tap(header.findViewById(R.id.tv_menu1));
        // Shortcut web pages get the channel appended as a bare query after "?".
        assertEquals("https://m.shop.example/app/appsj.html?zenbenor", next(WebViewActivity.class).getStringExtra("url"));
        Screens.tap(header.findViewById(R.id.tv_menu2));
        assertEquals("https://m.shop.example/app/appzb.html?zenbenor", next(WebViewActivity.class).getStringExtra("url"));
        Screens.tap(header.findViewById(R.id.tv_menu4));
        next(StrategyRecommendActivity.class);
        Screens.tap(header.findViewById(R.id.tv_menu3));
        // tv_menu3 switches the bottom bar to the company tab, so it is checked through
        // rb_enterprise's state.
        Screens.waitUntil(() -> main.findViewById(R.id.rb_enterprise) instanceof android.widget.RadioButton
                && ((android.widget.RadioButton) main.findViewById(R.id.rb_enterprise)).isChecked());
        boolean shown = false;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // shown keeps the visibility of the last DecorateFragment found; every HomeFragment
            // must be hidden.
            if (f instanceof DecorateFragment) shown = f.isVisible();
            if (f instanceof HomeFragment) assertFalse(f.isVisible());
        }
        assertTrue(shown);
    }

    /**
     * J17: a typed search is kept in the history and shows its videos, cases and articles in three tabs (a tab
     * with no match shows the empty view); a history cell searches again and a case opens.
     */
    @Test
    public void searchKeepsHistoryAndShowsThreeResultTabs() throws Exception {
        start();
        Screens.tap(feed.requireView().findViewById(R.id.tv_search));
        Activity search = launch(next(SearchActivity.class));
        // With no search made yet, the screen shows the cancel button, the history heading and the
        // empty text.
        assertEquals(List.of("取消", "搜索历史", "暂无数据"), Screens.texts(search.getWindow().getDecorView()));
        Activity result = searchFor(search, "装修");
        // Tab 0 lists the video hit (title, company, count); tab 2 lists the article hit; tab 1,
        // the cases tab, shows only the empty view.
        assertEquals(List.of("三分钟看懂装修流程", "山城匠心装饰", "210"), tab(result, 0, "三分钟看懂装修流程"));
        assertEquals(List.of("装修前必看：预算怎么做才不超支", "小林爱装修", "120"), tab(result, 2, "小林爱装修"));
        assertEquals(List.of("暂无数据"), tab(result, 1, "暂无数据"));

        // A fresh SearchActivity is built for each search because searchFor expects the screen to
        // finish.
        search = launch(new Intent(main, SearchActivity.class));
        // Padding around the words is trimmed before the search is sent, so "  北欧 " searches for
        // "北欧".
        result = searchFor(search, "  北欧 ");
        assertEquals(List.of("观音桥52㎡北欧一居", "武侯区110㎡北欧三居"), tab(result, 1, "观音桥52㎡北欧一居"));

        search = launch(new Intent(main, SearchActivity.class));
        RecyclerView history = search.findViewById(R.id.recyclerView_history);
        // History keeps both searches, oldest first, in their trimmed form.
        assertEquals(List.of("装修", "北欧"), Screens.texts(history));
        // The second history cell, "北欧", starts the results screen itself without any typing.
        click(history, 1);
        result = launch(nextOf(search, SearchResultActivity.class));
        assertEquals(List.of("观音桥52㎡北欧一居", "武侯区110㎡北欧三居"), tab(result, 1, "观音桥52㎡北欧一居"));
        RecyclerView cases = list(result, 1);
        // The second case row opens the case screen with id 6.
        click(cases, 1);
        assertEquals(6, nextOf(result, CasePicActivity.class).getIntExtra("id", 0));
    }

    /** J17: a result refreshed to one whose author has no picture shows no avatar, not the one its card showed before. */
    @Test
    public void refreshedResultWithoutAuthorPictureShowsNoAvatar() throws Exception {
        Screens.backend();
        // Built directly with content "装修", so no search screen is needed; tab 2 holds the
        // articles.
        Activity result = Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("content", "装修")).setup().get();
        tab(result, 2, "小林爱装修");
        android.widget.ImageView head = list(result, 2).getChildAt(0).findViewById(R.id.iv_head);
        // Waits for the first article's avatar bitmap, so the later empty-picture refresh has an
        // image to clear.
        Screens.waitUntilAsTimePasses(() -> head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        try (FrontServer front = new FrontServer(Screens.backend().baseUrl(),
                java.util.Map.of("App/HomeSearchList", "[{\"aType\":3,\"Title\":\"作者没有头像\",\"ImgUrl\":\"\"}]"))) {
            View page = ((SearchResultActivity) result).getPagerAdapter().getItem(null, 2).getView();
            assertTrue(((SmartRefreshLayout) page.findViewById(R.id.smart_refresh)).autoRefresh());
            Screens.waitUntilAsTimePasses(() -> Screens.texts(list(result, 2)).contains("作者没有头像"));
        }
        // The first row's holder is reused, so its head must have lost the earlier bitmap.
        assertNull(((android.widget.ImageView) list(result, 2).getChildAt(0).findViewById(R.id.iv_head)).getDrawable());
    }

    /** J17: leaving the results before the case tab's search answers is safe: the answer comes after the view is gone. */
    @Test
    public void leavingResultsBeforeTheCasesAnswerIsSafe() throws Exception {
        Screens.backend();
        org.robolectric.android.controller.ActivityController<SearchResultActivity> screen = Robolectric.buildActivity(
                SearchResultActivity.class, new Intent().putExtra("content", "北欧")).setup();
        // Lets the first tab's search finish against the backend before the URL is swapped.
        Screens.waitUntil(() -> true);
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress())) {
            System.setProperty("zenbenor.baseUrl", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            // Tapping tab 1 makes the cases page send its search to the silent socket.
            Screens.tap(((TabLayout) screen.get().findViewById(R.id.tab_layout_index)).getTabAt(1).view);
            // Waits only until the cases page has a view, so its request is still open when the
            // screen is destroyed.
            Screens.waitUntilAsTimePasses(() -> list(screen.get(), 1) != null);
            screen.pause().stop().destroy();
        }
        // Once the socket closes, the pending request fails and its toast shows, proving the late
        // answer was handled without its view.
        Screens.waitUntil(() -> Screens.toast() != null);
        Screens.backend();
    }

    /**
     * Types the words, fires the search action, checks that the search screen finishes and hands
     * over the trimmed words as "content", then builds and returns the results screen.
     */
    private Activity searchFor(Activity search, String words) {
        EditText edit = search.findViewById(R.id.edit_search);
        edit.setText(words);
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(search.isFinishing());
        Intent intent = nextOf(search, SearchResultActivity.class);
        assertEquals(words.trim(), intent.getStringExtra("content"));
        return launch(intent);
    }

    /** The texts of result tab i (tapped) once its list shows the awaited text. */
    private static List<String> tab(Activity result, int i, String shown) {
        // Pages are created as their tabs are chosen, so the wait also covers the pager having
        // moved and the page having a view.
        TabLayout tabs = result.findViewById(R.id.tab_layout_index);
        Screens.tap(tabs.getTabAt(i).view);
        androidx.viewpager.widget.ViewPager pager = result.findViewById(R.id.viewpager);
        Screens.waitUntilAsTimePasses(() -> pager.getCurrentItem() == i && list(result, i) != null
                && Screens.texts(list(result, i)).contains(shown));
        return Screens.texts(list(result, i));
    }

    /**
     * Null while the page fragment has no view yet, which lets callers use it inside a wait
     * condition.
     */
    private static RecyclerView list(Activity result, int i) {
        View page = ((SearchResultActivity) result).getPagerAdapter().getItem(null, i).getView();
        return page == null ? null : page.findViewById(R.id.recyclerView);
    }

    /** J18: the web screen loads the URL it is given and its back button closes it. */
    @Test
    public void webViewLoadsTheGivenUrl() throws Exception {
        start();
        String url = Screens.backend().baseUrl() + "page/activity.html?zenbenor";
        Activity web = launch(new Intent(main, WebViewActivity.class).putExtra("url", url));
        // Robolectric's WebView shadow records the last URL it was given instead of loading it.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        Screens.tap(web.findViewById(R.id.tv_back));
        assertTrue(web.isFinishing());
    }

    /**
     * J19: each banner slide and the feed's ad follow their action: 3 topic detail by id, 2 the topic list,
     * 1 the web page with the channel, 4 the home's Q&A tab.
     */
    @Test
    public void bannerSlidesAndAdFollowTheirAction() throws Exception {
        start();
        RecyclerView list = feed.requireView().findViewById(R.id.recyclerView);
        // Adapter position 1 is the row that holds the banner.
        Banner<?, ?> banner = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.strategy_banner);
        slide(banner, 0);
        // Slide 0 has action 3 (topic detail with topicsId 1), slide 1 action 2 (topic list),
        // slide 2 action 1 (web page with the base URL plus the channel).
        assertEquals(1, next(TopicsDetailActivity.class).getIntExtra("topicsId", 0));
        slide(banner, 1);
        next(MoreTopicsActivity.class);
        slide(banner, 2);
        assertEquals(Screens.backend().baseUrl() + "page/activity.html?zenbenor", next(WebViewActivity.class).getStringExtra("url"));

        BaseQuickAdapter<RecommendMultiEntity, ?> adapter = feed.getAdapter();
        // Data index 1 is the feed's ad, of aType 4, whose action 4 selects the home's tab 1.
        assertEquals(4, adapter.getData().get(1).getaType());
        adapter.getOnItemClickListener().onItemClick(adapter, list, 1);
        // Gives the tab switch 200 ms of looper time to happen.
        idle(200);
        TabLayout tabs = main.getHomeFragment().requireView().findViewById(R.id.tab_layout_index);
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    /** J19: an ad whose link carries its own query gets the channel after "&". */
    @Test
    public void adLinkWithItsOwnQueryGetsTheChannelAfterIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The link already has "?from=ad", so the channel is joined with "&", giving
        // "…?from=ad&zenbenor".
        com.zenbenor.app.utils.ExtKt.startAdIntent(activity, 1, "https://m.shop.example/app/act.html?from=ad", 0);
        assertEquals("https://m.shop.example/app/act.html?from=ad&zenbenor",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    /**
     * Builds MainActivity with UserDao's permission flag and ad time already set, waits for the
     * feed's first page and clears the started-activity queue so that next() only sees screens the
     * test itself opens.
     */
    private void start() {
        Screens.backend();
        UserDao.INSTANCE.setPermissionAuth(true);
        UserDao.INSTANCE.setAdTime(System.currentTimeMillis());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        feed = main.getHomeFragment().getRecommendFragment();
        Screens.waitUntil(() -> feed.getAdapter() != null && !feed.getAdapter().getData().isEmpty());
        shadowOf(main).clearNextStartedActivities();
    }

    /** Taps the first card of this type as BRVAH would (its own binding needs recyclerview 1.2). */
    private Intent openCard(int type, Class<?> screen) {
        // Goes by data index: the first row whose aType matches is clicked with the feed's root
        // view, and the started screen is checked by next.
        BaseQuickAdapter<RecommendMultiEntity, ?> adapter = feed.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getaType() == type) {
                adapter.getOnItemClickListener().onItemClick(adapter, feed.requireView(), i);
                return next(screen);
            }
        }
        throw new AssertionError("no card of type " + type);
    }

    /**
     * Takes the next activity started from main and checks its class; each call uses up one entry
     * of the queue.
     */
    private Intent next(Class<?> screen) {
        return nextOf(main, screen);
    }

    /**
     * Throws on an empty list, because list.size() - 1 is then -1.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /** Shows slide i of the looping banner and taps it. */
    private static void slide(Banner<?, ?> banner, int i) {
        // The looping banner puts a copy of the last slide at position 0, so slide i sits at
        // position i + 1; false jumps there without animation.
        banner.setCurrentItem(i + 1, false);
        Screens.waitUntil(() -> true);
        // The banner's ViewPager2 holds its pages in a RecyclerView as its first child.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pages.findViewHolderForAdapterPosition(i + 1).itemView.performClick();
        Screens.waitUntil(() -> true);
    }

    /**
     * Waits until a dialog with the picker's search box is shown, then returns it.
     */
    private Dialog picker() {
        Screens.waitUntil(() -> Screens.dialogWith(R.id.cp_search_box) != null);
        return Screens.dialogWith(R.id.cp_search_box);
    }

    /**
     * A fix from the "gps" provider whose province and city are both the given name, with an empty
     * district.
     */
    private static AMapLocation fix(int error, String city) {
        AMapLocation location = new AMapLocation("gps");
        location.setErrorCode(error);
        location.setProvince(city);
        location.setCity(city);
        location.setDistrict("");
        return location;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a row as BRVAH would (its own binding needs recyclerview 1.2). */
    private static void click(RecyclerView list, int position) {
        // Uses the child view at this index, so the position is only right while the list is
        // scrolled to the top.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, list.getChildAt(position), position);
        Screens.waitUntil(() -> true);
    }

    /**
     * Creates and sets up the activity class named by the intent's component; a class that cannot
     * be found fails the test.
     */
    private static Activity launch(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs pending work first, then pops the next activity started from this one and checks its
     * class name.
     */
    private static Intent nextOf(Activity from, Class<?> screen) {
        Screens.waitUntil(() -> true);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Advances the main looper's clock by this many milliseconds and runs whatever falls due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
