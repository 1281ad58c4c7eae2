/*
 * Holds the texts for question types: titles for creating each type, and a lookup from type codes
 * 1 to 5 to short names that returns empty for any other code.
 */
package com.telberel.rhythmschool.client.common.exam.subject_type.options;

public class QuestionTypes {

    /**
     * Here 问答 comes before 填空, while getTypeName maps 4 to 填空 and 5 to 问答. An index plus one
     * therefore matches a type code only for the first three entries.
     */
    public static final String[] createTitles = new String[]{
            "新建单选题", "新建多选题", "新建判断题", "新建问答题", "新建填空题"
    };


    public static class TypeLabels {

        public static String getTypeName(int type) {
            switch (type) {
                case 1:
                    return "单选";
                case 2:
                    return "多选";
                case 3:
                    return "判断";
                case 4:
                    return "填空";
                case 5:
                    return "问答";

            }
            return "";
        }
    }
}
