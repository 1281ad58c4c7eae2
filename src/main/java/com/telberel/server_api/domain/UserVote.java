/*
 * A write-side holder for an id and a list of integers, each filled through its own setter.
 */
package com.telberel.server_api.domain;

import java.util.List;

public class UserVote {
    private int id;
    private List<Integer> optionList;

    public void setId(int id) {
        this.id = id;
    }

    public void setOptionList(List<Integer> optionList) {
        this.optionList = optionList;
    }
}
