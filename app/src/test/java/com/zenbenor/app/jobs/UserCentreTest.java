/*
 * Robolectric tests that walk through the Mine tab and the screens it opens, reading what each
 * screen shows as lists of texts. A typical test signs in through Screens, records user actions by
 * posting JSON to the backend with call, builds MainActivity through mineTab, taps an entry with
 * scrollTap, and catches the started screen with next. On screens with a ViewPager, page then
 * reads one tab at a time. call reads the token held by UserDao.INSTANCE, so it must run after
 * Screens.signIn to act as that user.
 */
package com.zenbenor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenbenor.app.R;
import com.zenbenor.app.Screens;
import com.zenbenor.app.common.user.UserDao;
import com.zenbenor.app.ui.activity.MainActivity;
import com.zenbenor.app.ui.user.CollectionActivity;
import com.zenbenor.app.ui.user.MyCommentActivity;
import com.zenbenor.app.ui.user.MyFollowActivity;
import com.zenbenor.app.ui.user.MyPublishActivity;
import com.zenbenor.app.ui.user.NoticeActivity;
import com.zenbenor.app.ui.user.NoticeDetailActivity;
import com.zenbenor.app.widget.BaseFragmentPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** J56–J61: the Mine tab, the user's own lists reached from it, and the platform announcements. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCentreTest {

    /** J56: a guest is asked to sign in; a signed-in user sees name, phone and counters computed from what they did. */
    @Test
    public void mineTabAsksGuestToSignInThenShowsTheUsersDataAndCounters() throws Exception {
        MainActivity main = mineTab();
        // getRootView returns the window's root, so the texts cover the whole tab and not just the
        // counter row.
        View tab = main.findViewById(R.id.tv_collection).getRootView();
        assertTrue(Screens.texts(tab).contains("点击登录"));
        assertNotNull("a guest's avatar shows a placeholder", ((android.widget.ImageView) main.findViewById(R.id.layout_user).findViewById(R.id.iv_head)).getDrawable());
        // For a guest, tapping a counter opens the login sheet instead of starting a screen;
        // dialogWith finds that sheet by its code-request view.
        UserCentreTest.scrollTap(main.findViewById(R.id.tv_collection));
        assertNotNull("a guest gets the login sheet", Screens.dialogWith(R.id.tv_getcode));
        System.out.println("Mine (guest): " + Screens.texts(tab));

        // signIn has to come before the calls below so that their token header belongs to this
        // user.
        Screens.signIn("13856000001");
        // These calls record two follows (one of each FollowType), two ColType 3 entries (LogType
        // 2, then LogType 1) and one comment; the counters asserted below are derived from them.
        call("Social/AddFollowLog", "{\"FollowType\":1,\"Id\":2}");
        call("Social/AddFollowLog", "{\"FollowType\":2,\"Id\":1}");
        call("Social/AddLikeCollection", "{\"ColType\":3,\"LogType\":2,\"Id\":2}");
        call("Social/AddLikeCollection", "{\"ColType\":3,\"LogType\":1,\"Id\":3}");
        call("Social/AddDiscussComment", "{\"AnswerId\":2,\"ComPId\":0,\"ComContent\":\"灯真好看\"}");
        // A new MainActivity is built so that the tab loads the signed-in user's data; the earlier
        // instance still holds the guest view.
        main = mineTab();
        View signedIn = main.findViewById(R.id.tv_collection).getRootView();
        // The counter labels arrive with the backend's answer, so the test waits for the last one
        // before reading.
        Screens.waitUntil(() -> Screens.texts(signedIn).contains("评论"));
        List<String> texts = Screens.texts(signedIn);
        System.out.println("Mine (signed in): " + texts);
        Screens.screenshot(main, "User-mine");
        assertTrue(texts.contains("用户0001") && texts.contains("13856000001"));
        // a like is no collection: 1 collected, 2 follows, 0 published, 1 comment
        int at = texts.indexOf("收藏");
        // Each number sits just before its label in view order. The window therefore starts one
        // item before the collection label and ends seven after it, exclusive, which covers four
        // pairs; for example, with the label at index 5, subList(4, 12) holds 8 items.
        assertEquals(List.of("1", "收藏", "2", "关注", "0", "发布", "1", "评论"), texts.subList(at - 1, at + 7));
        // This checks that the publish counter leads to its own screen; next fails by timing out
        // if that screen is never started.
        UserCentreTest.scrollTap(main.findViewById(R.id.tv_publish));
        next(main, MyPublishActivity.class);
    }

    /** J57: what the user collected, each kind in its tab; a collect toggled off again is gone. */
    @Test
    public void myCollectionsListEachKindTheUserCollected() throws Exception {
        Screens.signIn("13857000001");
        call("VideoCategory/ContentCollection", "{\"Type\":2,\"ID\":1}");
        call("VideoCategory/ContentCollection", "{\"Type\":2,\"ID\":3}");
        call("Social/AddLikeCollection", "{\"ColType\":2,\"LogType\":2,\"Id\":1}");
        call("Social/AddLikeCollection", "{\"ColType\":3,\"LogType\":2,\"Id\":2}");
        call("Social/AddLikeCollection", "{\"ColType\":3,\"LogType\":2,\"Id\":3}");
        // This repeats the previous request exactly; the second call toggles that collect off
        // again, which the last assertion below relies on.
        call("Social/AddLikeCollection", "{\"ColType\":3,\"LogType\":2,\"Id\":3}");
        call("Social/AddLikeCollection", "{\"ColType\":1,\"LogType\":2,\"Id\":1}");
        call("Social/AddLikeCollection", "{\"ColType\":4,\"LogType\":2,\"Id\":1}");
        // The tab is built only after seeding, so the collection screen loads the collects
        // recorded above.
        MainActivity main = mineTab();
        UserCentreTest.scrollTap(main.findViewById(R.id.tv_collection));
        CollectionActivity screen = next(main, CollectionActivity.class);
        assertTrue(Screens.texts(screen.findViewById(R.id.title_bar)).contains("我的收藏"));
        assertTrue(page(screen, 0, "三分钟看懂装修流程", "水电施工现场实拍").size() > 0);
        page(screen, 1, "龙湖时代天街89㎡温馨两居");
        page(screen, 2, "#晒晒我的新家#", "终于住进新家了，客厅用了暖白色墙面，很温馨。");
        page(screen, 3, "半包和全包哪个更划算？", "没时间盯工地选全包，想控制主材品质选半包。");
        List<String> articles = page(screen, 4, "量房时要注意的七个细节");
        // page only waits for texts to appear, so an absence is checked afterwards on the texts it
        // returned.
        assertFalse("collected and uncollected again", articles.contains("水电改造验收清单"));
        Screens.screenshot(screen, "User-collections");
    }

    /** J58: the topics and the questions the user follows. */
    @Test
    public void myFollowsListTheFollowedTopicsAndQuestions() throws Exception {
        Screens.signIn("13858000001");
        call("Social/AddFollowLog", "{\"FollowType\":1,\"Id\":2}");
        call("Social/AddFollowLog", "{\"FollowType\":1,\"Id\":5}");
        // Two topics and one question are followed here; the assertions below check that titles
        // not followed are left out.
        call("Social/AddFollowLog", "{\"FollowType\":2,\"Id\":3}");
        MainActivity main = mineTab();
        UserCentreTest.scrollTap(main.findViewById(R.id.tv_follow));
        MyFollowActivity screen = next(main, MyFollowActivity.class);
        List<String> topics = page(screen, 0, "#装修避坑指南#", "#厨房收纳怎么做#");
        assertFalse(topics.contains("#晒晒我的新家#"));
        List<String> questions = page(screen, 1, "木地板和瓷砖怎么选？");
        assertFalse(questions.contains("半包和全包哪个更划算？"));
    }

    /** J59: the user's posts, questions and answers, each in its tab. */
    @Test
    public void myPublicationsListPostsQuestionsAndAnswers() throws Exception {
        Screens.signIn("13859000001");
        call("Social/AddTopicsDiscuss", "{\"TopicsId\":3,\"DiscussContent\":\"衣柜做到顶，收纳翻倍\",\"DiscussImgList\":\"\"}");
        // Each post is expected on tab 0 together with the title of the topic it was posted to.
        call("Social/AddTopicsDiscuss", "{\"TopicsId\":5,\"DiscussContent\":\"吊柜加了拉篮\",\"DiscussImgList\":\"\"}");
        call("Social/AddQuestions", "{\"QuestionsTitle\":\"吊顶用石膏板还是铝扣板？\",\"QuestionsContent\":\"厨房吊顶\"}");
        call("Social/AddQuestionAnswer", "{\"QuestionId\":2,\"AnswerContent\":\"淋浴区至少刷到1.8米\"}");
        MainActivity main = mineTab();
        UserCentreTest.scrollTap(main.findViewById(R.id.tv_publish));
        MyPublishActivity screen = next(main, MyPublishActivity.class);
        page(screen, 0, "#小户型也能很大#", "衣柜做到顶，收纳翻倍", "#厨房收纳怎么做#", "吊柜加了拉篮");
        page(screen, 1, "吊顶用石膏板还是铝扣板？", "厨房吊顶");
        List<String> answers = page(screen, 2, "卫生间防水要刷多高？", "淋浴区至少刷到1.8米");
        // The excluded text is an answer already present on the same question, which the tab must
        // not list among this user's answers.
        assertFalse("only the user's own answers", answers.contains("淋浴区墙面刷到1.8米，其他区域30厘米。"));
    }

    /** J60: the user's comments on posts, each with what it answered; Q&A comments are a tab of their own. */
    @Test
    public void myCommentsListTheCommentsWithWhatTheyAnswered() throws Exception {
        Screens.signIn("13860000001");
        call("Social/AddDiscussComment", "{\"AnswerId\":2,\"ComPId\":0,\"ComContent\":\"灯是哪里买的？\"}");
        // The first comment has ComPId 0 and the second a nonzero ComPId; on tab 0, each is
        // expected to be followed by a line quoting the text it answered.
        call("Social/AddDiscussComment", "{\"AnswerId\":1,\"ComPId\":1,\"ComContent\":\"我也想知道色号\"}");
        MainActivity main = mineTab();
        UserCentreTest.scrollTap(main.findViewById(R.id.tv_comment));
        MyCommentActivity screen = next(main, MyCommentActivity.class);
        page(screen, 0, "灯是哪里买的？", "原文：北欧风的餐厅，灯是自己挑的。", "我也想知道色号", "原文：墙面颜色好看，请问是哪个色号？");
        // Tab 1 holds the Q&A comments; this user made none, so it shows its empty-state text.
        page(screen, 1, "暂无数据");

        // Calling signIn again switches user, and mineTab then builds a fresh activity for them.
        Screens.signIn("13800000002"); // a seeded user who commented on an answer
        main = mineTab();
        UserCentreTest.scrollTap(main.findViewById(R.id.tv_comment));
        page(next(main, MyCommentActivity.class), 1, "半包和全包哪个更划算？", "全包的话增项怎么控制？",
                "原文：没时间盯工地选全包，想控制主材品质选半包。");
    }

    /** J61: the announcements by their order, and one opened. */
    @Test
    public void noticesListByOrderAndOpenOne() throws Exception {
        MainActivity main = mineTab();
        UserCentreTest.scrollTap(main.findViewById(R.id.tv_notice));
        NoticeActivity list = next(main, NoticeActivity.class);
        // The decor view is used as the root so the search covers the whole window.
        View root = list.getWindow().getDecorView();
        // The test waits for one title to load before reading the texts, so the order check sees a
        // filled list.
        Screens.waitUntil(() -> Screens.texts(root).contains("装修公司入驻审核说明"));
        List<String> texts = Screens.texts(root);
        System.out.println("Notices: " + texts);
        // Texts are collected in view order, so a smaller index means that notice is listed
        // earlier.
        assertTrue(texts.indexOf("平台服务协议更新公告") < texts.indexOf("春节期间客服时间调整"));
        // row invokes the list's item listener directly rather than dispatching a touch.
        row(root, "春节期间客服时间调整");
        // next is asked of the list screen, because the detail screen is started from it.
        NoticeDetailActivity detail = next(list, NoticeDetailActivity.class);
        View shown = detail.getWindow().getDecorView();
        Screens.waitUntil(() -> Screens.texts(shown).contains("春节期间客服时间调整"));
        System.out.println("Notice: " + Screens.texts(shown));
    }

    /** J61: a pull to refresh the announcements, and one to load more, each end and leave the list settled. */
    @Test
    public void noticesRefreshAndLoadMoreEachEnd() throws Exception {
        MainActivity main = mineTab();
        UserCentreTest.scrollTap(main.findViewById(R.id.tv_notice));
        NoticeActivity list = next(main, NoticeActivity.class);
        com.scwang.smart.refresh.layout.SmartRefreshLayout pull = list.findViewById(R.id.smart_refresh);
        Screens.waitUntil(() -> Screens.texts(pull).contains("装修公司入驻审核说明"));
        // Every state the layout passes through is recorded; the layout goes into Refreshing and
        // back to None between checks, so its current state alone could miss the refresh.
        List<RefreshState> states = new java.util.ArrayList<>();
        pull.setOnMultiListener(new com.scwang.smart.refresh.layout.simple.SimpleMultiListener() {
            @Override
            public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout layout, RefreshState was, RefreshState now) {
                states.add(now);
            }
        });
        pull.autoRefresh();
        // Both conditions are needed: the recorded state shows that a refresh started, and the
        // current None shows that it ended.
        Screens.waitUntilAsTimePasses(() -> states.contains(RefreshState.Refreshing) && pull.getState() == RefreshState.None);
        pull.autoLoadMore();
        // The same pairing applies to loading more: Loading must have been recorded and the layout
        // must have settled back to None.
        Screens.waitUntilAsTimePasses(() -> states.contains(RefreshState.Loading) && pull.getState() == RefreshState.None);
        assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) list.findViewById(R.id.rv_notice)).getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- helpers

    static MainActivity mineTab() {
        Screens.backend();
        // The flag is set on the shared UserDao singleton before setup, so the activity already
        // sees it when it is created.
        UserDao.INSTANCE.setPermissionAuth(true);
        // Robolectric's setup runs the activity through create, start and resume, so its views
        // exist once this returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.tap(main.findViewById(R.id.rb_mine));
        // The null check comes first because findViewById returns null until the Mine tab's layout
        // is inflated after the tap.
        Screens.waitUntil(() -> main.findViewById(R.id.tv_collection) != null && main.findViewById(R.id.tv_collection).isShown());
        return main;
    }

    /** Shows tab [index] of the screen's pager and waits until it shows all of [expected]; returns its texts. */
    private static List<String> page(Activity screen, int index, String... expected) {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        Fragment fragment = ((BaseFragmentPagerAdapter) pager.getAdapter()).getItem(pager, index);
        // getView stays null until the fragment's view is created. If no expected texts are
        // passed, containsAll of an empty list is true, so the wait then only waits for the view.
        Screens.waitUntil(() -> fragment.getView() != null && Screens.texts(fragment.getView()).containsAll(List.of(expected)));
        List<String> texts = Screens.texts(fragment.getView());
        System.out.println(screen.getClass().getSimpleName() + " tab " + index + ": " + texts);
        return texts;
    }

    /** Opens the screen of class [cls] that [from] started (skipping other intents), as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // A one-element array lets the lambda store the intent it found, because a captured local
        // must be effectively final.
        Intent[] intent = new Intent[1];
        Screens.waitUntil(() -> {
            // getNextStartedActivity removes each intent it returns, so every check drains all
            // intents started so far and keeps the last one that matches.
            for (Intent it = shadowOf(from).getNextStartedActivity(); it != null; it = shadowOf(from).getNextStartedActivity()) {
                // Intents without a component, such as implicit ones, are skipped along with those
                // for other classes.
                if (it.getComponent() != null && it.getComponent().getClassName().equals(cls.getName())) intent[0] = it;
            }
            return intent[0] != null;
        });
        // A new instance is built from the caught intent, so the screen sees the same extras it
        // would get from the system.
        return Robolectric.buildActivity(cls, intent[0]).setup().get();
    }

    /** Scrolls the view into sight (as a user would) and taps it. */
    static void scrollTap(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        Screens.waitUntil(() -> { // again while answers arriving still move it
            // With immediate set to true, requestRectangleOnScreen asks scrolling parents to jump
            // so that the whole view, in its own coordinates, is in sight.
            view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
            // The view counts as fully in sight only when its visible height equals its height; a
            // clipped view gives a smaller height, so the loop scrolls again.
            return view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
        });
        Screens.tap(view);
    }

    /**
     * Taps the list row showing this text. BRVAH 3.0.14's own click handler calls
     * getBindingAdapterPosition; the row's click goes to the adapter's listener as BRVAH would pass it.
     */
    static void row(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) view.getParent();
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        // getChildAdapterPosition counts header rows as well, so the headers are subtracted to get
        // the data position the listener receives; for example, adapter position 3 with one header
        // gives 2.
        adapter.getOnItemClickListener().onItemClick(adapter, view, list.getChildAdapterPosition(view) - adapter.getHeaderLayoutCount());
        Screens.waitUntil(() -> true);
    }

    /** The shown TextView with this text. */
    static android.widget.TextView find(View view, String text) {
        // contentEquals compares the text as a CharSequence, so styled text also matches; isShown
        // excludes hidden views.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText()) && view.isShown()) {
            return (android.widget.TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            // The search is depth-first in child order, and the first match wins.
            for (int k = 0; k < ((android.view.ViewGroup) view).getChildCount(); k++) {
                android.widget.TextView found = find(((android.view.ViewGroup) view).getChildAt(k), text);
                if (found != null) return found;
            }
        }
        // null means no shown TextView has the text; row turns that into a failed assertion.
        return null;
    }

    /** A backend call as the signed-in user (for what other screens would have done). */
    static JsonArray call(String method, String json) throws Exception {
        // Method names are paths appended to the base URL, and the token header is that of whoever
        // is signed in through UserDao at the time of the call.
        Request request = new Request.Builder().url(Screens.backend().baseUrl() + method)
                .header("token", UserDao.INSTANCE.getUserToken())
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        // try-with-resources closes the response and releases its connection.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Only the answer's data member is returned, as a JsonArray.
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonArray("data");
        }
    }
}
