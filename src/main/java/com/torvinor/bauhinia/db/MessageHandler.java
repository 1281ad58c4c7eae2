package com.torvinor.bauhinia.db;

/**
 * Files what IMService receives, and the outcome of what it sends, into a message store.
 */
public abstract class MessageHandler<T extends IMessage> {
    protected long uid;

    public void setUID(long uid) {
        this.uid = uid;
    }

    protected abstract MessageDB<T> db();

    /** The conversation a message belongs to. */
    public abstract long conversationKey(T msg);

    public void handleMessage(T msg) {
        msg.isOutgoing = uid != 0 && msg.sender == uid;
        db().insertMessage(conversationKey(msg), msg);
    }

    public void handleMessageACK(T msg) {
        msg.flags |= IMessage.FLAG_ACK;
        db().addFlag(conversationKey(msg), msg.msgLocalID, IMessage.FLAG_ACK);
    }

    public void handleMessageFailure(T msg) {
        msg.flags |= IMessage.FLAG_FAILURE;
        db().addFlag(conversationKey(msg), msg.msgLocalID, IMessage.FLAG_FAILURE);
    }
}
