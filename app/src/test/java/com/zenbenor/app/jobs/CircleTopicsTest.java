/*
 * Exercises the circle's topic screens: the more-topics list, topic details with recommended and
 * newest post pages, publishing posts, comments and replies, likes, collects and follows. Each
 * test starts through CircleQATest.circle(), opens a topic from a home slot with openSlot(), and
 * reaches a post page by its type argument through page(). Some tests edit rows of the tables from
 * ChatGroupsTest.table() before the app starts, so the app reads the changed data. Reopening a
 * topic after finish() checks that state was stored rather than merely held on screen.
 */
package com.zenbenor.app.jobs;

import static com.zenbenor.app.jobs.CircleQATest.circle;
import static com.zenbenor.app.jobs.CircleQATest.items;
import static com.zenbenor.app.jobs.CircleQATest.next;
import static com.zenbenor.app.jobs.CircleQATest.row;
import static com.zenbenor.app.jobs.CircleQATest.tapRow;
import static com.zenbenor.app.jobs.CircleQATest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenbenor.app.R;
import com.zenbenor.app.Screens;
import com.zenbenor.app.common.user.UserDao;
import com.zenbenor.app.entity.UserInfoBean;
import com.zenbenor.app.ui.activity.MainActivity;
import com.zenbenor.app.ui.circle.activity.MoreTopicsActivity;
import com.zenbenor.app.ui.circle.activity.PublishPicActivity;
import com.zenbenor.app.ui.circle.activity.TopicsDetailActivity;
import com.zenbenor.app.ui.circle.fragment.TopicsPageListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Topics of the circle (J42-J46): from the circle tab's hot-topic slots and its more-topics slot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleTopicsTest {
    /**
     * Seeded post texts of the first hot topic; the tests expect the newest order P1, P2, P3 and,
     * among the recommended, P3 before P2.
     */
    private static final String P1 = "终于住进新家了，客厅用了暖白色墙面，很温馨。";
    private static final String P2 = "北欧风的餐厅，灯是自己挑的。";
    private static final String P3 = "帮业主做的新中式书房，大家觉得怎么样？";

    @Test
    public void moreTopicsListsEveryTopicAndOpensTheOneTapped() throws Exception {
        MainActivity main = circle("13900000201");
        Screens.tap(main.findViewById(R.id.layout5));
        MoreTopicsActivity more = next(main, MoreTopicsActivity.class);
        RecyclerView list = more.findViewById(R.id.list_topics);
        // Waits for exactly seven listed topics; here titles appear without the # that items()
        // adds for other topic lists.
        Screens.waitUntil(() -> items(list).size() == 7);
        assertTrue(items(list).containsAll(List.of("晒晒我的新家", "重庆老房翻新", "预算十万能装成什么样")));

        tapRow(list, row(list, "预算十万能装成什么样"));
        TopicsDetailActivity detail = next(more, TopicsDetailActivity.class);
        // The tapped topic's id travels in the topicsId extra; 预算十万能装成什么样 has id 7, and a missing
        // extra would read as 0.
        assertEquals(7, detail.getIntent().getIntExtra("topicsId", 0));
        Screens.waitUntil(() -> text(detail, R.id.tv_content).contains("预算"));
    }

    /** Fewer than five hot topics: each fills its slot and opens, and the slot left over stays empty. */
    @Test
    public void fewerThanFiveHotTopicsFillTheirSlotsAndOpenThem() throws Exception {
        // Topics 3 and 4 are marked not hot in the table before circle() starts the app, so the
        // later hot topics move into earlier slots.
        for (JsonObject topic : ChatGroupsTest.table("topics")) {
            if (topic.get("Id").getAsInt() == 3 || topic.get("Id").getAsInt() == 4) topic.addProperty("IsHot", false);
        }
        MainActivity main = circle("13900000206"); // waits for 厨房收纳怎么做, now in the third slot
        // The fifth slot's text stays empty, and the fourth slot opens topic 6, showing that the
        // remaining hot topics moved up.
        assertEquals("", ((TextView) CircleQATest.circleView(main).findViewById(R.id.tv_text5)).getText().toString());
        assertEquals(6, openSlot(main, R.id.layout4).getIntent().getIntExtra("topicsId", 0));
    }

    @Test
    public void topicShowsItsPostsRecommendedAndNewestCountsViewsAndFollows() throws Exception {
        MainActivity main = circle("13900000202");
        TopicsDetailActivity detail = openSlot(main, R.id.layout1);
        // The counter reads like 120次浏览量; dropping the suffix gives the number, so the reopened
        // page can be expected to show one more.
        Screens.waitUntil(() -> text(detail, R.id.tv_count_num).endsWith("次浏览量"));
        int views = Integer.parseInt(text(detail, R.id.tv_count_num).replace("次浏览量", ""));

        // Each page is waited on for one known post before it is read; page 0 is recommended and
        // page 1 newest.
        List<String> recommended = posts(detail, 0, P2);
        List<String> newest = posts(detail, 1, P3);
        assertTrue(recommended.toString(), recommended.indexOf(P3) < recommended.indexOf(P2));
        assertTrue(newest.toString(), newest.indexOf(P1) < newest.indexOf(P2) && newest.indexOf(P2) < newest.indexOf(P3));
        // P2's row on the recommended page must show the author name 老王的新家.
        assertTrue(texts(row(page(detail, 0).requireView().findViewById(R.id.recyclerView), P2)).contains("老王的新家"));

        TextView follow = detail.findViewById(R.id.tv_follow);
        // The follow button is tapped only after it has a click listener, since a tap on a view
        // without one does nothing.
        Screens.waitUntil(follow::hasOnClickListeners);
        assertEquals("关注", follow.getText().toString());
        assertTrue("关注 can be read on its button", Screens.readable(follow));
        Screens.tap(follow);
        Screens.waitUntil(() -> follow.getText().toString().equals("取消关注"));
        assertTrue("取消关注 can be read on its button", Screens.readable(follow));

        // Opened again, the topic counts one more view and remembers the follow.
        detail.finish();
        TopicsDetailActivity again = openSlot(main, R.id.layout1);
        // Reopening must show one more view, e.g. 120 becomes 121, and the follow must read 取消关注;
        // the last tap unfollows again.
        Screens.waitUntil(() -> text(again, R.id.tv_count_num).equals((views + 1) + "次浏览量"));
        TextView follow2 = again.findViewById(R.id.tv_follow);
        Screens.waitUntil(follow2::hasOnClickListeners);
        assertEquals("取消关注", follow2.getText().toString());
        Screens.tap(follow2);
        Screens.waitUntil(() -> follow2.getText().toString().equals("关注"));
    }

    /** A page of posts that failed to load is the one the next load-more asks for. */
    @Test
    public void aFailedLoadMoreOfPostsIsAskedAgainByTheNext() throws Exception {
        // Twenty posts copied from the first seeded post get ids 101 to 120, new texts and
        // increasing add times, so the newest page cannot show every post in one load.
        for (int i = 1; i <= 20; i++) {
            JsonObject post = ChatGroupsTest.table("posts").get(0).deepCopy();
            post.addProperty("Id", 100 + i);
            post.addProperty("DiscussContent", "新帖" + i);
            post.addProperty("AddTime", String.format("2024-04-01 10:%02d:00", i));
            ChatGroupsTest.table("posts").add(post);
        }
        MainActivity main = circle("13900000207");
        Fragment newest = page(openSlot(main, R.id.layout1), 1);
        RecyclerView list = newest.requireView().findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = newest.requireView().findViewById(R.id.smart_refresh);
        // The first load shows 20 rows, so another page is needed for the rest.
        Screens.waitUntil(() -> items(list).size() == 20);

        // With the base URL property changed, the load-more below is the one expected to fail.
        System.setProperty("zenbenor.baseUrl", "http://127.0.0.1:1/");
        assertTrue(refresh.autoLoadMore());
        // The first wait sees loading start and the second sees it end, letting time pass so the
        // failed request can settle.
        Screens.waitUntilAsTimePasses(() -> refresh.getState() != RefreshState.None);
        Screens.waitUntilAsTimePasses(() -> refresh.getState() == RefreshState.None);
        // Screens.backend() is called again before the retry, which must bring the page that
        // failed: 20 shown plus the 3 seeded posts gives 23.
        Screens.backend();
        assertTrue(refresh.autoLoadMore());
        CircleQATest.await(() -> items(list).size() == 23, () -> items(list));
        assertTrue(items(list).containsAll(List.of(P1, P2, P3)));
    }

    @Test
    public void publishingAPostNeedsTextThenUploadsPicturesAndListsItNewest() throws Exception {
        MainActivity main = circle("13900000203");
        UserInfoBean me = UserDao.INSTANCE.getUserInfo();
        TopicsDetailActivity detail = openSlot(main, R.id.layout2);
        Screens.tap(detail.findViewById(R.id.tv_add));
        PublishPicActivity publish = next(detail, PublishPicActivity.class);
        // The topic in slot layout2 has id 2, and it is passed on to the publish screen.
        assertEquals(2, publish.getIntent().getIntExtra("topicsId", 0));

        Screens.tap(publish.findViewById(R.id.btn_commit));
        // Empty text must toast 请输入文字内容 before any pictures are picked.
        assertEquals("请输入文字内容", Screens.toast());
        ((EditText) publish.findViewById(R.id.edit_content)).setText("开关面板换成了无线的，墙面干净多了。");
        // The post form's picture grid sits under picview, where pickPictures finds its cells.
        CircleQATest.pickPictures(publish, publish.findViewById(R.id.picview), 2);
        Screens.tap(publish.findViewById(R.id.btn_commit));
        Screens.waitUntil(publish::isFinishing);
        assertEquals("发布成功", Screens.toast());

        // Opened again, the topic lists the post first among the newest.
        detail.finish();
        RecyclerView list = page(openSlot(main, R.id.layout2), 1).requireView().findViewById(R.id.recyclerView);
        CircleQATest.await(() -> items(list).indexOf("开关面板换成了无线的，墙面干净多了。") == 0, () -> items(list));
        View post = row(list, 0);
        // The new post's row shows the signed-in user's nickname and both uploaded pictures.
        assertEquals(me.getNickName(), ((TextView) post.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(2, ((RecyclerView) post.findViewById(R.id.pic_list)).getAdapter().getItemCount());
    }

    @Test
    public void commentsOfAPostListWithRepliesAndTakeACommentAndAReply() throws Exception {
        MainActivity main = circle("13900000204");
        UserInfoBean me = UserDao.INSTANCE.getUserInfo();
        TopicsDetailActivity detail = openSlot(main, R.id.layout1);
        RecyclerView list = page(detail, 1).requireView().findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> items(list).contains(P1));

        Dialog pop = comments(row(list, P1));
        RecyclerView rows = pop.findViewById(R.id.list_comment);
        Screens.waitUntil(() -> rows.getAdapter().getItemCount() >= 2);
        // A reply appears inside its parent comment's row as the replier, 回复, the parent's author,
        // then the reply text.
        assertTrue(texts(row(rows, "墙面颜色好看，请问是哪个色号？")).contains("小林爱装修 回复 老王的新家：是立邦的暖白，可以参考一下。"));

        EditText input = pop.findViewById(R.id.edit_content);
        // The toast count is read before an empty comment is sent; an unchanged count shows that
        // nothing was sent or reported.
        int toasts = ShadowToast.shownToastCount();
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Screens.waitUntil(() -> true);
        assertEquals("an empty comment is not sent", toasts, ShadowToast.shownToastCount());

        input.setText("好看，求链接");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Screens.waitUntil(() -> "发布成功".equals(Screens.toast()));
        // A sent comment clears the input.
        assertEquals("", input.getText().toString());

        // Tapping a comment row turns the next send into a reply: the hint becomes @ plus that
        // comment's author.
        tapRow(rows, row(rows, "墙面颜色好看，请问是哪个色号？"));
        assertEquals("@老王的新家", input.getHint().toString());
        input.setText("我也想知道色号");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Screens.waitUntil(() -> input.getText().length() == 0);
        pop.dismiss();

        // After the dismiss, the sheet is opened anew so that its comments are loaded again.
        Dialog again = comments(row(list, P1));
        RecyclerView rows2 = again.findViewById(R.id.list_comment);
        Screens.waitUntil(() -> rows2.getAdapter().getItemCount() >= 3);
        // The user's own comment is listed first, and the reply is joined under the existing one
        // by a line break with the user's nickname.
        assertTrue(texts(row(rows2, 0)).contains("好看，求链接"));
        List<String> first = texts(row(rows2, "墙面颜色好看，请问是哪个色号？"));
        assertTrue(first.toString(), first.contains("小林爱装修 回复 老王的新家：是立邦的暖白，可以参考一下。\n"
                        + me.getNickName() + " 回复 老王的新家：我也想知道色号"));
        again.dismiss();
    }

    @Test
    public void likeAndCollectOfAPostToggleTheirCountsAndAreRemembered() throws Exception {
        MainActivity main = circle("13900000205");
        TopicsDetailActivity detail = openSlot(main, R.id.layout1);
        RecyclerView list = page(detail, 1).requireView().findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> items(list).contains(P2));
        TextView like = row(list, P2).findViewById(R.id.tv_like);
        TextView collect = row(list, P2).findViewById(R.id.tv_collect);
        int likes = count(like);
        int collects = count(collect);

        like.performClick();
        // Each check looks the row up again with row() instead of keeping the view found first.
        Screens.waitUntil(() -> count(row(list, P2).findViewById(R.id.tv_like)) == likes + 1);
        // A liked count is drawn in #FF0000; liking again brings the count back, and a collect
        // raises its own count by one.
        assertEquals(Color.parseColor("#FF0000"), ((TextView) row(list, P2).findViewById(R.id.tv_like)).getCurrentTextColor());
        row(list, P2).findViewById(R.id.tv_like).performClick();
        Screens.waitUntil(() -> count(row(list, P2).findViewById(R.id.tv_like)) == likes);
        row(list, P2).findViewById(R.id.tv_collect).performClick();
        Screens.waitUntil(() -> count(row(list, P2).findViewById(R.id.tv_collect)) == collects + 1);

        // Opened again, the topic shows the collect and the like as left.
        detail.finish();
        RecyclerView list2 = page(openSlot(main, R.id.layout1), 1).requireView().findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> items(list2).contains(P2));
        TextView shown = row(list2, P2).findViewById(R.id.tv_collect);
        // After reopening, the collect keeps its extra count and red colour, while the like count
        // is back where it started.
        assertEquals(collects + 1, count(shown));
        assertEquals(Color.parseColor("#FF0000"), shown.getCurrentTextColor());
        assertEquals(likes, count(row(list2, P2).findViewById(R.id.tv_like)));
    }

    @Test
    public void aGuestFollowingATopicOrLikingAPostGetsTheLoginSheet() throws Exception {
        MainActivity main = circle(null);
        TopicsDetailActivity detail = openSlot(main, R.id.layout1);
        TextView follow = detail.findViewById(R.id.tv_follow);
        Screens.waitUntil(follow::hasOnClickListeners);
        Screens.tap(follow);
        // For a guest, both the follow and the like open the login sheet and leave their text and
        // count as they were; the sheet is dismissed between them.
        Screens.waitUntil(() -> Screens.dialogWith(R.id.edit_phone) != null);
        assertEquals("关注", follow.getText().toString());
        Screens.dialogWith(R.id.edit_phone).dismiss();

        RecyclerView list = page(detail, 1).requireView().findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> items(list).contains(P3));
        int likes = count(row(list, P3).findViewById(R.id.tv_like));
        row(list, P3).findViewById(R.id.tv_like).performClick();
        Screens.waitUntil(() -> Screens.dialogWith(R.id.edit_phone) != null);
        assertEquals(likes, count(row(list, P3).findViewById(R.id.tv_like)));
    }

    // ------------------------------------------------------------------------------------ helpers

    private static TopicsDetailActivity openSlot(MainActivity main, int slot) {
        View layout = main.findViewById(slot);
        // A slot is tapped only once it has a click listener, so the tap never lands on a slot
        // without one.
        Screens.waitUntil(() -> layout.hasOnClickListeners());
        Screens.tap(layout);
        return next(main, TopicsDetailActivity.class);
    }

    private static Fragment page(TopicsDetailActivity detail, int type) {
        Fragment f = detail.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof TopicsPageListFragment && x.getArguments().getInt("type") == type)
                .findFirst().orElse(null);
        assertNotNull(f);
        return f;
    }

    private static List<String> posts(TopicsDetailActivity detail, int type, String awaited) {
        RecyclerView list = page(detail, type).requireView().findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> items(list).contains(awaited));
        return items(list);
    }

    /** Taps 评论 of a post row and returns the comment sheet it opens. */
    private static Dialog comments(View post) {
        post.findViewById(R.id.tv_comment).performClick();
        // The comment sheet is recognised as the dialog that holds list_comment.
        Screens.waitUntil(() -> Screens.dialogWith(R.id.list_comment) != null);
        return Screens.dialogWith(R.id.list_comment);
    }

    private static int count(View view) {
        // Every non-digit is dropped before parsing, e.g. 赞 12 gives 12; a text with no digits
        // would make parseInt throw.
        return Integer.parseInt(((TextView) view).getText().toString().replaceAll("\\D", ""));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
