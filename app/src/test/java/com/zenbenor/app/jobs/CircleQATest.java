/*
 * Drives the circle tab's question-and-answer screens under Robolectric. Each test starts
 * MainActivity through circle() and follows every screen the app launches by replaying its
 * recorded intent with next(). Lists are read from their BaseQuickAdapter data via items(), or
 * from the visible texts of rows that row() scrolls into view. Taps on rows go straight to the
 * adapter's item listener via tapRow(). Checks that depend on a backend answer are polled through
 * Screens.waitUntil rather than asserted at once, and the static helpers are shared with the
 * topics tests.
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
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbenor.app.R;
import com.zenbenor.app.Screens;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenbenor.app.entity.MoreTopicsListBean;
import com.zenbenor.app.entity.QAListEntity;
import com.zenbenor.app.entity.TopicsDetailEntity;
import com.zenbenor.app.entity.TopicsDiscussEntity;
import com.zenbenor.app.ui.activity.MainActivity;
import com.zenbenor.app.ui.circle.activity.PublishAnswerActivity;
import com.zenbenor.app.ui.circle.activity.PublishQAActivity;
import com.zenbenor.app.ui.circle.activity.QuestionDetailActivity;
import com.zenbenor.app.ui.circle.activity.TopicsSearchActivity;
import com.zenbenor.app.ui.circle.fragment.NewFragment;
import com.zenbenor.app.ui.circle.fragment.QAAndCircleFragment;
import com.zenbenor.app.ui.circle.fragment.RecommendFragment;
import com.zenbenor.app.ui.circle.fragment.SearchAllFragment;
import com.zenbenor.app.ui.circle.fragment.SearchFragment;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Q&A of the circle (J37-J41, J47): from the app's start, through the circle tab (rb_message). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleQATest {
    /**
     * Titles of three seeded questions; the ordering tests assert where each one lands in the
     * recommended and newest lists.
     */
    private static final String Q1 = "半包和全包哪个更划算？";
    private static final String Q2 = "卫生间防水要刷多高？";
    private static final String Q3 = "木地板和瓷砖怎么选？";

    @Test
    public void circleHomeShowsGroupsHotTopicsAndQuestionsRecommendedThenNewest() throws Exception {
        MainActivity main = circle("13900000101");
        View root = main.getWindow().getDecorView();
        // Group headings and hot-topic titles that must all appear on the circle home; containsAll
        // ignores their order and any extra texts.
        List<String> shown = List.of("我的群聊", "本地群聊", "重庆装修交流群",
                "晒晒我的新家", "装修避坑指南", "小户型也能很大", "我家的阳台花园", "厨房收纳怎么做");
        // the groups come in an answer of their own
        await(() -> Screens.texts(root).containsAll(shown), () -> Screens.texts(root));
        List<String> home = Screens.texts(root);
        assertTrue(home.toString(), home.containsAll(shown));
        // At least one discussion counter such as 12人正在讨论 must be shown, and the pattern demands
        // digits before the suffix.
        assertTrue(home.stream().anyMatch(s -> s.matches("\\d+人正在讨论")));

        // 推荐 weighs answers and follows (Q1 2+6, Q3 1+4, Q2 1+3); 最新 goes by the time asked.
        List<String> recommended = rows(main, RecommendFragment.class, Q2);
        List<String> newest = rows(main, NewFragment.class, Q3);
        // before() also fails when the first title is absent, so these checks prove both presence
        // and order.
        assertTrue(recommended.toString(), before(recommended, Q1, Q3) && before(recommended, Q3, Q2));
        assertTrue(newest.toString(), before(newest, Q1, Q2) && before(newest, Q2, Q3));
        List<String> first = texts(row(tab(main, RecommendFragment.class).requireView().findViewById(R.id.recyclerView), Q1));
        // The row's second text must have two non-empty parts joined by a full-width colon, and
        // one text must read like 2回答 · 6关注.
        assertTrue(first.toString(), first.get(1).matches(".+：.+"));
        assertTrue(first.toString(), first.stream().anyMatch(s -> s.matches("\\d+回答 · \\d+关注")));
    }

    @Test
    public void publishingAQuestionNeedsATitleThenUploadsPicturesAndListsItNewest() throws Exception {
        MainActivity main = circle("13900000102");
        // The button is looked up through circleView, so the tap reaches the circle tab's add
        // button and not a view with the same id in another tab.
        Screens.tap(circleView(main).findViewById(R.id.tv_add));
        PublishQAActivity publish = next(main, PublishQAActivity.class);

        Screens.tap(publish.findViewById(R.id.btn_commit));
        assertEquals("请输入标题", Screens.toast());

        ((EditText) publish.findViewById(R.id.edit_title)).setText("吊顶用石膏板还是铝扣板？");
        ((EditText) publish.findViewById(R.id.edit_content)).setText("厨房和卫生间都要做。");
        // Two pictures are attached through the picker, so the grid holds two thumbnails plus its
        // add cell before the commit.
        pickPictures(publish, publish.findViewById(R.id.pic_list), 2);
        Screens.tap(publish.findViewById(R.id.btn_commit));
        // The wait ends when the publish screen finishes, and only then is the success toast read.
        Screens.waitUntil(publish::isFinishing);
        assertEquals("发布问题成功", Screens.toast());

        // The app started again lists it first among the newest.
        main = circle("13900000102");
        Fragment newest = tab(main, NewFragment.class);
        List<String> rows = rows(main, NewFragment.class, "吊顶用石膏板还是铝扣板？");
        assertEquals("吊顶用石膏板还是铝扣板？", rows.get(0));
        // The new question's row must show exactly its title, the no-answer placeholder and zero
        // counts, in that order; the typed description is not among the row's texts.
        assertEquals(List.of("吊顶用石膏板还是铝扣板？", "暂无回答，快来帮忙回答吧", "0回答 · 0关注"),
                texts(row(newest.requireView().findViewById(R.id.recyclerView), 0)));

        // Its detail shows the two uploaded pictures.
        QuestionDetailActivity detail = openQuestion(main, newest, 0);
        Screens.waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_title_main)).getText().toString().equals("吊顶用石膏板还是铝扣板？"));
        // The detail's picture list holds one item per uploaded file, so two picked pictures give
        // a count of 2.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.pic_list)).getAdapter().getItemCount());
    }

    @Test
    public void questionDetailFollowsAndTakesAnAnswerThatItListsAfterRefresh() throws Exception {
        MainActivity main = circle("13900000103");
        // Position 0 of the recommended list is Q1, the highest-weighted question, whose content
        // and two answers are checked below.
        QuestionDetailActivity detail = openQuestion(main, tab(main, RecommendFragment.class), 0);
        View root = detail.getWindow().getDecorView();
        TextView follow = detail.findViewById(R.id.tv_follow);
        // Waits for both a known answer body and the 回答 2 header before any field is read.
        Screens.waitUntil(() -> Screens.texts(root).contains("我选的半包，主材自己买，省了两万左右。")
                && "回答 2".equals(text(detail, R.id.tv_answer_nul)));
        assertEquals(Q1, text(detail, R.id.tv_title_main));
        assertEquals("房子90平，预算15万左右。", text(detail, R.id.tv_content));
        assertEquals("回答 2", text(detail, R.id.tv_answer_nul));
        // The follow count is parsed from text such as 6关注 by dropping the suffix, so the toggles
        // below can be checked as one up and back.
        int follows = Integer.parseInt(text(detail, R.id.tv_fellow_num).replace("关注", ""));

        assertEquals("关注", follow.getText().toString());
        assertTrue("关注 can be read on its button", Screens.readable(follow));
        Screens.tap(follow);
        Screens.waitUntil(() -> follow.getText().toString().equals("取消关注"));
        // Following raises the shown count by one, e.g. 6关注 to 7关注, and unfollowing restores the
        // count read before.
        assertEquals((follows + 1) + "关注", text(detail, R.id.tv_fellow_num));
        assertTrue("取消关注 can be read on its button", Screens.readable(follow));
        Screens.tap(follow);
        Screens.waitUntil(() -> follow.getText().toString().equals("关注"));
        assertEquals(follows + "关注", text(detail, R.id.tv_fellow_num));

        Screens.tap(detail.findViewById(R.id.tv_answer));
        PublishAnswerActivity answer = next(detail, PublishAnswerActivity.class);
        Screens.tap(answer.findViewById(R.id.btn_commit));
        assertEquals("请输入回答内容", Screens.toast());
        ((EditText) answer.findViewById(R.id.edit_content)).setText("  预算紧就选半包，自己盯主材。  ");
        Screens.tap(answer.findViewById(R.id.btn_commit));
        Screens.waitUntil(answer::isFinishing);
        assertEquals("发布成功", Screens.toast());

        // Opened again, the question lists the answer first and counts it.
        detail.finish();
        QuestionDetailActivity again = openQuestion(main, tab(main, RecommendFragment.class), 0);
        RecyclerView answers = again.findViewById(R.id.recyclerView);
        // The new answer must be first in the answer list, and the count grows from 2 to 3 in both
        // the header and tv_qa_num.
        await(() -> items(answers).indexOf("预算紧就选半包，自己盯主材。") == 0, () -> items(answers));
        Screens.waitUntil(() -> "回答 3".equals(text(again, R.id.tv_answer_nul)));
        assertEquals("3回答", text(again, R.id.tv_qa_num));
    }

    @Test
    public void aGuestFollowingAQuestionGetsTheLoginSheetAndTheButtonStays() throws Exception {
        // A null phone skips sign-in, so the app runs as a guest.
        MainActivity main = circle(null);
        QuestionDetailActivity detail = openQuestion(main, tab(main, NewFragment.class), 0);
        TextView follow = detail.findViewById(R.id.tv_follow);
        Screens.waitUntil(() -> !text(detail, R.id.tv_title_main).isEmpty());
        Screens.tap(follow);
        // The dialog holding edit_phone is the login sheet; the button must still read 关注 because
        // no follow was made.
        Screens.waitUntil(() -> Screens.dialogWith(R.id.edit_phone) != null);
        assertEquals("关注", follow.getText().toString());
    }

    @Test
    public void searchListsMatchingTopicsAndQuestionsPerTabAndOpensAQuestion() throws Exception {
        MainActivity main = circle("13900000104");
        Screens.tap(circleView(main).findViewById(R.id.tv_search));
        TopicsSearchActivity search = next(main, TopicsSearchActivity.class);
        // The three pager fragments are told apart by their class and their type argument 0, 1 or
        // 2, not by their place in the fragment manager.
        Fragment all = page(search, SearchAllFragment.class, 0);
        Fragment topics = page(search, SearchFragment.class, 1);
        Fragment questions = page(search, SearchFragment.class, 2);

        RecyclerView allTopics = all.requireView().findViewById(R.id.recyclerView_topics);
        RecyclerView allQuestions = all.requireView().findViewById(R.id.recyclerView_qa);
        RecyclerView topicList = topics.requireView().findViewById(R.id.recyclerView);
        RecyclerView questionList = questions.requireView().findViewById(R.id.recyclerView);

        // The 话题 and 问题 tabs list everything at start; 全部 waits for a search.
        Screens.waitUntil(() -> items(topicList).size() == 7 && items(questionList).containsAll(List.of(Q1, Q2, Q3)));
        assertTrue(items(allTopics).isEmpty() && items(allQuestions).isEmpty());

        EditText box = search.findViewById(R.id.edit_search);
        box.setText("怎么");
        // Calling onEditorAction with IME_ACTION_SEARCH runs the box's editor-action handling as
        // the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only one topic title and Q3 contain 怎么, so the 全部 page and the separate tabs must each
        // narrow to exactly those; topic titles appear wrapped in # as items() renders them.
        Screens.waitUntil(() -> items(allTopics).equals(List.of("#厨房收纳怎么做#")) && items(allQuestions).equals(List.of(Q3)));
        Screens.waitUntil(() -> items(topicList).equals(List.of("#厨房收纳怎么做#")) && items(questionList).equals(List.of(Q3)));
        assertTrue(texts(row(topicList, 0)).contains("#厨房收纳怎么做#"));

        // Tapping the first question on the 全部 page must start the detail for Q3, which has one
        // answer.
        tapRow(allQuestions, row(allQuestions, 0));
        QuestionDetailActivity detail = next(search, QuestionDetailActivity.class);
        Screens.waitUntil(() -> text(detail, R.id.tv_title_main).equals(Q3));
        assertEquals("1回答", text(detail, R.id.tv_qa_num));
    }

    // ------------------------------------------------------------------------------------ helpers

    /** Starts the app (signed in with phone, or as a guest), agrees to the consent and opens the circle tab. */
    static MainActivity circle(String phone) throws Exception {
        // The backend is prepared through Screens before any sign-in or activity start; every test
        // begins here.
        Screens.backend();
        if (phone != null) Screens.signIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The consent dialog is confirmed only if one is shown, so a start without it still goes
        // on.
        Dialog consent = Screens.dialogWith(R.id.btn_sure);
        if (consent != null) consent.findViewById(R.id.btn_sure).performClick();
        Screens.tap(main.findViewById(R.id.rb_message));
        View root = main.getWindow().getDecorView();
        // 厨房收纳怎么做 is a hot-topic title, so its appearance marks that the circle tab has loaded its
        // topics.
        Screens.waitUntil(() -> Screens.texts(root).contains("厨房收纳怎么做"));
        return main;
    }

    /** The activity that from just started, run as the system would with its intent and extras. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent;
        // Started intents are consumed in order, and those aimed at another class are discarded;
        // when none is left, the assertion fails naming the expected class.
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull(type.getSimpleName() + " was not started", intent);
        } while (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()));
        // The matching intent, extras included, builds and sets up the activity, taking it through
        // its start-up lifecycle as a system launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The circle tab's view (the hidden home tab has views with the same ids). */
    static View circleView(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof QAAndCircleFragment) return f.requireView();
        }
        throw new AssertionError("no circle tab");
    }

    /** Screens.waitUntil that tells what was shown instead. */
    static void await(java.util.function.BooleanSupplier condition, java.util.function.Supplier<Object> shown) {
        try {
            Screens.waitUntil(condition);
        } catch (AssertionError e) {
            // The timeout's message is replaced by what the supplier returns at that moment, such
            // as the list's current items.
            throw new AssertionError("shown instead: " + shown.get());
        }
    }

    /** Taps the add cell of a picture grid and picks count new pictures in the picker. */
    static void pickPictures(Activity activity, View grid, int count) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView cells = grid.findViewById(R.id.rv_multi_pic);
        // The add cell is the grid's last cell, so with no pictures yet it is position 0, and with
        // two it would be position 2.
        tapRow(cells, row(cells, cells.getAdapter().getItemCount() - 1));
        // The tap must have started the Matisse picker for a result; its intent is reused below to
        // deliver the selection.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MatisseActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        // Each picked picture is a new temp file with a few bytes written, so the paths handed to
        // the app point at real files.
        for (int i = 0; i < count; i++) {
            File file = File.createTempFile("pick", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            }
            paths.add(file.getAbsolutePath());
        }
        // Delivering RESULT_OK with the selection paths reaches the activity's result handling as
        // a finished picker would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        // The grid shows one cell per picture plus the add cell, so picking 2 waits for 3 cells.
        Screens.waitUntil(() -> cells.getAdapter().getItemCount() == count + 1);
    }

    private static QuestionDetailActivity openQuestion(Activity main, Fragment list, int position) {
        RecyclerView rows = list.requireView().findViewById(R.id.recyclerView);
        // Waiting for more data items than position ensures the tapped row is a real question and
        // not the adapter's empty view.
        Screens.waitUntil(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() > position); // not the empty view
        tapRow(rows, row(rows, position));
        return next(main, QuestionDetailActivity.class);
    }

    /** The row at position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // Scrolling first lets the RecyclerView bind a holder for the position; an off-screen row
        // has no holder, and the wait would time out.
        list.scrollToPosition(position);
        Screens.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first row that shows this text, scrolled into view. */
    static View row(RecyclerView list, String text) {
        // Rows are checked from the top, each scrolled into view, and the first that shows the
        // text is returned.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (texts(row).contains(text)) return row;
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Taps a row as BRVAH does: the adapter's item listener is called with the row.
     */
    static void tapRow(RecyclerView list, View row) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The listener receives the data index: e.g. with one header, adapter position 1 becomes
        // index 0.
        adapter.getOnItemClickListener().onItemClick(adapter, row, list.getChildAdapterPosition(row) - adapter.getHeaderLayoutCount());
        Screens.waitUntil(() -> true);
    }

    /** What a list holds, row by row: question and post texts, topic titles as shown. */
    static List<String> items(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Each data item is mapped by its type; an item of any other type adds nothing, so the
        // result can be shorter than the adapter's data.
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            if (item instanceof QAListEntity) out.add(((QAListEntity) item).getQuestionsTitle());
            if (item instanceof TopicsDetailEntity) out.add("#" + ((TopicsDetailEntity) item).getTopicsTitle() + "#");
            if (item instanceof TopicsDiscussEntity) out.add(((TopicsDiscussEntity) item).getDiscussContent());
            if (item instanceof QAListEntity.AnswerListBean) out.add(((QAListEntity.AnswerListBean) item).getAnswerContent());
            if (item instanceof MoreTopicsListBean) out.add(((MoreTopicsListBean) item).getTopicsTitle());
        }
        return out;
    }

    private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                // Only exact class matches count, and only under a top-level fragment that is
                // visible, so the same fragment class inside the hidden tab is skipped.
                if (child.getClass() == type && f.isVisible()) return type.cast(child);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the shown tab");
    }

    private static List<String> rows(MainActivity main, Class<? extends Fragment> type, String awaited) {
        RecyclerView list = tab(main, type).requireView().findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> items(list).contains(awaited));
        return items(list);
    }

    private static Fragment page(TopicsSearchActivity search, Class<? extends Fragment> type, int index) {
        Fragment f = search.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x.getClass() == type && x.getArguments().getInt("type") == index).findFirst().orElse(null);
        assertNotNull(f);
        return f;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /** Texts of shown views, whether or not their pager page is the one on screen. */
    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE ends the walk for its whole subtree, but a visible view on an
        // off-screen pager page is still collected.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean before(List<String> list, String a, String b) {
        // Both must be present with a after b; e.g. in [Q1, Q3, Q2], before(Q3, Q2) is true and
        // before(Q2, Q3) is false.
        return list.indexOf(a) >= 0 && list.indexOf(b) > list.indexOf(a);
    }
}
