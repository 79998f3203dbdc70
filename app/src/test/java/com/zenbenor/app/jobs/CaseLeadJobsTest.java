/*
 * Robolectric tests that drive two lead forms from the main screen and check that each submit is
 * refused with a specific toast until the missing input is given. The order of taps and assertions
 * therefore follows the order in which each screen checks its fields. The second test also reads
 * the newest saved lead through ChatGroupsTest.last to check the values sent. pickIn handles the
 * list popups that both tests open.
 */
package com.zenbenor.app.jobs;

import static com.zenbenor.app.jobs.CaseJobsTest.next;
import static com.zenbenor.app.jobs.CaseJobsTest.tapText;
import static com.zenbenor.app.jobs.CaseJobsTest.text;
import static com.zenbenor.app.jobs.CaseJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbenor.app.R;
import com.zenbenor.app.Screens;
import com.zenbenor.app.ui.activity.MainActivity;
import com.zenbenor.app.ui.decorate.activity.CasePicActivity;
import com.zenbenor.app.ui.user.MyDecorateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Leads (J28, J29): the free-design booking sheet and "my decoration" requirements. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaseLeadJobsTest {

    @Test
    public void bookingSheetNeedsAgreementAndCityThenBooks() throws Exception {
        MainActivity main = CaseJobsTest.casesTab();
        Screens.signIn("13700000028");
        View grid = CaseJobsTest.caseFragment(main);
        // The grid fills asynchronously, so the case row is waited for before it is tapped.
        Screens.waitUntil(() -> texts(grid).contains("龙湖时代天街89㎡温馨两居"));
        tapText(grid, "龙湖时代天街89㎡温馨两居");
        CasePicActivity pic = next(main, CasePicActivity.class);
        Screens.tap(pic.findViewById(R.id.layout_offer));

        // The sheet is found among the shown dialogs through a view it contains, tv_rule.
        Dialog sheet = Screens.dialogWith(R.id.tv_rule);
        View root = sheet.getWindow().getDecorView();
        // The sheet already shows the signed-in phone number, so no phone field is filled.
        assertTrue(texts(root).containsAll(java.util.List.of("立即预约免费设计", "13700000028", "立即预约")));
        // With nothing set, the agreement check comes before the city check.
        Screens.tap(root.findViewById(R.id.btn_commit));
        assertEquals("请先阅读并同意用户服务协议", Screens.toast());

        Screens.tap(root.findViewById(R.id.checkbox));
        Screens.tap(root.findViewById(R.id.btn_commit));
        assertEquals("请选择所在城市", Screens.toast());

        Screens.tap(root.findViewById(R.id.tv_city));
        pickIn(R.id.cp_hot_list, "重庆");
        assertEquals("重庆", ((android.widget.TextView) root.findViewById(R.id.tv_city)).getText().toString());
        Screens.tap(root.findViewById(R.id.btn_commit));
        // Booking completes asynchronously, so the success toast is polled, and only then is the
        // sheet expected to be dismissed.
        Screens.waitUntil(() -> "预约成功！".equals(Screens.toast()));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void myDecorationChecksEachFieldThenSubmits() throws Exception {
        MainActivity main = CaseJobsTest.start();
        Screens.signIn("13700000029");
        Screens.tap(main.findViewById(R.id.rb_mine));
        // tv_decorate is null-checked first because the mine tab's views may not exist yet.
        Screens.waitUntil(() -> main.findViewById(R.id.tv_decorate) != null && main.findViewById(R.id.tv_decorate).isShown());
        main.findViewById(R.id.tv_decorate).performClick();
        MyDecorateActivity form = next(main, MyDecorateActivity.class);
        View root = form.getWindow().getDecorView();
        RecyclerView types = form.findViewById(R.id.recycler_type);
        RecyclerView times = form.findViewById(R.id.recycler_date);
        // Both option lists load from the server, and waiting for 3 types and 4 time ranges lets
        // the later tapText calls find their rows.
        Screens.waitUntil(() -> types.getAdapter().getItemCount() == 3 && times.getAdapter().getItemCount() == 4);

        form.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择城市", Screens.toast());
        // The area picker refuses before a city is chosen, so the city is picked first below.
        form.findViewById(R.id.layout_area).performClick();
        assertEquals("请先选择城市", Screens.toast());

        form.findViewById(R.id.layout_city).performClick();
        Screens.waitUntil(() -> Screens.dialogWith(R.id.cp_located_city) != null);
        Screens.dialogWith(R.id.cp_located_city).findViewById(R.id.cp_located_city).performClick();
        assertEquals("重庆", text(form, R.id.tv_city));
        form.findViewById(R.id.layout_area).performClick();
        pickIn(R.id.rv_bottom_list, "江北区");
        form.findViewById(R.id.layout_house_type).performClick();
        pickIn(R.id.rv_bottom_list, "两室一厅");
        ((EditText) form.findViewById(R.id.edit_size)).setText("89");
        // With city, area, house type and size set, the next refusal is the decoration method.
        form.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择装修方式", Screens.toast());

        form.findViewById(R.id.layout_decorate_type).performClick();
        pickIn(R.id.rv_bottom_list, "半包");
        ((EditText) form.findViewById(R.id.edit_money)).setText("12.5");
        tapText(types, "旧房翻新");
        form.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择时间", Screens.toast());

        tapText(times, "半年内");
        ((EditText) form.findViewById(R.id.edit_size)).setText(".");
        form.findViewById(R.id.btn_commit).performClick();
        assertEquals("a lone point is no area", "请填写房屋面积", Screens.toast());
        ((EditText) form.findViewById(R.id.edit_size)).setText("89");
        form.findViewById(R.id.btn_commit).performClick();
        Screens.waitUntil(() -> "添加成功".equals(Screens.toast()));
        // On success the form finishes, yet the chosen district is still in its view tree.
        assertTrue(form.isFinishing());
        assertTrue(texts(root).contains("江北区"));
        com.google.gson.JsonObject lead = ChatGroupsTest.last("leads");
        assertEquals("半年内", lead.get("bbzssj").getAsString());
        // The lead carries ids rather than labels for the decoration type and method.
        assertEquals(2, lead.get("bbtype").getAsInt()); // 旧房翻新, from User/GetZxType
        assertEquals(1, lead.get("bbcs").getAsInt()); // 半包, from User/GetHouseStatus
    }

    /** Taps a row of the shown list (a popup or the city picker). */
    private static void pickIn(int listId, String text) {
        // Both the dialog and the wanted row are awaited, because a popup can show before its rows
        // load.
        Screens.waitUntil(() -> Screens.dialogWith(listId) != null
                && texts(Screens.dialogWith(listId).getWindow().getDecorView()).contains(text));
        tapText(Screens.dialogWith(listId).findViewById(listId), text);
        // Waiting for the dialog to close keeps the next dialogWith lookup from finding this one
        // again.
        Screens.waitUntil(() -> Screens.dialogWith(listId) == null);
    }
}
