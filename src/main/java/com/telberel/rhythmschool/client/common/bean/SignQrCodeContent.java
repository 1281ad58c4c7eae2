/*
 * Mutable data holder with a long date, a checkcode string and a list of strings in loc_array,
 * each read and written through a plain getter and setter. The setter stores the list reference
 * exactly as passed.
 */
package com.telberel.rhythmschool.client.common.bean;

import java.util.List;

public class SignQrCodeContent {

    private long date;
    private String checkcode;
    private List<String> loc_array;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public List<String> getLoc_array() {
        return loc_array;
    }

    public void setLoc_array(List<String> loc_array) {
        this.loc_array = loc_array;
    }

    public String getCheckcode() {
        return checkcode;
    }

    public void setCheckcode(String checkcode) {
        this.checkcode = checkcode;
    }

}
