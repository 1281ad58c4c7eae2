/*
 * The customer-service chat of the current user with one store. Messages are loaded from and
 * stored in CustomerMessageDB under the store id, and sent as ICustomerMessage to the seller given
 * in the arguments. A report belongs here when it is of customer kind and names this store.
 */
package com.telberel.imkitwrapper.fragment;

import android.os.Bundle;

import com.torvinor.bauhinia.db.CustomerMessageDB;
import com.torvinor.bauhinia.db.ICustomerMessage;
import com.torvinor.bauhinia.db.IMessage;
import com.torvinor.im.IMService;

import java.util.List;

/**
 * The current user's customer-service chat with a store, stored under the store id; it goes to the
 * store's seller.
 */
public class CustomerChatFragment extends MessageFragment {

    /**
     * Unlike the peer chats, the arguments also carry store_id and seller_id.
     */
    public static CustomerChatFragment newInstance(long currentUID, long storeID, long sellerID) {
        Bundle args = new Bundle();
        args.putLong("current_uid", currentUID);
        args.putLong("store_id", storeID);
        args.putLong("seller_id", sellerID);
        CustomerChatFragment fragment = new CustomerChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private long storeID() {
        return getArguments().getLong("store_id");
    }

    @Override
    protected List<? extends IMessage> loadMessages() {
        return CustomerMessageDB.getInstance().loadMessages(storeID());
    }

    @Override
    protected IMessage insertOutgoing(String content) {
        ICustomerMessage msg = new ICustomerMessage();
        msg.sender = currentUID;
        // The current user is both the sender and the customer. The receiver is the seller, so
        // replies are addressed back through the seller id.
        msg.customerID = currentUID;
        msg.storeID = storeID();
        msg.sellerID = getArguments().getLong("seller_id");
        msg.receiver = msg.sellerID;
        msg.content = content;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.isOutgoing = true;
        CustomerMessageDB.getInstance().insertMessage(storeID(), msg);
        return msg;
    }

    @Override
    protected boolean sendMessage(IMessage msg) {
        // Expects an ICustomerMessage, which is what insertOutgoing creates. MessageFragment also
        // passes listed messages here when retrying a failed one.
        return IMService.getInstance().sendCustomerMessage((ICustomerMessage) msg);
    }

    @Override
    protected boolean belongs(int kind, IMessage msg) {
        // Only the store id is compared; the seller id plays no part in deciding whether a message
        // belongs to this chat.
        return kind == IMService.KIND_CUSTOMER && ((ICustomerMessage) msg).storeID == storeID();
    }

    @Override
    protected void markRead() {
        CustomerMessageDB.getInstance().markRead(storeID());
    }
}
