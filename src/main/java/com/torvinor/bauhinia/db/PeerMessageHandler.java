/*
 * A shared handler that files one-to-one messages into PeerMessageDB.
 */
package com.torvinor.bauhinia.db;

/**
 * Peer messages are filed under the other party's uid.
 */
public class PeerMessageHandler extends MessageHandler<IMessage> {
    private static final PeerMessageHandler instance = new PeerMessageHandler();

    public static PeerMessageHandler getInstance() {
        return instance;
    }

    @Override
    protected MessageDB<IMessage> db() {
        return PeerMessageDB.getInstance();
    }

    @Override
    public long conversationKey(IMessage msg) {
        // Both directions land under one key. With uid 5, a message from 5 to 9 and a message from
        // 9 to 5 both give the key 9.
        return msg.sender == uid ? msg.receiver : msg.sender;
    }
}
