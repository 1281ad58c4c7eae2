package com.torvinor.bauhinia.db;

/**
 * A customer-service message. isSupport is true when the seller side sent it.
 */
public class ICustomerMessage extends IMessage {
    public long customerID;
    public long storeID;
    public long sellerID;
    public boolean isSupport;
}
