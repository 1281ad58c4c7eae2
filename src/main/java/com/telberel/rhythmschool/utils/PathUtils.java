package com.telberel.rhythmschool.utils;

import java.io.File;

/**
 * 文件名与路径工具类
 */

public class PathUtils {
    /**
     * The extension separator character.
     */
    public static final char EXTENSION_SEPARATOR = '.';

    /**
     * The extension separator as a String.
     */
    public static final String EXTENSION_SEPARATOR_STR = Character.toString(EXTENSION_SEPARATOR);

    /**
     * The Unix separator character.
     */
    private static final char UNIX_SEPARATOR = '/';

    /**
     * The Windows separator character.
     */
    private static final char WINDOWS_SEPARATOR = '\\';

    /**
     * The system separator character.
     */
    private static final char SYSTEM_SEPARATOR = File.separatorChar;
    /**
     * The separator character that is the opposite of the system separator.
     */
    private static char OTHER_SEPARATOR ;
    static {

        // On Windows the other separator is '/', everywhere else it is '\\'.
        if (isWindows()) {
        OTHER_SEPARATOR = UNIX_SEPARATOR;
        } else {
            OTHER_SEPARATOR = WINDOWS_SEPARATOR;
        }
    }



    /**
     * Checks if the system is windows
     *
     * @return true if it is Windows
     */
    static boolean isWindows() {
        return SYSTEM_SEPARATOR == WINDOWS_SEPARATOR;
    }

    public static int lastSeparatorIndex(String fileName) {
        if (fileName == null) {
            return -1;
        }
        // Treats both separator kinds as separators on every platform. For "a/b\\c" this gives 3.
        return Math.max(fileName.lastIndexOf(UNIX_SEPARATOR), fileName.lastIndexOf(WINDOWS_SEPARATOR));
    }

    public static int lastExtensionIndex(String fileName) {
        if (fileName == null) {
            return -1;
        }
        int extensionPos = fileName.lastIndexOf(EXTENSION_SEPARATOR);
        int lastSeparator = lastSeparatorIndex(fileName);
        // A dot before the last separator belongs to a directory. For "a.b/c" the dot is at 1 and
        // the separator at 3, so this returns -1.
        return lastSeparator > extensionPos ? -1 : extensionPos;
    }

    public static String getName(String filename) {
        if (filename == null) {
            return null;
        }
        // When there is no separator the index is -1, so the whole string is returned.
        return filename.substring(lastSeparatorIndex(filename) + 1);
    }

    public static String getExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        // Returns "" for a name without an extension. For "x.tar.gz" it returns "gz", and for
        // "file." it returns "".
        int index = lastExtensionIndex(fileName);
        if (index == -1) {
            return "";
        } else {
            return fileName.substring(index + 1);
        }
    }


}
