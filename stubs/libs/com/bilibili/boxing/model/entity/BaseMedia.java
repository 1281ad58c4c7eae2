// Stand-in for Boxing (not served by any registry): only the members this app calls.
package com.bilibili.boxing.model.entity;

public abstract class BaseMedia {
    protected final String path;

    protected BaseMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
