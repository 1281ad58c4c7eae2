package com.telberel.server_api;

import java.util.List;

/**
 * One page of a list answer: {"list":[],"total":0,"pageSize":0,"hasNextPage":false}; total is
 * the count of rows in this page, which BaseListFragment compares with the page size.
 */
public class Page<T> {
    private List<T> list;
    private long total;
    private int pageSize;
    private boolean hasNextPage;

    public List<T> getList() {
        return list;
    }

    public long getTotal() {
        return total;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }
}
