/*
 * Describes a stored file by string id, name, size and extension, all read-only. The size is a
 * long, so it can exceed the int limit of about 2 GB.
 */
package com.telberel.server_api.domain;

import java.io.Serializable;

public class FileInfo implements Serializable {
    private String id;
    private String name;
    private long size;
    private String extension;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getExtension() {
        return extension;
    }
}
