/*
 * One conversation-list row that announces changes to name, detail, avatar and unread count as
 * java.beans property-change events. A list can subscribe with addPropertyChangeListener and
 * redraw a row when one of those four properties changes.
 */
package com.telberel.imkitwrapper.bean;

import com.torvinor.bauhinia.db.IMessage;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * One row of the conversation list. type is the IMService kind: 1 peer, 2 group, 3 customer
 * service; cid the peer uid, group id or store id.
 */
public class Conversation {
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    /**
     * The type, cid and message fields are public and change without firing any event; only the
     * four setters notify listeners.
     */
    public int type;
    public long cid;
    public IMessage message;
    private String name = "";
    private String detail = "";
    private String avatar = "";
    private int unreadCount;

    public Conversation(int type, long cid) {
        this.type = type;
        this.cid = cid;
        // The name starts as the cid's decimal text, for example 1024 gives "1024", until setName
        // replaces it.
        this.name = String.valueOf(cid);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        // PropertyChangeSupport fires nothing when the old and new values are equal and not null,
        // so setting the same name twice notifies listeners only once.
        changeSupport.firePropertyChange("name", old, name);
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        String old = this.detail;
        this.detail = detail;
        changeSupport.firePropertyChange("detail", old, detail);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        String old = this.avatar;
        this.avatar = avatar;
        changeSupport.firePropertyChange("avatar", old, avatar);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        int old = this.unreadCount;
        this.unreadCount = unreadCount;
        // The counts are boxed to Integer for the event. As with the strings, an unchanged count
        // fires no event.
        changeSupport.firePropertyChange("unreadCount", old, unreadCount);
    }
}
