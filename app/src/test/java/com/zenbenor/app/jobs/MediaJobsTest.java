/*
 * Exercises the guide, strategy, article and video screens through MainActivity and directly built
 * activities under Robolectric, mostly signed in with a different phone number in each test. Data
 * counts are checked by reopening a screen so that its numbers come from the server again;
 * FrontServer answers one method with chosen JSON while everything else goes to the backend.
 * Fragments are found through their fragment managers and waited on until they have views, since
 * pager pages only get views once their tab is chosen. Started screens are read from the
 * application's started-activity queue by next and built for real by launch.
 */
package com.zenbenor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;
import com.zenbenor.app.R;
import com.zenbenor.app.Screens;
import com.zenbenor.app.common.user.UserDao;
import com.zenbenor.app.entity.VideoListEntity;
import com.zenbenor.app.ui.StrategyRecommendActivity;
import com.zenbenor.app.ui.activity.LearnDecorationDetailActivity;
import com.zenbenor.app.ui.activity.MainActivity;
import com.zenbenor.app.ui.fragment.HomeFragment;
import com.zenbenor.app.ui.fragment.RecommendFragment;
import com.zenbenor.app.ui.fragment.StrategyNewFragment;
import com.zenbenor.app.ui.video.RecommendVideoListActivity;
import com.zenbenor.app.ui.video.VideoListActivity;
import com.zenbenor.app.ui.video.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Articles and videos (J30-J36), run from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaJobsTest {

    /** J30: the 必看指南 tab lists the must-see guides (AppShowType 1), newest first; a tap opens the article. */
    @Test
    public void guidesTabListsMustSeeArticlesAndOpensOne() throws Exception {
        // Home tab 5 is the must-see guide list.
        MainActivity main = start("13800000301");
        HomeFragment home = homeTab(main, 5);
        View guides = child(home, StrategyNewFragment.class).requireView();
        Screens.waitUntil(() -> Screens.texts(guides).contains("新房入住前如何除甲醛"));
        List<String> shown = Screens.texts(guides);
        System.out.println("J30 guides: " + shown);
        assertTrue(shown.containsAll(Arrays.asList("装修前必看：预算怎么做才不超支", "小林爱装修", "120")));
        // An article not flagged for this slot ("瓷砖铺贴常见问题") must be absent even though it exists.
        assertTrue("articles not flagged for the slot stay out", !shown.contains("瓷砖铺贴常见问题"));
        // NewsIds in list order; id 4 is missing, and row 1 opens id 2.
        assertEquals(Arrays.asList(1, 2, 3, 5), ids(guides, "NewsId"));
        click(list(guides), 1);
        Intent opened = next(LearnDecorationDetailActivity.class);
        assertEquals(2, opened.getIntExtra("id", 0));
    }

    /** J32 and J31: the 装修攻略 shortcut opens the strategy page: guides banner, category tabs, each tab its articles. */
    @Test
    public void strategyPageShowsGuidesBannerAndArticlesByCategory() throws Exception {
        // Each test signs in with its own phone number, so likes and collects from one test do not
        // show up as this user's flags in another.
        MainActivity main = start("13800000302");
        RecommendFragment feed = child(homeTab(main, 0), RecommendFragment.class);
        Screens.waitUntil(() -> feed.requireView().findViewById(R.id.tv_menu4) != null);
        // tv_menu4 is the strategy shortcut; performClick is used directly once the header view
        // exists.
        feed.requireView().findViewById(R.id.tv_menu4).performClick();
        StrategyRecommendActivity page = launch(next(StrategyRecommendActivity.class));
        View root = page.getWindow().getDecorView();
        Screens.waitUntil(() -> Screens.texts(root).contains("量房时要注意的七个细节"));
        System.out.println("J32 strategy page: " + Screens.texts(root));
        List<String> shown = Screens.texts(root);
        assertTrue(shown.containsAll(Arrays.asList("装修攻略", "装修前", "装修中", "装修后", "家居风水")));
        Banner<?, ?> banner = page.findViewById(R.id.banner);
        // getRealCount counts the slides without the loop's extra pages.
        assertEquals(4, banner.getRealCount());

        TabLayout tabs = page.findViewById(R.id.tab_layout_index);
        // Tab 1 is "装修中"; its articles replace the first tab's, so "量房时要注意的七个细节" must be gone.
        tabs.getTabAt(1).select();
        Screens.waitUntil(() -> visibleChildTexts(page).contains("瓷砖铺贴常见问题"));
        List<String> middle = visibleChildTexts(page);
        System.out.println("J31 装修中: " + middle);
        assertTrue(middle.containsAll(Arrays.asList("水电改造验收清单", "设计师阿杰", "婷婷", "40")));
        assertTrue(!middle.contains("量房时要注意的七个细节"));
        View tab = visibleChild(page);
        // Row 1 of that category opens article id 4.
        click(list(tab), 1);
        assertEquals(4, next(LearnDecorationDetailActivity.class).getIntExtra("id", 0));
    }

    /** J33: an article shows its title, date, body and counts; like and collect toggle on the backend; related opens another. */
    @Test
    public void articleLikeCollectAndRelated() throws Exception {
        Screens.signIn("13800000303");
        LearnDecorationDetailActivity article = launch(new Intent(RuntimeEnvironment.getApplication(),
                LearnDecorationDetailActivity.class).putExtra("id", 3));
        View root = article.getWindow().getDecorView();
        Screens.waitUntil(() -> Screens.texts(root).contains("瓷砖铺贴常见问题"));
        System.out.println("J33 article: " + Screens.texts(root));
        assertEquals("水电改造验收清单", text(article, R.id.tv_detail_title));
        assertEquals("发布时间：2024-03-02 09:00:00", text(article, R.id.tv_date));
        // Starting counts are read from the screen, so the checks hold whatever the backend
        // started with, as long as each like adds exactly one.
        int likes = Integer.parseInt(bar(article, R.id.layout_like));
        int stars = Integer.parseInt(bar(article, R.id.layout_collect));

        Screens.tap(article.findViewById(R.id.layout_like));
        Screens.waitUntil(() -> "点赞成功".equals(Screens.toast()));
        assertEquals(String.valueOf(likes + 1), bar(article, R.id.layout_like));
        Screens.tap(article.findViewById(R.id.layout_collect));
        Screens.waitUntil(() -> "收藏成功".equals(Screens.toast()));
        assertEquals(String.valueOf(stars + 1), bar(article, R.id.layout_collect));

        // Opened again, the backend's counts and this user's flags agree; a second like takes it back.
        LearnDecorationDetailActivity again = launch(new Intent(article, LearnDecorationDetailActivity.class).putExtra("id", 3));
        Screens.waitUntil(() -> String.valueOf(likes + 1).equals(bar(again, R.id.layout_like)));
        assertEquals(String.valueOf(stars + 1), bar(again, R.id.layout_collect));
        // Since this user already likes it, a second tap takes the like back and the count returns
        // to its start value.
        Screens.tap(again.findViewById(R.id.layout_like));
        Screens.waitUntil(() -> "取消点赞成功".equals(Screens.toast()));
        assertEquals(String.valueOf(likes), bar(again, R.id.layout_like));

        // The first related article opens id 4.
        click(again.findViewById(R.id.rl_recommend), 0);
        assertEquals(4, next(LearnDecorationDetailActivity.class).getIntExtra("id", 0));
    }

    /** J33: an article the backend answers with an empty list (removed) leaves the page empty, with no error shown. */
    @Test
    public void removedArticleShowsNoError() throws Exception {
        // Only Zsnews/GetZsnewsModel is answered, with an empty list; awaitAnswer returns after
        // that reply was sent and the main looper has run for about half a second.
        try (FrontServer front = new FrontServer(Screens.backend().baseUrl(), java.util.Map.of("Zsnews/GetZsnewsModel", "[]"))) {
            LearnDecorationDetailActivity article = launch(new Intent(RuntimeEnvironment.getApplication(),
                    LearnDecorationDetailActivity.class).putExtra("id", 3));
            front.awaitAnswer("Zsnews/GetZsnewsModel");
            // No toast means the empty answer was not treated as an error; the title stays blank.
            org.junit.Assert.assertNull(Screens.toast());
            assertEquals("", text(article, R.id.tv_detail_title));
        }
    }

    /** J33, J35: a signed-out user who taps like on an article or a video gets the login sheet, and the count stays. */
    @Test
    public void likeSignedOutAsksToLogIn() throws Exception {
        // Nobody signs in here, so the like taps must open the login sheet, found by its edit_code
        // field.
        Screens.backend();
        LearnDecorationDetailActivity article = launch(new Intent(RuntimeEnvironment.getApplication(),
                LearnDecorationDetailActivity.class).putExtra("id", 6));
        Screens.waitUntil(() -> "客厅沙发摆放的讲究".equals(text(article, R.id.tv_detail_title)));
        String likes = bar(article, R.id.layout_like);
        Screens.tap(article.findViewById(R.id.layout_like));
        Screens.waitUntil(() -> Screens.dialogWith(R.id.edit_code) != null);
        assertEquals(likes, bar(article, R.id.layout_like));
        // The article's sheet is dismissed so that the video's sheet found below is the new one.
        Screens.dialogWith(R.id.edit_code).dismiss();

        VideoPlayActivity video = launch(new Intent(article, VideoPlayActivity.class).putExtra("videoId", 4));
        Screens.waitUntil(() -> "轻奢风客厅设计".equals(text(video, R.id.tv_title)));
        String videoLikes = text(video, R.id.tv_like);
        Screens.tap(video.findViewById(R.id.layout_like));
        Screens.waitUntil(() -> Screens.dialogWith(R.id.edit_code) != null);
        assertEquals(videoLikes, text(video, R.id.tv_like));
    }

    /** J34: the 视频 tab has one tab per category; each lists its videos, covers by hstype; a tap opens the swipe player. */
    @Test
    public void videoTabListsVideosByCategoryAndOpensSwipePlayer() throws Exception {
        MainActivity main = start("13800000304");
        HomeFragment home = homeTab(main, 3);
        View videos = childOf(home, com.zenbenor.app.ui.fragment.VideoFragment.class).requireView();
        Screens.waitUntil(() -> Screens.texts(videos).contains("选瓷砖不踩坑"));
        System.out.println("J34 videos: " + Screens.texts(videos));
        assertTrue(Screens.texts(videos).containsAll(Arrays.asList("装修攻略", "设计灵感", "工地实拍", "三分钟看懂装修流程", "山城匠心装饰", "210")));
        TabLayout tabs = videos.findViewById(R.id.tab_layout_index);
        tabs.getTabAt(1).select();
        Screens.waitUntil(() -> Screens.texts(visibleVideoTab(home)).contains("轻奢风客厅设计"));
        View design = visibleVideoTab(home);
        assertTrue(!Screens.texts(design).contains("选瓷砖不踩坑"));
        RecyclerView grid = list(design);
        View cover = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_pic);
        // The first cover in the design category is 200 dp tall, converted to pixels with the
        // screen density and allowed to be off by one pixel for rounding.
        assertEquals(Math.round(200 * main.getResources().getDisplayMetrics().density), cover.getLayoutParams().height, 1);

        // Row 1 opens the swipe player with index 1, category type 2 and the category's two
        // videos, and the player starts at page 1.
        click(grid, 1);
        Intent opened = next(VideoListActivity.class);
        assertEquals(1, opened.getIntExtra("index", -1));
        assertEquals(2, opened.getSerializableExtra("type"));
        List<?> data = (List<?>) opened.getSerializableExtra("data");
        assertEquals(2, data.size());
        VideoListActivity player = launch(opened);
        View root = player.getWindow().getDecorView();
        Screens.waitUntil(() -> Screens.texts(root).contains("轻奢风客厅设计"));
        System.out.println("J36 video list: " + Screens.texts(root));
        assertEquals(1, ((ViewPager2) player.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** J34: after a load-more of the grid fails, a tapped video hands the swipe player the page the grid holds. */
    @Test
    public void videoGridAfterAFailedLoadMoreHandsOnItsPage() throws Exception {
        MainActivity main = start("13800000306");
        HomeFragment home = homeTab(main, 3);
        View videos = childOf(home, com.zenbenor.app.ui.fragment.VideoFragment.class).requireView();
        Screens.waitUntil(() -> Screens.texts(videos).contains("选瓷砖不踩坑"));
        View grid = visibleVideoTab(home);
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = grid.findViewById(R.id.refreshLayout);
        // Port 1 refuses at once, so the load-more fails with a toast.
        System.setProperty("zenbenor.baseUrl", "http://127.0.0.1:1/");
        assertTrue(refresh.autoLoadMore());
        Screens.waitUntilAsTimePasses(() -> Screens.toast() != null
                && refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        Screens.backend();
        click(list(grid), 0);
        // The grid still holds page 1 after the failed load-more, so the player is handed
        // pageIndex 1, not 2.
        assertEquals(1, next(VideoListActivity.class).getIntExtra("pageIndex", 0));
    }

    /** J35: a video plays with its texts; like and collect count on the backend; share goes to the share sheet. */
    @Test
    public void videoPlayLikeCollectShare() throws Exception {
        Screens.signIn("13800000305");
        // The company video tab (J27) opens the player this way, with the tapped video's ID.
        VideoPlayActivity.Companion.start(Robolectric.buildActivity(Activity.class).setup().get(), 3);
        VideoPlayActivity play = launch(next(VideoPlayActivity.class));
        Screens.waitUntil(() -> "水电施工现场实拍".equals(text(play, R.id.tv_title)));
        System.out.println("J35 video: " + Screens.texts(play.getWindow().getDecorView()));
        assertEquals("水电施工现场实拍，由装修公司实拍讲解。", text(play, R.id.tv_content));
        int likes = Integer.parseInt(text(play, R.id.tv_like));
        int stars = Integer.parseInt(text(play, R.id.tv_collect));
        Screens.tap(play.findViewById(R.id.layout_like));
        Screens.waitUntil(() -> "点赞成功".equals(Screens.toast()));
        // On this screen the collect button is layout_star, while the count shows in tv_collect.
        Screens.tap(play.findViewById(R.id.layout_star));
        Screens.waitUntil(() -> "收藏成功".equals(Screens.toast()));
        assertEquals(String.valueOf(likes + 1), text(play, R.id.tv_like));
        assertEquals(String.valueOf(stars + 1), text(play, R.id.tv_collect));

        VideoPlayActivity again = launch(new Intent(play, VideoPlayActivity.class).putExtra("videoId", 3));
        Screens.waitUntil(() -> String.valueOf(likes + 1).equals(text(again, R.id.tv_like)));
        assertEquals(String.valueOf(stars + 1), text(again, R.id.tv_collect));

        Screens.tap(again.findViewById(R.id.layout_share));
        Dialog share = Screens.dialogWith(R.id.tv_share_wechat);
        assertNotNull(share);
        assertEquals("水电施工现场实拍", ((TextView) share.findViewById(R.id.tv_share_title)).getText().toString());
        share.findViewById(R.id.tv_share_wechat).performClick();
        // Sharing starts a chooser; the intent it wraps carries the text, which ends with the
        // video's file path.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("/video/3.mp4"));
    }

    /** J36: a feed video opens the recommended stream: that video first, then the rest of its category. */
    @Test
    public void feedVideoOpensRecommendedStream() throws Exception {
        MainActivity main = start("13800000306");
        RecommendFragment feed = child(homeTab(main, 0), RecommendFragment.class);
        RecyclerView rv = list(feed.requireView());
        Screens.waitUntil(() -> rv.getAdapter().getItemCount() > 3);
        int at = -1;
        List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        for (int k = 0; k < rows.size() && at < 0; k++) {
            com.zenbenor.app.entity.RecommendMultiEntity e = (com.zenbenor.app.entity.RecommendMultiEntity) rows.get(k);
            // Finds the data index of the type-1 row with id 5.
            if (e.getaType() == 1 && e.getId() == 5) at = k;
        }
        // click expects an adapter position, so the header count is added here and subtracted
        // again inside click.
        click(rv, at + ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount());
        Intent opened = next(RecommendVideoListActivity.class);
        assertEquals(5, opened.getIntExtra("videoId", 0));
        RecommendVideoListActivity stream = launch(opened);
        VideoListActivity.PageAdapter pages = (VideoListActivity.PageAdapter) ((ViewPager2) stream.findViewById(R.id.view_pager)).getAdapter();
        // The stream holds video 5 first, then the one other video of its category, id 1.
        Screens.waitUntil(() -> pages.getData().size() == 2);
        System.out.println("J36 stream: " + Screens.texts(stream.getWindow().getDecorView()));
        assertEquals(5, pages.getData().get(0).getID());
        assertEquals(1, pages.getData().get(1).getID());
        View page = ((RecyclerView) ((ViewPager2) stream.findViewById(R.id.view_pager)).getChildAt(0)).findViewHolderForAdapterPosition(0).itemView;
        int likes = pages.getData().get(0).getEasyLike();
        // The like is sent through the page adapter's child-click listener with page 0's like
        // view.
        pages.getOnItemChildClickListener().onItemChildClick(pages, page.findViewById(R.id.layout_like), 0);
        Screens.waitUntil(() -> "点赞成功".equals(Screens.toast()));
        assertEquals(String.valueOf(likes + 1), ((TextView) page.findViewById(R.id.tv_like)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    private static MainActivity start(String phone) throws Exception {
        // Signs in before MainActivity is built and waits for the home tab layout to exist.
        Screens.signIn(phone);
        UserDao.INSTANCE.setPermissionAuth(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.waitUntil(() -> main.findViewById(R.id.tab_layout_index) != null);
        return main;
    }

    private static HomeFragment homeTab(MainActivity main, int index) {
        HomeFragment home = null;
        // If several HomeFragments exist, the last one found is used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment) home = (HomeFragment) f;
        TabLayout tabs = home.requireView().findViewById(R.id.tab_layout_index);
        tabs.getTabAt(index).select();
        Screens.waitUntil(() -> true);
        return home;
    }

    /**
     * Same lookup and wait as childOf.
     */
    private static <F extends Fragment> F child(Fragment parent, Class<F> type) {
        return childOf(parent, type);
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F childOf(Fragment parent, Class<F> type) {
        // Waits for a child fragment of this type that already has a view.
        Screens.waitUntil(() -> find(parent, type) != null && find(parent, type).getView() != null);
        return (F) find(parent, type);
    }

    private static Fragment find(Fragment parent, Class<?> type) {
        // Returns the first child fragment of the type, or null if there is none.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        return null;
    }

    /**
     * The page view of the video category tab that is selected now, or null while that page has no
     * view.
     */
    private static View visibleVideoTab(HomeFragment home) {
        com.zenbenor.app.ui.fragment.VideoFragment videos = (com.zenbenor.app.ui.fragment.VideoFragment) find(home, com.zenbenor.app.ui.fragment.VideoFragment.class);
        int at = ((TabLayout) videos.requireView().findViewById(R.id.tab_layout_index)).getSelectedTabPosition();
        return videos.getPagerAdapter().getItem(null, at).getView();
    }

    /**
     * Null when no LearningDecorationFragment is attached; otherwise the view of its selected
     * tab's page, which may also be null.
     */
    private static View visibleChild(FragmentActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.zenbenor.app.ui.fragment.LearningDecorationFragment) {
                int at = ((TabLayout) f.requireView().findViewById(R.id.tab_layout_index)).getSelectedTabPosition();
                return ((com.zenbenor.app.ui.fragment.LearningDecorationFragment) f).getPagerAdapter().getItem(null, at).getView();
            }
        }
        return null;
    }

    /**
     * An empty list stands in for a missing page, so wait conditions never fail on null.
     */
    private static List<String> visibleChildTexts(FragmentActivity page) {
        View v = visibleChild(page);
        return v == null ? new ArrayList<>() : Screens.texts(v);
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.recyclerView);
    }

    private static List<Integer> ids(View root, String field) {
        List<Integer> out = new ArrayList<>();
        // Reads each row's NewsId in data order.
        for (Object o : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list(root).getAdapter()).getData()) {
            out.add(((com.zenbenor.app.entity.NewContentBean) o).getNewsId());
        }
        return out;
    }

    /**
     * Scrolls the row into view and runs the adapter's row-click listener on it. (A real tap goes through
     * BRVAH's wiring, which calls RecyclerView 1.2's getBindingAdapterPosition: missing from the served 1.1.0.)
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void click(RecyclerView rv, int position) {
        // Scrolling first makes sure a view holder exists for the position; the listener then gets
        // the position minus the header count, as a data index: with one header, adapter position
        // 3 becomes data index 2.
        rv.scrollToPosition(position);
        Screens.waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        com.chad.library.adapter.base.BaseQuickAdapter adapter = (com.chad.library.adapter.base.BaseQuickAdapter) rv.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, rv.findViewHolderForAdapterPosition(position).itemView,
                position - adapter.getHeaderLayoutCount());
        Screens.waitUntil(() -> true);
    }

    /**
     * Reads the count inside the like or collect button: tv_like_num for layout_like,
     * tv_collec_num for any other button.
     */
    private static String bar(Activity activity, int button) {
        return ((TextView) activity.findViewById(button).findViewById(button == R.id.layout_like ? R.id.tv_like_num : R.id.tv_collec_num)).getText().toString();
    }

    private static Intent next(Class<? extends Activity> type) {
        // Reads from the application's queue, so screens started from any activity are found; each
        // call uses one entry.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static <A extends Activity> A launch(Intent intent) throws Exception {
        // The cast is unchecked: a wrong caller type fails only where the result is used.
        Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets the new screen's pending work run before it is returned.
        Screens.waitUntil(() -> true);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
