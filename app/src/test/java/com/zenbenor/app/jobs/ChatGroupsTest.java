/*
 * Robolectric tests start the app against the backend from Screens.backend and tap through group,
 * chat, contact and notification screens. They check both what each screen shows and what the app
 * sent, by reading rows from the backend's tables through reflection. Robolectric does not run
 * started activities by itself. So next takes the intent the previous screen queued and builds
 * that activity from it, and each tap that starts a screen is followed by next or opened before
 * further starts pile up. BRVAH rows are tapped by calling the adapter's listeners directly rather
 * than by dispatching touch events.
 */
package com.zenbenor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zenbenor.app.R;
import com.zenbenor.app.Screens;
import com.zenbenor.app.ui.activity.MainActivity;
import com.zenbenor.app.ui.message.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Groups, chat and notifications (J48-J55), run from the app's start against the backend and IM stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatGroupsTest {

    /** J48, J51 (group), J49: a hot group is joined and chatted in, then listed under 我的群聊. */
    @Test
    public void hotGroupsJoinOpenTheirChatWhereMessagesGoOutThenMyGroupsListsThem() throws Exception {
        Screens.signIn("13700000481");
        MainActivity main = startApp();
        Screens.tap(main.findViewById(R.id.rb_message));
        RecyclerView hot = main.findViewById(R.id.list_chat_group);
        // The circle's group list loads from the server, so the test waits until it holds more
        // than three rows before looking for one.
        Screens.waitUntil(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 3);
        System.out.println("Circle groups: " + Screens.texts(hot));

        // row finds the group by its text and hands the tap to the adapter's item listener.
        row(hot, "小户型设计交流");
        ChatActivity chat = (ChatActivity) next(main, ChatActivity.class);
        // After next has taken the chat's intent, a second queued start would show up here, so
        // null proves the chat opened only once.
        assertNull("the chat opens once", opened(main));
        // The instanceof guard turns a missing or differently typed extra into null, so a wrong
        // extra fails at info.getId() instead of at the cast.
        ChatInfo info = chat.getIntent().getSerializableExtra("chatInfo") instanceof ChatInfo
                ? (ChatInfo) chat.getIntent().getSerializableExtra("chatInfo") : null;
        assertEquals("zbgroup3", info.getId());
        // Type 2 goes with this group chat, against type 1 for the one-to-one chat checked later.
        assertEquals(2, info.getType());
        send(chat, "大家好，我家60平小两居");
        send(chat, "求推荐收纳柜尺寸");
        List<String> shown = Screens.texts(chat.getWindow().getDecorView());
        System.out.println("Group chat: " + shown);
        assertTrue(shown.contains("小户型设计交流") && shown.contains("大家好，我家60平小两居") && shown.contains("求推荐收纳柜尺寸"));
        // The newest chats row is the copy of the second message, sent with ContentType 1 and the
        // group's id.
        JsonObject mirrored = last("chats");
        assertEquals("求推荐收纳柜尺寸", mirrored.get("ChatMessage").getAsString());
        assertEquals(1, mirrored.get("ContentType").getAsInt());
        assertEquals("zbgroup3", mirrored.get("GroupId").getAsString());
        // Blocking is offered on the group chat but refused with a toast.
        clickText(chat.getWindow().getDecorView(), "拉黑");
        assertEquals("当前群聊无法加入黑名单", Screens.toast());

        row(hot, "老房翻新互助群");
        assertEquals("zbgroup4", ((ChatInfo) next(main, ChatActivity.class).getIntent().getSerializableExtra("chatInfo")).getId());
        assertNull("the chat opens once", opened(main));

        // The my-groups entry is itself a row of the same hot list, so it opens through the same
        // item listener.
        row(hot, "我的群聊");
        Activity mine = next(main, com.zenbenor.app.ui.message.activity.MyGroupChatActivity.class);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        List<String> rows = Screens.texts(list);
        System.out.println("My groups: " + rows);
        assertTrue(rows.contains("小户型设计交流") && rows.contains("老房翻新互助群") && rows.contains("进入"));
        row(list, "老房翻新互助群");
        // This intent is only read, not built into a screen, because only the group id it carries
        // is checked.
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals("zbgroup4", ((ChatInfo) open.getSerializableExtra("chatInfo")).getId());
    }

    /** J50: local groups, the requirements form's checks in order, a full group, then a join. */
    @Test
    public void localGroupFormChecksCityAreaTypeThenJoinsOrSaysTheGroupIsFull() throws Exception {
        Screens.signIn("13700000501");
        MainActivity main = startApp();
        Screens.tap(main.findViewById(R.id.rb_message));
        RecyclerView hot = main.findViewById(R.id.list_chat_group);
        Screens.waitUntil(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 2);
        row(hot, "本地群聊");
        Activity local = next(main, com.zenbenor.app.ui.circle.activity.LocalGroupChatActivity.class);
        RecyclerView groups = local.findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> groups.getAdapter().getItemCount() == 2);
        List<String> rows = Screens.texts(groups);
        System.out.println("Local groups: " + rows);
        // The counts shown as joined over capacity matter: the 2/2 group is the full one tried
        // below.
        assertTrue(rows.contains("重庆装修交流群") && rows.contains("3/500人") && rows.contains("2/2人"));

        row(groups, "重庆二手房改造群");
        Activity form = next(local, com.zenbenor.app.ui.circle.activity.AddGroupActivity.class);
        // fill also asserts each refusal toast, so the form's check order is tested on the way.
        fill(form, "89", "旧房翻新", "否");
        Screens.tap(form.findViewById(R.id.btn_join));
        // The full group is refused only after the server answers, hence the polled toast.
        Screens.waitUntil(() -> "该群人数已满".equals(Screens.toast()));
        assertNull("no chat opens for a full group", opened(form));
        // The lead is saved even though the join is refused: city 1 from the located city, area
        // 89.0, house id 2 for the chosen type, and false for the no answer.
        JsonObject lead = last("leads");
        assertEquals(1, lead.get("CityId").getAsInt());
        assertEquals(89.0, lead.get("Mj").getAsDouble(), 0);
        assertEquals(2, lead.get("HouseId").getAsInt());
        assertEquals(false, lead.get("IsRecommend").getAsBoolean());

        row(groups, "重庆装修交流群");
        form = next(local, com.zenbenor.app.ui.circle.activity.AddGroupActivity.class);
        fill(form, "120", "新房装修", "是");
        Screens.tap(form.findViewById(R.id.btn_join));
        Activity chat = next(form, ChatActivity.class);
        assertEquals("zbgroup1", ((ChatInfo) chat.getIntent().getSerializableExtra("chatInfo")).getId());
        assertNull("the chat opens once", opened(form));
        // Answering yes on the second form flips IsRecommend to true in the newest lead.
        assertEquals(true, last("leads").get("IsRecommend").getAsBoolean());
    }

    /** J52, J53, J54, J51 (one-to-one): the message centre under the home 消息 entry. */
    @Test
    public void messageCentreJoinsRecommendedGroupsAndListsContactsAndConversations() throws Exception {
        Screens.signIn("13700000521");
        MainActivity main = startApp();
        Screens.tap(main.findViewById(R.id.tv_message));
        Activity notify = next(main, com.zenbenor.app.ui.circle.activity.NotifyActivity.class);
        RecyclerView recommend = notify.findViewById(R.id.recyclerView_recommend);
        // The recommended list needs at least five rows before the wanted group can be looked up
        // among the laid-out children.
        Screens.waitUntil(() -> recommend.getAdapter().getItemCount() >= 5);
        System.out.println("Message centre: " + Screens.texts(notify.getWindow().getDecorView()));
        int at = position(recommend, "重庆装修交流群");
        // The row's texts are joined and the regex keeps the digits after the member-count prefix,
        // so a row reading 已有3人已加入群聊 gives 3. If nothing matches, replaceAll returns the whole
        // string and parseInt throws.
        int members = Integer.parseInt(String.join("", Screens.texts(recommend.getChildAt(at))).replaceAll(".*已有(\\d+)人.*", "$1"));
        childClick(recommend, at, R.id.btn_add);
        assertEquals("zbgroup1", ((ChatInfo) next(notify, ChatActivity.class).getIntent().getSerializableExtra("chatInfo")).getId());
        // Joining must raise that same row's count by one, for example from 3 to 4.
        Screens.waitUntil(() -> Screens.texts(recommend.getChildAt(at)).contains("已有" + (members + 1) + "人已加入群聊"));

        // A null text makes clickText open the message fragment's more menu, whose popup is read
        // next.
        clickText(notify.findViewById(R.id.message_fragment), null);
        clickText(dialogRoot(), "添加群");
        Activity add = next(notify, com.zenbenor.app.ui.message.GroupRecommendActivity.class);
        RecyclerView offered = add.findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> Screens.texts(offered).contains("小户型设计交流")); // the empty view shows until then
        List<String> offers = Screens.texts(offered);
        System.out.println("Add group: " + offers);
        // The group joined just above is no longer offered, while an unjoined one is.
        assertTrue(offers.contains("小户型设计交流") && !offers.contains("重庆装修交流群"));
        childClick(offered, position(offered, "小户型设计交流"), R.id.btn_add);
        assertEquals("zbgroup3", ((ChatInfo) next(add, ChatActivity.class).getIntent().getSerializableExtra("chatInfo")).getId());
        assertTrue("the screen closes after joining", add.isFinishing());

        Screens.tap(notify.findViewById(R.id.layout_notify5));
        ChatActivity service = (ChatActivity) next(notify, ChatActivity.class);
        send(service, "你好，想咨询全包报价");
        JsonObject mirrored = last("chats");
        // ContentType 2 with an accepting user id marks a one-to-one message to the service
        // account.
        assertEquals(2, mirrored.get("ContentType").getAsInt());
        assertEquals("zbkefu1", mirrored.get("AcceptUserId").getAsString());
        clickText(service.getWindow().getDecorView(), "拉黑");
        // Blocking a person asks for confirmation in a popup before the success toast.
        clickText(dialogRoot(), "确定");
        assertEquals("加入黑名单成功", Screens.toast());

        clickText(notify.findViewById(R.id.message_fragment), null);
        clickText(dialogRoot(), "通讯录");
        Activity contacts = next(notify, com.zenbenor.app.ui.message.ContactsActivity.class);
        Screens.tap(contacts.findViewById(R.id.layout_group));
        Activity imGroups = next(contacts, com.zenbenor.app.ui.message.GroupListActivity.class);
        // The chat SDK's group list shows both groups joined earlier in this test.
        List<String> joined = Screens.texts(imGroups.findViewById(R.id.group_list));
        System.out.println("Contacts, groups: " + joined);
        assertTrue(joined.contains("重庆装修交流群") && joined.contains("小户型设计交流"));
        Screens.tap(contacts.findViewById(R.id.layout_contact));
        Activity recent = next(contacts, com.zenbenor.app.ui.message.RecentContactsActivity.class);
        RecyclerView people = recent.findViewById(R.id.recyclerView_contact);
        // Only the service account has been chatted with, so exactly one recent contact is
        // expected.
        Screens.waitUntil(() -> people.getAdapter().getItemCount() == 1);
        row(people, "zbkefu1");
        // The intent is read without building the screen, to check that the chat it would open is
        // one-to-one.
        ChatInfo c2c = (ChatInfo) shadowOf(recent).getNextStartedActivity().getSerializableExtra("chatInfo");
        assertEquals(1, c2c.getType());

        Screens.tap(notify.findViewById(R.id.layout_notify4));
        Activity groupTalks = next(notify, com.zenbenor.app.ui.circle.activity.ConversationActivity.class);
        RecyclerView talks = groupTalks.findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> talks.getAdapter().getItemCount() == 2);
        System.out.println("Group conversations: " + Screens.texts(talks));

        // Opened again, the centre lists the conversations below its rows and the recommended groups: scrolled to,
        // a conversation shows whole and its tap opens the chat.
        Screens.tap(main.findViewById(R.id.tv_message));
        Activity centre = next(main, com.zenbenor.app.ui.circle.activity.NotifyActivity.class);
        com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout layout = centre.findViewById(R.id.conversation_layout);
        // The conversation list fills asynchronously, so the test waits for three rows before
        // searching them.
        Screens.waitUntil(() -> layout.getConversationList() != null && layout.getConversationList().getChildCount() == 3);
        ViewGroup conversations = layout.getConversationList();
        Screens.screenshot(centre, "Message-centre");
        View talk = null;
        // The loop stops at the first row whose texts contain the group name, and talk stays null
        // if none does.
        for (int i = 0; talk == null && i < conversations.getChildCount(); i++) {
            if (Screens.texts(conversations.getChildAt(i)).toString().contains("重庆装修交流群")) talk = conversations.getChildAt(i);
        }
        assertTrue("the conversations show: " + Screens.texts(conversations), talk != null);
        // scrollTap from UserCentreTest brings the row into view before tapping it.
        UserCentreTest.scrollTap(talk);
        ChatInfo opened = (ChatInfo) next(centre, ChatActivity.class).getIntent().getSerializableExtra("chatInfo");
        assertEquals("zbgroup1", opened.getId());
    }

    /** J55: the notification centre from the circle's 消息 entry. */
    @Test
    public void notificationCentreShowsNoticesCommentsAndPrivateConversations() throws Exception {
        Screens.signIn("13800000001");
        MainActivity main = startApp();
        Screens.tap(main.findViewById(R.id.rb_message));
        Screens.tap(main.findViewById(R.id.tv_message));
        Activity notify = next(main, com.zenbenor.app.ui.circle.activity.NotifyActivity.class);

        Screens.tap(notify.findViewById(R.id.layout_notify1));
        Activity system = next(notify, com.zenbenor.app.ui.circle.activity.SystemNotifyActivity.class);
        RecyclerView notices = system.findViewById(R.id.recyclerView);
        // At least three system notices must load before their texts and timestamps are checked.
        Screens.waitUntil(() -> notices.getAdapter().getItemCount() >= 3);
        List<String> shown = Screens.texts(notices);
        System.out.println("System notices: " + shown);
        assertTrue(shown.contains("你的话题帖已被推荐到首页。") && shown.contains("2024-03-10 22:00:00"));

        Screens.tap(notify.findViewById(R.id.layout_notify2));
        Activity comments = next(notify, com.zenbenor.app.ui.circle.activity.InteractiveCommentActivity.class);
        RecyclerView replies = comments.findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> replies.getAdapter().getItemCount() > 0);
        System.out.println("Comment notices: " + Screens.texts(replies));

        Screens.tap(notify.findViewById(R.id.layout_notify5));
        // Sending a service message first gives the private conversation list exactly one entry,
        // with that text as its last message.
        send((ChatActivity) next(notify, ChatActivity.class), "请问怎么预约量房");
        Screens.tap(notify.findViewById(R.id.layout_notify3));
        Activity privateTalks = next(notify, com.zenbenor.app.ui.circle.activity.ConversationActivity.class);
        RecyclerView talks = privateTalks.findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> talks.getAdapter().getItemCount() == 1);
        List<String> talk = Screens.texts(talks);
        System.out.println("Private conversations: " + talk);
        assertTrue(talk.contains("zbkefu1") && talk.contains("请问怎么预约量房"));
    }

    // ------------------------------------------------------------------ helpers

    private static MainActivity startApp() {
        // The backend is brought up before the activity is built, so its first requests are
        // answered.
        Screens.backend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The consent dialog is confirmed only when it shows, so a run where it does not appear
        // goes on.
        Dialog consent = Screens.dialogWith(R.id.btn_sure);
        if (consent != null) consent.findViewById(R.id.btn_sure).performClick();
        Screens.waitUntil(() -> true);
        return main;
    }

    /** Waits for the screen that `from` starts, checks its class and runs it with the intent it was given. */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        // A one-slot array lets the lambda store the intent it finds while it polls.
        Intent[] started = new Intent[1];
        Screens.waitUntil(() -> (started[0] = opened(from)) != null);
        // The class is checked before building, so a wrong screen fails here with both names.
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // The activity is built with the very intent it was started with, so its extras reach it
        // as in the app.
        Activity screen = Robolectric.buildActivity(expected, started[0]).setup().get();
        Screens.waitUntil(() -> true);
        return screen;
    }

    /** The next screen of this app that `from` started (the system's permission dialog aside), or null. */
    private static Intent opened(Activity from) {
        Intent intent;
        do {
            // Intents without a component, such as the system's permission request, are consumed
            // and skipped. Each call therefore removes what it returns from the queue.
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    private static int position(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the children currently laid out are searched, and the adapter position of the
            // matching child is returned.
            if (Screens.texts(list.getChildAt(i)).contains(text)) return list.getChildAdapterPosition(list.getChildAt(i));
        }
        // A missing row fails with the list's visible texts, to show what was there instead.
        throw new AssertionError(text + " is not in the list: " + Screens.texts(list));
    }

    /** A tap on a BRVAH row, handed to the row's listener as the adapter does. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void row(RecyclerView list, String text) {
        int at = position(list, text);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // The listener gets the adapter, the child view and its position, the same arguments BRVAH
        // passes on a real tap.
        adapter.getOnItemClickListener().onItemClick(adapter, list.getChildAt(at), at);
        Screens.waitUntil(() -> true);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void childClick(RecyclerView list, int at, int id) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // The child view with the given id inside the row is passed, so the listener can tell
        // which button was tapped.
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, list.getChildAt(at).findViewById(id), at);
        Screens.waitUntil(() -> true);
    }

    /** Clicks the shown view with this text (or, for null, the menu button iv_more_menu). */
    private static void clickText(View root, String text) {
        View target = text == null ? root.findViewById(R.id.iv_more_menu) : find(root, text);
        if (target == null) throw new AssertionError(text + " is not shown: " + Screens.texts(root));
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
        Screens.waitUntil(() -> true);
    }

    private static View find(View view, String text) {
        // Hidden views are skipped along with their whole subtree, so text in a closed view never
        // matches.
        if (!view.isShown()) return null;
        // Text is trimmed before comparing, so padding spaces in a label do not stop a match.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View dialogRoot() {
        View shown = popup();
        if (shown == null) throw new AssertionError("no popup shows");
        return shown;
    }

    private static View popup() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Dialogs are scanned from the newest, so the topmost showing popup wins over older ones
        // still in the list.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i).getWindow().getDecorView();
        }
        return null;
    }

    /** Types into the chat's input and taps 发送; waits until the chat shows it. */
    private static void send(ChatActivity chat, String text) {
        View input = chat.findViewById(R.id.chat_layout);
        EditText edit = findEdit(input);
        edit.setText(text);
        clickText(input, "发送");
        // The send counts as done only when the chat shows the text and the backend has stored a
        // chat row containing it.
        Screens.waitUntil(() -> Screens.texts(input).contains(text) && last("chats").toString().contains(text));
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Fills the requirements form, first tapping 加入 once for each field still missing. */
    private static void fill(Activity form, String area, String type, String recommend) {
        View join = form.findViewById(R.id.btn_join);
        // The first join with an empty form must ask for the city, which sets the check order:
        // city, then area, then type.
        Screens.tap(join);
        assertEquals("请选择城市", Screens.toast());
        Screens.tap(form.findViewById(R.id.layout_location));
        View picker = dialogRoot();
        // The city list must load before the located-city entry is clicked, or the pick may not
        // take.
        Screens.waitUntil(() -> ((RecyclerView) picker.findViewById(R.id.cp_city_list)).getAdapter().getItemCount() > 0);
        picker.findViewById(R.id.cp_located_city).performClick();
        Screens.waitUntil(() -> true);
        Screens.tap(join);
        assertEquals("请输入房屋面积", Screens.toast());
        ((TextView) form.findViewById(R.id.tv_size)).setText(area);
        Screens.tap(join);
        assertEquals("请选择装修类型", Screens.toast());
        Screens.tap(form.findViewById(R.id.layout_stage));
        // The type popup's rows load after it shows, so the wanted text is awaited before row
        // looks it up.
        Screens.waitUntil(() -> popup() != null && find(popup(), type) != null);
        row(dialogRoot().findViewById(R.id.rv_bottom_list), type);
        Screens.tap(form.findViewById(R.id.layout_know));
        // The recommend answer has no toast of its own, so it is picked last without a check.
        row(dialogRoot().findViewById(R.id.rv_bottom_list), recommend);
        System.out.println("Form: " + Screens.texts(form.getWindow().getDecorView()));
    }

    /** The newest row of a stand-in table, to see what the app sent. */
    static JsonObject last(String table) {
        synchronized (db()) {
            List<JsonObject> rows = table(table);
            // An empty table gives an empty object, so get returns null and a following getAs call
            // throws. The size and the last row are read under the same lock, so a concurrent
            // write cannot split them.
            return rows.isEmpty() ? new JsonObject() : rows.get(rows.size() - 1);
        }
    }

    /** A table of the backend stand-in, to see what the app sent or to set what the server holds before the app asks. */
    @SuppressWarnings("unchecked")
    static List<JsonObject> table(String name) {
        try {
            Object d = db();
            // The backend's private method t returns the live list for a table name, so rows added
            // to it are seen by the server.
            Method t = d.getClass().getDeclaredMethod("t", String.class);
            t.setAccessible(true);
            return (List<JsonObject>) t.invoke(d, name);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become assertion errors, so callers need no throws clause and
            // the test fails with the cause.
            throw new AssertionError(e);
        }
    }

    /** The backend stand-in's tables, which its calls lock while they run. */
    private static Object db() {
        try {
            Object server = Screens.backend();
            // The private api field of the server object and then its db field lead to the object
            // that holds the tables.
            Field api = server.getClass().getDeclaredField("api");
            api.setAccessible(true);
            Object a = api.get(server);
            Field db = a.getClass().getDeclaredField("db");
            db.setAccessible(true);
            return db.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
