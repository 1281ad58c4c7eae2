package com.telberel.imkitwrapper.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telberel.imkitwrapper.R;
import com.telberel.imkitwrapper.bean.Conversation;
import com.telberel.imkitwrapper.view.ConversationView;
import com.torvinor.bauhinia.db.CustomerMessageDB;
import com.torvinor.bauhinia.db.CustomerMessageHandler;
import com.torvinor.bauhinia.db.GroupMessageDB;
import com.torvinor.bauhinia.db.GroupMessageHandler;
import com.torvinor.bauhinia.db.ICustomerMessage;
import com.torvinor.bauhinia.db.IMessage;
import com.torvinor.bauhinia.db.MessageDB;
import com.torvinor.bauhinia.db.PeerMessageDB;
import com.torvinor.bauhinia.db.PeerMessageHandler;
import com.torvinor.im.IMService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The conversation list: one row per peer, group and customer-service conversation in the stores,
 * newest first, with the last message and the unread count; rows follow live traffic.
 */
public class MessageListFragment extends Fragment implements IMService.MessageObserver {

    public interface ConversationOnItemClickListener {
        void onChat(User user);

        void onGroup(Group group);

        void onCustomer(ICustomerMessage message);

        void onGroups();

        void onNotice();
    }

    public interface GroupInfoCallback {
        void callback(long groupId, GetGroupCallback cb);
    }

    public interface GetGroupCallback {
        void onGroup(Group group);
    }

    public interface UserInfoCallback {
        void callback(long uid, GetUserCallback cb);
    }

    public interface GetUserCallback {
        void onUser(User user);
    }

    public static class User {
        public long uid;
        public String name;
        public String avatarURL;
        public String identifier;
    }

    public static class Group {
        public long gid;
        public String name;
        public String avatarURL;
        public String identifier;
    }

    private final List<Conversation> conversations = new ArrayList<>();
    private ConversationOnItemClickListener itemClickListener;
    private GroupInfoCallback groupInfoCallback;
    private UserInfoCallback userInfoCallback;
    private BaseAdapter adapter;

    public static MessageListFragment newInstance(long currentUid) {
        Bundle args = new Bundle();
        args.putLong("current_uid", currentUid);
        MessageListFragment fragment = new MessageListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setConversationOnItemClickListener(ConversationOnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setGroupInfoCallback(GroupInfoCallback callback) {
        groupInfoCallback = callback;
    }

    public void setUserInfoCallback(UserInfoCallback callback) {
        userInfoCallback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.im_fragment_message_list, container, false);
        list.addHeaderView(headerRow(inflater, R.string.im_groups));
        list.addHeaderView(headerRow(inflater, R.string.im_notices));
        adapter = new ConversationAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(this::onItemClick);
        return list;
    }

    private View headerRow(LayoutInflater inflater, int text) {
        TextView row = new TextView(inflater.getContext());
        row.setText(text);
        row.setTextSize(16);
        row.setPadding(30, 30, 30, 30);
        return row;
    }

    @Override
    public void onStart() {
        super.onStart();
        conversations.clear();
        load(IMService.KIND_PEER, PeerMessageDB.getInstance());
        load(IMService.KIND_GROUP, GroupMessageDB.getInstance());
        load(IMService.KIND_CUSTOMER, CustomerMessageDB.getInstance());
        Collections.sort(conversations, (a, b) -> Long.compare(b.message.timestamp, a.message.timestamp));
        IMService.getInstance().addObserver(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        IMService.getInstance().removeObserver(this);
        super.onStop();
    }

    private void load(int type, MessageDB<? extends IMessage> db) {
        for (long key : db.getConversationKeys()) {
            List<? extends IMessage> messages = db.loadMessages(key);
            if (!messages.isEmpty()) {
                Conversation conv = newConversation(type, key);
                update(conv, messages.get(messages.size() - 1), db);
                conversations.add(conv);
            }
        }
    }

    private Conversation newConversation(int type, long cid) {
        final Conversation conv = new Conversation(type, cid);
        if (type == IMService.KIND_PEER && userInfoCallback != null) {
            userInfoCallback.callback(cid, user -> {
                conv.setName(TextUtils.isEmpty(user.name) ? user.identifier : user.name);
                conv.setAvatar(user.avatarURL == null ? "" : user.avatarURL);
            });
        } else if (type == IMService.KIND_GROUP && groupInfoCallback != null) {
            groupInfoCallback.callback(cid, group -> {
                conv.setName(TextUtils.isEmpty(group.name) ? group.identifier : group.name);
                conv.setAvatar(group.avatarURL == null ? "" : group.avatarURL);
            });
        }
        return conv;
    }

    private void update(Conversation conv, IMessage last, MessageDB<? extends IMessage> db) {
        conv.message = last;
        conv.setDetail(last.getDigest());
        conv.setUnreadCount(db.getUnreadCount(conv.cid));
    }

    @Override
    public void onMessage(int kind, IMessage msg) {
        moveToTop(kind, msg);
    }

    @Override
    public void onMessageState(int kind, IMessage msg) {
        moveToTop(kind, msg);
    }

    private void moveToTop(int kind, IMessage msg) {
        long cid;
        MessageDB<? extends IMessage> db;
        if (kind == IMService.KIND_PEER) {
            cid = PeerMessageHandler.getInstance().conversationKey(msg);
            db = PeerMessageDB.getInstance();
        } else if (kind == IMService.KIND_GROUP) {
            cid = GroupMessageHandler.getInstance().conversationKey(msg);
            db = GroupMessageDB.getInstance();
        } else {
            cid = CustomerMessageHandler.getInstance().conversationKey((ICustomerMessage) msg);
            db = CustomerMessageDB.getInstance();
        }
        Conversation conv = null;
        for (Conversation c : conversations) {
            if (c.type == kind && c.cid == cid) {
                conv = c;
            }
        }
        if (conv == null) {
            conv = newConversation(kind, cid);
        }
        conversations.remove(conv);
        conversations.add(0, conv);
        update(conv, msg, db);
        adapter.notifyDataSetChanged();
    }

    public void delAndExitGroup(long groupId) {
        GroupMessageDB.getInstance().clearConversation(groupId);
        for (Conversation c : new ArrayList<>(conversations)) {
            if (c.type == IMService.KIND_GROUP && c.cid == groupId) {
                conversations.remove(c);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener == null) {
            return;
        }
        int headers = ((ListView) parent).getHeaderViewsCount();
        if (position < headers) {
            if (position == 0) {
                itemClickListener.onGroups();
            } else {
                itemClickListener.onNotice();
            }
            return;
        }
        Conversation conv = conversations.get(position - headers);
        conv.setUnreadCount(0);
        if (conv.type == IMService.KIND_PEER) {
            User user = new User();
            user.uid = conv.cid;
            user.name = conv.getName();
            user.identifier = conv.getName();
            user.avatarURL = conv.getAvatar();
            itemClickListener.onChat(user);
        } else if (conv.type == IMService.KIND_GROUP) {
            Group group = new Group();
            group.gid = conv.cid;
            group.name = conv.getName();
            group.identifier = conv.getName();
            group.avatarURL = conv.getAvatar();
            itemClickListener.onGroup(group);
        } else {
            itemClickListener.onCustomer((ICustomerMessage) conv.message);
        }
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Conversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ConversationView view = convertView instanceof ConversationView
                    ? (ConversationView) convertView : new ConversationView(parent.getContext());
            view.setConversation(getItem(position));
            return view;
        }
    }
}
