/*
 * A one-to-one chat. Messages are loaded from and stored in PeerMessageDB under the peer's uid,
 * and sent with IMService.sendPeerMessage. A report belongs to this screen when it is of peer kind
 * and its conversation key equals the peer's uid. withArguments is shared with AnswerChatFragment
 * so both keep the same argument keys.
 */
package com.telberel.imkitwrapper.fragment;

import android.os.Bundle;

import com.torvinor.bauhinia.db.IMessage;
import com.torvinor.bauhinia.db.PeerMessageDB;
import com.torvinor.bauhinia.db.PeerMessageHandler;
import com.torvinor.im.IMService;

import java.util.List;

/**
 * Chat with one user, stored under the peer's uid.
 */
public class ChatFragment extends MessageFragment {

    public static ChatFragment newInstance(long currentUid, long peerUid) {
        return withArguments(new ChatFragment(), currentUid, peerUid);
    }

    /**
     * Generic so that subclasses get back their own type. It stores the current uid under
     * "current_uid", which MessageFragment reads, and the peer uid under "peer_uid".
     */
    static <T extends ChatFragment> T withArguments(T fragment, long currentUid, long peerUid) {
        Bundle args = new Bundle();
        args.putLong("current_uid", currentUid);
        args.putLong("peer_uid", peerUid);
        fragment.setArguments(args);
        return fragment;
    }

    protected long peerUID() {
        return getArguments().getLong("peer_uid");
    }

    @Override
    protected List<? extends IMessage> loadMessages() {
        return PeerMessageDB.getInstance().loadMessages(peerUID());
    }

    @Override
    protected IMessage insertOutgoing(String content) {
        IMessage msg = new IMessage();
        // currentUID is set in MessageFragment.onCreateView, so a message built before the view
        // exists would carry 0 as its sender.
        msg.sender = currentUID;
        msg.receiver = peerUID();
        msg.content = content;
        // Timestamps are in whole seconds, not milliseconds.
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.isOutgoing = true;
        PeerMessageDB.getInstance().insertMessage(peerUID(), msg);
        return msg;
    }

    @Override
    protected boolean sendMessage(IMessage msg) {
        return IMService.getInstance().sendPeerMessage(msg);
    }

    @Override
    protected boolean belongs(int kind, IMessage msg) {
        // The peer's uid is matched against the handler's conversation key, not the receiver, so
        // messages in either direction of this chat can match.
        return kind == IMService.KIND_PEER && PeerMessageHandler.getInstance().conversationKey(msg) == peerUID();
    }

    @Override
    protected void markRead() {
        PeerMessageDB.getInstance().markRead(peerUID());
    }
}
