package com.torvinor.bauhinia.db;

/**
 * Customer-service messages are filed under the store id. The server hands each side only what
 * the other side sent, so whatever arrives here is incoming.
 */
public class CustomerMessageHandler extends MessageHandler<ICustomerMessage> {
    private static final CustomerMessageHandler instance = new CustomerMessageHandler();

    public static CustomerMessageHandler getInstance() {
        return instance;
    }

    @Override
    protected MessageDB<ICustomerMessage> db() {
        return CustomerMessageDB.getInstance();
    }

    @Override
    public long conversationKey(ICustomerMessage msg) {
        return msg.storeID;
    }
}
