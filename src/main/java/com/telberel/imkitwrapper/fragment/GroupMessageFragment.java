/*
 * A group chat. Messages are loaded from and stored in GroupMessageDB under the group id, and sent
 * with IMService.sendGroupMessage. A report belongs to this screen when it is of group kind and
 * its receiver is the group id.
 */
package com.telberel.imkitwrapper.fragment;

import android.os.Bundle;

import com.torvinor.bauhinia.db.GroupMessageDB;
import com.torvinor.bauhinia.db.IMessage;
import com.torvinor.im.IMService;

import java.util.List;

/**
 * Chat of a group, stored under the group id.
 */
public class GroupMessageFragment extends MessageFragment {

    public static GroupMessageFragment newInstance(long currentUid, long groupId) {
        Bundle args = new Bundle();
        args.putLong("current_uid", currentUid);
        args.putLong("group_id", groupId);
        GroupMessageFragment fragment = new GroupMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private long groupID() {
        return getArguments().getLong("group_id");
    }

    @Override
    protected List<? extends IMessage> loadMessages() {
        return GroupMessageDB.getInstance().loadMessages(groupID());
    }

    @Override
    protected IMessage insertOutgoing(String content) {
        IMessage msg = new IMessage();
        msg.sender = currentUID;
        // For group messages the receiver holds the group id, and belongs later matches on that
        // same field.
        msg.receiver = groupID();
        msg.content = content;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.isOutgoing = true;
        GroupMessageDB.getInstance().insertMessage(groupID(), msg);
        return msg;
    }

    @Override
    protected boolean sendMessage(IMessage msg) {
        return IMService.getInstance().sendGroupMessage(msg);
    }

    @Override
    protected boolean belongs(int kind, IMessage msg) {
        // Matches on the receiver alone, so any group message addressed to this group belongs
        // here, whoever sent it.
        return kind == IMService.KIND_GROUP && msg.receiver == groupID();
    }

    @Override
    protected void markRead() {
        GroupMessageDB.getInstance().markRead(groupID());
    }
}
