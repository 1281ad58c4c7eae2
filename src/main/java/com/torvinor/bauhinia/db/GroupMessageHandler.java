package com.torvinor.bauhinia.db;

/**
 * Group messages are filed under the group id, their receiver.
 */
public class GroupMessageHandler extends MessageHandler<IMessage> {
    private static final GroupMessageHandler instance = new GroupMessageHandler();

    public static GroupMessageHandler getInstance() {
        return instance;
    }

    @Override
    protected MessageDB<IMessage> db() {
        return GroupMessageDB.getInstance();
    }

    @Override
    public long conversationKey(IMessage msg) {
        return msg.receiver;
    }
}
