/*
 * Exercises the companies tab on Robolectric. Each test starts the app through CaseJobsTest.start,
 * switches to the enterprise tab and reads the DecorateFragment list back as company names from
 * the adapter data. Filters, sort and city are chosen by tapping a header view and then picking a
 * text in the popup dialog that holds a given list id; the names are polled until they match.
 * Navigation to search, chat, a company page and its news and site pages goes through
 * CaseJobsTest.next, which builds the activity the tap started. The company page's tabs are
 * reached through fragments tagged by view pager id and index.
 */
package com.zenbenor.app.jobs;

import static com.zenbenor.app.jobs.CaseJobsTest.next;
import static com.zenbenor.app.jobs.CaseJobsTest.tapText;
import static com.zenbenor.app.jobs.CaseJobsTest.text;
import static com.zenbenor.app.jobs.CaseJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenbenor.app.R;
import com.zenbenor.app.Screens;
import com.zenbenor.app.ui.activity.DecorateSearchActivity;
import com.zenbenor.app.ui.activity.MainActivity;
import com.zenbenor.app.ui.decorate.activity.DecorateDetailActivity;
import com.zenbenor.app.ui.decorate.activity.NewsDetailActivity;
import com.zenbenor.app.ui.decorate.activity.SitesDetailActivity;
import com.zenbenor.app.ui.fragment.DecorateFragment;
import com.zenbenor.app.ui.message.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Companies (J24-J27): filters and sort, search by name, asking one in chat, a company's home page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaseCompanyJobsTest {

    @Test
    public void companiesSortThenFilterByTypeAndArea() throws Exception {
        MainActivity main = companiesTab();
        View root = fragment(main, DecorateFragment.class);
        // Default order of the three companies, which the later steps compare against.
        Screens.waitUntil(() -> names(root).equals(List.of("山城匠心装饰", "江北美居设计", "南岸整装家")));

        Screens.tap(root.findViewById(R.id.layout_sort));
        // Sorting by most cases moves 南岸整装家 ahead of 江北美居设计, and the sort header then shows the
        // chosen label.
        pick(R.id.pop_recyclerView, "案例最多");
        Screens.waitUntil(() -> names(root).equals(List.of("山城匠心装饰", "南岸整装家", "江北美居设计")));
        assertEquals("案例最多", text(main, R.id.tv_sort));

        Screens.tap(root.findViewById(R.id.layout_screen2));
        pick(R.id.pop_recyclerView, "整装公司");
        // The type filter alone leaves only 山城匠心装饰.
        Screens.waitUntil(() -> names(root).equals(List.of("山城匠心装饰")));

        // Area and type add up: no 整装公司 in 南岸区, so the list empties.
        Screens.tap(root.findViewById(R.id.layout_screen1));
        pick(R.id.pop_recyclerView, "南岸区");
        Screens.waitUntil(() -> names(root).isEmpty());
        assertEquals("南岸区", text(main, R.id.tv_area));
    }

    /** J24: a city picked on the home tab drops the area chosen in the old city, so the new city's companies show. */
    @Test
    public void cityPickedOnTheHomeTabDropsTheOldCitysArea() throws Exception {
        MainActivity main = companiesTab();
        View root = fragment(main, DecorateFragment.class);
        Screens.waitUntil(() -> names(root).size() == 3);
        Screens.tap(root.findViewById(R.id.layout_screen1));
        pick(R.id.pop_recyclerView, "南岸区");
        // Area 南岸区 alone leaves one company in the first city.
        Screens.waitUntil(() -> names(root).equals(List.of("南岸整装家")));

        Screens.tap(main.findViewById(R.id.rb_home));
        Screens.tap(main.findViewById(R.id.tv_city));
        // The city picker is another dialog, found by its search box id, and 成都 is tapped in it.
        pick(R.id.cp_search_box, "成都");
        // The companies list reloads for the new city without the tab being reopened: it holds the
        // one 成都 company, and the area label reads 位置 again instead of 南岸区.
        Screens.waitUntil(() -> names(root).equals(List.of("蓉城木作装饰")));
        assertEquals("位置", ((android.widget.TextView) root.findViewById(R.id.tv_area)).getText().toString());
    }

    /** J24: a load-more that fails steps the page back, so the next load-more asks for the same page. */
    @Test
    public void companiesLoadMoreFailureStepsThePageBack() throws Exception {
        MainActivity main = companiesTab();
        DecorateFragment companies = null;
        // Looks the fragment up directly instead of through fragment() because the page index is
        // read from the fragment object; the last DecorateFragment found wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof DecorateFragment) companies = (DecorateFragment) f;
        View root = companies.requireView();
        Screens.waitUntil(() -> names(root).size() == 3);
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = root.findViewById(R.id.decorate_refreshLayout);
        // Points later requests at port 1 on the loopback address so that the next load-more
        // request fails.
        System.setProperty("zenbenor.baseUrl", "http://127.0.0.1:1/");
        // autoLoadMore must start a load; false would mean nothing was requested.
        assertTrue(refresh.autoLoadMore());
        // Waits, with the clock moving, until the failure toast is shown and the refresh layout is
        // back to idle.
        Screens.waitUntilAsTimePasses(() -> com.zenbenor.app.Screens.toast() != null
                && refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        Screens.backend();
        // After the failure the page index must still be 1, so the next load-more requests the
        // same page again.
        assertEquals(1, companies.getPageIndex());
    }

    @Test
    public void companySearchFindsNamesInEveryCity() throws Exception {
        MainActivity main = companiesTab();
        Screens.tap(fragment(main, DecorateFragment.class).findViewById(R.id.tv_search));
        DecorateSearchActivity search = next(main, DecorateSearchActivity.class);
        EditText box = search.findViewById(R.id.edit_search);
        box.setText("装饰");
        // Simulates the keyboard's search action on the box, which is what starts the search here.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View root = search.getWindow().getDecorView();
        // The results include 蓉城木作装饰, which the city test lists only after 成都 is picked, so the
        // search is not limited to the current city.
        Screens.waitUntil(() -> names(root).equals(List.of("山城匠心装饰", "蓉城木作装饰")));
        // The search history panel must be hidden once results show.
        assertTrue(!root.findViewById(R.id.layout_history).isShown());
    }

    @Test
    public void askingACompanyNeedsLoginThenOpensChatWithItsAccount() throws Exception {
        MainActivity main = companiesTab();
        View root = fragment(main, DecorateFragment.class);
        Screens.waitUntil(() -> names(root).contains("江北美居设计"));
        RecyclerView list = root.findViewById(R.id.decorate_recyclerView);
        // Row 1 holds 江北美居设计 in the default order; its ask button sits inside a BRVAH row, so
        // CaseJobsTest.tap dispatches it the way the adapter would.
        View ask = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_communicate);
        CaseJobsTest.tap(ask);
        // Without a sign-in, the tap opens the login sheet, detected by its get-code view.
        Screens.waitUntil(() -> Screens.dialogWith(R.id.tv_getcode) != null);

        Screens.signIn("13700000026");
        // The same view is tapped again after signing in, and this time it reaches the chat.
        CaseJobsTest.tap(ask);
        ChatActivity chat = next(main, ChatActivity.class);
        com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo info =
                (com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo) chat.getIntent().getSerializableExtra("chatInfo");
        // The chat opens with the company's account id zb102 and the company name as the chat
        // name.
        assertEquals("zb102", info.getId());
        assertEquals("江北美居设计", info.getChatName());
    }

    @Test
    public void companyHomeShowsItsCasesNewsSitesVideosAndReviews() throws Exception {
        MainActivity main = companiesTab();
        View list = fragment(main, DecorateFragment.class);
        Screens.waitUntil(() -> names(list).contains("山城匠心装饰"));
        tapText(list, "山城匠心装饰");
        DecorateDetailActivity home = next(main, DecorateDetailActivity.class);
        View root = home.getWindow().getDecorView();
        // Waits for the company details to arrive, judged by the address text, before checking the
        // name.
        Screens.waitUntil(() -> "重庆市渝中区解放碑民族路88号".equals(text(home, R.id.tv_addr)));
        assertEquals("山城匠心装饰", text(home, R.id.tv_name));

        // Tab 0 lists the company's cases; containsAll together with the count of 2 means no other
        // case shows.
        Screens.waitUntil(() -> texts(tab(home, 0)).containsAll(List.of("龙湖时代天街89㎡温馨两居", "白象街126㎡新中式三居")));
        assertEquals(2, count(tab(home, 0)));

        // Selecting tab 1 first leaves the wait below only the job of watching its list fill.
        tab(home, 1);
        Screens.waitUntil(() -> count(tab(home, 1)) == 2);
        // Opening a news item must show that item's title on the news page.
        tapText(tab(home, 1), "春季装修节，设计费全免");
        NewsDetailActivity news = next(home, NewsDetailActivity.class);
        Screens.waitUntil(() -> "春季装修节，设计费全免".equals(text(news, R.id.tv_news_title)));

        tab(home, 2);
        Screens.waitUntil(() -> count(tab(home, 2)) == 2);
        tapText(tab(home, 2), "龙湖时代天街 3-12-2");
        SitesDetailActivity site = next(home, SitesDetailActivity.class);
        // The site page's photos sit in a BRVAH adapter whose header layout carries the site
        // summary.
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> photos =
                (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) site.findViewById(R.id.recyclerView)).getAdapter();
        Screens.waitUntil(() -> photos.getData().size() == 2);
        // The summary joins room type, area, budget and floor with " | "; the area keeps its
        // decimal, as in 89.0㎡.
        assertEquals("两居室 | 89.0㎡ | 12.5万 | 12楼", ((android.widget.TextView) photos.getHeaderLayout().findViewById(R.id.tv_info)).getText().toString());
        assertEquals("水电验收", ((com.zenbenor.app.entity.SitesDetailEntity.ImgListBean) photos.getData().get(1)).getDetail());

        tab(home, 3);
        Screens.waitUntil(() -> texts(tab(home, 3)).containsAll(List.of("三分钟看懂装修流程", "水电施工现场实拍")));
        assertEquals(2, count(tab(home, 3)));

        View reviews = tab(home, 4);
        // The review tab shows filter labels with counts, 3 in all split 1/1/1. In both states the
        // adapter reports one item more than the reviews it lists: 4 for 3, then 2 for 1.
        Screens.waitUntil(() -> texts(reviews).containsAll(List.of("全部(3)", "好评(1)", "中评(1)", "差评(1)")) && count(reviews) == 4);
        tapText(reviews, "差评(1)");
        Screens.waitUntil(() -> count(reviews) == 2);
        assertTrue(texts(reviews).contains("返修拖了两周。"));
    }

    // ------------------------------------------------------------------ helpers

    private static MainActivity companiesTab() {
        // Starts from the home screen with consent accepted, switches to the enterprise tab and
        // waits until its fragment is visible.
        MainActivity main = CaseJobsTest.start();
        Screens.tap(main.findViewById(R.id.rb_enterprise));
        Screens.waitUntil(() -> fragment(main, DecorateFragment.class) != null);
        return main;
    }

    /**
     * Returns the view of the first visible fragment of the given type, or null; hidden tab
     * fragments are skipped.
     */
    private static View fragment(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return f.getView();
        }
        return null;
    }

    /** Selects the company page's tab and gives its list. */
    private static View tab(DecorateDetailActivity home, int index) {
        TabLayout tabs = home.findViewById(R.id.tablayout);
        // Taps the tab only when it is not already selected, so repeated calls inside a wait do
        // not keep tapping it.
        if (tabs.getSelectedTabPosition() != index) Screens.tap(tabs.getTabAt(index).view);
        // The pager's fragments are tagged "lazy:" plus the view pager id plus the index; for
        // example, lazy:<id>:2 is the sites tab used above.
        String tag = "lazy:" + R.id.viewpager + ":" + index;
        Screens.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag(tag) != null
                && home.getSupportFragmentManager().findFragmentByTag(tag).isVisible());
        // requireView would throw without a view, but the wait above has already seen the fragment
        // visible.
        return home.getSupportFragmentManager().findFragmentByTag(tag).requireView().findViewById(R.id.recyclerView);
    }

    private static int count(View list) {
        // Counts every adapter item, not only data rows.
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    private static void pick(int listId, String text) {
        // Waits until a dialog holding the list id is up and shows the wanted text, then taps that
        // text.
        Screens.waitUntil(() -> Screens.dialogWith(listId) != null
                && texts(Screens.dialogWith(listId).getWindow().getDecorView()).contains(text));
        tapText(Screens.dialogWith(listId).getWindow().getDecorView(), text);
    }

    private static List<String> names(View root) {
        // The companies tab uses decorate_recyclerView and the search page uses result_recycler;
        // whichever one the root holds is read.
        RecyclerView list = root.findViewById(root.findViewById(R.id.decorate_recyclerView) != null
                ? R.id.decorate_recyclerView : R.id.result_recycler);
        List<String> out = new java.util.ArrayList<>();
        for (Object c : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // Each data item is a DecorateEntity, and its gsName is the company name the tests
            // compare.
            out.add(((com.zenbenor.app.entity.DecorateEntity) c).getGsName());
        }
        return out;
    }
}
