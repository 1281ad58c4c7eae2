/*
 * Holds one String that is set at construction and returned by getValue.
 */
package com.telberel.rhythmschool.event;

public class StringHolder {
    private String value;

    public StringHolder(String value){
        this.value=value;
    }

    public String getValue() {
        return value;
    }
}
