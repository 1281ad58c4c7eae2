/*
 * Drives the app's messaging and group screens end to end under Robolectric, against stub backend
 * and IM servers that are started fresh for each test from one JSON data file. Other users'
 * messages are injected by posting to the IM server with a token issued for the sender. Outgoing
 * messages are checked by reading the recipient's inbox through the sync endpoint. Screens are
 * reached by starting activities with intents and then calling follow, which returns the activity
 * to act on next after giving the app time to run. Results of group changes are checked in the
 * stub server's store or through the group API after the UI shows its toast.
 */
package com.telberel.rhythmschool.client.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telberel.imkitwrapper.fragment.AnswerChatFragment;
import com.telberel.imkitwrapper.init.ImKitWrapper;
import com.telberel.rhythmschool.AppDriver;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.main.MainActivity;
import com.telberel.rhythmschool.client.mine.group.GroupActivity;
import com.telberel.rhythmschool.client.mine.group.GroupMembersActivity;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.domain.NewCreateGroup;
import com.telberel.server_api.service.GroupApi;
import com.torvinor.bauhinia.api.IMHttpAPI;
import com.torvinor.bauhinia.db.IMessage;
import com.torvinor.bauhinia.db.PeerMessageDB;
import com.torvinor.bauhinia.gallery.GalleryImage;
import com.torvinor.im.IMService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

import stubserver.StubServer;

import static com.telberel.rhythmschool.AppDriver.follow;
import static com.telberel.rhythmschool.AppDriver.logIn;
import stubserver.im.ImTokens;

@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {
    private static StubServer server;

    @Before
    public void startServers() throws Exception {
        // Runs before the servers start on every test, so each test begins from the same stub data
        // file.
        AppDriver.reset();
        server = AppDriver.startServers(Paths.get("src/test/resources/stub-data.json"));
    }

    @After
    public void stopServers() {
        // Stops the IM service the app started during the test before stopping the stub servers it
        // connects to.
        ImKitWrapper.stopImService();
        server.stop();
    }

    /** Another user's client sends an IM message of the given kind ("peer", "group", "customer", "notification"). */
    static void imSend(long sender, String kind, JsonObject message) throws Exception {
        // The token is issued for sender, so the IM server takes the post as coming from that
        // user; for example kind "peer" posts to /im/peer. The request has a 5000 ms timeout.
        IMHttpAPI.request("http://127.0.0.1:" + server.im.port() + "/im/" + kind, "POST", ImTokens.issue(sender),
                IMHttpAPI.json(message), "application/json", 5000);
    }

    /**
     * key names the addressee field: "receiver" for peer and group messages, "customerID" for
     * customer ones. For example text("receiver", 1001, s) gives {"receiver":1001,"content":<s
     * wrapped by IMessage.textContent>}.
     */
    static JsonObject text(String key, long to, String text) {
        JsonObject m = new JsonObject();
        m.addProperty(key, to);
        m.addProperty("content", IMessage.textContent(text));
        return m;
    }

    static String shown(Activity screen) {
        // The result serves both as the text to search and as the assertion message, so a failed
        // check prints everything the screen showed.
        return AppDriver.texts(screen).toString();
    }

    /** Taps the row or button that shows the text. */
    static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /**
     * Climbs from the matching text to the first ancestor that has its own click listener, or
     * whose parent is a list. List rows are clicked through performItemClick with their position,
     * because an AdapterView delivers row clicks to its item listener rather than to the row.
     */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertTrue("no " + text, v != null);
        // Stops at the view root, whose parent is not a View; in that case the topmost view is
        // clicked directly.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            // Looks up the row's adapter position from the view, so the id passed along matches
            // what the adapter reports for that row.
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text contains the
     * given string, so "abc" also matches a row showing "abcdef".
     */
    private static View find(View v, String text) {
        // Any view that is not VISIBLE, whether INVISIBLE or GONE, hides its whole subtree from
        // the search.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static Activity open(Class<? extends Activity> screen, Intent extras) throws Exception {
        // The given intent is changed in place to target screen. The caller gets whatever activity
        // follow returns after up to 2000 ms.
        return follow(AppDriver.start(extras.setClass(RuntimeEnvironment.getApplication(), screen)), 2000);
    }

    static String inboxOf(long uid) throws Exception {
        // Returns the raw body as that user's token sees it. Tests only check whether it contains
        // a string.
        return IMHttpAPI.request("http://127.0.0.1:" + server.im.port() + "/im/sync?sync_key=0&wait=0", "GET",
                ImTokens.issue(uid), null, null, 5000);
    }

    /**
     * Works only on screens built from the IM kit's chat layout, which has these two ids.
     */
    private static void send(Activity chat, String text) throws Exception {
        ((EditText) chat.findViewById(com.telberel.imkitwrapper.R.id.et_sendmessage)).setText(text);
        chat.findViewById(com.telberel.imkitwrapper.R.id.btn_send).performClick();
    }

    /** The main screen as the launcher opens it for a stored session (IM logs in from there). */
    private static Activity startMain() throws Exception {
        Activity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The activity follow returns is ignored; main itself is returned so callers can click its
        // bottom tabs.
        follow(main, 3000);
        return main;
    }

    private static Activity messagesTab() throws Exception {
        Activity main = startMain();
        // Switches to the messages tab, then returns the activity follow settles on.
        main.findViewById(R.id.rb_message).performClick();
        return follow(main, 3000);
    }

    @Test
    @Config(qualifiers = "w400dp-h1000dp")
    public void messagesTabListsPeerGroupAndCustomerConversations() throws Exception {
        logIn("T1001", "teach123");
        // All three messages are sent before the main screen opens, so they are already waiting on
        // the IM server when the app connects.
        imSend(1002, "peer", text("receiver", 1001, "明天开会"));
        imSend(2001, "group", text("receiver", 1, "作业第三题"));
        JsonObject customer = text("customerID", 1001, "您好，有什么可以帮您");
        // A customer message also carries the seller and store ids, besides the customerID set by
        // text.
        customer.addProperty("sellerID", 1002);
        customer.addProperty("storeID", 9);
        imSend(1002, "customer", customer);

        Activity main = messagesTab();
        assertTrue(shown(main), shown(main).contains("张华") && shown(main).contains("明天开会"));
        assertTrue(shown(main), shown(main).contains("高数学习群") && shown(main).contains("作业第三题"));
        assertTrue(shown(main), shown(main).contains("您好，有什么可以帮您"));
        tap(main, "明天开会");
        Activity chat = follow(main, 2000);
        assertEquals("ChatActivity", chat.getClass().getSimpleName());
        assertEquals("张华", ((AppCompatActivity) chat).getSupportActionBar().getTitle());
        // Closes the peer chat before the next tap, so the following follow from main returns the
        // newly started screen.
        chat.finish();
        tap(main, "作业第三题");
        assertEquals("GroupChatActivity", follow(main, 1000).getClass().getSimpleName());
        tap(main, "您好，有什么可以帮您");
        assertEquals("CustomerMessageActivity", follow(main, 1000).getClass().getSimpleName());
        // Besides conversations, the tab holds an entry that opens the group list.
        tap(main, "我的群组");
        assertEquals("GroupActivity", follow(main, 1000).getClass().getSimpleName());
    }

    @Test
    public void oneToOneChatSendsAndReceivesText() throws Exception {
        logIn("T1001", "teach123");
        startMain();
        // The receiver's name goes in as an extra and becomes the action bar title; the rules test
        // shows that opening without it fails.
        Activity chat = open(ChatActivity.class, new Intent().putExtra("receiver_id", 1002L).putExtra("receiver_name", "张华"));
        send(chat, "下午三点见");
        follow(chat, 2000);
        assertTrue(shown(chat), shown(chat).contains("下午三点见"));
        // Checking the peer's inbox proves the text reached the server, and not only the local
        // list.
        assertTrue(inboxOf(1002), inboxOf(1002).contains("下午三点见"));

        imSend(1002, "peer", text("receiver", 1001, "好的，收到"));
        // Waits longer here because the reply arrives by push from the IM server and not from a
        // local action.
        follow(chat, 4000);
        assertTrue(shown(chat), shown(chat).contains("好的，收到"));
    }

    @Test
    public void groupChatShowsMembersAndOpensImagesInTheGallery() throws Exception {
        logIn("T1001", "teach123");
        startMain();
        Activity chat = open(GroupChatActivity.class, new Intent().putExtra("group_id", 1L).putExtra("group_name", "高数学习群"));
        send(chat, "大家好");
        // Two uploads give the gallery grid exactly two cells. The text message is not an image,
        // so it adds no cell.
        String url1 = IMHttpAPI.uploadImage(new byte[] {1, 2, 3}, "image/png");
        String url2 = IMHttpAPI.uploadImage(new byte[] {4, 5, 6}, "image/png");
        for (String url : new String[] {url1, url2}) {
            JsonObject image = new JsonObject();
            image.addProperty("receiver", 1);
            image.addProperty("content", IMessage.mediaContent("image", url, 0));
            // Sent by another group member, so both images arrive as incoming group messages.
            imSend(2001, "group", image);
        }
        follow(chat, 4000);
        assertTrue(inboxOf(2002), inboxOf(2002).contains("大家好"));
        assertTrue(shown(chat), shown(chat).contains("大家好") && shown(chat).contains("陈晨"));

        ListView messages = chat.findViewById(com.telberel.imkitwrapper.R.id.im_message_list);
        // With one row per message, the text sent first is at position 0 and the two images come
        // next, so position 2 is an image. A null view works because only the position and id are
        // used.
        messages.performItemClick(null, 2, 2);
        Activity gallery = follow(chat, 1000);
        assertEquals("GalleryActivity", gallery.getClass().getSimpleName());
        gallery.findViewById(com.telberel.imkitwrapper.R.id.ib_view_more_picture).performClick();
        Activity grid = follow(gallery, 1000);
        assertEquals("GalleryGridActivity", grid.getClass().getSimpleName());
        GridView cells = (GridView) find(grid.getWindow().getDecorView(), GridView.class);
        // Two cells, one for each uploaded image.
        assertEquals(2, cells.getAdapter().getCount());
        cells.performItemClick(null, 0, 0);
        assertEquals("GalleryActivity", follow(grid, 1000).getClass().getSimpleName());

        // Robolectric's shadow clicks the action bar item directly, with no need to open the
        // overflow menu.
        shadowOf(chat).clickMenuItem(R.id.menu_group_members);
        Activity members = follow(chat, 2000);
        assertEquals("GroupMembersActivity", members.getClass().getSimpleName());
        // The header shows the member count in parentheses; the stub group has three members.
        assertTrue(shown(members), shown(members).contains("群组成员 (3)") && shown(members).contains("刘洋"));
    }

    /**
     * Unlike the text search, this one does not skip invisible views. It can return the root
     * itself when the root has the type.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void customerServiceChatAnswersTheSeller() throws Exception {
        logIn("T1001", "teach123");
        startMain();
        JsonObject customer = text("customerID", 1001, "请问课表在哪里看");
        customer.addProperty("sellerID", 1002);
        customer.addProperty("storeID", 5);
        imSend(1002, "customer", customer);
        // The u_id, store and seller extras match the fields of the message sent above, so the
        // screen opens that conversation and shows it.
        Activity chat = open(CustomerMessageActivity.class, new Intent().putExtra("u_id", 1001L).putExtra("store_id", 5L).putExtra("seller_id", 1002L));
        follow(chat, 3000);
        assertTrue(shown(chat), shown(chat).contains("请问课表在哪里看"));
        send(chat, "在首页课程表里");
        follow(chat, 2000);
        // After the reply, the screen also shows the seller's name.
        assertTrue(shown(chat), shown(chat).contains("在首页课程表里") && shown(chat).contains("张华"));
        assertTrue(inboxOf(1002), inboxOf(1002).contains("在首页课程表里"));
    }

    /** A group the logged-in user creates on the backend, as course discussion groups are created. */
    private static int groupOf(String name, Integer... members) throws Exception {
        NewCreateGroup group = new NewCreateGroup();
        group.setName(name);
        group.setRemark(name);
        group.setVisibility(2);
        group.setMaster(UserManager.loadUserInfo().getId());
        group.setMembers(Arrays.asList(members));
        return ApiUtils.getService(GroupApi.class).createGroupWithId(group).execute().body().getBody();
    }

    @Test
    public void myGroupsJoinByIdOpenChatLeaveAndDelete() throws Exception {
        logIn("T1002", "teach456");
        // The first group holds only its creator, so the user who logs in next must join it by id.
        // The second group already includes that user.
        int staff = groupOf("教研组", 1002);
        groupOf("备课组", 1002, 1001);
        logIn("T1001", "teach123");
        Activity groups = open(GroupActivity.class, new Intent());
        // Before joining, the list shows the stub data's group but not the group created above.
        assertTrue(shown(groups), shown(groups).contains("高数学习群") && !shown(groups).contains("教研组"));
        shadowOf(groups).clickMenuItem(R.id.menu_add_group);
        follow(groups, 500);
        DialogFragment dialog = (DialogFragment)
                ((FragmentActivity) groups).getSupportFragmentManager().findFragmentByTag("add_group");
        ((EditText) dialog.getView().findViewById(R.id.et_hit)).setText(String.valueOf(staff));
        dialog.getView().findViewById(R.id.btn_submit).performClick();
        follow(groups, 2000);
        // The toast is read only after follow has let the join request finish.
        assertEquals("加入群组成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(groups), shown(groups).contains("教研组"));

        // Opening this group's chat, then its member screen, leads to the menu item for leaving.
        tap(groups, "备课组");
        Activity chat = follow(groups, 2000);
        assertEquals("GroupChatActivity", chat.getClass().getSimpleName());
        shadowOf(chat).clickMenuItem(R.id.menu_group_members);
        Activity members = follow(chat, 2000);
        shadowOf(members).clickMenuItem(R.id.menu_exist_group);
        follow(members, 500);
        // Leaving takes a second click inside the confirmation dialog fragment that the menu item
        // opens.
        confirm(members, "exist_group");
        follow(members, 2000);
        assertEquals("退群成功", ShadowToast.getTextOfLatestToast());
        // After leaving, the chat behind the member screen is also finishing.
        assertTrue(chat.isFinishing());

        // The logged-in user owns group 1, so this member screen offers delete instead of leave,
        // as the rules test confirms.
        Activity owned = open(GroupMembersActivity.class, new Intent().putExtra("group_entity",
                ApiUtils.getService(GroupApi.class).getGroupById(1).execute().body().getBody()));
        shadowOf(owned).clickMenuItem(R.id.menu_del_group);
        follow(owned, 500);
        confirm(owned, "del_group");
        follow(owned, 2000);
        assertEquals("删除群组成功", ShadowToast.getTextOfLatestToast());
        String left = ApiUtils.getService(GroupApi.class).getGroups().execute().body().getBody().toString();
        // After the leave and the delete, neither group remains in the user's group list.
        assertTrue(left, !left.contains("高数学习群") && !left.contains("备课组"));
    }

    @Test
    public void courseDiscussionGroupsCreateAGroupWithChosenMembers() throws Exception {
        logIn("T1001", "teach123");
        // Opens the discussion groups of course detail 101, with type 1.
        Activity groups = open(GroupsActivity.class, new Intent().putExtra("course_detail_id", 101).putExtra("type", 1));
        shadowOf(groups).clickMenuItem(R.id.menu_create_group);
        follow(groups, 500);
        DialogFragment dialog = (DialogFragment)
                ((FragmentActivity) groups).getSupportFragmentManager().findFragmentByTag("create_group");
        RecyclerView tiles = dialog.getView().findViewById(R.id.rv_members);
        // The first tile in the dialog's member strip opens the member picker.
        tiles.getChildAt(0).performClick();
        Activity select = follow(groups, 2000);
        assertEquals("SelectMembersActivity", select.getClass().getSimpleName());
        assertTrue(shown(select), shown(select).contains("陈晨") && shown(select).contains("赵敏"));
        tap(select, "赵敏");
        shadowOf(select).clickMenuItem(R.id.menu_members_confirm);
        follow(groups, 500);
        // Confirming the selection closes the picker and returns the choice to the dialog.
        assertTrue(select.isFinishing());
        assertEquals("添加成员 (1)", ((TextView) dialog.getView().findViewById(R.id.tv_member_count)).getText().toString());

        ((EditText) dialog.getView().findViewById(R.id.et_group_name)).setText("第三小组");
        ((EditText) dialog.getView().findViewById(R.id.et_group_intro)).setText("期中讨论");
        dialog.getView().findViewById(R.id.btn_create_group).performClick();
        follow(groups, 2000);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        JsonObject created = server.store.all("groups").stream().filter(g -> g.get("name").getAsString().equals("第三小组")).findFirst().get();
        // The creator comes first, followed by the one student picked in the picker.
        assertEquals("[1001,2003]", created.get("members").toString());
        assertEquals("期中讨论", created.get("remark").getAsString());
    }

    /** Turns the open picker's wheel to the option and confirms it. */
    private static void pick(int option) {
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((NumberPicker) find(picker.getWindow().getDecorView(), NumberPicker.class)).setValue(option);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createAGroupWithParticipantsByClassAndBySearch() throws Exception {
        logIn("T1001", "teach123");
        Activity groups = open(GroupActivity.class, new Intent());
        shadowOf(groups).clickMenuItem(R.id.menu_create_group);
        Activity edit = follow(groups, 1000);
        assertEquals("CreateEditGroupActivity", edit.getClass().getSimpleName());
        ((EditText) edit.findViewById(R.id.et_group_name)).setText("毕业设计组");
        ((EditText) edit.findViewById(R.id.et_group_desc)).setText("毕业设计指导");
        edit.findViewById(R.id.ll_choose_group_permission).performClick();
        // Option index 2 is stored as visibility 3, as the two checks of stored groups show.
        pick(2);
        assertEquals("公开", ((TextView) edit.findViewById(R.id.tv_group_permission)).getText().toString());

        edit.findViewById(R.id.ll_choose_member).performClick();
        Activity choose = follow(edit, 1000);
        assertEquals("ChooseParticipantsActivity", choose.getClass().getSimpleName());
        // Department, then profession, then class. Each label opens a picker, the first option is
        // taken, and the next list loads after follow.
        int[] levels = {R.id.tv_choose_department, R.id.tv_choose_profession, R.id.tv_choose_class};
        for (int level : levels) {
            choose.findViewById(level).performClick();
            follow(choose, 1000);
            pick(0);
            follow(choose, 1000);
        }
        // The class list shows the two students but not the peer teacher.
        assertTrue(shown(choose), shown(choose).contains("陈晨") && shown(choose).contains("赵敏") && !shown(choose).contains("张华"));
        tap(choose, "赵敏");
        ((SearchView) choose.findViewById(R.id.search_member_view)).setQuery("张华", true);
        follow(choose, 1000);
        assertTrue(shown(choose), shown(choose).contains("张华") && !shown(choose).contains("赵敏"));
        // Searches only inside the content view because the search box itself is a TextView
        // holding the same name, which would otherwise match first.
        tap(choose.findViewById(R.id.content), "张华");
        choose.findViewById(R.id.btn_save_member_ok).performClick();
        assertTrue(choose.isFinishing());
        // Robolectric does not return results between activities by itself, so the picker's result
        // code and intent are handed to the edit screen by hand.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent,
                shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("已选择2人", ((TextView) edit.findViewById(R.id.tv_join_member)).getText().toString());

        shadowOf(edit).clickMenuItem(R.id.menu_save_group);
        follow(edit, 2000);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        JsonObject created = server.store.all("groups").stream().filter(g -> g.get("name").getAsString().equals("毕业设计组")).findFirst().get();
        // Members are stored in the order creator, class pick, search pick.
        assertEquals("[1001,2003,1002]", created.get("members").toString());
        assertEquals(3, created.get("visibility").getAsInt());
        assertTrue(shown(groups), shown(groups).contains("毕业设计组"));
    }

    @Test
    public void theOwnerRenamesHisGroupFromItsMembers() throws Exception {
        logIn("T1001", "teach123");
        Activity groups = open(GroupActivity.class, new Intent());
        tap(groups, "高数学习群");
        Activity chat = follow(groups, 2000);
        shadowOf(chat).clickMenuItem(R.id.menu_group_members);
        Activity members = follow(chat, 2000);
        shadowOf(members).clickMenuItem(R.id.menu_edit_group);
        Activity edit = follow(members, 1000);
        EditText name = edit.findViewById(R.id.et_group_name);
        assertEquals("高数学习群", name.getText().toString());
        name.setText("高数答疑群");
        ((EditText) edit.findViewById(R.id.et_group_desc)).setText("期末答疑");
        edit.findViewById(R.id.ll_choose_group_permission).performClick();
        pick(2);
        shadowOf(edit).clickMenuItem(R.id.menu_save_group);
        follow(edit, 2000);
        // Saving an edited group shows the same toast text as creating one.
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        JsonObject group = server.store.all("groups").stream().filter(g -> g.get("id").getAsInt() == 1).findFirst().get();
        // Name, remark and visibility are checked as one joined string; option 2 is stored as 3
        // here as well.
        assertEquals("高数答疑群|期末答疑|3", group.get("name").getAsString() + "|" + group.get("remark").getAsString() + "|" + group.get("visibility"));
    }

    @Test
    public void theMainScreenLogsIntoImAndLogoutStopsIt() throws Exception {
        logIn("T1001", "teach123");
        Activity main = startMain();
        IMService im = IMService.getInstance();
        // Polls up to 50 times at 100 ms, so about 5 s at most, until the IM connection is up.
        for (int i = 0; i < 50 && im.getConnectState() != IMService.ConnectState.STATE_CONNECTED; i++) {
            follow(main, 100);
        }
        assertEquals(IMService.ConnectState.STATE_CONNECTED, im.getConnectState());
        imSend(1002, "peer", text("receiver", 1001, "第一条"));
        follow(main, 2000);
        // One stored message from that peer shows that the connected service received and saved
        // the push.
        assertEquals(1, PeerMessageDB.getInstance().loadMessages(1002).size());

        main.findViewById(R.id.rb_mine).performClick();
        follow(main, 1000);
        main.findViewById(R.id.btn_exit_app).performClick();
        follow(main, 500);
        // button1 is the dialog's positive button, which confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Activity login = follow(main, 2000);
        assertEquals("JobNumberLoginActivity", login.getClass().getSimpleName());
        assertEquals(IMService.ConnectState.STATE_UNCONNECTED, im.getConnectState());
        imSend(1002, "peer", text("receiver", 1001, "第二条"));
        follow(login, 2000);
        // The count is still 1, so the second message was not received after logout stopped the
        // service.
        assertEquals(1, PeerMessageDB.getInstance().loadMessages(1002).size());
    }

    @Test
    public void galleryGridLoadsEachImageIntoAThirdOfTheScreen() throws Exception {
        logIn("T1001", "teach123");
        startMain();
        // A real 4×3 PNG is encoded so the grid can decode it into a bitmap.
        BufferedImage picture = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        ArrayList<GalleryImage> images = new ArrayList<>();
        images.add(new GalleryImage(IMHttpAPI.uploadImage(png.toByteArray(), "image/png")));
        images.add(new GalleryImage(IMHttpAPI.uploadImage(png.toByteArray(), "image/png")));
        Activity grid = open(GalleryGridActivity.class, new Intent().putParcelableArrayListExtra("gallery_images", images).putExtra("img_position", 0));
        follow(grid, 3000);
        GridView cells = (GridView) find(grid.getWindow().getDecorView(), GridView.class);
        assertEquals(2, cells.getChildCount());
        View cell = cells.getChildAt(1);
        // Each cell's height is a third of the screen width minus 8, using integer division. For
        // example, a 480-pixel-wide screen gives 160 - 8 = 152.
        assertEquals(grid.getResources().getDisplayMetrics().widthPixels / 3 - 8, cell.getLayoutParams().height);
        ImageView image = (ImageView) find(cell, ImageView.class);
        // The drawable's string is the assertion message, so a failure shows what was loaded
        // instead.
        assertTrue(String.valueOf(image.getDrawable()), image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void rulesChatNeedsAPeerJoinTwiceIsRefusedRollCallOnlyForItsReceivers() throws Exception {
        logIn("T1001", "teach123");
        Activity main = startMain();
        open(ChatActivity.class, new Intent().putExtra("receiver_id", 1002L));
        // Opening a chat without receiver_name shows an error toast.
        assertEquals("聊天数据异常", ShadowToast.getTextOfLatestToast());

        Activity groups = open(GroupActivity.class, new Intent());
        shadowOf(groups).clickMenuItem(R.id.menu_add_group);
        follow(groups, 500);
        View dialog = ((FragmentActivity) groups).getSupportFragmentManager().findFragmentByTag("add_group").getView();
        ((EditText) dialog.findViewById(R.id.et_hit)).setText("1");
        dialog.findViewById(R.id.btn_submit).performClick();
        follow(groups, 2000);
        assertEquals("您已在该群组中", ShadowToast.getTextOfLatestToast());

        Activity members = open(GroupMembersActivity.class, new Intent().putExtra("group_entity",
                ApiUtils.getService(GroupApi.class).getGroupById(1).execute().body().getBody()));
        Menu menu = shadowOf(members).getOptionsMenu();
        // As owner, the user sees delete but not leave.
        assertTrue(menu.findItem(R.id.menu_del_group).isVisible() && !menu.findItem(R.id.menu_exist_group).isVisible());

        JsonObject call = new JsonObject();
        call.add("receivers", new JsonParser().parse("[1001]"));
        call.addProperty("content", "{\"relObjectType\":1,\"relObjectId\":1,\"relObjectDetailID\":101,\"teacherIM\":1002,"
                + "\"teacherName\":\"张华\",\"recvUsers\":[\"1T1002\"]}");
        imSend(1002, "notification", call);
        assertEquals("GroupMembersActivity", follow(members, 3000).getClass().getSimpleName());
    }

    private static void confirm(Activity screen, String tag) {
        ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tag)
                .getView().findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void rollCallMessageOpensTheAnswerScreen() throws Exception {
        logIn("T1001", "teach123");
        Activity main = startMain();
        JsonObject call = new JsonObject();
        call.add("receivers", new JsonParser().parse("[1001]"));
        call.addProperty("content", "{\"relObjectType\":1,\"relObjectId\":1,\"relObjectDetailID\":101,\"teacherIM\":1002,"
                + "\"teacherName\":\"张华\",\"recvUsers\":[\"1T1001\"]}");
        imSend(1002, "notification", call);
        Activity answer = follow(main, 4000);
        assertEquals("VieAnswerActivity", answer.getClass().getSimpleName());
        assertEquals("与张华交互中...", ((AppCompatActivity) answer).getSupportActionBar().getTitle());

        View speak = answer.findViewById(com.telberel.imkitwrapper.R.id.btn_press_to_speak);
        // A press on the speak button starts recording in the answer fragment.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // what the microphone gives: Robolectric's recorder writes no file
        Field recording = AnswerChatFragment.class.getDeclaredField("recording");
        // The fragment's recording field is private, so access has to be forced before reading the
        // File it holds.
        recording.setAccessible(true);
        Files.write(((File) recording.get(((FragmentActivity) answer)
                .getSupportFragmentManager().findFragmentByTag("answer_fragment_flag"))).toPath(), new byte[] {35, 33, 65, 77, 82});
        // Releasing the button ends the recording, and the written file is sent as a voice
        // message.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        follow(answer, 3000);
        // The teacher's inbox holds an audio message.
        assertTrue(inboxOf(1002), inboxOf(1002).contains("audio"));
        assertEquals("[{\"userId\":1001,\"relObjectType\":1,\"relObjectDetailId\":101}]",
                server.store.all("callReplies").stream().peek(r -> r.remove("id")).peek(r -> r.remove("time")).collect(Collectors.toList()).toString());
    }
}
