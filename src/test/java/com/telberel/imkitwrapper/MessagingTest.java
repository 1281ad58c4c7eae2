/*
 * Runs the chat wrapper end to end against a local server. Each test logs in as one user, shows a
 * chat or list fragment in a fresh activity and sends through the real UI, then logs in as another
 * user in the same process and waits for the message to appear. setUp writes three users and one
 * group to a temporary JSON file, starts the server on a free port and publishes its IM address
 * through a system property; tearDown undoes all three. Network work finishes on other threads, so
 * every check polls through waitFor, which keeps running the main looper.
 */
package com.telberel.imkitwrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telberel.imkitwrapper.fragment.ChatFragment;
import com.telberel.imkitwrapper.fragment.GroupMessageFragment;
import com.telberel.imkitwrapper.fragment.MessageListFragment;
import com.telberel.imkitwrapper.init.ImKitWrapper;
import com.torvinor.bauhinia.api.IMHttpAPI;
import com.torvinor.bauhinia.db.IMessage;
import com.torvinor.bauhinia.db.PeerMessageDB;
import com.torvinor.bauhinia.gallery.GalleryImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.telberel.rhythmschool.AppDriver;
import stubserver.StubServer;
import stubserver.im.ImTokens;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessagingTest {
    private StubServer server;
    private ActivityController<FragmentActivity> screen;

    @Before
    public void setUp() throws Exception {
        // Clears the process state an earlier test left behind in this JVM.
        AppDriver.reset();
        Path data = Files.createTempFile("im", ".json");
        Files.write(data, ("{\"users\":[{\"id\":1,\"name\":\"Ann\"},{\"id\":2,\"name\":\"Bob\"},{\"id\":3,\"name\":\"Cy\"}],"
                + "\"groups\":[{\"id\":7,\"name\":\"Class 7\",\"members\":[1,2,3]}]}").getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system pick a free port, and the IM port is read back from the server.
        server = StubServer.start(0, data);
        System.setProperty("rhythmschool.im", "127.0.0.1:" + server.im.port());
    }

    @After
    public void tearDown() {
        // The IM service is stopped before its server, so it is not left connected to a stopped
        // server.
        ImKitWrapper.stopImService();
        server.stop();
        System.clearProperty("rhythmschool.im");
    }

    private void login(long uid) {
        Application app = RuntimeEnvironment.getApplication();
        // Stopping the service first makes each login a clean switch of user, and init then login
        // is the order used throughout.
        ImKitWrapper.stopImService();
        ImKitWrapper.init(app, String.valueOf(uid));
        ImKitWrapper.login(app, uid, ImTokens.issue(uid), "127.0.0.1", "http://127.0.0.1:" + server.port());
    }

    /** Shows the fragment in a new screen, closing the one before. */
    private View show(Fragment fragment) {
        if (screen != null) {
            // The previous activity goes through pause, stop and destroy, so only one screen is
            // live at a time.
            screen.pause().stop().destroy();
        }
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment at once, so getView below is already set.
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private void sendText(View chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            // The '|' after each text lets callers match neighbouring views together, as "hi
            // class|1|" does.
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, () -> "timed out");
    }

    private static void waitFor(BooleanSupplier condition, java.util.function.Supplier<String> message) throws InterruptedException {
        // Polls for at most 10 seconds of wall-clock time.
        long until = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < until) {
            // Runs the callbacks other threads posted to the main thread, so UI updates from the
            // network land before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The short sleep gives the network threads time between rounds.
            Thread.sleep(20);
        }
        // Fails with the message, which is built only when the wait times out.
        assertTrue(message.get(), false);
    }

    private static void waitForText(View v, String text) throws InterruptedException {
        waitFor(() -> {
            // Lists create their rows only in a layout pass, so the view is measured and laid out
            // at 1080x1920 before each read.
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 1920);
            return texts(v).contains(text);
        }, () -> "no \"" + text + "\" in " + texts(v));
    }

    @Test
    public void peerTextShowsLiveAndAfterNewLogin() throws Exception {
        login(1);
        ChatFragment annChat = ChatFragment.newInstance(1, 2);
        View chat = show(annChat);
        sendText(chat, "hello Bob");
        waitForText(chat, "hello Bob");
        // Waits until refreshConnectState returns true before the next login stops this session.
        waitFor(() -> annChat.refreshConnectState());

        login(2);
        View bobChat = show(ChatFragment.newInstance(2, 1));
        // The second user opens the chat after the message was sent and still finds it.
        waitForText(bobChat, "hello Bob");

        JsonObject live = new JsonObject();
        live.addProperty("receiver", 2);
        live.addProperty("content", IMessage.textContent("are you there?"));
        // Posts as user 1 over HTTP with user 1's token while the second user's chat is open, so
        // the text has to arrive over the live connection.
        IMHttpAPI.request("http://127.0.0.1:" + server.im.port() + "/im/peer", "POST", ImTokens.issue(1), IMHttpAPI.json(live), "application/json", 5000);
        waitForText(bobChat, "are you there?");
    }

    @Test
    public void groupMessageReachesEveryMemberAndTheList() throws Exception {
        login(1);
        View chat = show(GroupMessageFragment.newInstance(1, 7));
        sendText(chat, "hi class");
        // Waits until the stored group message carries the FLAG_ACK bit, so the server has taken
        // it before login(2) ends this session.
        waitFor(() -> (com.torvinor.bauhinia.db.GroupMessageDB.getInstance().loadMessages(7).get(0).flags & IMessage.FLAG_ACK) != 0);

        login(2);
        View list = show(MessageListFragment.newInstance(2));
        // The list row shows the group message's text followed directly by the count 1.
        waitForText(list, "hi class|1|");

        login(3);
        // The third group member also receives the message.
        waitForText(show(GroupMessageFragment.newInstance(3, 7)), "hi class");
    }

    @Test
    public void sentImageOpensInTheOthersGallery() throws Exception {
        login(1);
        View chat = show(ChatFragment.newInstance(1, 2));
        java.io.File picture = java.io.File.createTempFile("picture", ".png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3, 4});
        // The more button starts a picker for a result, and the test answers it with a file URI
        // instead of a real pick.
        chat.findViewById(R.id.btn_more).performClick();
        shadowOf(screen.get()).receiveResult(shadowOf(screen.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Waits until exactly one message to user 2 is stored and acknowledged.
        waitFor(() -> PeerMessageDB.getInstance().loadMessages(2).size() == 1
                && (PeerMessageDB.getInstance().loadMessages(2).get(0).flags & IMessage.FLAG_ACK) != 0);

        login(2);
        while (PeerMessageDB.getInstance().loadMessages(1).isEmpty()) {
            Thread.sleep(20); // stored, and its report waits on the main thread: the chat opens in between
        }
        ChatFragment bobChat = ChatFragment.newInstance(2, 1);
        List<GalleryImage> opened = new ArrayList<>();
        // Collects the image the message list opens, instead of starting a gallery.
        bobChat.setImgPickerClickListener((images, position) -> opened.add(images.get(position)));
        // Replaces the fragment inside the current screen rather than opening a new one.
        screen.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, bobChat).commitNow();
        ListView messages = bobChat.getView().findViewById(R.id.im_message_list);
        // Waits until the single image message is in the adapter.
        waitFor(() -> messages.getAdapter().getCount() == 1);
        messages.performItemClick(null, 0, 0);
        String url = opened.get(0).path;
        // ISO-8859-1 maps characters 0 to 255 one to one onto bytes, so the downloaded body turns
        // back into exactly the bytes {1, 2, 3, 4} that were sent.
        assertArrayEquals(new byte[] {1, 2, 3, 4}, IMHttpAPI.request(url, "GET", "", null, null, 5000).getBytes(StandardCharsets.ISO_8859_1));
    }
}
