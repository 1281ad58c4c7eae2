/*
 * A store for ICustomerMessage. The private constructor leaves the eagerly built object behind
 * getInstance as the only instance.
 */
package com.torvinor.bauhinia.db;

/**
 * Customer-service messages, keyed by store id.
 */
public class CustomerMessageDB extends MessageDB<ICustomerMessage> {
    private static final CustomerMessageDB instance = new CustomerMessageDB();

    private CustomerMessageDB() {
        super(ICustomerMessage.class);
    }

    public static CustomerMessageDB getInstance() {
        return instance;
    }
}
