/*
 * Value type pairing a display name with an int type code, used as a pickerview option. getPickerViewText
 * supplies the name to the picker. equals and hashCode both compare the name and the type, so two
 * instances with the same pair are interchangeable in sets and maps.
 */
package com.telberel.rhythmschool.client.common.exam;

import kotlin.jvm.internal.Intrinsics;

// Marking option offered in the picker; the picker shows its name.
public final class MarkingWay implements com.bigkoo.pickerview.model.IPickerViewData {
    private final String name;
    private final int type;

    @Override
    public String getPickerViewText() {
        return name;
    }

    public MarkingWay(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public final String getName() {
        return name;
    }

    public final int getType() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MarkingWay) {
                MarkingWay markingWay = (MarkingWay) obj;
                if (Intrinsics.areEqual(name, markingWay.name) && type == markingWay.type) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = name;
        // A null name hashes as 0; for example, a null name with type 2 gives 0 * 31 + 2 = 2.
        return ((str != null ? str.hashCode() : 0) * 31) + type;
    }

    @Override
    public String toString() {
        return "MarkingWayBean(name=" + name + ", type=" + type + ")";
    }
}
