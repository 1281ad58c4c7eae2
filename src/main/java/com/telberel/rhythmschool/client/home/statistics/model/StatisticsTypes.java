/*
 * Holds the two statistics query types offered in a picker, each pairing the numeric code the
 * result screen switches on with its display label.
 */
package com.telberel.rhythmschool.client.home.statistics.model;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class StatisticsTypes {

    /**
     * Filled once at class load, department first, and returned as the same mutable list to every
     * caller.
     */
    private static List<StatisticsType> types = new ArrayList<>();

    static {
        types.add(new StatisticsType(StatisticsTypes.DEPARTMENT, "部门"));
        types.add(new StatisticsType(StatisticsTypes.COURSE, "课程"));
    }

    public static List<StatisticsType> getTypes() {
        return types;
    }

    public static final int DEPARTMENT = 2;
    public static final int COURSE = 1;

    public static class StatisticsType implements IPickerViewData {

        private int code;
        private String name;

        public StatisticsType(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }


        /**
         * The picker shows the label text.
         */
        @Override
        public String getPickerViewText() {
            return getName();
        }
    }
}
