/*
 * The single store of one-to-one messages, built eagerly; the private constructor prevents any
 * further instances.
 */
package com.torvinor.bauhinia.db;

public class PeerMessageDB extends MessageDB<IMessage> {
    private static final PeerMessageDB instance = new PeerMessageDB();

    private PeerMessageDB() {
        super(IMessage.class);
    }

    public static PeerMessageDB getInstance() {
        return instance;
    }
}
