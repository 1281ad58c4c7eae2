// Stand-in for LiteCommon (not served by any registry): only the members this app calls.
package com.litesuits.common.utils;

import java.text.DecimalFormat;

public class FileUtil {
    /** A byte count as B, KB, MB or GB with up to two decimals, e.g. 1536 gives "1.5KB". */
    public static String formatFileSizeToString(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.##").format(value) + units[unit];
    }
}
