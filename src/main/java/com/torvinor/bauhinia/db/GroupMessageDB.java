/*
 * The single store of group messages, built eagerly; the private constructor prevents any further
 * instances.
 */
package com.torvinor.bauhinia.db;

public class GroupMessageDB extends MessageDB<IMessage> {
    private static final GroupMessageDB instance = new GroupMessageDB();

    private GroupMessageDB() {
        super(IMessage.class);
    }

    public static GroupMessageDB getInstance() {
        return instance;
    }
}
