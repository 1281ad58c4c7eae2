/*
 * Immutable record of a home list item: id, type, title, time and address. equals and hashCode
 * both cover all five fields and accept nulls, so equal items hash alike and work as set members
 * or map keys.
 */
package com.telberel.rhythmschool.client.home.data.model;

import kotlin.jvm.internal.Intrinsics;

public final class HomeNewItem {
    private final int id;
    private final HomeItemType type;
    private final String title;
    private final String time;
    private final String address;

    public HomeNewItem(int id, HomeItemType type, String title, String time, String address) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.time = time;
        this.address = address;
    }

    public final String getTime() {
        return time;
    }

    public final String getAddress() {
        return address;
    }

    public final int getId() {
        return id;
    }

    public final String getTitle() {
        return title;
    }

    public final HomeItemType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof HomeNewItem) {
                HomeNewItem item = (HomeNewItem) o;
                // Intrinsics.areEqual counts two nulls as equal and otherwise calls equals. The id
                // check is the only primitive comparison.
                if ((id == item.id ? true : false) && Intrinsics.areEqual(type, item.type) && Intrinsics.areEqual(title, item.title) && Intrinsics.areEqual(time, item.time) && Intrinsics.areEqual(address, item.address)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result*31 plus its hash, with 0 for null. For example, id 1
        // with all other fields null gives 31, 961, 29791, 923521, so the result is 923521.
        int result = id * 31;
        HomeItemType itemType = type;
        int withType = (result + (itemType != null ? itemType.hashCode() : 0)) * 31;
        String text = title;
        result = (withType + (text != null ? text.hashCode() : 0)) * 31;
        text = time;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = address;
        return result + (text != null ? text.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The text is labelled "HomeNewBean" and lists every field, printing null fields as
        // "null".
        return "HomeNewBean(id=" + id + ", type=" + type + ", title=" + title + ", time=" + time + ", address=" + address + ")";
    }
}
