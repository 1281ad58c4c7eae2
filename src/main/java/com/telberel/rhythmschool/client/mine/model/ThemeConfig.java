/*
 * Holds the fixed list of app themes, built once when the class loads and shared by every caller.
 * Each entry pairs a numeric type, which is the value compared against the stored preference, with
 * a colour resource, a display name and a skin file name.
 */
package com.telberel.rhythmschool.client.mine.model;

import android.support.annotation.NonNull;

import com.telberel.rhythmschool.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeConfig {
    private static final List<ThemeItem> themes = new ArrayList<>();

    static {
        themes.add(new ThemeItem( 0, R.color.colorPrimary, "魔力红", ""));
        themes.add(new ThemeItem( 1, R.color.technology_blue, "科技蓝", "skin_blue.skin"));
        themes.add(new ThemeItem( 2, R.color.youth_green, "青春绿", "skin_green.skin"));
    }

    /**
     * The same static list is returned on every call, so a change one caller makes to it is seen
     * by all callers.
     */
    @NonNull public static List<ThemeItem> getThemes() {
        return themes;
    }

    /**
     * One theme choice. Its type, colour and name are read by the themes adapter.
     */
    public static class ThemeItem {
        private Integer type;
        private Integer colorRes;
        private String themeName;
        private String skinFile;

        public ThemeItem(Integer type, Integer colorRes, String themeName, String skinFile) {
            this.type = type;
            this.colorRes = colorRes;
            this.themeName = themeName;
            this.skinFile = skinFile;
        }

        public Integer getType() {
            return type;
        }

        public Integer getColorRes() {
            return colorRes;
        }

        public String getThemeName() {
            return themeName;
        }
    }
}
