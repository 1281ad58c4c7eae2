/*
 * Gathers a new vote: related id and type, vote type, title and a list of option texts, all set
 * through setters. Any int whose setter is skipped stays 0.
 */
package com.telberel.server_api.domain;

import java.util.List;

public class CreateVote {
    private int relId;
    private int relType;
    private int type;
    private String title;
    /**
     * One string per option.
     */
    private List<String> contentList;

    public void setRelId(int relId) {
        this.relId = relId;
    }

    public void setRelType(int relType) {
        this.relType = relType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContentList(List<String> contentList) {
        this.contentList = contentList;
    }
}
