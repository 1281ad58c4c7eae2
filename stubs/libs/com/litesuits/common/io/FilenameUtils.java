// Stand-in for LiteCommon (not served by any registry): only the members this app calls.
package com.litesuits.common.io;

public class FilenameUtils {
    /** The part after the last '/' or '\'. */
    public static String getName(String filename) {
        if (filename == null) {
            return null;
        }
        return filename.substring(Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\')) + 1);
    }

    /** The part after the last dot of the name, or "" when the name has none. */
    public static String getExtension(String filename) {
        if (filename == null) {
            return null;
        }
        String name = getName(filename);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
