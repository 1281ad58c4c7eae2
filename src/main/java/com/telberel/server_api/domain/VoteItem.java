/*
 * One option of a vote: an id, its content and a count that callers can set. Equality and hashing
 * use only the id, so two items with equal ids match in sets and maps whatever their counts.
 */
package com.telberel.server_api.domain;

import java.io.Serializable;

public class VoteItem implements Serializable {
    private int id;
    private String content;
    private int count;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VoteItem)) {
            return false;
        }
        VoteItem other = (VoteItem) o;
        return id == other.id;
    }

    @Override
    public int hashCode() {
        // This matches equals, since equal ids give equal hashes.
        return id;
    }
}
